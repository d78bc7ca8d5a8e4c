/*
 * Gives a caller a typed way to make two calls, newSession and warmup, on a service behind an
 * IBinder. Stub.asInterface returns the object itself when the binder lives in this process.
 * Otherwise it returns a Proxy. For each call, Proxy writes the interface token and the argument
 * into one Parcel, calls transact, rethrows any exception the remote side reported, and reads a
 * boolean from the reply Parcel.
 */
package support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long param) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface, called from
            // asInterface in the same process, finds it.
            attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            // A local match skips marshalling. Any other binder is wrapped in a new Proxy on each
            // call to asInterface.
            if (iInterface != null && iInterface instanceof ICustomTabsService) {
                return (ICustomTabsService) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        private static class Proxy implements ICustomTabsService {
            private IBinder remote;

            Proxy(IBinder remote1) {
                remote = remote1;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is written as a null binder.
                    parcel.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Code 3 picks newSession on the receiving side. Flag 0 makes the call wait
                    // for the reply.
                    remote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    // Any nonzero reply int counts as success.
                    return parcel1.readInt() != 0;
                } finally {
                    // These run even when transact or readException throws, so both obtained
                    // parcels are always recycled.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean warmup(long param) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel.writeLong(param);
                    // Code 2 here, against 3 for newSession. Each number must match the code the
                    // receiving side checks for.
                    remote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt() != 0;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
