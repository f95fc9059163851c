// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model), written from the app's callers.
package com.google.android.gms.maps.model;

/** A marker placed on a GoogleMap with addMarker: the options it was placed with, and its tag. */
public final class Marker {
    private final MarkerOptions options;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Opens this marker's info window (its title and snippet); nothing is drawn here. */
    public void showInfoWindow() {
        // This only records the call for isInfoWindowShown, while the Maps SDK opens a window on
        // the map.
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
