/*
 * Calls a colour light when sqrt(0.241R² + 0.691G² + 0.068B²) is above 130; white gives 255 and
 * black gives 0.
 */
package net.norvonex.student.edittext;

import android.graphics.Color;

public class Colors {

  public static boolean isLight(int color) {
    return Math.sqrt(
        Color.red(color) * Color.red(color) * .241 +
        Color.green(color) * Color.green(color) * .691 +
        Color.blue(color) * Color.blue(color) * .068
    ) > 130;
  }
}
