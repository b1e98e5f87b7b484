/*
 * Binder interface through which another process can ask whether the user is logged in and get a
 * cookie string for a URL. An implementation extends Stub, which unpacks each incoming Parcel in
 * onTransact, calls the matching method and writes the result back. Proxy is the calling side: it
 * packs the arguments, sends them with transact and reads the reply. Both sides must agree on
 * DESCRIPTOR and the transaction codes.
 */
package com.dalnetra.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebViewManager extends IInterface {
    boolean isLogin() throws RemoteException;

    String syncWebViewCookie(String url) throws RemoteException;

    abstract class Stub extends Binder implements IWebViewManager {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // caller lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast a Binder object into a web view manager interface, generating
         * a proxy if needed.
         */
        public static IWebViewManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process callers get the Stub itself back, so their calls skip Parcel
            // marshalling entirely.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            if (iInterface instanceof IWebViewManager) {

                return (IWebViewManager) iInterface;
            }

            // Otherwise the binder belongs to another process, and every call goes through a
            // Proxy.
            return new IWebViewManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is the framework's descriptor query; answering it lets
                    // the other side check which interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isLogin: {
                    // enforceInterface rejects a Parcel whose token differs from DESCRIPTOR, so it
                    // must match the token Proxy writes with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLogin();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);

                    return true;
                }
                case TRANSACTION_syncWebViewCookie: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result1 = syncWebViewCookie(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.dalnetra.app.IWebViewManager";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must stay in the same order on both
         * sides; renumbering one breaks callers built against the other.
         */
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_syncWebViewCookie = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Proxy implementation of IWebViewManager.
         */
        private static class Proxy implements IWebViewManager {

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isLogin, data, reply, 0);
                    // readException rethrows an exception that the remote side wrote in place of
                    // writeNoException, before any result is read.
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String syncWebViewCookie(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    mRemote.transact(TRANSACTION_syncWebViewCookie, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


            private IBinder mRemote;
        }
    }
}
