package net.norvonex.student.utils;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;

/**
 * Provide miscellaneous, common utility functions.
 */
public class UtilsMiscellaneous {
    /**
     * Retrieve the size of a dimension associated an attribute in the current theme.
     *
     * @param context Application's or Activity's Context.
     * @param attributeId ID of the attribute associated with the dimension.
     *
     * @return Size of the dimension related to the theme's attribute with the given ID.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attributeId) {
        TypedArray styledAttibutes = null;

        try {
            Theme theme = context.getTheme();
            styledAttibutes = theme.obtainStyledAttributes(new int[]{ attributeId });
            // Returns 0 when the theme lacks the attribute; a nonzero dimension is rounded to at
            // least one pixel.
            return styledAttibutes.getDimensionPixelSize(0, 0);
        }
        finally {
            // Recycling in finally returns the array even if reading fails; null means
            // obtainStyledAttributes never succeeded.
            if (styledAttibutes != null) {
                styledAttibutes.recycle();
            }
        }
    }
}
