// Stand-in for the ImagePicker library (com.lzy.imagepicker.ui.ImageGridActivity), the image grid screen.
// A device photo picker is beyond a stand-in: this screen shows nothing, picks nothing and at once answers
// ImagePicker.RESULT_CODE_BACK without data (the user went back with no items), then finishes.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;

public class ImageGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(ImagePicker.RESULT_CODE_BACK);
        finish();
    }
}
