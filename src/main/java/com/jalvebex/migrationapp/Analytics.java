package com.jalvebex.migrationapp;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import k2.d_2;
import k2.j_2;

public class Analytics extends Application {
    /**
     * Creates at most one tracker per id and keeps it for later calls. It is synchronized so that
     * two threads cannot both create the tracker for the same id.
     */
    public synchronized j_2 getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            d_2 analytics = d_2.k(this);

            j_2 t = null;
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.n("UA-XXXXXXXXX-X");
            } else if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.m(R.xml.global_tracker_1);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        k0.a_2.l(this);
    }

    public enum TrackerId {
        APP_TRACKER
    }

    /**
     * This map is filled only by getTracker, which adds one entry per id on first request.
     */
    public HashMap<TrackerId, j_2> trackers = new HashMap<>();


}
