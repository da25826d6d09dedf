// Stand-in for me.dm7 barcodescanner's BarcodeScannerView (its camera and native decoder cannot
// run on a JVM).
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A scanner view without a camera: starting and stopping the camera does nothing.
 */
public class BarcodeScannerView extends FrameLayout {

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }
}
