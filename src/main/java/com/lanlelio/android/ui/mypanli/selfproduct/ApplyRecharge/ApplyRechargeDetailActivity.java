/*
 * Shows one recharge order as a list of labelled rows and lets the user cancel it. The order id
 * arrives in the intent extra "ApplyRecharge_ID". Each onResume sends a GetRecharge request, and
 * onResponse turns the parsed model into seven title/content rows for the adapter. The bottom area
 * is shown only when the status is 0, and its button sends CancelRecharge. A successful cancel
 * closes the screen. Both requests go through one RequestManager and are told apart in onResponse
 * by their tag.
 */
package com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ApplyRechargeModel;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function:我的订单(代充值)→订单详情
 */
public class ApplyRechargeDetailActivity extends BaseActivity implements
        View.OnClickListener,
        ResponseListener {
    private ListView listView;  //ListView
    private TextView bottomButton;  //底部按钮
    private RechargeDetailAdapter adapter;
    /**
     * Stays 0 when the intent lacks the extra, and 0 is then sent as the id in both requests.
     */
    private int rechargeId; //订单的Id
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_addbiy_applyrechargedetail, true);
        setTitleText("代充值记录");
        // Passing this activity as the listener routes every reply from this manager into
        // onResponse, so it must exist before onResume sends the first request.
        requestManager = new RequestManager(this, this, getRequestTag());
        rechargeId = getIntent().getIntExtra("ApplyRecharge_ID", 0);
        initViews();
    }

    /**
     * 获取状态信息
     *
     * @param status 0未处理 1处理中 2审核失败 3用户取消 4代充值成功
     */
    private String getStatusText(int status) {
        // Returned for any status outside 0–4, e.g. 5 or -1.
        String text = "状态有误";
        switch (status) {
            case 0:
                text = "未处理";
                break;
            case 1:
                text = "处理中";
                break;
            case 2:
                text = "审核失败";
                break;
            case 3:
                text = "用户取消";
                break;
            case 4:
                text = "代充值成功";
                break;
        }
        return text;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.applyrecharge_detail_list);
        adapter = new RechargeDetailAdapter(this);
        listView.setAdapter(adapter);
        bottomButton = (TextView) findViewById(R.id.btn_bottom_normal);
        bottomButton.setText("取消申请");
        bottomButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the order every time the screen comes back
        // to the foreground, so the status row and the cancel area follow the server.
        requestDetail();
    }


    private void requestDetail() {
        // The request is sent only when checkLogin(1021) returns true; cancel and the record list
        // use the same check and code.
        if (checkLogin(1021)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(rechargeId));
            ApiRequest apiRequest = new ApiRequest("SelfPurchase/GetRecharge");
            apiRequest.setShowLoading(Boolean.valueOf(true));
            apiRequest.setParams(params);
            apiRequest.setTag("SelfPurchase/GetRecharge");
            requestManager.send(apiRequest);
        }
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        String tag = request.getTag();
        if ("SelfPurchase/GetRecharge".equals(tag)) {
            // Rows are cleared before the success check, so a failed reply leaves an empty list
            // plus the network-error toast.
            adapter.clear();
            if (request.isSuccess()) {
                ApplyRechargeModel rechargeInfo = (ApplyRechargeModel) JsonUtils.fromJson(request.getResult(),
                        new TypeToken<ApplyRechargeModel>() {
                        }.getType());

                // Titles and contents are paired by index. The loop below runs over titles.size(),
                // so both lists must keep the same order and length of seven rows.
                List<String> titles = new ArrayList<String>();
                titles.add("操作号");
                titles.add("支付宝");
                titles.add("实名认证信息");
                titles.add("代充值金额");
                titles.add("扣除番币");
                titles.add("申请时间");
                titles.add("处理状态");

                List<String> contents = new ArrayList<String>();
                contents.add(String.format("%d", rechargeInfo.getID()));
                contents.add(rechargeInfo.getAlipayAccountName());
                contents.add(rechargeInfo.getAlipayRealName());
                // The amount is rounded to a whole number, e.g. 99.6 becomes "100".
                contents.add(String.format("%.0f",rechargeInfo.getAmount()));
                contents.add(String.format("%d",rechargeInfo.getConsumeScore()));
                contents.add(DateUtils.formatDate(rechargeInfo.getDateCreated()));
                contents.add(getStatusText(rechargeInfo.getStatus()));

                // ApplyRechargeModel is reused here only as a title/content pair for each adapter
                // row.
                List<ApplyRechargeModel> rechargeInfos = new ArrayList<ApplyRechargeModel>();
                ApplyRechargeModel item;
                for (int i = 0; i < titles.size(); i++) {
                    item = new ApplyRechargeModel();
                    item.setTitle(titles.get(i));
                    item.setContent(contents.get(i));
                    rechargeInfos.add(item);
                }
                adapter.setData(rechargeInfos);
                // Cancelling is offered only for status 0 (未处理). Every other status hides the
                // bottom area that holds the cancel button.
                if (rechargeInfo.getStatus() == 0) {
                    findViewById(R.id.applyrecharge_detail_bottom_next).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.applyrecharge_detail_bottom_next).setVisibility(View.GONE);
                }
            } else {
                UiUtils.showToast(R.string.net_err);
            }
        } else if ("SelfPurchase/CancelRecharge".equals(tag)) {
            if (request.isSuccess()) {
                UiUtils.showToast("您的代充订单已取消");
                // Closing returns to the previous screen. If that is the record list, its onResume
                // reloads from page 1 and shows the new status.
                finish();
            } else {
                // Code 2 gets its own message, and every other failure code gets a generic one.
                switch (request.getStatus().getCode()) {
                    case 2:
                        UiUtils.showToast("状态错误");
                        break;
                    default:
                        UiUtils.showToast("未知错误");
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // bottomButton is the only view that has this listener, so any click here means cancel the
        // order in rechargeId.
        if (checkLogin(1021)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(rechargeId));
            ApiRequest apiRequest = new ApiRequest("SelfPurchase/CancelRecharge");
            apiRequest.setShowLoading(Boolean.valueOf(true));
            apiRequest.setParams(params);
            apiRequest.setTag("SelfPurchase/CancelRecharge");
            requestManager.send(apiRequest);
        }
    }
}
