/*
 * Client-side proxy that turns each interface call into a Binder transaction on the advertising ID
 * service, using RemoteProxy to prepare the request parcel and send it.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdInterface {
    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isAdTrackingLimited(boolean z) throws RemoteException {
        Parcel request = this.createRequestParcel();
        ParcelHelper.writeBoolean(request, true);
        // Transaction code 2 asks whether tracking is limited; this method owns the reply parcel
        // and recycles it after reading the boolean.
        Parcel reply = this.transactAndRead(2, request);
        boolean limited = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return limited;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel reply = this.transactAndRead(1, this.createRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }




}
