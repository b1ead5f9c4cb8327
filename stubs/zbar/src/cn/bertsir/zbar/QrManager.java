// Stand-in for the zbar QR scanner library (cn.bertsir.zbar.QrManager), which scans codes with the device
// camera. A camera scanner is beyond a stand-in: startScan opens nothing and never reports a result, so the
// result callback is kept but not called.
package cn.bertsir.zbar;

import android.app.Activity;

public class QrManager {

    private static final QrManager INSTANCE = new QrManager();

    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    public void setResultCallback(OnScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void startScan(Activity activity) {
        // no camera: nothing is scanned
    }

    public interface OnScanResultCallback {

        void onScanSuccess(String result);
    }
}
