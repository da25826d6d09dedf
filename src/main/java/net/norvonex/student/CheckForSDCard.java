package net.norvonex.student;

import android.os.Environment;

/**
 * Tells whether external storage is mounted and usable.
 */
public class CheckForSDCard {

    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
