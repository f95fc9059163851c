// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), written from the app's callers.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps every hit it is sent, with the screen name set at the time, instead of sending it. */
public final class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        // The library keys these as &tid and &cd; plain names are used here.
        sent.put("trackingId", trackingId);
        if (screenName != null) {
            sent.put("screenName", screenName);
        }
        sentHits.add(sent);
    }

    /** Stand-in inspection method: the hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
