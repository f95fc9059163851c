// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), written from the app's callers.
package com.google.android.gms.maps.model;

/** A marker icon; here only the hue of a default marker. */
public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /**
     * The Maps SDK BitmapDescriptor has no hue getter.
     */
    public float getHue() {
        return hue;
    }
}
