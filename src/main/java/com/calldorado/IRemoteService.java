/*
 * Defines a Binder interface with one call, getData, which returns a string and may run in another
 * process. Stub is the service side. Its asInterface hands callers the local object when the
 * binder lives in the same process, and otherwise a Proxy that parcels the call. Proxy and
 * onTransact must agree on the descriptor string and on transaction code 1 for getData.
 */
package com.calldorado;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    String getData() throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so asInterface can skip parceling.
            attachInterface(this, "com.calldorado.IRemoteService");
        }

        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calldorado.IRemoteService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteService)) {
                return new Proxy(binder);
            }
            return (IRemoteService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.calldorado.IRemoteService");
                return true;
            }
            // Rejects a call whose parcel does not start with the token Proxy writes before it
            // transacts.
            data.enforceInterface("com.calldorado.IRemoteService");
            String result = getData();
            // The exception header must come before the string, because Proxy reads it with
            // readException before readString.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static final class Proxy implements IRemoteService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.calldorado.IRemoteService");
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
