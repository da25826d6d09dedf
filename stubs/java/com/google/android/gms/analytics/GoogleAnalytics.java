// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl, which no registry
// serves). Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
