/*
 * Shows the result screen after a payment, with the layout, texts and button actions chosen by the
 * requestUrl extra. For piece, direct-buy and cart payments it also fetches the current Pinyou
 * group list. When a group's country code matches LanlelioApp.countryCode, it shows a notice image
 * and asks for head ability, then chooses the image from the returned condition. Summary texts are
 * spannable strings whose coloured ranges sit at fixed offsets worked out from buyNum and the
 * formatted total price. The back key sends the user to a different page for each requestUrl.
 */
package com.lanlelio.android.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.ui.common.TabConstants;
import com.lanlelio.android.ui.mypanli.MyLanlelioFragment;
import com.lanlelio.android.ui.mypanli.ship.ShipActivity;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付成功
 *
 */
public class ActivityPaySuccess extends BaseActivity implements OnClickListener,
            RequestManager.ResponseListener{

    private TextView paySuccessType;// 支付结果状态文字
    private TextView paySuccessInfo;// 付款成功描述信息
    private TextView bottomText;// 底部文字
    // 拼邮分支机构view
    private TextView pinyouText;// 拼邮结果文字
    // 拼单成功view
    private TextView pieceType;
    private TextView pieceInfo;
    private TextView pieceBottomText;
    private TextView continueButton;
    private TextView goDeliveryButton;
    /**
     * Every branch calls equals on this value, so the launching intent must supply requestUrl, or
     * initViews and onKeyDown throw NullPointerException.
     */
    private String requestUrl;//url
    private String totalPriceText;
    private int buyNum;
    /**
     * Character counts of buyNum and the formatted price; setInfoText and setupShipView use them
     * to position spans. Example: buyNum 12 gives numLength 2.
     */
    private int numLength;
    private int priceLength;
    private ImageView noticeImage;
    private ImageView payImage;// 图像根据状态不同改变
    private RequestManager apiClient;
    /**
     * Chooses between the launched and the joined wording in showLaunchOrJoin.
     */
    private boolean isHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParameters sets the layout and reads the extras, and apiClient is built before
        // initViews because some branches send requests right away.
        initParameters();
        apiClient = new RequestManager(this, this, getRequestTag());
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For piece and Tuan the delivery page opens and the key is still passed to super; for
            // a Pinyou submission the key is consumed, so back does nothing.
            if (requestUrl.equals("piece/pay")) {
                UiUtils.openDeliveryPage(this, 1);
            } else if (requestUrl.equals("Tuan/BaoTuan")) {
                UiUtils.openDeliveryPage(this, 3);
            } else if (requestUrl.equals("Ship/submitShipOrder")) {
                // Same two-call sequence as the view-order button in the product and piece
                // branches.
                UiUtils.openMainTab(this, 4);
                UiUtils.openMainTab(this);
            } else if (requestUrl.equals("Pinyou/SubmitShipOrder")) {
                // 拦截返回键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initParameters() {
        setContentLayout(R.layout.activity_paysuccess, true);
        Intent intent = getIntent();
        requestUrl = intent.getStringExtra("requestUrl");
        totalPriceText = ListJoinUtils.formatPrice(intent
                .getDoubleExtra("totalPrice", 0.00d));
        buyNum = intent.getIntExtra("buyNum", 0);
        isHead = intent.getBooleanExtra("ISHEAD", false);
        numLength = String.valueOf(buyNum).length();
        priceLength = totalPriceText.length();
    }

    private void initViews() {
        setTitleText(R.string.pay_success);

        paySuccessType = (TextView) findViewById(R.id.paysuccess_type);
        paySuccessInfo = (TextView) findViewById(R.id.paysuccess_info);
        bottomText = (TextView) findViewById(R.id.paysuccess_bottomtext);

        pieceType = (TextView) findViewById(R.id.piece_type);
        pieceInfo = (TextView) findViewById(R.id.piece_info);
        pieceBottomText = (TextView) findViewById(R.id.piece_bottomtext);
        continueButton = (TextView) findViewById(R.id.paysuccess_continue);
        goDeliveryButton = (TextView) findViewById(R.id.paysuccess_godelevery);
        noticeImage = (ImageView) findViewById(R.id.paysuccess_noticeimg);
        payImage = (ImageView) findViewById(R.id.paysuccess_img);

        // 拼邮分支机构
        pinyouText = (TextView) findViewById(R.id.paysuccess_pinyou);

        // The notice image stays hidden until onResponse finds a matching group; its click is
        // handled in onClick.
        noticeImage.setOnClickListener(this);
        // Each requestUrl selects one layout branch. Tuan/BaoTuan only sets its info text and
        // continue button here, and any unlisted URL is treated as a Pinyou launch or join.
        if (requestUrl.equals("piece/pay")) {
            // 拼单
            setupPieceView();
            requestPinyouGroupList();
        } else if (requestUrl.equals("Tuan/BaoTuan")) {
            // 团购
            setInfoText(paySuccessInfo);
            // This button has no id-specific listener of its own here, so taps go to onClick,
            // which opens delivery page 2.
            continueButton.setOnClickListener(this);
        } else if (requestUrl.equals("Ship/submitShipOrder")) {
            // 提交运单
            setupShipView();
        } else if (requestUrl.equals("product/buyProduct")) {
            // 代表直接购买
            setupProductView();
            requestPinyouGroupList();
        } else if(requestUrl.equals("cart/pay")){
        	//代表购物车
        	continueButton.setVisibility(View.GONE);
        	setupProductView();
            requestPinyouGroupList();
        }else {
            showLaunchOrJoin();
        }

    }

    /** 发起/参加拼邮分支 */
    private void showLaunchOrJoin() {
        pinyouText.setVisibility(View.VISIBLE);
        paySuccessType.setVisibility(View.GONE);
        payImage.setImageResource(R.drawable.img_panda_smile);
        goDeliveryButton.setVisibility(View.GONE);
        continueButton.setText("返回拼邮首页");
        if (isHead) {
            pinyouText.setText(getString(R.string.pay_success_launchsuccess));
            continueButton.setText("查看我发起的拼邮团");
            continueButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 查看我发起的拼邮团
                    UiUtils.openGroupPage(ActivityPaySuccess.this, 2);
                }
            });
        } else {
            pinyouText.setText(getString(R.string.pay_success_joinsuccess));
            continueButton.setText("查看我参加的拼邮团");
            continueButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 查看我参加的拼邮团
                    UiUtils.openGroupPage(ActivityPaySuccess.this, 1);
                }
            });
        }
    }

    /**
     * 当前拼邮支部的判断
     */
    private void requestPinyouGroupList() {
        ApiRequest apiRequest = new ApiRequest("Pinyou/ConductPinyouGroupList");
        // The tag set here is what onResponse uses to tell this reply apart from the head-ability
        // one.
        apiRequest.setShowLoading(true);
        apiRequest.setTag("Pinyou/ConductPinyouGroupList");
        apiClient.send(apiRequest);
    }

    /**
     * 判断团长权限API
     */
    private void requestJudgeHead() {
        ApiRequest apiRequest = new ApiRequest("Pinyou/JudgePinyouHeadAbility");
        apiRequest.setTag("Pinyou/JudgePinyouHeadAbility");
        apiRequest.setShowLoading(true);
        Map<String, String> params = new HashMap<String, String>();
        // Sent with an empty parameter map.
        apiRequest.setParams(params);
        apiClient.send(apiRequest);
    }

    /**
     * 直接购买
     */
    private void setupProductView() {
        paySuccessType.setText(getString(R.string.pay_success_text));
        bottomText.setText(getString(R.string.pay_success_product));
        setInfoText(paySuccessInfo);
        continueButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 继续购物
                UiUtils.openMainTab(ActivityPaySuccess.this, TabConstants.HOME_TAB);
            }
        });
        goDeliveryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看订单
                UiUtils.openMainTab(ActivityPaySuccess.this, 4);
                UiUtils.openMainTab(ActivityPaySuccess.this);
            }
        });
    }

    /**
     * 提交运单分支
     */
    private void setupShipView() {
        // setInfoText fills paySuccessInfo with the delivery text, which the spannable built below
        // then replaces with the same string and spans.
        continueButton.setText(getString(R.string.pay_success_goto_ship));
        goDeliveryButton.setText(getString(R.string.pay_success_friends));
        paySuccessType.setText(getString(R.string.pay_success_submmitship));
        bottomText.setText(getString(R.string.pay_success_ship));
        setInfoText(paySuccessInfo);
        // 字色变色
        SpannableString ss = new SpannableString(getString(
                R.string.pay_success_delivery_info_text, buyNum, totalPriceText));
        int length = ss.length();
        // Same three spans as setInfoText, at the same offsets.
        ss.setSpan(new TextAppearanceSpan(this, R.style.redtext), 6, 6 + numLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.graysmalltext333), length
                - priceLength - 5, length - priceLength - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.redtext), length
                - (priceLength + 1), length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        paySuccessInfo.setText(ss, BufferType.SPANNABLE);
        goDeliveryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看转运仓库
                UiUtils.openTagPage(ActivityPaySuccess.this, "", MyLanlelioFragment.SOURCE,
                        true, false, "PaySuccess");
            }
        });
        continueButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UiUtils.openMainTab(ActivityPaySuccess.this, 4);
                startActivity(new Intent(ActivityPaySuccess.this, ShipActivity.class));
            }
        });
    }

    /**
     * 拼单分支
     */
    private void setupPieceView() {
        // 调整noticedetail Y轴位置
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_paynotice);

        // Replaces the block's layout params so that it sits 300dp from the top with a 20dp bottom
        // margin, centred horizontally in its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtils.dip2px(this, 300), 0, UiUtils.dip2px(this, 20));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(params);

        continueButton.setText(getString(R.string.pay_success_continue_piece));
        // Hides the normal result block and shows the piece block, whose TextViews were looked up
        // in initViews.
        findViewById(R.id.layout_mormal).setVisibility(View.GONE);
        findViewById(R.id.layout_piece).setVisibility(View.VISIBLE);
        pieceType.setText(getString(R.string.pay_success_piece_text));
        pieceBottomText.setText(getString(R.string.pay_success_product));
        setInfoText(pieceInfo);
        continueButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看拼单
                UiUtils.openDeliveryPage(ActivityPaySuccess.this, 1);
            }
        });
        goDeliveryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看订单
                UiUtils.openMainTab(ActivityPaySuccess.this, 4);
                UiUtils.openMainTab(ActivityPaySuccess.this);
            }
        });
    }

    /**
     * 设置买了几件商品的描述信息
     *
     */
    private void setInfoText(TextView view) {
        SpannableString ss;
        // Product and cart payments fall through to the product text, and any other URL that
        // reaches this method does too.
        if (requestUrl.equals("piece/pay")) {
            ss = new SpannableString(getString(R.string.pay_success_piecebuy_info_text,
                    buyNum, totalPriceText));
        } else if (requestUrl.equals("Tuan/BaoTuan")) {
            ss = new SpannableString(getString(R.string.pay_success_groupbuy_info_text,
                    buyNum, totalPriceText));
        } else if (requestUrl.equals("Ship/submitShipOrder")) {
            ss = new SpannableString(getString(R.string.pay_success_delivery_info_text,
                    buyNum, totalPriceText));
        } else {
            ss = new SpannableString(getString(R.string.pay_success_product_info_text,
                    buyNum, totalPriceText));
        }

        int length = ss.length();
        // The count is coloured at characters 6 to 6 + numLength, so every format string must
        // start the count at index 6. The price is coloured up to one character before the end,
        // and a gray span covers the four characters just before it. Example: a 20-character text
        // with price "128.00" (priceLength 6) makes 9 to 13 gray, 13 to 19 red, and leaves index
        // 19 unstyled.
        ss.setSpan(new TextAppearanceSpan(this, R.style.redtext), 6, 6 + numLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.graysmalltext333), length
                - priceLength - 5, length - priceLength - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.redtext), length
                - (priceLength + 1), length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(ss, BufferType.SPANNABLE);
    }

    @Override
    public void onResponse(ApiRequest apiRequest) {
        // A status code of 1 is treated as success by both branches below; other codes change
        // nothing.
        int code = apiRequest.getStatus().getCode();
        String tag = apiRequest.getTag();
        // 当前拼邮支部的判断
        if ("Pinyou/ConductPinyouGroupList".equals(tag)) {
            if (code == 1) {
                TypeToken<List<PinyouGroup>> token = new TypeToken<List<PinyouGroup>>() {};
                // The result JSON is parsed into a list using the TypeToken's generic type.
                List<PinyouGroup> list = (List<PinyouGroup>) JsonUtils.fromJson(apiRequest.getResult(), token.getType());
                // 循环遍历找到所属的当前支部
                if (!ListUtils.isEmpty(list)) {
                    for (PinyouGroup pinyouGroup : list) {
                        // One head-ability request is sent for every group whose country code
                        // matches LanlelioApp.countryCode.
                        if (pinyouGroup.getCountryCode() != null && pinyouGroup.getCountryCode().equals(LanlelioApp.countryCode)) {
                            noticeImage.setVisibility(View.VISIBLE);
                            requestJudgeHead();
                        }
                    }
                }
            }
        } else if ("Pinyou/JudgePinyouHeadAbility".equals(tag) && code == 1) {
            TypeToken<CheckGroupTitleResult> token = new TypeToken<CheckGroupTitleResult>() {};
            CheckGroupTitleResult result = (CheckGroupTitleResult) JsonUtils.fromJson(apiRequest.getResult(),
                    token.getType());
            // parseInt throws NumberFormatException if the condition is not numeric. A value of 1
            // selects the head notice image and any other number selects the Pinyou one.
            int condition = Integer.parseInt(result.getCondition());
            if (condition == 1) {
                // 团长资格
                noticeImage.setImageResource(R.drawable.img_pinyou_paynotice1);
                // The view tag keeps a label that matches the chosen image.
                noticeImage.setTag("团长资格");
            } else {
                // 拼邮
                noticeImage.setImageResource(R.drawable.img_pinyou_paynotice2);
                noticeImage.setTag("拼邮");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the notice image and the Tuan branch's continue button reach this method, because
        // the other branches give their buttons their own listeners.
        switch (v.getId()) {
        case R.id.paysuccess_noticeimg:
            UiUtils.openGroupPage(this, 0);
            break;
        case R.id.paysuccess_continue:
            UiUtils.openDeliveryPage(this, 2);
            break;
        default:
            break;
        }
    }
}
