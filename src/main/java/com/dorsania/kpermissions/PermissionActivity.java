package com.dorsania.kpermissions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;

import com.dorsania.kpermissions.service.IPermissionService;

/**
 * Invisible screen that asks the system for the permissions of one MRequest and hands the
 * answer to IPermissionService, which tells the request.
 */
public final class PermissionActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int REQUEST_CODE = 1;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(MRequest.KEY_INPUT_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        bindService(new Intent(this, IPermissionService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IPermissionListener listener = IPermissionListener.Stub.asInterface(binder);
                try {
                    if (listener != null) {
                        listener.onRequestPermissionsResult(PermissionActivity.this.permissions);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                unbindService(this);
                finish();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }
}
