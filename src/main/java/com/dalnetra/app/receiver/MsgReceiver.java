/*
 * Accepts broadcasts but does nothing with them, because onReceive has an empty body.
 */
package com.dalnetra.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsgReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
