// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), written from the app's callers.
package com.google.android.gms.maps.model;

/** Where a GoogleMap's camera is: its target (null before any move) and zoom. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * This takes no tilt or bearing and accepts a null target, unlike the Maps SDK constructor.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
