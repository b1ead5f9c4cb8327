/*
 * Shows the user's self-purchased products in a list and reloads them from the
 * "SelfPurchase/SelfProductList" endpoint each time the screen resumes, but only after
 * checkLogin(1024) passes. onResponse clears the adapter and fills it from the "list" array, or
 * shows the empty view instead. It then stores the arrived and problem counts in fields, and
 * refreshSummary turns them into the top summary block. refreshTipVisibility shows a tip when a
 * product has neither a logistics number nor a tracking number. Tapping a row opens the detail
 * screen with that product; the title's right button opens the add screen, and the bottom button
 * opens recharge only for users whose group is not 0.
 */
package com.lanlelio.android.ui.mypanli.selfproduct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.SelfProduct;
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeHomeActivity;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one instance is the listener for view clicks, list item taps and API responses, so every
 * callback shares the fields below.
 */
public class ActivitySelfProduct extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener,RequestManager.ResponseListener{


    /**
     * 产品List
     */
    private ListView productList;

    /**
     * 产品LIstAdapter
     */
    private SelfProductAdapter productAdapter;

    /**
     * 顶部View
     */
    private LinearLayout topLayout;

    /**
     * 已到货数一行
     */
    private LinearLayout arrivedLayout;

    /**
     * 已到货数
     */
    private TextView arrivedNumText;

    /**
     * 问题件数一行
     */
    private LinearLayout wrongLayout;

    /**
     * 顶部提示
     */
    private LinearLayout topTipLayout;

    /**
     * 问题件数
     */
    private TextView wrongNumText;

    /**
     * 申请代充值按钮
     */
    private TextView applyRechargeButton;

    /**
     * Filled from the response with optInt, so a missing key gives 0; refreshSummary reads both
     * values to choose which summary rows to show.
     */
    private int arrivedCount = 0;
    private int problemCount = 0;

