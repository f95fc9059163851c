/*
 * Declares the two calls a client makes to the advertising ID service over Binder.
 */
package app.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {
     String getAdvertisingId() throws RemoteException;
     boolean isAdTrackingLimited(boolean paramBoolean) throws RemoteException;

}
