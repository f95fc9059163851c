// Stand-in for the Google Maps Android API (com.google.android.gms.maps), written from the app's callers.
package com.google.android.gms.maps;

/** Receives the map of a MapView or SupportMapFragment once it can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
