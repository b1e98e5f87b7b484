/*
 * Exposes a bound IPermissionListener stub to other processes; each onRequestPermissionsResult
 * call is re-sent unchanged as a broadcast with action MRequest.ACTION, so in-app receivers get
 * the permission array without binding themselves.
 */
package com.dorsania.kpermissions.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsania.kpermissions.IPermissionListener;
import com.dorsania.kpermissions.MRequest;

/**
 * Receives permission results over IPC and forwards them as a broadcast.
 */
public class IPermissionService extends Service {

    private IPermissionListener stub = new IPermissionListener.Stub() {

        @Override
        public void onRequestPermissionsResult(String[] permissions) {
            //broadcast permissions result
            Intent intent = new Intent(MRequest.ACTION);
            // Receivers must read the array back under this exact extra key.
            intent.putExtra("KEY_INPUT_PERMISSIONS", permissions);
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub.asBinder();
    }
}
