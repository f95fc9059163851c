// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), written from the app's callers.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    private HitBuilders() {
    }

    /** Builds the hit of one screen view. */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The library keys this as &t; hitType is this stub's own key.
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
