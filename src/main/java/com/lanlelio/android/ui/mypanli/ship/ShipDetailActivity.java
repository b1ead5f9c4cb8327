/*
 * Shows one shipping order. Its address and status fields come from the ShipInfo passed in the
 * launching Intent, and three server calls fill in the rest. onCreate binds the views, fills the
 * fixed fields and sends the detail and status-record requests. onResponse routes every reply by
 * its tag, and a successful detail reply fills the product list and, when an express URL and
 * package code both exist, sends the express-tracking request. The status and express timelines
 * are built into detached containers and are attached only when their arrow checkbox is checked;
 * the confirm and cancel requests close the screen on success.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ConfirmReceived;
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.model.ShipStatusRecord;
import com.lanlelio.android.ui.mypanli.order.ExpressListType;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, checked-change and response listener, so onClick,
 * onCheckedChanged and onResponse each switch on a view id or a request tag. Every row inflation
 * below passes a null parent, which this lint suppression covers.
 */
@SuppressLint("InflateParams")
public class ShipDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResponseListener {

    private TextView tvState;
    private TextView tvConsignee;
    private TextView tvAddress;
    private TextView tvCountry;
    private TextView tvPhone;
    private TextView tvZipCode;
    private TextView tvPageText;
    private TextView tvShipNo;
    private TextView tvExpressText;
    private CheckBox cbArrow;
    private CheckBox cbArrowProTreate;
    private CheckBox cbArrowInternational;
    private CheckBox cbArrowProList;
    private RelativeLayout layoutTop;
    private RelativeLayout layoutProTreate;
    private RelativeLayout layoutInternational;
    private RelativeLayout layoutProList;
    private LinearLayout layoutFlexTop;
    private LinearLayout layoutFlexProTreate;
    private LinearLayout layoutFlexInternational;
    private LinearLayout layoutFlexProList;
    private LinearLayout statusContainer;
    private LinearLayout expressContainer;
    private LinearLayout statusView;
    private LinearLayout expressView;
    private ProgressBar pbExpress;
    private ProgressBar pbPage;
    private Button btnMessage;
    private Button btnConfirm;
    private Button btnOfficial;
    private Button btnDelete;
    /**
     * Status records from the status-record reply, in server order. The last element is treated as
     * the latest and shown as the one-line summary.
     */
    private List<ShipStatusRecord> statusRecords;
    /**
     * Filled from the detail reply by casting getUserProducts() to ArrayList.
     */
    private ArrayList<Product> products;
    /**
     * Express entries from the express reply, in the same last-is-latest order as statusRecords.
     */
    private List<ExpressInfo> expressInfos;
    private LinearLayout layoutBottom;
    private TextView tvBottomBtn;

