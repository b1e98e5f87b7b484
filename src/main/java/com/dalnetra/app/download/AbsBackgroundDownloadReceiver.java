/*
 * Receives the background-download broadcasts that DefaultBackgroundDownloadCallback sends. It
 * takes the ProgressEntity out of the info extra and hands it to one abstract hook chosen by its
 * state code. Subclasses implement the hooks to react to each stage.
 */
package com.dalnetra.app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class AbsBackgroundDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = "com.dalnetra.app.action.background.download";
        // Intents with any other action, and intents without an entity, are ignored.
        if (action.equals(intent.getAction())) {
            Serializable serializable = intent.getSerializableExtra("info");
            ProgressEntity entity = serializable != null ? (ProgressEntity) serializable : null;
            if (entity != null) {
                // Codes 1, 2, 3, 4 and 6 map to start, downloading, finish, fail and exists; there
                // is no hook for 5, so move events and unknown codes are dropped.
                if (entity.getState() == 1) {
                    onStart(context, entity);
                } else if (entity.getState() == 2) {
                    onDownloading(context, entity);
                } else if (entity.getState() == 3) {
                    onFinish(context, entity);
                } else if (entity.getState() == 4) {
                    onFail(context, entity);
                } else if (entity.getState() == 6) {
                    onExists(context, entity);
                }
            }
        }
    }

    public abstract void onStart(Context context, ProgressEntity entity);

    public abstract void onDownloading(Context context, ProgressEntity entity);

    public abstract void onFinish(Context context, ProgressEntity entity);

    public abstract void onFail(Context context, ProgressEntity entity);

    public abstract void onExists(Context context, ProgressEntity entity);
}
