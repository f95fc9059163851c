// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), written from the app's callers.
// It sends nothing: its trackers keep the hits they are given.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // A different application context replaces the instance, unlike the library, which keeps
        // one instance per process.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker named after its configuration resource; the configuration is not read. */
    public Tracker newTracker(int configResId) {
        return newTracker(context.getResources().getResourceEntryName(configResId));
    }
}
