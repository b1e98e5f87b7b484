package com.dorsania.kpermissions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the permission screen hands the requested permissions to
 * IPermissionService once the user has answered.
 */
public interface IPermissionListener extends IInterface {

    void onRequestPermissionsResult(String[] permissions) throws RemoteException;

    abstract class Stub extends Binder implements IPermissionListener {
        private static final String DESCRIPTOR = "com.dorsania.kpermissions.IPermissionListener";
        static final int TRANSACTION_onRequestPermissionsResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPermissionListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPermissionListener) {
                return (IPermissionListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onRequestPermissionsResult) {
                data.enforceInterface(DESCRIPTOR);
                onRequestPermissionsResult(data.createStringArray());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPermissionListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRequestPermissionsResult(String[] permissions) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(permissions);
                    remote.transact(TRANSACTION_onRequestPermissionsResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
