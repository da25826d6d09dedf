// Stand-in for Google Analytics' Tracker (play-services-analytics-impl, which no registry serves).
// Nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Takes hits and drops them: there is no analytics service behind it.
 */
public class Tracker {

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
