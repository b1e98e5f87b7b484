package com.dalnetra.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a broadcast, as the system has it: a broadcast reaches a receiver only while it is
 * registered. Robolectric picks the receivers when a broadcast is sent and hands it on later, so one sent
 * from another thread just before a screen closed would reach the closed screen's receiver.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class RegisteredReceiverShadow extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == real) {
                super.onReceive(context, intent, abort);
                return;
            }
        }
    }
}
