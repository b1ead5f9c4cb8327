/*
 * Shows the detail screen for one shipment: the receiver address, a status header, the product
 * list, internal handling records and courier tracking, plus a bottom action button chosen from
 * the shipment status. onCreate sets the shared order-detail layout, reads the cached country list
 * and binds views. shipDetail must be set before loadShipDetail runs; that method sends the
 * status-record request, binds the address and products, and then either requests tracking data or
 * shows a placeholder. shipStatusRecords and expressInfos must be filled before showProcessList
 * and showExpressList read them. requestManager, expressContentText, expressTimeText and
 * expressDot must be assigned before any method that uses them. Taps on the collapsible sections,
 * the courier link, the group links and the bottom button all reach onClick, which dispatches on
 * view id.
 */
package com.lanlelio.android.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.PinyouAllShipDetail;
import com.lanlelio.android.model.PinyouChildShipDetail;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.model.ShipStatusRecord;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.home.piecepost.group.ActivityGroupAndDistribute;
import com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchOverChild;
import com.lanlelio.android.ui.mypanli.ship.ShipEvaluateActivity;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseActivityShipDetail extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    //ui
    protected TextView shipIdText;
    protected TextView shipTimeText;
    protected TextView shipStatusText;
    // 收货地址
    protected TextView addressPersonText;
    protected TextView addressDetailText;
    protected TextView addressCountryText;
    protected TextView addressCityText;
    protected TextView addressPostcodeText;
    protected TextView addressPhoneText;
    //3 商品备注
    protected EditText productRemarkEdit;

    //6物流详情
    protected TextView expressIdText;
    protected TextView expressCompanyText;
    protected TextView expressQueryText;

    // ui
    protected ImageView shipImage;
    protected ImageView addressCountryImage;

    //5 展开更多布局
    protected RelativeLayout processInfoLayout;
    protected RelativeLayout expressInfoLayout;
    protected RelativeLayout productListLayout;

    protected LinearLayout addressInfoLayout;
    protected LinearLayout productListContainer;
    protected LinearLayout expressIdLayout;

    protected LinearLayout groupUserListLayout;
    protected LinearLayout shipProductsLayout;
    protected LinearLayout groupUserListContainer;

 // 数据展开
    protected boolean handlerProcessExpanded = true;
    /**
     * Same meaning as handlerProcessExpanded, but for the courier tracking section: true means
     * collapsed, and the next tap expands it.
     */
    protected boolean expressExpanded = true;
    /**
     * Same meaning for the product list: true means the next tap on the product toggle shows
     * productListContainer.
     */
    protected boolean productExpanded = true;

    /**
     * These boxes only mirror the toggle state. bindViews makes them unclickable, so taps reach
     * the surrounding more-layouts, and onClick checks or unchecks the boxes there.
     */
    protected CheckBox handlerProcessMoreBox;
    protected CheckBox expressMoreBox;
    protected CheckBox productMoreBox;

    protected TextView handlerProcessToggleText;
    protected TextView expressToggleText;
    protected TextView productToggleText;


    /**
     * Receives one inflated row per tracking entry from showExpressList, newest at the top, and is
     * shown or hidden by the express toggle.
     */
    protected LinearLayout expressContainer;
    protected LinearLayout handlerProcessMoreLayout;
    protected LinearLayout expressMoreLayout;
    protected LinearLayout productMoreLayout;
    //网络
    protected RequestManager requestManager;
    protected LinearLayout bottomLayout;
    /**
     * Its tag holds the label text set by showBottomButton. onClick compares that tag with string
     * resources to pick the action, and submitShipAction disables the button before sending.
     */
    protected TextView submitButton;
    protected RelativeLayout expressCompanyLayout;


    protected PinyouGroup pinyouGroup;

    protected String pendingShipId = "";
    protected String pendingStatus = "";
    /**
     * Sent as the groupId parameter by loadGroupWaybills. It starts as an empty string, so it must
     * be set before that call to query a real group.
     */
    protected String groupId = "";
    protected String pendingRemark = "";
    protected ArrayList<Product> userProducts;
    /**
     * Starts as an empty list, so showProcessList can call size() before any records arrive. The
     * last element is treated as the latest record.
     */
    protected List<ShipStatusRecord> shipStatusRecords = new ArrayList<ShipStatusRecord>();

    /**
     * Stays null until filled. showExpressList treats null and empty alike through
     * ListUtils.isEmpty, and treats the last entry as the newest.
     */
    protected List<ExpressInfo> expressInfos;
    /**
     * Only bindShipInfo checks this for null. loadShipDetail, bindProducts, showActionButtons,
     * bindGroupLayout, the copy popup and most onClick branches dereference it directly, so it
     * must be set first.
     */
    protected ShipDetail shipDetail;
    /**
     * Loaded from the user cache in onCreate and passed to UiUtils.getCountryCode when choosing
     * the address flag.
     */
    protected ArrayList<CountryInfo> countryInfos;
    protected TextView groupTotalText;

    /**
     * When non-null, bindShipInfo shows this group waybill's id, state and status image in the
     * header instead of those from shipDetail.
     */
    protected PinyouAllShipDetail pinyouAllShipDetail;

    /**
     * Holds the most recent copy popup, so its own click handler can dismiss it. Each long press
     * builds a new popup and replaces this reference.
     */
    private PopupWindow popupWindow;
    /**
     * Builds a small popup reading 复制单号, anchored below curView, shifted right by offsetCount
     * pixels and raised by 4 dp. Tapping it copies shipDetail's package code to the clipboard,
     * shows a toast, sets AppState.copiedFromApp and closes the popup.
     */
    private void showCopyPopup(View curView, int offsetCount) {
        int yOffset = 0;
        yOffset = -UiUtils.dip2px(this, 4);
        RelativeLayout.LayoutParams params;
        RelativeLayout layout = new RelativeLayout(this);
        TextView copyTxt = new TextView(this);
        copyTxt.setTextColor(getResources().getColor(R.color.white));
        int padding = UiUtils.dip2px(this, 10);
        copyTxt.setPadding(padding, UiUtils.dip2px(this, 4), padding, 0);
        copyTxt.setTextSize(12);
        copyTxt.setText("复制单号");
        layout.setBackgroundResource(R.drawable.popup_inline_error_holo_light_am);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        copyTxt.setLayoutParams(params);
        layout.addView(copyTxt);
        // The popup is focusable and outside-touchable, and it gets a background drawable; with
        // these set, a touch outside the popup closes it.
        popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(curView, offsetCount, yOffset);
        copyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the package code when the popup is tapped, not when it opened, so the
                // copied value is whatever shipDetail holds at tap time.
                UiUtils.copyToClipboard(BaseActivityShipDetail.this, shipDetail.getPackageCode());
                UiUtils.showToast("复制成功");
                AppState.copiedFromApp = true;
                // Checks isShowing because an outside touch may already have closed the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Ignores the view that was long-pressed and always anchors the popup to the express id row,
     * 10 px to the right. Returning false means the long press is not reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        showCopyPopup(expressIdLayout, 10);
        return false;
    }

    private LinearLayout groupAddressLayout;
    private TextView pinyouGroupText, groupAreaText, groupNameText, groupPhoneText;
    /**
     * Looks up every view this class uses from the layout set in onCreate, so it must run after
     * setContentLayout. It also registers this activity as the click listener of the toggle rows,
     * the courier query link and the two group views.
     */
    private void bindViews() {
        // 收货地址
        addressPersonText = (TextView) findViewById(R.id.address_person);
        addressDetailText = (TextView) findViewById(R.id.address_detail);
        addressCountryText = (TextView) findViewById(R.id.address_country);
        addressCityText = (TextView) findViewById(R.id.address_city);
        addressPostcodeText = (TextView) findViewById(R.id.address_postcode);
        addressPhoneText = (TextView) findViewById(R.id.address_phonenum);
        //2商品备注
        productRemarkEdit = (EditText) findViewById(R.id.orderdetail_productremark);
        addressCountryImage = (ImageView) findViewById(R.id.addresscountry_img);
        //5 处理过程
        handlerProcessContainer = (LinearLayout) findViewById(R.id.layout_handlerprocess);

        expressContainer = (LinearLayout) findViewById(R.id.layout_express);
        handlerProcessMoreLayout = (LinearLayout) findViewById(R.id.layout_handlerprocess_more);
        handlerProcessMoreLayout.setOnClickListener(this);
        expressMoreLayout = (LinearLayout) findViewById(R.id.layout_express_more);
        expressMoreLayout.setOnClickListener(this);

        processInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderdetail_processinfo);
        expressInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderdetail_expressinfo);

        TextView progressTxt = (TextView) findViewById(R.id.orderdetail_progresstext);
        progressTxt.setText(getString(R.string.shipdetail_international));
        handlerProcessMoreBox = (CheckBox) findViewById(R.id.handlerprocess_more);
        expressMoreBox = (CheckBox) findViewById(R.id.express_more);
        productMoreBox = (CheckBox) findViewById(R.id.product_more);
        // The check boxes cannot take taps themselves. Their checked state is driven from onClick
        // when the enclosing more-layouts are tapped.
        handlerProcessMoreBox.setClickable(false);
        expressMoreBox.setClickable(false);
        productMoreBox.setClickable(false);

        handlerProcessToggleText = (TextView) findViewById(R.id.handlerprocess_tvup);
        expressToggleText = (TextView) findViewById(R.id.express_tvup);
        productToggleText = (TextView) findViewById(R.id.product_tvup);
        productMoreLayout = (LinearLayout) findViewById(R.id.layoutshipdetailpruduct_more);
        productMoreLayout.setOnClickListener(this);
        addressInfoLayout = (LinearLayout) findViewById(R.id.layout_orderdetail_addressinfo);
        productListLayout = (RelativeLayout) findViewById(R.id.layout_shipdetail_productlist);
        productListLayout.setVisibility(View.VISIBLE);
        productListContainer = (LinearLayout) findViewById(R.id.layout_productlist);
        //物流详情
        expressIdLayout = (LinearLayout) findViewById(R.id.layout_orderdetail_expressid);
        shipIdText = (TextView) findViewById(R.id.shipdetail_id);
        shipTimeText = (TextView) findViewById(R.id.shipdetail_time);
        shipStatusText = (TextView) findViewById(R.id.shipdetail_status);
        shipImage = (ImageView) findViewById(R.id.shipdetail_img);
        //6物流详情
        expressIdText = (TextView)findViewById(R.id.orderdetail_expressid);
        expressCompanyText = (TextView)findViewById(R.id.orderdetail_company);
        expressQueryText= (TextView)findViewById(R.id.orderdetail_gooffical);
        expressQueryText.setOnClickListener(this);
        //底部按钮布局
        bottomLayout = (LinearLayout) findViewById(R.id.orderdedetail_bottom);
        submitButton = (TextView) findViewById(R.id.otderdetail_btn_submmit);
        addressInfoLayout.setVisibility(View.VISIBLE);
        addressInfoLayout.setPadding(0, 0, 0, UiUtils.dip2px(this, 10));

        expressCompanyLayout = (RelativeLayout) findViewById(R.id.layout_shipdetail_expressconpany);
        expressCompanyLayout.setVisibility(View.VISIBLE);
        // Switches the shared order layout into its shipment form: hides the order header, divider
        // and use-other section, and shows the shipment header.
        findViewById(R.id.layout_orderdetail_top).setVisibility(View.GONE);
        findViewById(R.id.layout_shipdetail_top).setVisibility(View.VISIBLE);

        findViewById(R.id.neworderway_divider).setVisibility(View.GONE);
        findViewById(R.id.layout_useother).setVisibility(View.GONE);

        //团队显示
        groupTotalText = (TextView) findViewById(R.id.shipdetail_grouptotal);
        groupUserListLayout = (LinearLayout) findViewById(R.id.layout_groupuserlist);
        shipProductsLayout = (LinearLayout) findViewById(R.id.layout_shipdetail_products);
        groupUserListContainer = (LinearLayout) findViewById(R.id.shipdetail_layoutgroup_userlist);
        pinyouGroupText = (TextView) findViewById(R.id.shipdetail_pinyougroup);
        groupAddressLayout = (LinearLayout)findViewById(R.id.layout_groupaddress);
        groupAreaText = (TextView) findViewById(R.id.groupship_area);
        groupNameText = (TextView) findViewById(R.id.groupship_name);
        groupPhoneText = (TextView) findViewById(R.id.groupship_phone);

        // Both group views get listeners here, but bindGroupLayout decides which of them is
        // visible for the current user.
        groupAddressLayout.setOnClickListener(this);
        pinyouGroupText.setOnClickListener(this);
    }

    /**
     * Used for the product source badge. Passing 0 as resid clears the background, which happens
     * when a product has no source badge.
     */
    protected void setIconVisibilityAndBackground(ImageView view, int visibility, int resid) {
        view.setVisibility(visibility);
        view.setBackgroundResource(resid);
    }

    // set icon
    protected void setStatusIcon(ImageView imageView, String currentCountry) {
        Map<String, Integer> flag = UiUtils.getCountryFlags();
        Set<String> keySet = flag.keySet();
        for (String k : keySet) {
            String value = UiUtils.getCountryCode(currentCountry, countryInfos);
            if (value.equals(k)) {
                imageView.setImageResource(flag.get(k));
            }
        }
    }

    /**
     * Fills the summary line with the child waybill count, the summed weight and the formatted
     * total price, then adds one tappable row per child waybill. The summary is set even when
     * there are no children. Rows are appended, so calling this twice lists each child twice.
     */
    protected void showGroupUsers(final PinyouAllShipDetail pinyouAllShipDetail) {
        DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format));
        // The int cast drops the fraction instead of rounding, so a summed weight of 1234.9 shows
        // as 1234. The price goes through decimal_format.
        groupTotalText.setText(getString(R.string.mylaunch_detail_userlistdetail, pinyouAllShipDetail.getChWaybillyCount(),
                                (int)pinyouAllShipDetail.getSumWeight(),decimalFormat.format(pinyouAllShipDetail.getTotalPrice())));
        List<PinyouChildShipDetail> childShipDetails = pinyouAllShipDetail.getModelList();
        if (ListUtils.isEmpty(childShipDetails)) {
            return;
        }
        for (int i=0; i < childShipDetails.size(); i++) {
            final PinyouChildShipDetail child = childShipDetails.get(i);
            LayoutInflater layoutInflater = LayoutInflater.from(BaseActivityShipDetail.this);
            View convertView = layoutInflater.inflate(R.layout.layout_pinyougroupall_user, null);
            RoundedImageView userImage = (RoundedImageView)convertView.findViewById(R.id.launch_userimg);
            TextView shipId = (TextView) convertView.findViewById(R.id.launch_usershipid);
            TextView status = (TextView) convertView.findViewById(R.id.launch_usershipstatus);
            TextView nameText = (TextView) convertView.findViewById(R.id.launch_username);
            ImageLoader.loadImage(userImage, child.getImageUrl(), R.drawable.default_user_icon, R.drawable.default_user_icon, BaseActivityShipDetail.this);
            String userName = child.getUserName();
            // The signed-in user's own row shows 我 instead of the nickname. Each child's user name
            // must be non-null, because equals is called on it.
            if (userName.equals(UserManager.getUserInfo().getNickName())) {
                userName = "我";
            }
            nameText.setText(userName);
            shipId.setText(child.getShipOrderId());
            status.setText(OrderStatusFormatter.getStatusText(child.getShipState()));
            // Each row opens ActivityLaunchOverChild with its own child detail under KEYCHILDSHIP.
            // child is a final per-iteration local, so every listener keeps its own entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseActivityShipDetail.this, ActivityLaunchOverChild.class);
                    intent.putExtra("KEYCHILDSHIP",child);
                    startActivity(intent);
                }
            });
            groupUserListLayout.addView(convertView);
        }
    }

    /**
     * Sends a login-required request to url with the current user id and shipId. The request is
     * tagged with url itself, so each endpoint uses one tag. requestManager must already be
     * assigned.
     */
    protected void postShipRequest(String shipId, String url) {
        ApiRequest request = new ApiRequest(url);
        Map<String, String> params = new HashMap<String, String>();
        request.setTag(url);
        request.setNeedLogin(true);
        params.put("userId", UserManager.getUserId());
        params.put("shipId", shipId);
        request.setParams(params);
        requestManager.send(request);
    }

    // 提交状态操作
    protected void submitShipAction(String url) {
        showLoading(this);
        submitButton.setEnabled(false);
        ApiRequest request = new ApiRequest(url);
        Map<String, String> params = new HashMap<String, String>();
        request.setTag(url);
        params.put("shipId", shipDetail.getOrderId());
        request.setParams(params);
        request.setNeedLogin(true);
        requestManager.send(request);
    }

   // 显示订单处理过程
    protected void showProcessRecord(int position) {
        ShipStatusRecord record = shipStatusRecords.get(position - 1);
        handlerProcessText.setText(record.getRemark());
        handlerProcessTimeText.setText(DateUtils.formatDate(record.getDataCreated()));
    }


    /**
     * Uses the same 1-based indexing as showProcessRecord. It also makes the summary content, time
     * and dot visible again.
     */
    protected void showExpressInfo(int position) {
        ExpressInfo info = expressInfos.get(position - 1);
        expressContentText.setVisibility(View.VISIBLE);
        expressTimeText.setVisibility(View.VISIBLE);
        expressDot.setVisibility(View.VISIBLE);

        expressContentText.setText(info.getContent());
        expressTimeText.setText(info.getTime());
    }


    /**
     * Shows the bottom bar with one button. A later call replaces the label, tag and listener, so
     * in showActionButtons the last call wins. The tag stores the label text, which onClick
     * matches against the same string resources.
     */
    protected void showBottomButton(int resId) {
        bottomLayout.setVisibility(View.VISIBLE);
        submitButton.setText(getString(resId));
        submitButton.setOnClickListener(this);
        submitButton.setTag(getString(resId));
    }

    /**
     * Requests the child waybills of the group in groupId, tagged Pinyou/HuddlePinyouChWaybill.
     * This needs requestManager assigned and groupId set.
     */
    protected void loadGroupWaybills() {
        ApiRequest request = new ApiRequest("Pinyou/HuddlePinyouChWaybill");
        Map<String, String> params = new HashMap<String, String>();
        request.setTag("Pinyou/HuddlePinyouChWaybill");
        request.setNeedLogin(true);
        params.put("groupId", groupId);
        request.setParams(params);
        requestManager.send(request);
    }

    /**
     * Copies address, header, creation time, courier fields and the shipment remark from
     * shipDetail into the views. It does nothing when shipDetail is null.
     */
    protected void bindShipInfo() {
        if (shipDetail != null) {
            addressPersonText.setText(shipDetail.getConsignee());
            addressDetailText.setText(shipDetail.getShipAddress());

            String currentCountry = shipDetail.getShipCountry();
            addressCountryText.setText(currentCountry);
            setStatusIcon(addressCountryImage, currentCountry);
            addressCityText.setText(shipDetail.getShipCity());
            addressPostcodeText.setText(shipDetail.getPostcode());
            addressPhoneText.setText(shipDetail.getTelephone());

            // A group waybill replaces the id, status text and status image in the header. Within
            // this method, only this branch shows the send-message guide, and only when the
            // formatted state text equals 处理中.
            if (pinyouAllShipDetail !=null) {
                shipIdText.setText(pinyouAllShipDetail.getWaybillyId());

                shipStatusText.setText(getString(R.string.ship_status, OrderStatusFormatter.getStatusText(pinyouAllShipDetail.getState())));
                if (OrderStatusFormatter.getStatusText(pinyouAllShipDetail.getState()).equals("处理中")) {
                    showSendMessageGuide();
                }
                OrderStatusFormatter.setStatusImage(shipImage, pinyouAllShipDetail.getState());
            } else {
                shipIdText.setText(shipDetail.getOrderId());
                shipStatusText.setText(getString(R.string.ship_status, OrderStatusFormatter.getStatusText(shipDetail.getStatus())));
                OrderStatusFormatter.setStatusImage(shipImage, shipDetail.getStatus());
            }
            // The creation time always comes from shipDetail, even when the header shows the group
            // waybill.
            shipTimeText.setText(getString(R.string.ship_time, DateUtils.formatDate(shipDetail.getCreateDate())));


            String packageCode = shipDetail.getPackageCode();
            String expressCompanyName = shipDetail.getShipDeliveryName();

            expressIdText.setText(packageCode);
            expressCompanyText.setText(expressCompanyName);

            // When both the code and the company are present, the query link is shown and a long
            // press on the company row opens the copy popup. Otherwise the link is hidden, but if
            // only one value is missing the other text still shows.
            if (!TextUtils.isEmpty(packageCode) && !TextUtils.isEmpty(expressCompanyName)) {
                expressQueryText.setVisibility(View.VISIBLE);
                expressCompanyLayout.setOnLongClickListener(this);
            } else {
                expressQueryText.setVisibility(View.GONE);
            }

            // When both values are empty, the id and company texts are hidden as well, leaving the
            // row blank.
            if (TextUtils.isEmpty(packageCode) && TextUtils.isEmpty(expressCompanyName)) {
                expressQueryText.setVisibility(View.GONE);
                expressIdText.setVisibility(View.GONE);
                expressCompanyText.setVisibility(View.GONE);
            }

            String productRemark = shipDetail.getShipRemark();
            // Shown read-only. The hint is cleared, so an empty remark leaves a blank field.
            productRemarkEdit.setText(TextUtils.isEmpty(productRemark)? "" : productRemark);
            productRemarkEdit.setEnabled(false);
            productRemarkEdit.setHint("");
        }
    }


