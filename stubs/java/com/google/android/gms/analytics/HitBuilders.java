// Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl, which no registry
// serves).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hits for Tracker.send: each builds the map of the values that were set on it.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> values = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            values.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("customDimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(values);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }
    }
}
