package app.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseStub implements AdvertisingIdInterface {

    /**
     * A null binder yields null; a same-process implementation is returned directly, otherwise
     * calls go through AdvertisingIdProxy.
     */
    public static AdvertisingIdInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof AdvertisingIdInterface) {
            return (AdvertisingIdInterface) queryLocalInterface;
        }
        return new AdvertisingIdProxy(iBinder);
    }
}