//处理过程
    TextView handlerProcessText,handlerProcessTimeText;
    @SuppressLint("InflateParams")
	protected void showProcessList() {
        // These are looked up from the activity layout and are the views showProcessRecord writes
        // into.
        handlerProcessText = (TextView)findViewById(R.id.orderdetail_item_handlerprocessinfo);
        handlerProcessTimeText = (TextView)findViewById(R.id.orderdetail_item_handlerprocesstime);
        int size = shipStatusRecords.size();
        if (size == 0) {
            handlerProcessText.setText(R.string.text_no_product);
            handlerProcessTimeText.setVisibility(View.GONE);
            handlerProcessMoreLayout.setVisibility(View.GONE);
        }
        if (size == 1){
            showProcessRecord(size);
            handlerProcessMoreLayout.setVisibility(View.GONE);
        }
        // Stops for zero or one record, since both cases were handled above.
        if (ListUtils.isEmpty(shipStatusRecords) || size == 1) {
            return;
        }
        // The summary row gets the last record, which is treated as the latest.
        showProcessRecord(size);
        handlerProcessMoreLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            ShipStatusRecord record =shipStatusRecords.get(i);
            View v = getLayoutInflater().inflate(R.layout.layout_item_orderdetail_progreddinfo, null);
            TextView processInfo = (TextView)v.findViewById(R.id.orderdetail_item_handlerprocessinfo);
            TextView processTime=(TextView)v.findViewById(R.id.orderdetail_item_handlerprocesstime);
            ImageView imgDate=(ImageView)v.findViewById(R.id.orderdetail_item_timeimg);
            TextView img=(TextView)v.findViewById(R.id.img_newdot);
            processInfo.setText(record.getRemark());
            processTime.setText(DateUtils.formatDate(record.getDataCreated()));
            // Every row except the last gets a grey dot, grey texts and the light date icon, so
            // only the latest entry keeps the row layout's default look.
            if (i != size - 1) {
                img.setBackgroundColor(0xFFAAAAAA);
                processInfo.setTextColor(0xFF888888);
                processTime.setTextColor(0xFF999999);
                imgDate.setImageResource(R.drawable.icon_date_light);
            }
            // Inserting at index 0 reverses the order. With three records, record 2 ends on top,
            // then 1, then 0, so the newest shows first.
            handlerProcessContainer.addView(v, 0);
        }
    }


    @SuppressLint("InflateParams")
	protected void showExpressList() {
        if (ListUtils.isEmpty(expressInfos)) {
            expressContentText.setText("该运单暂无物流信息");
            expressContentText.setVisibility(View.VISIBLE);
        } else {
            int size = expressInfos.size();
            if (size == 1){
                showExpressInfo(size);
                expressTimeText.setVisibility(View.GONE);
                expressContentText.setVisibility(View.VISIBLE);
            } else {
                showExpressInfo(size);
                expressMoreLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    ExpressInfo record = expressInfos.get(i);
                    View view = getLayoutInflater().inflate(R.layout.layout_item_orderdetail_progreddinfo, null);
                    TextView processInfo = (TextView)view.findViewById(R.id.orderdetail_item_handlerprocessinfo);
                    TextView processTime = (TextView)view.findViewById(R.id.orderdetail_item_handlerprocesstime);

                    TextView img = (TextView)view.findViewById(R.id.img_newdot);
                    ImageView imgDate = (ImageView)view.findViewById(R.id.orderdetail_item_timeimg);

                    processInfo.setText(record.getContent());
                    processTime.setText(record.getTime());
                    // Same styling as the handling list: every row except the last is greyed, so
                    // the newest entry stands out.
                    if (i != size - 1){
                        img.setBackgroundColor(0xFFAAAAAA);
                        processInfo.setTextColor(0xFF888888);
                        processTime.setTextColor(0xFF999999);
                        imgDate.setImageResource(R.drawable.icon_date_light);
                    }
                    // Index 0 insertion puts the last entry on top, matching the order of the
                    // handling records.
                    expressContainer.addView(view, 0);
                }
            }
        }
    }


    /**
     * Takes the product list from shipDetail, shows the total item count and builds all product
     * rows. With one product the toggle is hidden and the row stays visible; otherwise the list
     * starts hidden until the toggle opens it. This visibility decision must come after
     * showProductList, which sets the container visible as it adds rows.
     */
    protected void bindProducts() {
        // The cast needs getUserProducts to return an ArrayList. The list must also be non-null,
        // because showProductList calls size() on it.
        userProducts = (ArrayList<Product>) shipDetail.getUserProducts();
        TextView shipTotalCountText = (TextView) findViewById(R.id.shipdetail_productnum);
        shipTotalCountText.setText(String.valueOf(getTotalCount()));

        showProductList();
        if (userProducts.size() == 1) {
            productMoreLayout.setVisibility(View.GONE);
            productListContainer.setVisibility(View.VISIBLE);
        } else {
            productListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sums product quantities, not rows: two products with counts 2 and 3 give 5. A null or empty
     * list gives 0.
     */
    protected int getTotalCount() {
        int count = 0;
        if (!ListUtils.isEmpty(userProducts)) {
            for (Product product : userProducts) {
                count += product.getCount();
            }
        }
        return  count;
    }
    @SuppressLint("InflateParams")
	protected void showProductList() {
        DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format));
        for (int i = 0; i < userProducts.size(); i++) {
            final Product product = userProducts.get(i);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.adapter_item_setproduct, null);
            TextView productNameText = (TextView) view.findViewById(R.id.item_setproduct_productname);
            TextView productCountText = (TextView) view.findViewById(R.id.item_setproduct_productcount);
            TextView productPriceText = (TextView) view.findViewById(R.id.item_setproduct_productprice);
            TextView productWeightText = (TextView) view.findViewById(R.id.item_setproduct_weight);
            ImageView productImage = (ImageView) view.findViewById(R.id.item_setproduct_productimg);
            TextView productIdText = (TextView) view.findViewById(R.id.item_setproduct_productid);
            LinearLayout productRemarkLayout = (LinearLayout) view.findViewById(R.id.item_layoutsetproduct_remark);
            TextView productRemarkText = (TextView) view.findViewById(R.id.item_setproduct_remark);
            TextView productSkuText = (TextView) view.findViewById(R.id.item_setproduct_sku);

            view.findViewById(R.id.item_setproduct_check).setVisibility(View.GONE);

            ImageView productSource = (ImageView) view.findViewById(R.id.item_setproduct_productsource);
            LinearLayout isForbidden = (LinearLayout) view.findViewById(R.id.layout_setproduct_sensitive);
            LinearLayout isHeavyOverweight = (LinearLayout) view.findViewById(R.id.layout_setproduct_overweight);

            productNameText.setText(product.getProductName());
            productIdText.setText(getString(R.string.message_detail_title_product, product.getSendMessageId()));
            productCountText.setText(getString(R.string.amount, product.getCount()));

            productWeightText.setBackgroundColor(0xFF888888);
            productWeightText.setText(getString(R.string.estimate_g, product.getWeight()));

            productPriceText.setText(decimalFormat.format(product.getPrice()));
            // Both badges start hidden and each flag shows its own, so a product can show both
            // badges at once.
            isForbidden.setVisibility(View.GONE);
            isHeavyOverweight.setVisibility(View.GONE);
            if (product.isIsForbidden()) {
                isForbidden.setVisibility(View.VISIBLE);
            }
            if (product.isIsHeavyOverweight()) {
                isHeavyOverweight.setVisibility(View.VISIBLE);
            }
            // Group takes precedence over piece: a product with both flags gets the tuan badge.
            // With neither flag, the badge is hidden and its background cleared with 0.
            boolean isVisibility = true;
            int residSource = 0;
            if (product.isIsGroup()) {
                residSource = R.drawable.img_product_tuan;
            } else if (product.isIsPiece()) {
                residSource = R.drawable.img_product_pin;
            } else {
                isVisibility = false;
            }
            setIconVisibilityAndBackground(productSource, isVisibility?View.VISIBLE:View.GONE, residSource);
            ImageLoader.loadImage(productImage, product.getImage(), R.drawable.img_freight_default_3, R.drawable.img_freight_default_3, BaseActivityShipDetail.this);
            // The remark block appears only for a non-empty remark; otherwise it is removed from
            // the layout.
            if (!TextUtils.isEmpty(product.getRemark())) {
                productRemarkLayout.setVisibility(View.VISIBLE);
                productRemarkText.setText(product.getRemark());
            } else {
                productRemarkLayout.setVisibility(View.GONE);
            }
            productSkuText.setText(product.getSkuRemark());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.openProduct(product.getProductUrl(), false, "5", BaseActivityShipDetail.this, "");
                }
            });
            productListContainer.addView(view);
            productListContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests tracking data using the courier URL and package code from shipDetail.
     * String.valueOf would turn a null code into the text null, but loadShipDetail calls this only
     * when both values are non-empty.
     */
    protected void requestExpressInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("expressUrl", shipDetail.getExpressUrl());
        params.put("expressNo", String.valueOf(shipDetail.getPackageCode()));
        ApiRequest request = new ApiRequest("Ship/Express");
        request.setParams(params);
        request.setTag("Ship/Express");
        request.setNeedLogin(true);
        requestManager.send(request);
    }

    //物流提示布局
    protected LinearLayout handlerProcessContainer;
    protected TextView expressContentText,expressTimeText,expressDot;
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            // Opens the group screen with the shipment's group id and order id.
            case R.id.shipdetail_pinyougroup: {
                //点击组团信息进入组团中
                UiUtils.openPinyouGroup(BaseActivityShipDetail.this, shipDetail.getGroupId(), null, shipDetail.getOrderId());
                break;
            }

            // Opens ActivityGroupAndDistribute, passing the group id under KEY_JOINMODEL.
            case R.id.layout_groupaddress: {
                Intent intent = new Intent(BaseActivityShipDetail.this, ActivityGroupAndDistribute.class);
                intent.putExtra("KEY_JOINMODEL", shipDetail.getGroupId());
                startActivity(intent);
                break;
            }

            case R.id.layout_handlerprocess_more:
                // When the flag is true, the full list replaces the summary row, the box is
                // checked, the label switches to notice_close and the flag becomes false. The next
                // tap restores the summary.
                if (handlerProcessExpanded) {
                    handlerProcessMoreBox.setChecked(true);
                    handlerProcessToggleText.setText(getString(R.string.notice_close));
                    handlerProcessContainer.setVisibility(View.VISIBLE);
                    processInfoLayout.setVisibility(View.GONE);
                    handlerProcessExpanded = false;
                } else {
                    handlerProcessMoreBox.setChecked(false);
                    handlerProcessToggleText.setText(getString(R.string.notice_open));
                    handlerProcessContainer.setVisibility(View.GONE);
                    processInfoLayout.setVisibility(View.VISIBLE);
                    handlerProcessExpanded = true;
                }
                break;
            case R.id.layout_express_more:
                // Same two-state toggle for tracking: the full express list replaces the summary
                // row, and a second tap swaps them back.
                if (expressExpanded) {
                    expressMoreBox.setChecked(true);
                    expressToggleText.setText(getString(R.string.notice_close));
                    expressContainer.setVisibility(View.VISIBLE);
                    expressInfoLayout.setVisibility(View.GONE);
                    expressExpanded = false;
                } else {
                    expressMoreBox.setChecked(false);
                    expressToggleText.setText(getString(R.string.notice_open));
                    expressContainer.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.VISIBLE);
                    expressExpanded = true;
                }
                break;
            case R.id.orderdetail_gooffical:
                // The page address is getExpressUrl() followed directly by getPackageCode(), with
                // no separator added.
                UiUtils.openWebPage(this, "单号查询结果", shipDetail.getExpressUrl()+shipDetail.getPackageCode());
                break;

            case R.id.layoutshipdetailpruduct_more:
                // Unlike the other two toggles, no summary row is swapped; only the product list
                // itself is shown or hidden.
                if (productExpanded) {
                    productMoreBox.setChecked(true);
                    productToggleText.setText(getString(R.string.notice_close));
                    productListContainer.setVisibility(View.VISIBLE);
                    productExpanded = false;
                } else {
                    productMoreBox.setChecked(false);
                    productToggleText.setText(getString(R.string.notice_open));
                    productListContainer.setVisibility(View.GONE);
                    productExpanded = true;
                }
                break;
            case R.id.otderdetail_btn_submmit:
                // The tag set by showBottomButton selects the action. The evaluate label opens
                // ShipEvaluateActivity with the ship detail. The confirm-receipt and delete labels
                // first ask in a dialog and call submitShipAction with the matching endpoint only
                // on confirm.
                String tag = (String)submitButton.getTag();
                if (getString(R.string.shipevaluate_title).equals(tag)) {
                    Intent intent = new Intent(this, ShipEvaluateActivity.class);
                    intent.putExtra("ShipInfo", shipDetail);
                    startActivity(intent);
                } else if(getString(R.string.ship_confirmproduct).equals(tag)) {
                    DialogUtils.showConfirmDialog(this,getString(R.string.dialog_nomal_title),
                            getString(R.string.ensureIsconfirmship),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onCancleClick() {

                                }

                                @Override
                                public void onConfirmClick() {
                                    submitShipAction("Ship/confirmReceived");
                                }
                            }
                    );
                } else if(getString(R.string.ship_delete).equals(tag)) {
                    // This dialog passes no_cancel and cancel where the dialog above passes cancel
                    // and ok. Its confirm callback sends Ship/cancelShipOrder.
                    DialogUtils.showConfirmDialog(this,getString(R.string.dialog_nomal_title),
                            getString(R.string.ensureIsCancelship),
                            getString(R.string.no_cancel),
                            getString(R.string.cancel),
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onCancleClick() {

                                }

                                @Override
                                public void onConfirmClick() {
                                    submitShipAction("Ship/cancelShipOrder");
                                }
                            }
                    );
                }
                break;
            case R.id.base_title_right:
                // Opens the message detail screen for this shipment's order id.
                UiUtils.startMessageDetail(1, shipDetail.getOrderId(), 0, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_orderdetail, true);
        // The cast expects the value cached under CountryList to be an ArrayList of CountryInfo,
        // or null.
        countryInfos = (ArrayList<CountryInfo>) UserManager.getCache("CountryList", false);
        bindViews();
    }

    protected void showSendMessageGuide() {
        // Adds the send-message right button unless the screen was opened with the tag extra
        // Message. Calling equals on the literal means a missing extra still shows the button.
        if (!"Message".equals(getIntent().getStringExtra("tag"))) {
            setRightButton(getString(R.string.guide_home_sendmsg), this, R.color.default_red);
        }
    }

    // 按运单状态显示底部按钮，拼柚运单与普通运单规则不同
    protected void showActionButtons() {
        int status = shipDetail.getStatus();
        if (!TextUtils.isEmpty(shipDetail.getGroupId())) {
            switch (status) {
                case -6:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    showSendMessageGuide();
                    break;
                // In a group, -5 shows the delete button plus the guide.
                case -5:
                    showBottomButton(R.string.ship_delete);
                    showSendMessageGuide();
                    break;
                // In a group, only the group head who has not yet voted gets the evaluate button.
                case -1:
                    if (shipDetail.isGroupHead() && !shipDetail.isHasVoted()) {
                        showBottomButton(R.string.shipevaluate_title);
                    }
                    break;
                // In a group, 3 shows the confirm button without the guide, unlike the ordinary
                // table.
                case 3:
                    showBottomButton(R.string.ship_confirmproduct);
                    break;
                default:
                    break;

            }
        } else {
            switch (status) {
                // An ordinary shipment offers evaluation for -1 whenever the user has not voted,
                // with no group-head check.
                case -1:
                    if (!shipDetail.isHasVoted()) {
                        showBottomButton(R.string.shipevaluate_title);
                    }
                    break;
                // 0 shows the delete button without the guide, and appears only in the ordinary
                // table.
                case 0:
                    showBottomButton(R.string.ship_delete);
                    break;
                case 1:
                case 2:
                    showSendMessageGuide();
                    break;
                case 3:
                    showSendMessageGuide();
                    showBottomButton(R.string.ship_confirmproduct);
                    break;
                case 4:
                    showSendMessageGuide();
                    showBottomButton(R.string.ship_delete);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    showSendMessageGuide();
                    break;
                // 12 appears only in the ordinary table, while 11 has an entry only in the group
                // table.
                case 12:
                    showSendMessageGuide();
                    showBottomButton(R.string.ship_delete);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the status records for the order, binds the header, address and products, then
     * either asks for tracking data or shows the no-tracking text. The placeholder path is taken
     * when the courier URL or the package code is empty, and it also hides the time, toggle and
     * dot.
     */
    protected void loadShipDetail() {
        postShipRequest(shipDetail.getOrderId(), "Ship/getshipstatusrecord");
        bindShipInfo();
        bindProducts();
        if (TextUtils.isEmpty(shipDetail.getExpressUrl())|| TextUtils.isEmpty(shipDetail.getPackageCode())) {
            expressContentText.setVisibility(View.VISIBLE);
            expressContentText.setText("该运单暂无物流信息");
            expressContentText.setTextColor(-6710887);
            expressTimeText.setVisibility(View.GONE);
            expressMoreLayout.setVisibility(View.GONE);
            expressDot.setVisibility(View.GONE);
        } else {
            requestExpressInfo();
        }
    }

    // 根据是否是组团人显示收货地址
    protected void bindGroupLayout() {
        if (!TextUtils.isEmpty(shipDetail.getGroupId())) {
            if (shipDetail.isGroupHead()) {
                groupAddressLayout.setVisibility(View.GONE);
                pinyouGroupText.setVisibility(View.VISIBLE);
                addressInfoLayout.setVisibility(View.VISIBLE);
            } else {
                addressInfoLayout.setVisibility(View.GONE);
                groupAddressLayout.setVisibility(View.VISIBLE);
                pinyouGroupText.setVisibility(View.GONE);
                groupAreaText.setText(shipDetail.getShipCountry());
                groupNameText.setText(shipDetail.getConsignee());
                groupPhoneText.setText(shipDetail.getTelephone());
            }
        }
    }
}
