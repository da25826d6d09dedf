// Stand-in for me.dm7 barcodescanner's ZBarScannerView (its camera and native ZBar decoder cannot
// run on a JVM).
package me.dm7.barcodescanner.zbar;

import android.content.Context;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/**
 * A ZBar scanner view with no camera: it never decodes anything on its own, so its handler gets a
 * Result only when one is handed to it directly.
 */
public class ZBarScannerView extends BarcodeScannerView {

    public ZBarScannerView(Context context) {
        super(context);
    }

    /** Without a camera there is never a result to hand over, so the handler is not kept. */
    public void setResultHandler(ResultHandler resultHandler) {
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
    }

    public interface ResultHandler {
        void handleResult(Result result);
    }
}
