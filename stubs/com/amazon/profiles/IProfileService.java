// Stand-in for com.amazon.profiles.IProfileService, the binder interface (AIDL-generated in the
// Amazon profiles SDK, which no registry here serves) of the device's profile service. Only what
// the SDK's client calls is here: Stub.asInterface and getActiveProfile, written as AIDL writes a
// proxy (the interface descriptor, then the arguments, one transaction per call).
package com.amazon.profiles;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProfileService extends IInterface {

    /** The active profile as a bundle (code, profileId, message); showPrompt lets the service ask the user. */
    Bundle getActiveProfile(boolean showPrompt) throws RemoteException;

    abstract class Stub extends Binder implements IProfileService {
        static final String DESCRIPTOR = "com.amazon.profiles.IProfileService";
        static final int TRANSACTION_getActiveProfile = IBinder.FIRST_CALL_TRANSACTION;

        /** The local implementation when the binder is in this process, else a proxy that calls it. */
        public static IProfileService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProfileService) {
                return (IProfileService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IProfileService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getActiveProfile(boolean showPrompt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(showPrompt ? 1 : 0);
                    remote.transact(TRANSACTION_getActiveProfile, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
