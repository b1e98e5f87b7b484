/* Stand-in for the Getui push SDK (a push service; not served by any registry): accepts the calls and delivers no pushes of its own; the app's GTIntentService subclass handles the messages handed to it. */
package com.getui.gs.sdk;

import android.content.Context;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
