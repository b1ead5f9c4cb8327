// Stand-in for the zxingscanner library (com.covics.zxingscanner.ScannerView), a camera preview that decodes
// barcodes. A camera scanner is beyond a stand-in: the view shows nothing, onResume/onPause open and close no
// camera, and the decode listener is kept but never called.
package com.covics.zxingscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScannerView extends View {

    private OnDecodeCompletionListener onDecodeListener;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDecodeListener(OnDecodeCompletionListener listener) {
        this.onDecodeListener = listener;
    }

    public void onResume() {
        // no camera to start
    }

    public void onPause() {
        // no camera to stop
    }
}
