/*
 * Runs a barcode scanner view and shows each decoded format and content. When the content starts
 * with "http", which also covers "https", it opens the content as a web page. The scanner view is
 * paused and resumed from this activity's onPause and onResume, so it follows the activity
 * lifecycle.
 */
package com.lanlelio.android.ui.mypanli.more.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.covics.zxingscanner.OnDecodeCompletionListener;
import com.covics.zxingscanner.ScannerView;
import com.covics.zxingscanner.camera.CameraManager;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

public class ScannerActivity extends BaseActivity
        implements View.OnTouchListener, OnDecodeCompletionListener
{
    private ScannerView scannerView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scanner, true);
        setTitleText(getString(R.string.scanner_title));

        configureCamera();
        bindListeners();
    }

    private void configureCamera() {
        this.scannerView = ((ScannerView)findViewById(R.id.scanner_view));
        this.resultView = ((TextView)findViewById(R.id.scanner_result));
        // These are static CameraManager fields, so the cap applies to every later use in the
        // process: 360 when the screen is wider than 480, otherwise 240.
        if (UiUtils.getScreenWidth() > 480) {
            CameraManager.MAX_FRAME_HEIGHT = 360;
            CameraManager.MAX_FRAME_WIDTH = 360;
        } else {
            CameraManager.MAX_FRAME_HEIGHT = 240;
            CameraManager.MAX_FRAME_WIDTH = 240;
        }
    }

    private void bindListeners() {
        this.scannerView.setOnDecodeListener(this);

        this.scannerView.setOnTouchListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.scannerView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.scannerView.onResume();
    }

    @Override
    public void onDecodeCompletion(String barcodeFormat, String result, Bitmap bitmap)
    {
        // Format and content are shown on two lines, each after its string-resource label.
        this.resultView.setText(getString(R.string.scanner_format) + barcodeFormat + "\n" + getString(R.string.scanner_content) + result);

        if (result.startsWith("http"))
            UiUtils.openWebPage((Context) this, getString(R.string.scan_result), result);
    }

    // Touching the preview restarts the scanner
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This runs for every touch event, including moves, so a single gesture can restart the
        // scanner several times.
        this.scannerView.onPause();
        this.scannerView.onResume();
        // Returning false lets the scanner view still receive the touch event.
        return false;
    }
}
