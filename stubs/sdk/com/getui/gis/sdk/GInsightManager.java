/* Stand-in for the Getui push SDK (a push service; not served by any registry): accepts the calls and delivers no pushes of its own; the app's GTIntentService subclass handles the messages handed to it. */
package com.getui.gis.sdk;

import android.content.Context;

public class GInsightManager {
    private static final GInsightManager INSTANCE = new GInsightManager();

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
