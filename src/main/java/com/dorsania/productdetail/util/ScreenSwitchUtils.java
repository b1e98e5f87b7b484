package com.dorsania.productdetail.util;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device's orientation while started and tells the listener when it turns: 0 when the
 * device is held sideways (landscape), 1 when it is held upright (portrait).
 */
public class ScreenSwitchUtils {
    private static ScreenSwitchUtils instance;

    private final Context context;
    private OrientationEventListener orientationListener;
    private OnScreenSwitchListener onScreenSwitchListener;
    private int lastSide = -1;

    public interface OnScreenSwitchListener {
        void screenSwitch(int anInt);
    }

    private ScreenSwitchUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context);
        }
        return instance;
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
        this.onScreenSwitchListener = onScreenSwitchListener;
    }

    public void start(Activity activity) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int side;
                    if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                        side = 0;
                    } else if (orientation < 30 || orientation > 330 || (orientation > 150 && orientation < 210)) {
                        side = 1;
                    } else {
                        return;
                    }
                    if (side != lastSide) {
                        lastSide = side;
                        if (onScreenSwitchListener != null) {
                            onScreenSwitchListener.screenSwitch(side);
                        }
                    }
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void stop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }
}
