/*
 * Stores an identifier delivered by broadcast and reads it back. When the "action" extra matches
 * the generated-id action, the "giuid" extra is logged and saved through SPUtils under
 * "g_insight_id". The static getter reads the same key and returns an empty string until an id has
 * been saved.
 */
package com.dalnetra.app.push.ginsight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.TextUtil;

public class GInsightEventReceiver extends BroadcastReceiver {

    public static final String TAG = GInsightEventReceiver.class.getSimpleName();

    //保存getGInsightId
    public static void setGInsightId(Context context, String gInsightId) {
        // Empty ids are skipped, so a blank broadcast cannot overwrite an id that was saved
        // earlier.
        if (!TextUtil.isEmpty(gInsightId)) {
            SPUtils.put(context.getApplicationContext(), "g_insight_id", gInsightId);
        }

    }

    //获取getGInsightId
    public static String getInsightId(Context context) {
        // Falls back to an empty string when nothing has been saved yet.
        return (String) SPUtils.get(context.getApplicationContext(), "g_insight_id", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");

        // The action comes from an extra, not from intent.getAction(), and is compared
        // case-insensitively; any other value is ignored.
        if ("com.getui.gis.action.GIUID_GENERATED".equalsIgnoreCase(action)) {
            String gIUID = intent.getStringExtra("giuid");
            Log.i(TAG, "giuid = " + gIUID);
            setGInsightId(context, gIUID);
        }
    }
}
