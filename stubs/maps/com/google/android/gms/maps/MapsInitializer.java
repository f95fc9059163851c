// Stand-in for the Google Maps Android API (com.google.android.gms.maps), written from the app's callers.
package com.google.android.gms.maps;

import android.content.Context;

/**
 * initialize does nothing here, while the Maps SDK loads its map renderer there.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load here: the stand-in maps need no setup before use. */
    public static void initialize(Context context) {
    }
}
