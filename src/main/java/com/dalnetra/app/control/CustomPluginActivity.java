package com.dalnetra.app.control;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalnetra.app.IActivity;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.classloadermanager.KadClassLoader;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

public class CustomPluginActivity extends BasicActivity {

    public static final String ZIP_PATH = "zipPath";
    private String mDex = null;
    private final static String CLASS_NAME = "com.dorsania.Booter";
    private IActivity mRemoteActivity = null;
    private AssetManager mAssetManager = null;
    private Resources mResources = null;
    private Resources.Theme mTheme = null;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        if (mRemoteActivity != null) {
            mRemoteActivity.onFinish();
        }
    }

    @Override
    public AssetManager getAssets() {
        if (mAssetManager == null) {
            return super.getAssets();
        }
        return mAssetManager;
    }

    @Override
    public Resources getResources() {
        if (mResources == null) {
            return super.getResources();
        }
        return mResources;
    }

    protected void loadResources() {
        try {
            AssetManager am = AssetManager.class.newInstance();
            Method method = am.getClass().getMethod("addAssetPath", new Class[] { String.class });
            method.invoke(am, mDex);
            mAssetManager = am;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources superRes = super.getResources();
        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        mTheme = mResources.newTheme();
        mTheme.setTo(super.getTheme());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRemoteActivity != null) {
            mRemoteActivity.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        if (mRemoteActivity != null) {
            mRemoteActivity.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        String zipPath = getIntent().getStringExtra(ZIP_PATH);
        mDex = zipPath;
        ClassLoader classLoader = getClassLoader();
        DexClassLoader dexClassloader = KadClassLoader.getClassLoader(mDex,
                getApplicationContext(), classLoader);

        try {
            Class<android.app.Activity> consoleClass;
            consoleClass = (Class<android.app.Activity>) dexClassloader
                    .loadClass(CLASS_NAME);
            mRemoteActivity = (IActivity) consoleClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mRemoteActivity == null) {
            this.finish();
            return;
        }
        loadResources();
        mRemoteActivity.setProxy(this, mDex);
        mRemoteActivity.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRemoteActivity != null) {
            mRemoteActivity.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mRemoteActivity != null) {
            mRemoteActivity.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRemoteActivity != null) {
            mRemoteActivity.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mRemoteActivity != null) {
            mRemoteActivity.onRestart();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mRemoteActivity != null) {
            mRemoteActivity.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRemoteActivity != null) {
            mRemoteActivity.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRemoteActivity != null) {
            mRemoteActivity.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRemoteActivity != null) {
            mRemoteActivity.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRemoteActivity != null) {
            mRemoteActivity.onStop();
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (mRemoteActivity != null) {
            mRemoteActivity.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mRemoteActivity != null) {
            mRemoteActivity.onWindowFocusChanged(hasFocus);
        }
    }

}
