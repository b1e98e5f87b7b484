package com.dalnetra.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService whose work runs under a partial wake lock: a receiver takes the lock
 * (acquireStaticLock) before it starts the service, so the device stays awake until the work is
 * done; the lock is let go when doWakefulWork returns.
 */
public abstract class WakefulIntentService extends IntentService {
    private static final String LOCK_NAME = "com.dalnetra.app:wakeful";
    private static PowerManager.WakeLock lockStatic;

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent);

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            lockStatic.setReferenceCounted(true);
        }
        return lockStatic;
    }

    public static void acquireStaticLock(Context context) {
        getLock(context).acquire(60 * 1000L);
    }

    public static void acquireWakeLock(Context context) {
        acquireStaticLock(context);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(this);
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }
}
