/*
 * Serves advertising ID requests over Binder. The constructor registers the object under
 * DESCRIPTOR, and onTransact unpacks each call's arguments, calls the AdvertisingIdInterface
 * methods a subclass supplies, and writes the reply. Booleans cross the parcel as ints through
 * ParcelHelper.
 */
package app.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of the advertising ID service. It is attached under the service's descriptor, so
 * a same-process queryLocalInterface returns it; remote calls arrive in onTransact with the codes
 * AdvertisingIdProxy sends.
 */
public abstract class BaseStub extends Binder implements AdvertisingIdInterface {
    /**
     * Both ends must write and check this exact token, or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    protected BaseStub() {
        // Without this, a same-process queryLocalInterface returns null and local callers go
        // through a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so no wrapper object exists.
        return this;
    }

    /**
     * Code 1 replies with the advertising ID, code 2 with the tracking flag; each reply starts
     * with the no-exception marker that the proxy's readException expects.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // Throws SecurityException before any work when the parcel's interface token
                // differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                String id = this.getAdvertisingId();
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                // The argument is read as an int, so any non-zero value arrives as true.
                boolean limited = this.isAdTrackingLimited(ParcelHelper.readBoolean(data));
                reply.writeNoException();
                ParcelHelper.writeBoolean(reply, limited);
                return true;
            }
            default:
                // Binder handles the standard codes and returns false for unknown ones.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
