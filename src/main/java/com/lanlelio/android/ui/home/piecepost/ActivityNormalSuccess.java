/*
 * Shows the outcome of a group-leader check or a group launch as a status page. In updateView, the
 * KEY_TYPE extra picks the top image, two lines of text, the center image and the button label.
 * KEY_RESULT supplies server messages for the REFUSE and CLOSE cases. The button either opens the
 * refusal dialog or returns to main tab 2, and the back key works only for REFUSE.
 */
package com.lanlelio.android.ui.home.piecepost;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

public class ActivityNormalSuccess extends BaseActivity implements View.OnClickListener {

    private ImageView successImage;
    private TextView successText;
    private TextView successTextCenter;
    private ImageView centerImage;
    private TextView actionButton;
    /**
     * getStringExtra can replace this default with null. Every comparison puts the literal first,
     * so a null type just falls through to the last branch.
     */
    private String type = "";
    private CheckGroupTitleResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_normal_success, true);
        setTitleText(getString(R.string.launch_group_title));

        type = getIntent().getStringExtra("KEY_TYPE");
        result = (CheckGroupTitleResult) getIntent().getSerializableExtra("KEY_RESULT");

        initViews();
    }

    private void initViews() {
        successImage = (ImageView) findViewById(R.id.success_img);
        successText = (TextView) findViewById(R.id.success_text);
        successTextCenter = (TextView) findViewById(R.id.success_textcenter);
        centerImage = (ImageView) findViewById(R.id.success_imgcenter);
        actionButton = (TextView) findViewById(R.id.success_btn);
        updateView();
    }

    private void updateView() {
        // These are the defaults for every type. Each branch overrides only what differs, and all
        // views are set once after the chain.
        String buttonText = "返回拼邮首页";
        int resImage = R.drawable.img_success_yes;
        int resCenterImage = R.drawable.img_panda_cry;
        String successText = "";
        String successTextSecond = "";
        if ("CHECKPROGRECE".equals(type)) {
            resImage = R.drawable.img_normal_dot;
            successText = "正在审核，请耐心等待。";
            resCenterImage = R.drawable.img_panda_sleep;
        } else if ("ERROR".equals(type)) {
            successText = "账号异常，无法发起拼邮";
            // The ERROR text appends the email of the current user from UserManager.
            successTextSecond = "我们已经发了一封邮件至你的注册邮箱\n" + UserManager.getUserInfo().getEmail() + ",请注意查收";
            resImage = R.drawable.icon_normalred_error;
        } else if ("REFUSE".equals(type)) {
            successText = "对不起，审核拒绝";
            resImage = R.drawable.icon_normalred_error;
            buttonText = "修改团长信息";
            // The second line is the server message from KEY_RESULT, or empty when no result was
            // passed.
            successTextSecond = result != null ? result.getMessage() : "";
        } else if ("SUCCESS".equals(type)) {
            successText = "恭喜您，提交成功";
            resCenterImage = R.drawable.img_panda_smile;
            successTextSecond = "我们将在1-2个工作日内完成审核，\n并通过站内信、邮件与您联系。";
        } else if ("CLOSE".equals(type)) {
            successText = "拼邮发起功能暂时关闭";
            successTextSecond = "由于" + result.getMessage() + "原因暂停，具体开发日期敬请期待。";
            resImage = R.drawable.icon_normalred_error;
        } else if ("NOTCONFORM".equals(type)) {
            successText = "抱歉，您不符合团长条件";
            successTextSecond = getString(R.string.checkfaild_notice);
            resImage = R.drawable.icon_normalred_error;
        } else if ("LAUNCHSUCCESS".equals(type)) {
            resCenterImage = R.drawable.img_panda_smile;
            successText = getString(R.string.launch_group_success);
        } else {
            // An unknown type blanks the button label, but the listener is still attached below,
            // so a tap opens main tab 2.
            buttonText = "";
        }

        this.successImage.setImageResource(resImage);
        this.successText.setText(successText);
        this.successTextCenter.setText(successTextSecond);
        this.centerImage.setImageResource(resCenterImage);
        this.actionButton.setText(buttonText);
        this.actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only REFUSE opens the dialog, passing the result it came with; both other branches open
        // main tab 2.
        if ("REFUSE".equals(type)) {
            UiUtils.showRefuseDialog(this, result);
        } else if ("LAUNCHSUCCESS".equals(type)) {
            UiUtils.openMainTab(this, 2);
        } else {
            UiUtils.openMainTab(this, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key for every type but REFUSE, so those pages can only
        // be left through the button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"REFUSE".equals(type)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
