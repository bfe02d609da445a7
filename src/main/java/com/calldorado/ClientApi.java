/*
 * Declares a binder interface with one call, getGreeting, plus a Stub base class that a service
 * extends to answer it. The Stub handles transaction code FIRST_CALL_TRANSACTION by writing back
 * the string getGreeting returns.
 */
package com.calldorado;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller-ID module's binder interface for other apps (written the way the aidl tool writes
 * one): getGreeting is transaction 1.
 */
public interface ClientApi extends IInterface {

    String getGreeting() throws RemoteException;

    abstract class Stub extends Binder implements ClientApi {
        public static final String DESCRIPTOR = "com.calldorado.ClientApi";
        static final int TRANSACTION_getGreeting = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so they skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getGreeting) {
                // enforceInterface throws SecurityException unless the parcel starts with this
                // DESCRIPTOR token. The no-exception header must come before the string, because
                // the reading side checks it first.
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getGreeting());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
