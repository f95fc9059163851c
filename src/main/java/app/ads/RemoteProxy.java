package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    // The passed descriptor is ignored; the advertising ID service descriptor is always used.
    protected RemoteProxy(IBinder binder, String str) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        // The token must match the descriptor the remote side enforces, or the call is rejected.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Always recycles the request; on success the caller owns and must recycle the reply, on a
     * RuntimeException it is recycled here.
     */
    protected final Parcel transactAndRead(int n, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(n, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException runtimeException) {
            obtain.recycle();
            throw runtimeException;
        } finally {
            parcel.recycle();
        }
    }

}
