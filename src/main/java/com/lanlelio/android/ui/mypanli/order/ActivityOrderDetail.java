/*
 * Shows one ordered product's details and lets the user edit its remark, view its handling and
 * shipping timelines, copy or look up the tracking number, and delete it. onCreate reads the
 * Product from the intent and creates the RequestManager. initViews then sets up views from the
 * product's status and flags, binds listeners, fills the product fields and fires the
 * status-record and shipping requests. The network calls (records, shipping, delete, remark) all
 * come back through onResponse, which routes them by request tag to the timeline builders or to
 * result toasts. Each timeline shows its newest entry in a summary row and can be expanded through
 * its "more" row; two boolean flags hold that toggle state.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ProductStatusRecord;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class ActivityOrderDetail extends BaseActivity implements TextWatcher, OnClickListener, OnLongClickListener,RequestManager.ResponseListener {
    /**
     * Created in onCreate with this activity as the response listener, so every reply arrives in
     * onResponse. It must exist before initViews runs, because initViews sends requests.
     */
    private RequestManager requestSender;

    /**
     * Deserialized from the "Product" intent extra. Almost every method reads it without a null
     * check; fillProductInfo is the exception.
     */
    private Product product;
    /**
     * Set only by a successful status-record response. Until then it is null, which
     * ListUtils.isEmpty is relied on to treat as empty.
     */
    private List<ProductStatusRecord> productStatusRecords;
    /**
     * Starts as an empty list so that showExpressRecords can show the "no shipping" text when the
     * response code is not 1 and nothing replaces it.
     */
    private List<ExpressInfo> expressInfos = new ArrayList<ExpressInfo>();

    private TextView handlerProcessUpView;
    private TextView expressUpView;
    private ImageView productImageView;
    private ImageView productSourceView;
    private TextView officialQueryView;
    private TextView productIdView;
    private TextView productAttributeView;
    private TextView productStatusView;
    private TextView productNameView;
    private TextView productPriceView;
    private TextView productCountView;
    private TextView expressIdView;
    private TextView companyView;
    private EditText remarkEditText;
    private LinearLayout handlerProcessLayout;
    private LinearLayout expressLayout;
    private LinearLayout handlerProcessMoreLayout;
    private LinearLayout expressMoreLayout;
    private RelativeLayout handlerProcessInfoLayout;
    private RelativeLayout expressInfoLayout;
    private RelativeLayout skuLayout;
    private RelativeLayout expressCompanyLayout;
    private TextView submitButton;

    /**
     * Both checkboxes are made non-clickable in bindListeners. They only mirror the expand state
     * set by clicks on the surrounding "more" layouts.
     */
    private CheckBox handlerProcessMoreCheckBox;
    private CheckBox expressMoreCheckBox;
    /**
     * True means the single-entry summary row is showing and the full list is hidden. onClick
     * flips the flag on each tap of the matching "more" row.
     */
    private boolean handlerProcessExpanded = true;
    private boolean expressExpanded = true;

    private TextView skuView;

    /**
     * These summary-row views are looked up in showProcessRecords and showExpressRecords.
     * showHandlerRecord and showExpressRecord use them, so they may only be called after those
     * lookups.
     */
    TextView handlerProcessInfoView;
    TextView handlerProcessTimeView;
    TextView expressInfoView;
    TextView expressTimeView;
    TextView expressNewDotView;

    /**
     * Holds the latest copy popup so its own click handler can dismiss it. A new popup is built on
     * every long press.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_orderdetail, true);
        setTitleText(getString(R.string.orderdetail_title));
        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra("Product");
        // The request tag from the base activity is passed along, presumably so this screen's
        // pending requests can be grouped under it.
        requestSender = new RequestManager(this, this, getRequestTag());

        initViews();
    }

    private void initViews() {
        productIdView = (TextView) findViewById(R.id.oederdetail_productid);
        productAttributeView = (TextView) findViewById(R.id.oederdetail_productattribute);
        productStatusView = (TextView) findViewById(R.id.orderdetail_productstatus);
        productNameView = (TextView) findViewById(R.id.orderdetail_productname);
        remarkEditText = (EditText) findViewById(R.id.orderdetail_productremark);
        productPriceView = (TextView) findViewById(R.id.orderdetail_productprice);
        productCountView = (TextView) findViewById(R.id.orderdetail_productcount);
        submitButton = (TextView) findViewById(R.id.otderdetail_btn_submmit);
        productImageView = (ImageView) findViewById(R.id.orderdetail_productimg);
        productSourceView = (ImageView) findViewById(R.id.orderdetail_productsource);

        handlerProcessLayout = (LinearLayout) findViewById(R.id.layout_handlerprocess);
        expressLayout = (LinearLayout) findViewById(R.id.layout_express);
        handlerProcessMoreLayout = (LinearLayout) findViewById(R.id.layout_handlerprocess_more);
        expressMoreLayout = (LinearLayout) findViewById(R.id.layout_express_more);

        handlerProcessMoreCheckBox = (CheckBox) findViewById(R.id.handlerprocess_more);
        expressMoreCheckBox = (CheckBox) findViewById(R.id.express_more);

        handlerProcessInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderdetail_processinfo);
        expressInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderdetail_expressinfo);

        handlerProcessUpView = (TextView) findViewById(R.id.handlerprocess_tvup);
        expressUpView = (TextView) findViewById(R.id.express_tvup);

        expressIdView = (TextView) findViewById(R.id.orderdetail_expressid);
        companyView = (TextView) findViewById(R.id.orderdetail_company);
        expressCompanyLayout = (RelativeLayout) findViewById(R.id.layout_shipdetail_expressconpany);

        skuView = (TextView) findViewById(R.id.orderdetail_sku);
        officialQueryView = (TextView) findViewById(R.id.orderdetail_gooffical);

        skuLayout = (RelativeLayout) findViewById(R.id.layout_orderdetail_sku);

        // Status 10 and deletable products both reveal the bottom bar. For status 10 the button
        // keeps its layout text; for a deletable product it is relabelled as delete, and onClick
        // handles both cases.
        int status = product.getStatus();
        if (status == 10) {
            findViewById(R.id.orderdedetail_bottom).setVisibility(View.VISIBLE);
        }
        // 允许发送消息时在标题栏右侧显示入口
        if (product.isStatusAllowToSendMsg()) {
            setRightButton(getString(R.string.guide_home_sendmsg), this, R.color.default_red);
        }
        if (product.isStatusAllowToDelete()) {
            findViewById(R.id.orderdedetail_bottom).setVisibility(View.VISIBLE);
            submitButton.setText(getText(R.string.deleteProduct));
        }
        // The remark is editable only at status 1, where it also gets a bordered background and
        // 5dp padding. In every other status it is disabled on plain white.
        if (status == 1) {
            remarkEditText.setEnabled(true);
            remarkEditText.setBackgroundResource(R.drawable.shape_bg_whiteccc);
            int padding = UiUtils.dip2px(ActivityOrderDetail.this, 5f);
            remarkEditText.setPadding(padding, padding, padding, padding);
        } else {
            remarkEditText.setEnabled(false);
            remarkEditText.setBackgroundColor(Color.WHITE);
        }
        // The attribute text is set in order, so the combined check must come last. A product that
        // is both forbidden and overweight ends with both labels separated by a space, not just
        // the overweight one.
        if (product.isIsForbidden()) {
            productAttributeView.setText(getString(R.string.order_sensitive));
        }
        if (product.isIsHeavyOverweight()) {
            productAttributeView.setText(getString(R.string.order_overweight));
        }
        if (product.isIsForbidden() && product.isIsHeavyOverweight()) {
            productAttributeView.setText(getString(R.string.order_sensitive) + " " + getString(R.string.order_overweight));
        }

        // Every branch below assigns both values again anyway.
        int styleImgVisiable = View.GONE;
        int styleImgResource = 0;
        // 设置图片类型
        if (product.isIsGroup()) {
            styleImgResource = R.drawable.img_product_tuan;
            styleImgVisiable = View.VISIBLE;
        } else if (product.isIsPiece()) {
            styleImgResource = R.drawable.img_product_pin;
            styleImgVisiable = View.VISIBLE;
        } else if (product.isIsBiy()) {
            styleImgResource = R.drawable.img_product_zhuan;
            styleImgVisiable = View.VISIBLE;
        } else {
            styleImgVisiable = View.GONE;
            styleImgResource = 0;
        }

        String expressNo = product.getExpressNo();
        String expressName = product.getExpressName();
        // Both the number and the company name must be present. Otherwise the whole company row
        // and the lookup link are hidden, and no long-press copy listener is attached.
        if (!TextUtils.isEmpty(expressNo) && !TextUtils.isEmpty(expressName)) {
            expressIdView.setText(expressNo);
            companyView.setText(expressName);
            officialQueryView.setVisibility(View.VISIBLE);
            expressCompanyLayout.setOnLongClickListener(this);
        } else {
            expressCompanyLayout.setVisibility(View.GONE);
            officialQueryView.setVisibility(View.GONE);
        }

        String skuRemark = product.getSkuRemark();
        if (TextUtils.isEmpty(skuRemark)) {
            skuLayout.setVisibility(View.GONE);
        } else {
            skuView.setText(skuRemark);
            skuLayout.setVisibility(View.VISIBLE);
        }

        // setImageStyle uses the resource as the background rather than the image source.
        setImageStyle(productSourceView, styleImgVisiable, styleImgResource);

        bindListeners();

        // Both requests are sent with loading shown. Their replies may come back in either order,
        // because each one updates its own timeline independently.
        requestStatusRecords();
        requestExpress();
    }

    private void bindListeners() {
        // 查询官方
        officialQueryView.setOnClickListener(this);
        // 备注信息
        remarkEditText.addTextChangedListener(this);
        // Clicks go to the parent layouts instead, so the checkbox state changes only through
        // onClick.
        handlerProcessMoreCheckBox.setClickable(false);
        expressMoreCheckBox.setClickable(false);
        handlerProcessMoreLayout.setOnClickListener(this);
        expressMoreLayout.setOnClickListener(this);
        // 删除订单或者取消订单
        submitButton.setOnClickListener(this);

        // Called here, after the text watcher was added above, so setting the stored remark also
        // passes it through the filter in afterTextChanged.
        fillProductInfo();

        // Pressing the keyboard's done action submits the current remark text. Returning false
        // leaves the default handling of the action in place.
        remarkEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRemark(remarkEditText.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * Formats the price with the pattern from the decimal_format string resource and the count
     * with the amount resource. The remark field is then allowed to wrap over any number of lines.
     */
    private void fillProductInfo() {
        if (product != null) {
            productIdView.setText(product.getSendMessageId());
            productStatusView.setText(OrderStatusFormatter.format(product.getStatus()));
            productNameView.setText(product.getProductName());

            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
            productPriceView.setText(df.format(product.getPrice()));

            productCountView.setText(getString(R.string.amount, product.getCount()));
            ImageLoader.loadImage(productImageView, product.getImage(), R.drawable.default_1_big, R.drawable.default_1_big, this);

            remarkEditText.setText(product.getRemark());
            remarkEditText.setHorizontallyScrolling(false);
            remarkEditText.setMaxLines(Integer.MAX_VALUE);
        }
    }

    // 获取产品状态记录
    private void requestStatusRecords() {
        ApiRequest apiRequest = new ApiRequest("order/GetProductStatusRecord");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productId", product.getUserProductId());
        apiRequest.setShowLoading(true);
        apiRequest.setTag("order/GetProductStatusRecord");
        apiRequest.setParams(params);
        requestSender.send(apiRequest);
    }

    // 获取物流信息
    private void requestExpress() {
        // Sends both the shipping URL and the tracking number from the product. The reply is
        // always passed to showExpressRecords, whatever its status code.
        ApiRequest apiRequest = new ApiRequest("order/GetProductExpress");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("expressUrl", product.getExpressUrl());
        params.put("expressNo", product.getExpressNo());
        apiRequest.setTag("order/GetProductExpress");
        apiRequest.setShowLoading(true);
        apiRequest.setParams(params);
        requestSender.send(apiRequest);
    }

    private void deleteProduct() {
        // The id goes under the key "proID". The tag "Order/deleteProduct" differs in case from
        // the other tags, and onResponse matches it exactly.
        ApiRequest request = new ApiRequest("Order/deleteProduct");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("proID", product.getUserProductId());
        request.setParams(params);
        request.setTag("Order/deleteProduct");
        request.setShowLoading(true);
        requestSender.send(request);

    }

    /**
     * The offset x is used as given, in pixels, while the vertical offset is -4dp so the bubble
     * sits slightly over the bottom edge of the anchor. The label is centred inside a
     * RelativeLayout that carries the bubble background.
     */
    private void showCopyPopup(View anchor, int x) {
        int y = -UiUtils.dip2px(this, 4f);
        RelativeLayout bodyview = new RelativeLayout(this);
        TextView popWindowView = new TextView(this);
        popWindowView.setTextColor(getResources().getColor(R.color.white));
        int padding = UiUtils.dip2px(this, 10f);
        popWindowView.setPadding(padding, UiUtils.dip2px(this, 4f), padding, 0);
        popWindowView.setTextSize(12f);
        popWindowView.setText("复制单号");
        bodyview.setBackgroundResource(R.drawable.popup_inline_error_holo_light_am);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        popWindowView.setLayoutParams(params);
        bodyview.addView(popWindowView);
        // The popup is focusable and touchable outside, and it is given a background drawable, so
        // a touch outside it or a back press dismisses it.
        popupWindow = new PopupWindow(bodyview, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor, x, y);
        popWindowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the product's tracking number and sets the global AppState flag, which
                // other code can read to tell the copy came from the app. The null and isShowing
                // checks guard the dismiss.
                UiUtils.copyToClipboard(ActivityOrderDetail.this, product.getExpressNo());
                UiUtils.showToast("复制成功");
                AppState.copiedToClipboard = true;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void setImageStyle(ImageView imageView, int visiable, int style) {
        imageView.setVisibility(visiable);
        imageView.setBackgroundResource(style);
    }

    // 提交备注信息
    private void submitRemark(String remark) {
        // Sends the user product id and the raw remark text. The product's stored remark changes
        // only after the server confirms, in onResponse.
        ApiRequest apiRequest = new ApiRequest("product/remark");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserProductId", product.getUserProductId());
        params.put("Remark", remark);
        apiRequest.setParams(params);
        apiRequest.setTag("product/remark");
        apiRequest.setShowLoading(true);
        requestSender.send(apiRequest);
    }

    /**
     * Positions are one-based: passing the list size shows the last record. For example, with 3
     * records, showHandlerRecord(3) reads index 2. A position of 0 would be out of range.
     */
    private void showHandlerRecord(int position) {
        ProductStatusRecord record = productStatusRecords.get(position - 1);
        handlerProcessInfoView.setText(record.getRemark());
        handlerProcessTimeView.setText(DateUtils.formatDate(record.getDataCreated()));
    }

    private void showExpressRecord(int position) {
        ExpressInfo record = expressInfos.get(position - 1);
        expressInfoView.setText(record.getContent());
        expressTimeView.setText(record.getTime());
    }

    @SuppressLint("InflateParams")
    private void showProcessRecords() {
        handlerProcessInfoView = (TextView) findViewById(R.id.orderdetail_item_handlerprocessinfo);
        handlerProcessTimeView = (TextView) findViewById(R.id.orderdetail_item_handlerprocesstime);
        // With no records the summary shows the "no product" text, and both the time and the
        // "more" row are hidden.
        if (ListUtils.isEmpty(productStatusRecords)) {
            handlerProcessInfoView.setText(R.string.text_no_product);
            handlerProcessTimeView.setVisibility(View.GONE);
            handlerProcessMoreLayout.setVisibility(View.GONE);
        } else {
            int size = productStatusRecords.size();
            // Both branches show the newest record, which is the last in the list, in the summary.
            // Only a list with more than one record gets the "more" row and the full list.
            if (size == 1) {
                showHandlerRecord(size);
                handlerProcessMoreLayout.setVisibility(View.GONE);
            } else if (size > 1) {
                showHandlerRecord(size);
                handlerProcessMoreLayout.setVisibility(View.VISIBLE);
                // Each row is added at index 0, so the list ends up reversed on screen. For
                // example, records A, B, C appear as C, B, A. Only C, the last one, keeps the
                // default style; the rest are greyed with a light date icon.
                for (int position = 0; position < size; position++) {
                    ProductStatusRecord record = productStatusRecords.get(position);
                    View itemView = getLayoutInflater().inflate(R.layout.layout_item_orderdetail_progreddinfo, null);
                    TextView proInfoView = (TextView) itemView.findViewById(R.id.orderdetail_item_handlerprocessinfo);
                    TextView proTimeView = (TextView) itemView.findViewById(R.id.orderdetail_item_handlerprocesstime);
                    TextView newDotView = (TextView) itemView.findViewById(R.id.img_newdot);
                    ImageView timeView = (ImageView) itemView.findViewById(R.id.orderdetail_item_timeimg);
                    proInfoView.setText(record.getRemark());
                    proTimeView.setText(DateUtils.formatDate(record.getDataCreated()));
                    if (position != size - 1) {
                        newDotView.setBackgroundColor(Color.parseColor("#aaaaaa"));
                        proInfoView.setTextColor(Color.GRAY);
                        proTimeView.setTextColor(Color.parseColor("#999999"));
                        timeView.setImageResource(R.drawable.icon_date_light);
                    }
                    // Rows are added to the hidden list container without clearing it first. A
                    // second response would therefore add another full set of rows.
                    handlerProcessLayout.addView(itemView, 0);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showExpressRecords() {
        // Uses the same row layout and reversed, newest-on-top ordering as the handling timeline.
        // Here the time string is shown exactly as received, not passed through DateUtils.
        expressInfoView = (TextView) findViewById(R.id.orderdetail_item_expressinfo);
        expressTimeView = (TextView) findViewById(R.id.orderdetail_item_expresstime);
        expressNewDotView = (TextView) findViewById(R.id.img_expressnewdot);
        // An empty list hides the dot and the time and shows the "no shipping" text. The "more"
        // row is not touched here, so it keeps its visibility from the layout.
        if (ListUtils.isEmpty(expressInfos)) {
            expressInfoView.setText(R.string.express_null);
            expressNewDotView.setVisibility(View.GONE);
            expressTimeView.setVisibility(View.GONE);
        } else {
            int size = expressInfos.size();
            // A single entry fills only the summary. Two or more also show the "more" row and
            // build the full list.
            if (size == 1) {
                showExpressRecord(size);
            } else {
                showExpressRecord(size);
                expressMoreLayout.setVisibility(View.VISIBLE);
                for (int position = 0; position < size; position++) {
                    ExpressInfo record = expressInfos.get(position);
                    View itemView = getLayoutInflater().inflate(R.layout.layout_item_orderdetail_progreddinfo, null);
                    TextView proInfoView = (TextView) itemView.findViewById(R.id.orderdetail_item_handlerprocessinfo);
                    TextView proTimeView = (TextView) itemView.findViewById(R.id.orderdetail_item_handlerprocesstime);
                    TextView newDotView = (TextView) itemView.findViewById(R.id.img_newdot);
                    ImageView timeView = (ImageView) itemView.findViewById(R.id.orderdetail_item_timeimg);
                    proInfoView.setText(record.getContent());
                    proTimeView.setText(record.getTime());
                    // 设置“New”样式，判断是否有更“新”内容
                    if (position != size - 1) {
                        newDotView.setBackgroundColor(Color.parseColor("#aaaaaa"));
                        proInfoView.setTextColor(Color.GRAY);
                        proTimeView.setTextColor(Color.parseColor("#999999"));
                        timeView.setImageResource(R.drawable.icon_date_light);
                    }
                    expressLayout.addView(itemView, 0);
                }
            }
        }
    }

    @Override
    public void onResponse(ApiRequest request) {
        // Replies are told apart by the tag each request set, which here always matches the
        // endpoint path.
        String url = request.getTag();
        int code = request.getStatus().getCode();
        // The status code must be 1 here. Any other code falls through every branch, so the
        // handling timeline stays unfilled.
        if ("order/GetProductStatusRecord".equals(url) && code == 1) {
            productStatusRecords = (List<ProductStatusRecord>) JsonUtils.fromJson(request.getResult(), new TypeToken<ArrayList<ProductStatusRecord>>() {
            }.getType());
            showProcessRecords();
        } else if ("order/GetProductExpress".equals(url)) {
            // Shipping entries are parsed only on code 1. Otherwise the earlier list, empty at
            // first, is shown.
            if (code == 1) {
                expressInfos = (List<ExpressInfo>) JsonUtils.fromJson(request.getResult(), new TypeToken<ArrayList<ExpressInfo>>() {
                }.getType());
            }
            showExpressRecords();
        } else if (url.equals("Order/deleteProduct")) {
            // For deletion the loading view is hidden explicitly, and the body's "Success" boolean
            // decides between closing the screen and a failure toast. A body that fails to parse
            // is reported through ErrorReporter and shows no toast.
            hideLoading();
            if (request.isSuccess()) {
                try {
                    JSONObject jsonObject = new JSONObject(request.getResult());
                    boolean suc = jsonObject.getBoolean("Success");
                    if (suc) {
                        UiUtils.showToast(R.string.delete_success);
                        finish();
                    } else {
                        UiUtils.showToast(R.string.address_delete_faild);
                    }
                } catch (JSONException e) {
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                }
            } else {
                UiUtils.showToast(R.string.address_delete_faild);
            }
        } else if (url.equals("product/remark")) {
            if (request.isSuccess()) {
                // The remark reply body is parsed as a bare Boolean. On true, the text currently
                // in the field is stored on the product and written back, and focus is cleared.
                boolean isSuc = (Boolean) JsonUtils.fromJson(request.getResult(), new TypeToken<Boolean>() {
                }.getType());
                if (isSuc) {
                    UiUtils.showToast(R.string.remarkUpdateSuccess);
                    product.setRemark(remarkEditText.getText().toString());
                    remarkEditText.setText(product.getRemark());
                    remarkEditText.clearFocus();
                } else {
                    UiUtils.showToast(R.string.remark_fail);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. When UiUtils.filterText changes the text, it is written back and
        // the cursor is moved to the end. Writing it back calls this watcher again, and that
        // nested call rewrites only if filtering changes the text once more.
        String remark = remarkEditText.getText().toString();
        String correctRemark = UiUtils.filterText(remark.toString());
        if (!remark.equals(correctRemark)) {
            remarkEditText.setText(correctRemark);
            remarkEditText.setSelection(correctRemark.length());
        }

    }

    @Override
    public void onClick(View v) {
        // The tap on the title-bar button opens the message detail for the product's send-message
        // id.
        switch (v.getId()) {
            case R.id.base_title_right:
                UiUtils.startMessageDetail(0, product.getSendMessageId(), 0, this);
                break;
            case R.id.layout_handlerprocess_more:
                // This tap hides the summary row, shows the full list, checks the box and switches
                // the label to close; the next tap reverses each step. The shipping block below
                // works the same way.
                if (handlerProcessExpanded) {
                    handlerProcessInfoLayout.setVisibility(View.GONE);
                    handlerProcessLayout.setVisibility(View.VISIBLE);
                    handlerProcessMoreCheckBox.setChecked(true);
                    handlerProcessUpView.setText(R.string.notice_close);
                    handlerProcessExpanded = false;
                } else {
                    handlerProcessInfoLayout.setVisibility(View.VISIBLE);
                    handlerProcessLayout.setVisibility(View.GONE);
                    handlerProcessMoreCheckBox.setChecked(false);
                    handlerProcessUpView.setText(R.string.notice_open);
                    handlerProcessExpanded = true;
                }
                break;
            case R.id.layout_express_more:
                if (expressExpanded) {
                    expressInfoLayout.setVisibility(View.GONE);
                    expressLayout.setVisibility(View.VISIBLE);
                    expressMoreCheckBox.setChecked(true);
                    expressUpView.setText(R.string.notice_close);
                    expressExpanded = false;
                } else {
                    expressInfoLayout.setVisibility(View.VISIBLE);
                    expressLayout.setVisibility(View.GONE);
                    expressMoreCheckBox.setChecked(false);
                    expressUpView.setText(R.string.notice_open);
                    expressExpanded = true;
                }
                break;
            case R.id.orderdetail_gooffical:
                // Opens a web page to look up the product's tracking number, which is appended to
                // the query string.
                UiUtils.openWebPage(this, "单号查询结果-快递100", " http://m.kuaidi100.com/result.jsp?nu="
                        + product.getExpressNo());
                break;
            case R.id.otderdetail_btn_submmit:
                // These are two separate checks, not alternatives. Status 10 sets RESULT_OK and
                // finishes the screen. Then, if the product is deletable, a confirm dialog opens
                // and its confirm button calls deleteProduct.
                if (product.getStatus() == 10) {
                    setResult(RESULT_OK);
                    finish();
                }
                if (product.isStatusAllowToDelete()) {
                    DialogUtils.showConfirmDialog(this, getString(R.string.dialog_nomal_title),
                            getString(R.string.ensureIsCancelOrder), getString(R.string.no_cancel),
                            getString(R.string.cancel), new DialogUtils.DialogListener() {

                                @Override
                                public void onConfirmClick() {
                                    deleteProduct();
                                }

                                @Override
                                public void onCancleClick() {
                                }
                            });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Whichever view was long-pressed, the popup anchors to the company row at a 10-pixel x
        // offset. Returning false leaves the long press unconsumed.
        showCopyPopup(expressCompanyLayout, 10);
        return false;
    }

}
