/*
 * Collects an application to become a group leader: the device location from LocationHelper plus a
 * reason of at most 140 characters, posted to Pinyou/RegisterHead. onCreate prompts for location
 * settings when location is off, builds the helper, binds the views and only then starts locating.
 * That order means cityText exists when onLocationChanged fills country, city and fullLocation.
 * onClick refuses to submit until fullLocation and the reason are both non-empty, and
 * submitRequest disables the button until onResponse re-enables it.
 */
package com.lanlelio.android.ui.home.piecepost;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.util.LocationHelper;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityWantGroupLeader extends BaseActivity implements OnClickListener, ResponseListener, LocationHelper.Listener {

    private LocationHelper locationHelper;
    private TextView cityText;
    private EditText reasonInput;
    private TextView countText;
    private TextView submitButton;
    private String country = "";
    private String city = "";
    private String fullLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_want_groupleader, true);
        setTitleText(getString(R.string.want_groupleager_title));
        // Opening the settings does not stop the rest of setup; locating starts below either way.
        if (!UiUtils.isLocationEnabled(this)) {
            UiUtils.openLocationSettings(this);
        }
        locationHelper = new LocationHelper(this, this);
        initViews();
        // Locating starts after initViews because the location callback writes cityText.
        locationHelper.startLocation();
    }

    private void initViews() {
        cityText = (TextView) findViewById(R.id.want_groupleader_city);
        reasonInput = (EditText) findViewById(R.id.want_groupleader_reason);
        countText = (TextView) findViewById(R.id.want_groupleader_editnum);
        submitButton = (TextView) findViewById(R.id.btn_piecepost_want);
        submitButton.setOnClickListener(this);
        reasonInput.addTextChangedListener(new LengthLimitWatcher(140, reasonInput));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored, so the previous values and text stay in place.
        if (amapLocation != null) {
            country = amapLocation.getCountry();
            city = amapLocation.getCity();
            fullLocation = country + city;
            // Example: an empty country and an empty city give an empty fullLocation, so the
            // failure text appears and onClick keeps blocking submission.
            if (!TextUtils.isEmpty(fullLocation)) {
                cityText.setText(fullLocation);
            } else {
                cityText.setText(getString(R.string.userleave_msg_locationfaild));
            }
        }
    }

    private void submitRequest(String reason, String country, String city) {
        // Blocks repeat taps. The response re-enables the button, just before finishing on
        // success or after the failure toast.
        submitButton.setClickable(false);
        RequestManager request = new RequestManager(this, this, getRequestTag());
        ApiRequest api = new ApiRequest("Pinyou/RegisterHead");
        Map<String, String> map = new HashMap<String, String>();
        // The parameter keys are sent exactly as spelled here, mixed case included.
        map.put("remark", reason);
        map.put("Country", country);
        map.put("city", city);
        api.setParams(map);
        api.setNeedLogin(true);
        api.setTag("Pinyou/RegisterHead");
        request.send(api);
    }

    @Override
    public void onResponse(ApiRequest request) {
        String apiName = request.getTag();
        if ("Pinyou/RegisterHead".equals(apiName)) {
            // Success is judged by isSuccess rather than by the status code the other screens
            // check; a failure shows a generic toast.
            if (request.isSuccess()) {
                UiUtils.showToast(getString(R.string.userleave_msg_success));
                submitButton.setClickable(true);
                finish();
            } else {
                UiUtils.showToast("失败");
                submitButton.setClickable(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        String reason = reasonInput.getText().toString();
        // Location is checked before the reason, so when both are missing only the location notice
        // shows. Submission is reached only when both are non-empty.
        if (TextUtils.isEmpty(fullLocation)) {
            UiUtils.showToast(getString(R.string.want_groupleager_notice));
        } else if (TextUtils.isEmpty(reason)) {
            UiUtils.showToast(getString(R.string.want_groupleager_noticereason));
        } else if (!TextUtils.isEmpty(fullLocation) && !TextUtils.isEmpty(reason)) {
            submitRequest(reason, country, city);
        }
    }

    /**
     * This uses the same capping and counter logic as the message screen, but without character
     * filtering. It writes countText of the enclosing activity.
     */
    public class LengthLimitWatcher implements TextWatcher {

        private int maxLength = 0;
        private EditText editText = null;

        public LengthLimitWatcher(int maxLength, EditText edit) {
            this.maxLength = maxLength;
            editText = edit;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable mEditable = editText.getText();
            int len = mEditable.length();
            // Example: with 145 characters and the cursor at 145, the text is cut to 140 and the
            // cursor is clamped to 140. The setText call re-enters this method, which finds 140
            // characters and only updates the counter.
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(mEditable);
                String newStr = mEditable.toString().substring(0, maxLength);
                editText.setText(newStr);
                mEditable = editText.getText();

                int newLen = mEditable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editText.getText().length();
                }

                Selection.setSelection(mEditable, selEndIndex);
                len = maxLength;
            }
            // len is at most maxLength here, so the counter never shows more than 140.
            countText.setText(getString(R.string.postting_num, len));
        }
    }

}
