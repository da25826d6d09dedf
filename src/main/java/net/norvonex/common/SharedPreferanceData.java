package net.norvonex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and profile values. A key that was never saved reads as "N/A",
 * never null.
 */
public class SharedPreferanceData {

    private SharedPreferences preferences;

    public SharedPreferanceData(Context context) {
        preferences = context.getSharedPreferences("student.pref", Context.MODE_PRIVATE);
    }

    public String getSharedValue(String key) {
        return preferences.getString(key, "N/A");
    }

    public void saveSharedData(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
