/*
 * Lets a logged-in user write a message of at most 140 characters and post it to
 * Pinyou/UserAddMessage. initViews attaches a watcher that filters and caps the text and keeps the
 * character counter current. A tap on the commit button checks that the text is not empty, then
 * sendMessage disables the button and sends the request. onResponse re-enables the button and
 * closes the screen on code 1.
 */
package com.lanlelio.android.ui.home.piecepost;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityLeaveMessage extends BaseActivity implements OnClickListener, ResponseListener {

    private EditText messageEdit;
    private Button commitButton;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_leave_message, true);
        setTitleText(getString(R.string.leavemsg_title));

        initViews();
    }

    private void initViews() {
        messageEdit = (EditText) findViewById(R.id.leavemsg_edit);
        commitButton = (Button) findViewById(R.id.btn_leavemsg_commit);
        countView = (TextView) findViewById(R.id.leavemsg_editnum);
        messageEdit.addTextChangedListener(new LengthLimitWatcher(140, messageEdit));

        commitButton.setOnClickListener(this);
    }

    private void sendMessage(String message) {
        // Blocks repeat taps while the request is pending. Any response makes the button
        // clickable again; a code 1 response does so just before finishing.
        commitButton.setClickable(false);
        RequestManager request = new RequestManager(this, this, getRequestTag());
        ApiRequest api = new ApiRequest("Pinyou/UserAddMessage");
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", message);
        api.setParams(map);
        api.setNeedLogin(true);
        // onResponse matches on this tag, so it must stay equal to the string checked there or the
        // reply is ignored.
        api.setTag("Pinyou/UserAddMessage");
        request.send(api);
    }

    @Override
    public void onResponse(ApiRequest request) {
        String apiName = request.getTag();
        int code = request.getStatus().getCode();
        if ("Pinyou/UserAddMessage".equals(apiName)) {
            // Code 1 means success; any other code only re-enables the button and gives the user
            // no message.
            if (code == 1) {
                UiUtils.showToast(getString(R.string.userleave_msg_success));
                commitButton.setClickable(true);
                finish();
            } else {
                commitButton.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String message = messageEdit.getText().toString();
        // isEmpty checks only the length, so text made of spaces is still sent.
        if (TextUtils.isEmpty(message)) {
            UiUtils.showToast(getString(R.string.userleave_msg_notice));
            return;
        }
        sendMessage(message);
    }

    /**
     * This is an inner class: besides its own editText, it writes messageEdit and countView of the
     * enclosing activity.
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

            String data = messageEdit.getText().toString();
            String text = UiUtils.filterText(data.toString());
            // When the filter changed the text, setText fires onTextChanged again with the
            // filtered text, and that nested call does the length check and the counter update.
            // Returning here skips work on the stale length.
            if (!data.equals(text)) {
                messageEdit.setText(text);
                messageEdit.setSelection(text.length());
                return;
            }

            // Example: pasting up to 150 characters with the cursor at the end cuts the text to
            // its first 140. The saved selection end of 150 is then clamped to 140 before the
            // cursor is placed.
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
            // len is never above maxLength here, so the counter reads at most 140.
            countView.setText(getString(R.string.postting_num, len));
        }
    }

}
