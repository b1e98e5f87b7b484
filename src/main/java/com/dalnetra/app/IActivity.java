/*
 * Declares callbacks that mirror the Activity lifecycle (create through destroy and restart, state
 * save and restore, focus, back press, new intents, activity results, window attribute changes),
 * plus login, logout, connect, disconnect and finish events; setProxy hands an implementer an
 * Activity and a name.
 */
package com.dalnetra.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public interface IActivity {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onStart();

    void onWindowFocusChanged(boolean hasFocus);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onLogin();

    void onLogout();

    void onConncted();

    void onDisconnected();

    void onFinish();

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void setProxy(Activity activity, String name);
}
