// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), written from the app's callers.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The default marker in the given hue (degrees, 0 to 360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        // This works without MapsInitializer, unlike the Maps SDK factory, which fails until maps
        // are initialized.
        return new BitmapDescriptor(hue);
    }
}
