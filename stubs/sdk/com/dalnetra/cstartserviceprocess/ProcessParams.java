/* Stand-in for the maker's native guard process (see CStartServiceProcess): what it would be
 * started with, the app's package and data folder. */
package com.dalnetra.cstartserviceprocess;

import android.content.Context;

public class ProcessParams {
    public final String packageName;
    public final String dataDir;

    private ProcessParams(String packageName, String dataDir) {
        this.packageName = packageName;
        this.dataDir = dataDir;
    }

    public static ProcessParams fromContext(Context context) {
        return new ProcessParams(context.getPackageName(), context.getApplicationInfo().dataDir);
    }
}