    /**
     * Pixel sizes of 10dp and 5dp, computed in onCreate; they stay 0 until then.
     */
    private int paddingLarge = 0;
    private int paddingSmall = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_biyproduct,true);
        setTitleText(getString(R.string.biyproduct_title));
        // dip2px converts density-independent units to pixels for this device, so the padding
        // scales with screen density.
        paddingLarge = UiUtils.dip2px(this, 10.0f);
        paddingSmall = UiUtils.dip2px(this, 5.0f);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list show products added, edited or cancelled on the
        // screens this one opens.
        loadProductList();
    }






    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped adapter item is passed under "KEY_PRODUCT", the key the detail screen reads
        // back.
        SelfProduct model = (SelfProduct)parent.getItemAtPosition(position);
        Intent intent = new Intent(this,ActivitySelfProductDetail.class);
        intent.putExtra("KEY_PRODUCT", model);
        startActivity(intent);
    }

    /**
     * 检测是否有未填写物流信息的产品
     * 如果有则显示提示
     */
    private void refreshTipVisibility(List<SelfProduct> models) {
        // Products that have a logistics number or tracking number hide the tip and reset the top
        // padding. The first product with neither shows the tip with a smaller bottom padding and
        // stops the loop. Example: [has tracking, has neither] hides the tip and then shows it
        // again.
        for (SelfProduct p : models)
        {
            // A logistics number of 0 means no company was chosen, the same value the detail
            // screen's spinner placeholder gives.
            boolean hasOrder = p.getLogisticNum() != 0 ;
            boolean hasTracking = !TextUtils.isEmpty(p.getTrackingNo());
            if(!hasTracking && !hasOrder)
            {
                topTipLayout.setVisibility(View.VISIBLE);
                topTipLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingSmall);
                break;
            }
            topTipLayout.setVisibility(View.GONE);
            topLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
        }
    }



    /**
     * 初始化视图控件（包含地址点击事件）
     */
    private void initViews() {
        // Sets up the address tip views first; it looks up its own views, so it does not depend on
        // the fields assigned below.
        initAddressTip();
        productList = (ListView)findViewById(R.id.biyproduct_list);
        topLayout = (LinearLayout)findViewById(R.id.biyproduct_layouttop);
        arrivedLayout = (LinearLayout)findViewById(R.id.biyproduct_layoutarrived);
        arrivedNumText = (TextView)findViewById(R.id.biyproduct_arrivednum);
        wrongLayout = (LinearLayout)findViewById(R.id.biyproduct_layoutwrong);
        wrongNumText = (TextView)findViewById(R.id.biyproduct_wrongnum);
        applyRechargeButton = (TextView)findViewById(R.id.btn_bottom_normal_ApplyRechargeHome);
        topTipLayout = (LinearLayout)findViewById(R.id.biyproduct_layouttoptop);
        topLayout.setOnClickListener(this);
        // Created once and reused; each successful response clears it and adds the new rows.
        productAdapter = new SelfProductAdapter(this);
        productList.setAdapter(productAdapter);
        productList.setOnItemClickListener(this);
        applyRechargeButton.setOnClickListener(this);
        setRightButton(R.drawable.img_addbiy_product,new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(ActivitySelfProduct.this, ActivityAddSelfProduct.class));
            }
        });
    }

    /**
     * 初始化地址点击事件
     */
    private void initAddressTip() {
        // The tip is shown only while the current time is within a fixed window, with both ends
        // included.
        long currentDate = DateUtils.getCurrentTime();
        String sBegin = "2017-07-10 00:00:00";
        String sEnd = "2017-10-10 00:00:00";
        long begin = DateUtils.parseTime(sBegin,"yyyy-MM-dd HH:mm:ss");
        long end = DateUtils.parseTime(sEnd, "yyyy-MM-dd HH:mm:ss");
        if(currentDate - begin >=0 && currentDate - end <=0)
        {
            findViewById(R.id.biyproduct_tv_tip_layout).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.biyproduct_tv_tip_one);
            String result = getString(R.string.biyproduct_address_tip);
            // Only the last six characters of the string resource become clickable. Example: a
            // 20-character string makes characters 14 to 20 the span.
            int start = result.length()-6;
            int end1 = result.length();
            // A transparent highlight stops the tapped span from drawing a coloured background.
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            textView.setText(UiUtils.buildClickableText(textView, result, Color.parseColor("#ff6e6e"),start,end1,new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Forces the span colour after the default link styling, so the link keeps the
                    // given colour instead of the theme's link colour.
                    ds.setColor(Color.parseColor("#ff6e6e"));
                }

                @Override
                public void onClick(View widget) {
                    UiUtils.openWebPage(ActivitySelfProduct.this, null, "http://www.shop.example/Special/m/20161026/AddressGuide.html", true, true, "");
                }
            }));
        }
    }

    /**
     * Chooses one of four layouts from the two counts. Example: arrivedCount 3 and problemCount 0
     * shows the top block and the arrived row and hides the problem row.
     */
    private void refreshSummary() {
        // When both counts are 0 the whole top block is hidden. A row whose count is 0 is hidden
        // again here.
        if(arrivedCount > 0 && problemCount > 0)
        {
            showArrivedTop();
            showArrivedInfo();
            showWrongInfo();

        }else if(arrivedCount > 0 && problemCount == 0) {
            showArrivedTop();
            showArrivedInfo();
            wrongLayout.setVisibility(View.GONE);
        }else if(arrivedCount == 0 && problemCount > 0)
        {
            showArrivedTop();
            arrivedLayout.setVisibility(View.GONE);
            showWrongInfo();
            wrongLayout.setVisibility(View.VISIBLE);
            // With no arrived row, the problem text is rebuilt: its first character is replaced by
            // "✻ " and that marker is highlighted. This overwrites the text set by showWrongInfo.
            String value = getString(R.string.biyproduct_wrong,problemCount);
            SpannableStringBuilder spb = UiUtils.highlightText("✻ " + value.substring(1, value.length()), getResources().getColor(R.color.default_red),0,1);
            wrongNumText.setText(spb);
        }
        else
        {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void showArrivedTop() {
        topLayout.setVisibility(View.VISIBLE);
        // Uses a smaller top padding than the tip-only layout in refreshTipVisibility.
        topLayout.setPadding(paddingLarge, paddingSmall, paddingLarge, paddingLarge);
    }

    /**
     * 展示到货产品信息
     */
    private void showArrivedInfo() {
        arrivedLayout.setVisibility(View.VISIBLE);
        String value = getString(R.string.biyproduct_arrived,arrivedCount);
        // Only the first character of the formatted string (range 0 to 1) is highlighted.
        SpannableStringBuilder spb = UiUtils.highlightText(value,getResources().getColor(R.color.default_red),0,1);
        arrivedNumText.setText(spb);
    }

    /**
     * 展示问题订单
     */
    private void showWrongInfo() {
        wrongLayout.setVisibility(View.VISIBLE);
        wrongNumText.setText(getString(R.string.biyproduct_wrong,problemCount));
    }

    private void loadProductList(){
        // When the login check fails, no loading indicator is shown and no request is sent.
        if (!checkLogin(1024)){
            return;
        }
        showLoading(this);
        // A new manager is made on each load; responses come back to onResponse because this
        // activity is passed as the listener.
        RequestManager apiRequester = new RequestManager(this, this ,getRequestTag());
        // 可取消的请求
        ApiRequest request2 = new ApiRequest("SelfPurchase/SelfProductList");
        request2.setCancelable(true);
        // onResponse routes on this tag, so the two strings must match exactly.
        request2.setTag("SelfPurchase/SelfProductList");
        apiRequester.send(request2);

    }

    @Override
    public void onResponse(ApiRequest request) {
        int rspCode = request.getStatus().getCode();
        final String requestAction = request.getTag();

        if("SelfPurchase/SelfProductList".equals(requestAction)){
            // The loading indicator is hidden for every status code, but only code 1 is parsed;
            // other codes leave the old list on screen.
            hideLoading();
            if(rspCode == 1){
                hideLoading();
                // The list is cleared before parsing, so a JSONException below leaves it empty and
                // the counts unchanged.
                productAdapter.clear();
                try {
                    JSONObject json = new JSONObject(request.getResult());
                    // getString throws JSONException when "list" is absent; the catch below logs
                    // it and skips the summary.
                    String jsonStr = json.getString("list");

                    TypeToken<List<SelfProduct>> token = new TypeToken<List<SelfProduct>>(){};
                    List<SelfProduct> models = (List<SelfProduct>) JsonUtils.fromJson(jsonStr, token.getType());
                    if (!ListUtils.isEmpty(models)) {
                        productList.setVisibility(View.VISIBLE);
                        findViewById(R.id.biyproduct_null).setVisibility(View.GONE);
                        productAdapter.addData(models);
                        refreshTipVisibility(models);
                    } else {
                        productList.setVisibility(View.GONE);
                        findViewById(R.id.biyproduct_null).setVisibility(View.VISIBLE);
                        // 无数据时，隐藏顶部提示
                        topTipLayout.setVisibility(View.GONE);
                        topLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
                    }

                    // Read after either branch, so the summary is refreshed even when the list is
                    // empty.
                    arrivedCount = json.optInt("SelfArrivedNum");
                    problemCount = json.optInt("SelfProblemNum");
                    refreshSummary();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.biyproduct_layouttop:
                UiUtils.openNoticePage(this);
                break;
            case R.id.btn_bottom_normal_ApplyRechargeHome:
                // Users in group 0 get a toast instead of the recharge screen.
                if (UserManager.getUserInfo().getUserGroup() == 0) {
                    UiUtils.showToast((CharSequence) "代充值暂时只对 VIP 会员开放");
                }else {
                    startActivity(new Intent(this, ApplyRechargeHomeActivity.class));
                }
                break;
        }
    }



}
