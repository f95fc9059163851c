/*
 * Base for Binder proxies: it keeps the remote binder, prepares request parcels stamped with the
 * interface token, and sends them as synchronous transactions. Subclasses call
 * createRequestParcel, write their arguments, then call transactAndRead and recycle the reply.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    // The passed descriptor is ignored; the advertising ID service descriptor is always used.
    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request is recycled in every case; the caller must recycle the returned reply, and on a
     * runtime failure the reply is recycled here before the exception is rethrown.
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException runtimeException) {
            reply.recycle();
            throw runtimeException;
        } finally {
            request.recycle();
        }
    }

}
