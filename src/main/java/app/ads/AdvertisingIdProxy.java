package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy used when the binder has no local implementation.
 */
public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdInterface {
    AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isAdTrackingLimited(boolean z) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, true);
        // Transaction codes 1 and 2 must match the remote service's numbering.
        Parcel transactAndRead = this.transactAndRead(2, createRequestParcel);
        boolean bl = ParcelHelper.readBoolean(transactAndRead);
        // The reply belongs to this method after transactAndRead, so it is recycled once read.
        transactAndRead.recycle();
        return bl;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel parcel = this.transactAndRead(1, this.createRequestParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }




}
