/*
 * Resolves a Binder into an AdvertisingIdInterface for callers, preferring an in-process
 * implementation over a proxy.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseStub implements AdvertisingIdInterface {

    public static AdvertisingIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // A same-process service registered under this descriptor is used directly, with no parcel
        // marshalling.
        if (localInterface instanceof AdvertisingIdInterface) {
            return (AdvertisingIdInterface) localInterface;
        }
        return new AdvertisingIdProxy(binder);
    }
}
