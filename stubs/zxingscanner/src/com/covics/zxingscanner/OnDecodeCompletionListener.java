// Stand-in for the zxingscanner library (com.covics.zxingscanner.OnDecodeCompletionListener): told when the
// scanner has decoded a code.
package com.covics.zxingscanner;

import android.graphics.Bitmap;

public interface OnDecodeCompletionListener {

    void onDecodeCompletion(String barcodeFormat, String result, Bitmap bitmap);
}
