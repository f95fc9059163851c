/*
 * Application class that hands out Google Analytics trackers, building one per TrackerId on first
 * request and keeping it in the trackers map for later calls. It also installs multidex support as
 * soon as the base context is attached.
 */
package com.jalvebex.migrationapp;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Analytics extends Application {
    /**
     * Synchronized so that concurrent first requests for one id can't each build a tracker; once
     * the id is in the map, the stored tracker is returned.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t = null;
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXXX-X");
            } else if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker_1);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public enum TrackerId {
        APP_TRACKER
    }

    public HashMap<TrackerId, Tracker> trackers = new HashMap<>();


}
