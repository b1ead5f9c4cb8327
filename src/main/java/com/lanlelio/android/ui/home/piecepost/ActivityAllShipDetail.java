/*
 * Shows a shipping group's member list together with the detail, tracking and status records of
 * one shipment. onCreate reads the intent extras, then bindViews starts loading the group waybills
 * and, when a group object was passed, asks for the shipment detail at once. Without a group
 * object, the detail request goes out only after the Pinyou/HuddlePinyouChWaybill reply arrives,
 * and it uses the ShipId extra. onResponse sorts every reply by its tag and fills the inherited
 * fields that the inherited show and load methods read.
 */
package com.lanlelio.android.ui.home.piecepost;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.PinyouAllShipDetail;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.model.ShipStatusRecord;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.ui.common.BaseActivityShipDetail;
import com.lanlelio.android.util.JsonUtils;

import java.util.List;

public class ActivityAllShipDetail extends BaseActivityShipDetail implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.groupdetail_title));
        // This activity is passed as the listener, so replies to requests made through this
        // manager come back to onResponse below.
        requestManager = new RequestManager(this, this, getRequestTag());
        initDatas();
        bindViews();
    }

    private void initDatas() {
        pinyouGroup = (PinyouGroup) getIntent().getSerializableExtra("Group");
        groupId = getIntent().getStringExtra("GroupID");
        // Used only when no group object was passed: it becomes the ship id of the delayed detail
        // request once the group waybills arrive.
        pendingRemark = getIntent().getStringExtra("ShipId");
    }

    private void bindViews() {
        shipProductsLayout.setVisibility(View.GONE);
        groupUserListContainer.setVisibility(View.VISIBLE);
        // Both paths load the group waybills. Only with a group object is the ship id known now;
        // otherwise the detail request waits for the waybill reply.
        if (pinyouGroup == null) { // 跳转  没传拼单数据
            loadGroupWaybills();
        } else {
            loadGroupWaybills();
            postShipRequest(pinyouGroup.getGroupShipId(), "Ship/GetShipDetail");
        }
    }

    @Override
    public void onResponse(ApiRequest request) {
        String apiName = request.getTag();
        int code = request.getStatus().getCode();

        if ("Ship/getshipstatusrecord".equals(apiName)) {
            shipStatusRecords = (List<ShipStatusRecord>) JsonUtils.fromJson(request.getResult(), new TypeToken<List<ShipStatusRecord>>() {
            }.getType());
            showProcessList();
        } else if ("Ship/GetShipDetail".equals(apiName)) {

            expressContentText = (TextView) findViewById(R.id.orderdetail_item_expressinfo);
            expressTimeText = (TextView) findViewById(R.id.orderdetail_item_expresstime);
            expressDot = (TextView) findViewById(R.id.img_expressnewdot);

            // Only code 1 parses and shows the detail; any other code leaves shipDetail as it was
            // and shows nothing.
            switch (code) {
                case 1:
                    shipDetail = (ShipDetail) JsonUtils.fromJson(request.getResult(), new TypeToken<ShipDetail>() {
                    }.getType());
                    loadShipDetail();
                    break;
                default:
                    break;
            }
        } else if ("Ship/Express".equals(apiName)) {
            if (code == 1) {
                expressInfos = (List<ExpressInfo>) JsonUtils.fromJson(request.getResult(), new TypeToken<List<ExpressInfo>>() {
                }.getType());
            }
            // This runs for every code, so on failure the list shows whatever expressInfos held
            // before.
            showExpressList();
        } else if ("Pinyou/HuddlePinyouChWaybill".equals(apiName)) {
            if (code == 1) {

                pinyouAllShipDetail = (PinyouAllShipDetail) JsonUtils.fromJson(request.getResult(), new TypeToken<PinyouAllShipDetail>() {
                }.getType());

                // This is the second step of the no-group path: the detail request goes out only
                // after a non-null waybill result has been shown.
                if (pinyouAllShipDetail != null) {
                    showGroupUsers(pinyouAllShipDetail);
                    if (pinyouGroup == null) {
                        postShipRequest(pendingRemark, "Ship/GetShipDetail");
                    }
                }
            }
        }
    }
}
