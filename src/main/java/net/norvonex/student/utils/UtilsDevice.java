package net.norvonex.student.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Provide utility methods that are related to Android devices.
 */
public class UtilsDevice {
    /**
     * Calculate the device's horizontal resolution.
     *
     * @param context Application's or Activity's context.
     *
     * @return The width of the device's display in pixels.
     */
    public static int getScreenWidth(Context context) {
        int screenWidth;

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Raw pixels, not dp, taken from the current configuration, so the value changes when the
        // device rotates.
        screenWidth = displayMetrics.widthPixels;

        return screenWidth;
    }
}