    /**
     * Created in onCreate with this activity as the listener, so every send arrives in onResponse.
     */
    private RequestManager apiClient;
    /**
     * Holds only the most recently built request; each request method overwrites it.
     */
    private ApiRequest request;
    private ShipInfo shipInfo;
    private ShipDetail shipDetail;
    private TextView tvShipId;
    private TextView tvSubmitTime;
    private TextView tvCity;
    /**
     * One map shared by every request method. Each call puts its keys into it and nothing removes
     * them, so by the time the express, confirm or cancel request adds its keys the map already
     * holds the userId and shipId from the first two requests.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Builds one timeline row per status record inside the given container and returns that
     * container. With two or more records each row is inserted at index 0, so the order is
     * reversed on screen: records A, B, C show as C, B, A. C, the last element, gets the
     * highlighted dot and dark text, B is grey with its connector line, and A is grey with no line
     * because it sits at the bottom. The caller only passes a non-empty list.
     */
    private LinearLayout buildStatusViews(LinearLayout container) {
        for (int i = 0; i < statusRecords.size(); i++) {
            // Same row layout as buildExpressViews, so both timelines look alike.
            View view = getLayoutInflater().inflate(R.layout.layout_orderdetail_prodcutstatus, null);
            ImageView statusPointView = (ImageView) view.findViewById(R.id.fragment_order_progress_dot);
            TextView statusRemarkView = (TextView) view.findViewById(R.id.fragment_order_progress_remark);
            TextView statusDateView = (TextView) view.findViewById(R.id.fragment_order_progress_date);
            View statusLineView = view.findViewById(R.id.fragment_order_progress_line);
            if (statusRecords.size() != 1) {
                if (i == 0) {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot);
                    statusLineView.setVisibility(View.GONE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.gray4));
                    statusRemarkView.setText(statusRecords.get(i).getRemark());
                    statusDateView.setTextColor(getResources().getColor(R.color.gray4));
                    statusDateView.setText(DateUtils.formatDate(statusRecords.get(i).getDataCreated()));
                } else if (i < statusRecords.size() - 1) {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot);
                    statusLineView.setVisibility(View.VISIBLE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.gray4));
                    statusRemarkView.setText(statusRecords.get(i).getRemark());
                    statusDateView.setTextColor(getResources().getColor(R.color.gray4));
                    statusDateView.setText(DateUtils.formatDate(statusRecords.get(i).getDataCreated()));
                } else {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                    statusLineView.setVisibility(View.VISIBLE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.black4));
                    statusRemarkView.setText(statusRecords.get(i).getRemark());
                    statusDateView.setTextColor(getResources().getColor(R.color.black4));
                    statusDateView.setText(DateUtils.formatDate(statusRecords.get(i).getDataCreated()));
                }
                // Inserting at index 0 puts each later record above the earlier ones.
                container.addView(view, 0);
            } else {
                statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                statusLineView.setVisibility(View.GONE);
                statusRemarkView.setTextColor(getResources().getColor(R.color.black4));
                statusRemarkView.setText(statusRecords.get(i).getRemark());
                statusDateView.setTextColor(getResources().getColor(R.color.black4));
                statusDateView.setText(DateUtils.formatDate(statusRecords.get(i).getDataCreated()));

                container.addView(view);
                // Returning here skips revealing cbArrowProTreate, so a status section with one
                // record cannot be expanded from its row.
                return container;
            }
        }
        // Reached only with two or more records. Revealing the arrow is what lets onClick toggle
        // this section, because onClick checks isShown before toggling.
        cbArrowProTreate.setVisibility(View.VISIBLE);
        return container;
    }

    /**
     * Shows the single bottom button. The tag set here is what onClick reads to choose between
     * messaging, the delete dialog and the evaluation screen.
     */
    private void showBottomButton(int resId, int strId, String tag) {
        layoutBottom.setVisibility(View.VISIBLE);
        tvBottomBtn.setBackgroundResource(resId);
        tvBottomBtn.setText(strId);
        tvBottomBtn.setTag(tag);
    }

    /**
     * Applies the same layout and ordering rules as buildStatusViews to express entries. Rows are
     * prepended so the last entry is on top and highlighted, and a single entry is appended alone
     * and returns before cbArrowInternational is revealed. When an entry's time string is empty,
     * the row shows the current date formatted by DateUtils, so that row reads as today.
     */
    private LinearLayout buildExpressViews(LinearLayout container) {
        for (int i = 0; i < expressInfos.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_orderdetail_prodcutstatus, null);
            ImageView statusPointView = (ImageView) view.findViewById(R.id.fragment_order_progress_dot);
            TextView statusRemarkView = (TextView) view.findViewById(R.id.fragment_order_progress_remark);
            TextView statusDateView = (TextView) view.findViewById(R.id.fragment_order_progress_date);
            View statusLineView = view.findViewById(R.id.fragment_order_progress_line);
            ExpressInfo expressInfo = expressInfos.get(i);
            if (expressInfos.size() != 1) {
                if (i == 0) {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot);
                    statusLineView.setVisibility(View.GONE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.gray4));
                    statusRemarkView.setText(expressInfo.getContent());
                    statusDateView.setTextColor(getResources().getColor(R.color.gray4));
                    if (TextUtils.isEmpty(expressInfo.getTime())) {
                        statusDateView.setText(DateUtils.formatDate(new Date()));
                    } else {
                        statusDateView.setText(expressInfo.getTime());
                    }
                } else if (i < expressInfos.size() - 1) {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot);
                    statusLineView.setVisibility(View.VISIBLE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.gray4));
                    statusRemarkView.setText(expressInfo.getContent());
                    statusDateView.setTextColor(getResources().getColor(R.color.gray4));
                    if (TextUtils.isEmpty(expressInfo.getTime())) {
                        statusDateView.setText(DateUtils.formatDate(new Date()));
                    } else {
                        statusDateView.setText(expressInfo.getTime());
                    }
                } else {
                    statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                    statusLineView.setVisibility(View.VISIBLE);
                    statusRemarkView.setTextColor(getResources().getColor(R.color.black4));
                    statusRemarkView.setText(expressInfo.getContent());
                    statusDateView.setTextColor(getResources().getColor(R.color.black4));
                    if (TextUtils.isEmpty(expressInfo.getTime())) {
                        statusDateView.setText(DateUtils.formatDate(new Date()));
                    } else {
                        statusDateView.setText(expressInfo.getTime());
                    }
                }
                container.addView(view, 0);
            } else {
                statusPointView.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                statusLineView.setVisibility(View.GONE);
                statusRemarkView.setTextColor(getResources().getColor(R.color.black4));
                statusRemarkView.setText(expressInfo.getContent());
                statusDateView.setTextColor(getResources().getColor(R.color.black4));
                if (TextUtils.isEmpty(expressInfo.getTime())) {
                    statusDateView.setText(DateUtils.formatDate(new Date()));
                } else {
                    statusDateView.setText(expressInfo.getTime());
                }

                container.addView(view);
                return container;
            }
        }
        // Reached only with two or more entries; this makes the international row expandable
        // through onClick.
        cbArrowInternational.setVisibility(View.VISIBLE);
        return container;
    }

    /**
     * Looks up every view by id, then calls updateBottomButtons, which reads shipInfo. shipInfo
     * must therefore be set before this runs, and setContentLayout must already have run.
     */
    private void bindViews() {
        tvShipId = (TextView) findViewById(R.id.text_shipdetail_shipid);
        tvSubmitTime = (TextView) findViewById(R.id.text_shipdetail_submittime);
        tvState = (TextView) findViewById(R.id.text_shipdetail_state);
        tvConsignee = (TextView) findViewById(R.id.text_shipdetail_consignee);
        tvAddress = (TextView) findViewById(R.id.text_shipdetail_address);
        tvCountry = (TextView) findViewById(R.id.text_shipdetail_country);
        tvPhone = (TextView) findViewById(R.id.text_shipdetail_phone);
        tvZipCode = (TextView) findViewById(R.id.text_shipdetail_zipnum);
        tvCity = (TextView) findViewById(R.id.text_shipdetail_city);
        tvPageText = (TextView) findViewById(R.id.shipdetail_page_text);
        tvShipNo =    (TextView) findViewById(R.id.shipdetail_shipNo_detail);
        tvExpressText = (TextView) findViewById(R.id.shipdetail_express_text);

        layoutTop = (RelativeLayout) findViewById(R.id.layout_shipdetail_top);
        layoutProTreate = (RelativeLayout) findViewById(R.id.layout_shipdetail_protreate);
        layoutInternational = (RelativeLayout) findViewById(R.id.layout_shipdetail_international);
        layoutProList = (RelativeLayout) findViewById(R.id.layout_shipdetail_prolist);

        layoutFlexTop = (LinearLayout) findViewById(R.id.layout_flex_shiptail);
        layoutFlexProTreate = (LinearLayout) findViewById(R.id.shipdetail_flex_protreate);
        layoutFlexInternational = (LinearLayout) findViewById(R.id.shipdetail_flex_international);
        layoutFlexProList = (LinearLayout) findViewById(R.id.shipdetail_flex_prolist);

        pbExpress = (ProgressBar) findViewById(R.id.shipdetail_express_pb);
        pbPage = (ProgressBar) findViewById(R.id.shipdetail_page_pb);

        btnMessage = (Button) findViewById(R.id.shipdetail_message_btn);
        btnConfirm = (Button) findViewById(R.id.shipdetail_confirm_btn);
        btnOfficial = (Button) findViewById(R.id.btn_shipdetail_gooffical);
        btnDelete = (Button) findViewById(R.id.shipdetail_delete_btn);

        cbArrow = (CheckBox) findViewById(R.id.shipdetail_arrow);
        cbArrowProTreate = (CheckBox) findViewById(R.id.shipdetail_arrow_pritreate);
        cbArrowInternational = (CheckBox) findViewById(R.id.shipdetail_arrow_international);
        cbArrowProList = (CheckBox) findViewById(R.id.shipdetail_arrow_prolist);

        layoutBottom = (LinearLayout) findViewById(R.id.shipdetail_bottomlayout);
        tvBottomBtn = (TextView) findViewById(R.id.bottom_btn);

        //根据订单状态选择显示隐藏按钮
        updateBottomButtons();
    }

    /**
     * Copies the address fields directly from shipInfo. The ship id, submit time and state each
     * get a label string in front, and the status code is turned into text by
     * OrderStatusFormatter. The ship-number line uses a placeholder string when the package code
     * is empty and puts the delivery name on a second line.
     */
    private void fillShipInfo() {
        tvConsignee.setText(shipInfo.getConsignee());
        tvAddress.setText(shipInfo.getShipAddress());
        tvPhone.setText(shipInfo.getTelephone());
        tvCountry.setText(shipInfo.getShipArea());
        tvCity.setText(shipInfo.getShipCity());
        tvZipCode.setText(shipInfo.getPostcode());
        tvSubmitTime.setText(getString(R.string.shipdetail_createtime) + DateUtils.formatDate(shipInfo.getCreateDate()));
        tvShipId.setText(getString(R.string.shipdetail_shipid) + shipInfo.getOrderId());
        //转状态
        tvState.setText(getString(R.string.shipdetail_shipstate) + OrderStatusFormatter.getStatusText(shipInfo.getStatus()));
        //转运单号
        tvShipNo.setText(getString(R.string.shipdetail_packagecode, !TextUtils.isEmpty(shipInfo.getPackageCode()) ? shipInfo.getPackageCode() : getString(R.string.shipdetail_null_ship)) + "\n" + getString(R.string.shipdetail_deliveryname, shipInfo.getShipDeliveryName()));
    }

    /**
     * Wires the four section rows, the four action buttons, the four arrow checkboxes and the
     * bottom button to this activity. The checkboxes get checked-change listeners, so a toggle
     * from a row click and a direct tap on the arrow both go through onCheckedChanged.
     */
    private void setListeners() {
        layoutTop.setOnClickListener(this);
        layoutProTreate.setOnClickListener(this);
        layoutInternational.setOnClickListener(this);
        layoutProList.setOnClickListener(this);

        btnMessage.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnOfficial.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        cbArrow.setOnCheckedChangeListener(this);
        cbArrowProTreate.setOnCheckedChangeListener(this);
        cbArrowInternational.setOnCheckedChangeListener(this);
        cbArrowProList.setOnCheckedChangeListener(this);

        tvBottomBtn.setOnClickListener(this);
    }

    /**
     * Requests the detail for this shipment. The tag must match the string onResponse compares
     * against, or the reply is silently ignored.
     */
    private void requestShipDetail() {
        request = new ApiRequest("Ship/GetShipDetail");
        request.setTag("Ship/GetShipDetail");
        request.setNeedLogin(true);
        params.put("userId", UserManager.getUserId());
        params.put("shipId", shipInfo.getOrderId());
        request.setParams(params);
        apiClient.send(request);
    }

    /**
     * Requests the status history. Its reply hides the page progress bar and either shows the
     * no-record message or builds the status timeline.
     */
    private void requestStatusRecords() {
        request = new ApiRequest("Ship/getshipstatusrecord");
        request.setTag("Ship/getshipstatusrecord");
        request.setNeedLogin(true);
        params.put("userId", UserManager.getUserId());
        params.put("shipId", shipInfo.getOrderId());
        request.setParams(params);
        apiClient.send(request);
    }

    /**
     * The confirm button stays disabled while the request runs. It is enabled again when the
     * response arrives in onResponse.
     */
    final void confirmReceived() {
        // This showLoading is paired with the hideLoading at the top of onResponse, which runs for
        // every reply whatever its tag.
        showLoading(this);
        btnConfirm.setEnabled(false);
        request = new ApiRequest("Ship/confirmReceived");
        request.setTag("Ship/confirmReceived");
        // No userId is put here; the shared map still holds the one put by the earlier detail and
        // status requests.
        params.put("shipId", shipInfo.getOrderId());
        request.setParams(params);
        request.setNeedLogin(true);
        apiClient.send(request);
    }

    /**
     * Both cancel controls are disabled until the response. They are enabled again when the
     * response arrives.
     */
    final void cancelShipOrder() {

        showLoading(this);
        // The bottom button and the delete button are disabled together because the dialogs for
        // both lead here.
        tvBottomBtn.setEnabled(false);
        btnDelete.setEnabled(false);
        request = new ApiRequest("Ship/cancelShipOrder");
        request.setTag("Ship/cancelShipOrder");
        params.put("shipId", shipInfo.getOrderId());
        request.setParams(params);
        request.setNeedLogin(true);
        apiClient.send(request);
    }

    /**
     * Called only from the detail reply, and only when both the express URL and the package code
     * are non-empty. Concatenating an empty string gives the map a String value.
     */
    private void requestExpress() {
        params.put("expressUrl", shipInfo.getExpressUrl());
        params.put("expressNo", shipInfo.getPackageCode() + "");
        request = new ApiRequest("Ship/Express");
        request.setParams(params);
        request.setTag("Ship/Express");
        request.setNeedLogin(true);
        apiClient.send(request);
    }


    /**
     * Chooses the bottom controls from the numeric status code. Code 0 shows the single bottom
     * button tagged delete, and 1, 2 and 5 to 10 show it tagged message. Code 3 reveals the
     * confirm and message buttons, and 4 and 12 reveal the message and delete buttons. Code -1
     * shows the evaluate button only when hasVoted is false, and any other code, such as 11, hides
     * the whole button layout. The cases that use the single bottom button leave the four separate
     * buttons untouched.
     */
    private void updateBottomButtons() {
        switch (shipInfo.getStatus()) {
            case 0:
                showBottomButton(R.drawable.selector_btn_yellow_short_circle, R.string.ship_delete, "delete");
                break;
            case 1:
            case 2:
                showBottomButton(R.drawable.selector_btn_green_short_circle, R.string.guide_home_sendmsg, "message");
                break;
            case 3:
                btnConfirm.setVisibility(View.VISIBLE);
                btnMessage.setVisibility(View.VISIBLE);
                break;
            case 4:
                btnMessage.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                showBottomButton(R.drawable.selector_btn_green_short_circle, R.string.guide_home_sendmsg, "message");
                break;
            case 12:
                btnMessage.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                break;
            case -1:
                if (!shipInfo.isHasVoted()) {
                    showBottomButton(R.drawable.selector_btn_blue_short_circle, R.string.shipevaluate_title, "evaluate");
                }
                break;
            default:
                findViewById(R.id.ship_btn_layout).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Inflates one row per product and appends it to layoutFlexProList in list order, then reveals
     * the list arrow. The row background uses the yellow warning first, the red warning only when
     * yellow is not set, and the normal selector otherwise.
     */
    private void fillProductList() {
        for (int i = 0; i < products.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.shipdetail_bottom_productlist, null);

            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.shipdetail_item_layout);
            ImageView ivImage = (ImageView) view.findViewById(R.id.detail_product_img);
            TextView tvName = (TextView) view.findViewById(R.id.detail_product_name);
            TextView tvPrice = (TextView) view.findViewById(R.id.detail_product_price);
            TextView tvCount = (TextView) view.findViewById(R.id.detail_product_count);
            TextView tvWeight = (TextView) view.findViewById(R.id.detail_product_weight);

            Product product = products.get(i);
            //设置显示背景
            if (product.isIsYellowWarning()) {
                layout.setBackgroundResource(R.color.yellow_warning);
            } else if (product.isIsRedWarning()) {
                layout.setBackgroundResource(R.color.red_warning);
            } else {
                layout.setBackgroundResource(R.drawable.selector_listview_select);
            }

            // Warning icons go in front of the name as HTML img tags whose src is the drawable
            // resource id written as a decimal number. Html.fromHtml passes that src string to
            // ProductImageGetter to resolve each icon. A product that is both heavy and forbidden
            // gets both icons, the warning icon first.
            StringBuilder htmlStr = new StringBuilder();
            if (product.isIsHeavyOverweight()) {
                htmlStr.append("<img src='").append(R.drawable.icon_ship_warning).append("'/>&nbsp;");
            }
            if (product.isIsForbidden()) {
                htmlStr.append("<img src='").append(R.drawable.icon_ship_prohibit).append("'/>&nbsp;");
            }
            tvName.setText(Html.fromHtml(htmlStr.append(product.getProductName()).toString(),
                    new ProductImageGetter(ShipDetailActivity.this), null));

            // An empty image URL skips the loader and shows the default image directly.
            if (TextUtils.isEmpty(product.getImage())) {
                ivImage.setImageResource(R.drawable.img_small_default);
            } else {
                ImageLoader.loadImage(ivImage, product.getImage(), R.drawable.img_small_default, R.drawable.img_small_default, ShipDetailActivity.this);
            }
            tvPrice.setText(getString(R.string.money, product.getPrice()));
            tvWeight.setText(getString(R.string.estimate_g, product.getWeight()));
            // For example, a count of 3 shows as "(x3)".
            tvCount.setText("(x" + product.getCount() + ")");
            layoutFlexProList.addView(view);
        }
        cbArrowProList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(ApiRequest response) {
        // Replies are routed by the tag each request method set. What a status code means depends
        // on which request it answers.
        String apiName = response.getTag();
        int result = response.getStatus().getCode();

        hideLoading();

        if (apiName.equals("Ship/GetShipDetail")) {
            switch (result) {
                // Code 1 is success for every request handled here. Code 3 gives the
                // invalid-number toast for the detail, status, cancel and confirm replies.
                case 1:

                    Type type = new ShipDetailToken(ShipDetailActivity.this).getType();
                    shipDetail = (ShipDetail) JsonUtils.fromJson(response.getResult(), type);

                    products = (ArrayList<Product>) shipDetail.getUserProducts();
                    fillProductList();

                    // Without both an express URL and a package code there is nothing to track.
                    // The express row then shows a no-message text, hides its progress bar and is
                    // disabled so it cannot be tapped. Otherwise the express request is sent from
                    // here, so it always follows a successful detail reply.
                    if (TextUtils.isEmpty(shipInfo.getExpressUrl()) || TextUtils.isEmpty(shipInfo.getPackageCode())) {
                        tvExpressText.setVisibility(View.VISIBLE);
                        tvExpressText.setText(getString(R.string.shipdetail_nomsg));
                        pbExpress.setVisibility(View.GONE);
                        layoutInternational.setEnabled(false);
                    } else {
                        requestExpress();
                    }

                    break;

                case 3:
                    UiUtils.showToast(R.string.shipdetail_num_invalid);
                    break;

                default:
                    break;
            }
        } else if (apiName.equals("Ship/getshipstatusrecord")) {
            switch (result) {
                case 1:
                    Type statusRecordListType = new StatusRecordListToken(ShipDetailActivity.this).getType();
                    statusRecords = (List<ShipStatusRecord>) JsonUtils.fromJson(response.getResult(), statusRecordListType);
                    pbPage.setVisibility(View.GONE);
                    tvPageText.setVisibility(View.VISIBLE);
                    // When ListUtils reports the list empty, the row stays disabled and the
                    // official-site button appears instead. Otherwise the summary shows the last
                    // record's remark, and the full timeline is built once into a new vertical
                    // container, kept in statusView for onCheckedChanged to attach.
                    if (ListUtils.isEmpty(statusRecords)) {
                        layoutProTreate.setEnabled(false);
                        tvPageText.setText(R.string.shipdetail_nopacksgemsg_later);
                        btnOfficial.setVisibility(View.VISIBLE);
                    } else {
                        layoutProTreate.setEnabled(true);
                        tvPageText.setText(statusRecords.get(statusRecords.size() - 1).getRemark());
                        statusContainer = new LinearLayout(ShipDetailActivity.this);
                        statusContainer.setOrientation(LinearLayout.VERTICAL);
                        statusContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        statusView = buildStatusViews(statusContainer);
                    }
                    break;

                case 3:
                    UiUtils.showToast(R.string.shipdetail_num_invalid);
                    break;

                default:
                    break;
            }
        } else if (apiName.equals("Ship/Express")) {
            switch (result) {
                case 1:
                    Type expressListType = new ExpressListType(ShipDetailActivity.this).getType();
                    expressInfos = (List<ExpressInfo>) JsonUtils.fromJson(response.getResult(), expressListType);
                    pbExpress.setVisibility(View.GONE);
                    tvExpressText.setVisibility(View.VISIBLE);
                    // Mirrors the status branch. An empty list shows the try-later text and makes
                    // the official-site button visible but disabled. A non-empty list enables that
                    // button, shows the last entry's content and builds expressView for later
                    // attachment, and the first entry's content is logged.
                    if (ListUtils.isEmpty(expressInfos)) {
                        btnOfficial.setEnabled(false);
                        tvExpressText.setText(getString(R.string.shipdetail_nologmsg_later));
                        btnOfficial.setVisibility(View.VISIBLE);
                    } else {
                        btnOfficial.setEnabled(true);
                        tvExpressText.setText(expressInfos.get(expressInfos.size() - 1).getContent());
                        expressContainer = new LinearLayout(ShipDetailActivity.this);
                        expressContainer.setOrientation(LinearLayout.VERTICAL);
                        expressContainer.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        expressView = buildExpressViews(expressContainer);
                        LogUtil.log(expressInfos.get(0).getContent());
                    }
                    break;

                // Codes 4 to 8 each map to their own error toast; any other code is ignored with
                // no message.
                case 4:
                    UiUtils.showToast(R.string.shipdetail_adress_error);
                    break;

                case 5:
                    UiUtils.showToast(R.string.shipdetail_shipnum_error);
                    break;

                case 6:
                    UiUtils.showToast(R.string.shipdetail_ems_error);
                    break;

                case 7:
                    UiUtils.showToast(R.string.shipdetail_dhl_error);
                    break;

                case 8:
                    UiUtils.showToast(R.string.shipdetail_air_error);
                    break;

                default:
                    break;
            }
        } else if (apiName.equals("Ship/cancelShipOrder")) {

            result = response.getStatus().getCode();
            // Both cancel controls are enabled again before the switch, so every result code
            // leaves them usable.
            tvBottomBtn.setEnabled(true);
            btnDelete.setEnabled(true);
            switch (result) {
                case 1:
                    tvBottomBtn.setEnabled(true);
                    btnDelete.setEnabled(true);

                    UiUtils.showToast(R.string.shipdetail_cancle_success);

                    // On success the ship list screen is started and this one finishes, so going
                    // back does not return to the cancelled order.
                    Intent intent = new Intent(ShipDetailActivity.this, ShipActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                case 3:
                    UiUtils.showToast(R.string.shipdetail_num_invalid);
                    break;

                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;

                default:
                    break;
            }
        } else if (apiName.equals("Ship/confirmReceived")) {
            result = response.getStatus().getCode();
            // Enabled again before the switch, so the button is usable again whatever code comes
            // back.
            btnConfirm.setEnabled(true);

            switch (result) {
                case 1:
                    btnConfirm.setEnabled(true);
                    Type type = new ConfirmReceivedToken(this).getType();
                    ConfirmReceived confirmReceived = (ConfirmReceived) JsonUtils.fromJson(response.getResult(), type);
                    // The evaluation screen receives the same ShipInfo this screen was opened
                    // with. A null parse result leaves the user on this screen with no message.
                    if (confirmReceived != null) {
                        Intent intent = new Intent(ShipDetailActivity.this, ShipEvaluateActivity.class);
                        intent.putExtra("ShipInfo", shipInfo);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case 3:
                    UiUtils.showToast(R.string.shipdetail_num_invalid);
                    break;

                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;

                case 12:
                    UiUtils.showToast(R.string.shipdetail_confirm_wrong);
                    break;

                case 13:
                    UiUtils.showToast(R.string.shipdetail_notallowed);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The top and product-list sections are shown and hidden in place. The status and express
        // sections instead swap their summary text for the timeline built earlier.
        switch (buttonView.getId()) {
            case R.id.shipdetail_arrow:
                if (isChecked) {
                    layoutFlexTop.setVisibility(View.VISIBLE);
                } else {
                    layoutFlexTop.setVisibility(View.GONE);
                }
                break;

            case R.id.shipdetail_arrow_pritreate:
                if (statusView != null) {
                    if (isChecked) {
                        tvPageText.setVisibility(View.GONE);
                        // Clearing comes first because a view that already has a parent cannot be
                        // added to another. This keeps statusView attached to one parent across
                        // repeated checks.
                        layoutFlexProTreate.removeAllViews();
                        layoutFlexProTreate.addView(statusView);
                    } else {
                        tvPageText.setVisibility(View.VISIBLE);
                        layoutFlexProTreate.removeAllViews();
                    }
                } else {
                    // Before the timeline is built there is nothing to attach, so the toggle
                    // changes only the checkbox itself.
                    return;
                }

                break;

            case R.id.shipdetail_arrow_international:
                if (expressView != null) {
                    if (isChecked) {
                        tvExpressText.setVisibility(View.GONE);
                        layoutFlexInternational.removeAllViews();
                        layoutFlexInternational.addView(expressView);
                    } else {
                        tvExpressText.setVisibility(View.VISIBLE);
                        layoutFlexInternational.removeAllViews();
                    }
                } else {
                    return;
                }

                break;

            case R.id.shipdetail_arrow_prolist:
                if (isChecked) {
                    layoutFlexProList.setVisibility(View.VISIBLE);
                } else {
                    layoutFlexProList.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row click toggles its section's checkbox, which leads to onCheckedChanged. The
        // status, express and product rows toggle only when isShown reports their arrow visible,
        // and the build methods reveal the arrow only once there is something to expand; the top
        // row always toggles.
        switch (v.getId()) {
            case R.id.layout_shipdetail_top:
                cbArrow.toggle();
                break;

            case R.id.layout_shipdetail_protreate:
                if (cbArrowProTreate.isShown()) {
                    cbArrowProTreate.toggle();
                }

                break;

            case R.id.layout_shipdetail_international:
                if (cbArrowInternational.isShown()) {
                    cbArrowInternational.toggle();
                }

                break;

            case R.id.btn_shipdetail_gooffical:
                // Opens the express URL in the app's web-page screen when there is one, and shows
                // a not-found toast otherwise.
                if (!TextUtils.isEmpty(shipInfo.getExpressUrl())) {
                    UiUtils.openWebPage(this, getString(R.string.shipdetail_packagesearch), shipInfo.getExpressUrl());
                } else {
                    UiUtils.showToast(R.string.shipdetail_packagesearch_notfind);
                }

                break;

            case R.id.layout_shipdetail_prolist:
                if (cbArrowProList.isShown()) {
                    cbArrowProList.toggle();
                }

                break;
            case R.id.shipdetail_message_btn:
                UiUtils.startMessageDetail(1, shipInfo.getOrderId(), 0, this);
                break;

            case R.id.shipdetail_confirm_btn:
                // Only opens a dialog. The choice is handled by ConfirmReceivedListener, which is
                // given this activity.
                DialogUtils.showConfirmDialog(this, getString(R.string.ship_confirmproduct), getString(R.string.shipdetail_confirm_text), getString(R.string.cancel), getString(R.string.ok), new ConfirmReceivedListener(this));
                break;

            case R.id.shipdetail_delete_btn:
                DialogUtils.showConfirmDialog(this, getString(R.string.shipdetail_cancel_title), getString(R.string.shipdetail_cancel_text), getString(R.string.cancel), getString(R.string.ok), new CancelOrderListener(this));
                break;

            case R.id.bottom_btn:

                // The tag was set by showBottomButton in updateBottomButtons. The delete case
                // shows the same dialog text as the delete button, but with DeleteOrderListener as
                // the listener.
                String tag = (String) tvBottomBtn.getTag();

                if (tag.equals("message")) {
                    UiUtils.startMessageDetail(1, shipInfo.getOrderId(), 0, this);
                } else if (tag.equals("delete")) {
                    DialogUtils.showConfirmDialog(this, getString(R.string.shipdetail_cancel_title), getString(R.string.shipdetail_cancel_text), getString(R.string.cancel), getString(R.string.ok), new DeleteOrderListener(this));
                } else if (tag.equals("evaluate")) {
                    // Unlike the confirm flow, this screen stays open under the evaluation screen.
                    Intent intent = new Intent(ShipDetailActivity.this, ShipEvaluateActivity.class);
                    intent.putExtra("ShipInfo", shipInfo);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_shipdetail, true);
        setTitleText(getString(R.string.shipdetail_title));

        // shipInfo must be read before bindViews, because bindViews calls updateBottomButtons,
        // which reads its status. fillShipInfo and both requests also use it.
        shipInfo = (ShipInfo) getIntent().getSerializableExtra("ShipInfo");
        // apiClient must exist before the two requests below are sent.
        apiClient = new RequestManager(this, this, "ShipDetailActivity");

        bindViews();
        fillShipInfo();
        setListeners();

        // Both requests are sent one after the other without waiting. Their replies are told apart
        // by tag, and neither reply handler uses data from the other.
        requestShipDetail();
        requestStatusRecords();

    }
}
