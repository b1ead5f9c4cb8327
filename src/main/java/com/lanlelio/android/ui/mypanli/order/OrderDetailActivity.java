/*
 * Shows the detail screen for one ordered product: a header built from the Product passed in the
 * launching Intent, a status timeline and a courier-tracking timeline each filled by its own API
 * request, an editable remark, and one bottom button that either opens messaging or deletes the
 * product. Every network call goes through a single RequestManager with this activity as listener,
 * and onResponse tells replies apart by the tag each request was given, which always equals its
 * path. Each timeline shows a spinner until its reply arrives, and a returned result reloads and
 * rebuilds both timelines.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.model.ProductStatusRecord;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;
import com.lanlelio.android.util.roundbitmap.RoundBitmapTransform;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Created in initData with this activity as both context and response listener, so every reply
     * to a request sent here comes back through onResponse.
     */
    private RequestManager requestSender;

    private LinearLayout bottomButtonLayout;
    private TextView messageButton;

    // 物流
    LinearLayout progressLayout;
    LinearLayout expressLayout;
    LinearLayout progressItemsLayout;
    LinearLayout expressItemsLayout;
    TextView progressText;
    TextView expressText;
    private ProgressBar progressBar;
    private ProgressBar expressBar;
    private CheckBox progressCheckBox;
    private CheckBox expressCheckBox;
    private RelativeLayout progressTitleLayout;
    private RelativeLayout expressTitleLayout;
    /**
     * Read once from the Intent extra "product" and used by nearly every method, so the launching
     * Intent must carry a serializable Product under that key or initData fails on the first
     * dereference.
     */
    Product product;
    /**
     * Null until the status reply is parsed; showLoading treats null and empty alike through
     * ListUtils.isEmpty.
     */
    private List<ProductStatusRecord> statusRecords;
    private List<ExpressInfo> expressInfos;
    /**
     * Captured once at creation and never refreshed by later reloads; initViews uses it to decide
     * whether the remark can be edited.
     */
    private int productStatus;

    // 商品备注
    EditText remarkEdit;
    TextView remarkButton;

    /**
     * The remark text awaiting the server's answer; the product/remark success branch copies this
     * field, not the argument of updateRemark, into the product.
     */
    String pendingRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_delivery_detail, true);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deliverydetail_message_btn: {
                // The same button serves two actions, and messaging is checked first, so a product
                // allowed both gets messaging; setupBottomButtons uses the same order, so the
                // label always matches the action taken here.
                if (product.isStatusAllowToSendMsg()) {// 发信息
                    sendMessage();
                } else if (product.isStatusAllowToDelete()) {// 删除商品
                    confirmCancelOrder();
                }
                break;
            }
            case R.id.productdetail_progress_titlelayout: {
                // Only flips the checkbox; the change listener attached at the end of initViews
                // reacts to it. When showLoading or a failed reply disables the title row, Android
                // delivers no click, so the toggle is unreachable.
                progressCheckBox.setChecked(!progressCheckBox.isChecked());
                break;
            }
            case R.id.productdetail_express_titlelayout: {
                expressCheckBox.setChecked(!expressCheckBox.isChecked());
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1011 reloads both timelines; show methods remove the
        // old item list first, so a reload replaces rather than duplicates rows.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            loadProductExpress();
            loadProductStatus();
        }
    }

    /* 初始化变量 */
    private void initData() {
        // Order matters: the sender must exist before the loads below, the product must be read
        // before setupHeader and initViews use it, and the views must be bound before the requests
        // go out, because onResponse writes to the spinners and text views.
        requestSender = new RequestManager(this, this, getRequestTag());
        product = (Product) getIntent().getSerializableExtra("product");
        productStatus = product.getStatus();

        setupHeader();
        initViews();
        setupBottomButtons();
        loadProductStatus();
        loadProductExpress();

    }

    /* 设置头部容器 */
    private void setupHeader() {
        setTitleText(R.string.shoppingcart_detail);
        TextView itemText = (TextView) findViewById(R.id.freight_list_item_text);
        TextView idText = (TextView) findViewById(R.id.freight_id_num);
        TextView priceText = (TextView) findViewById(R.id.freight_view_price);
        TextView stateText = (TextView) findViewById(R.id.freight_view_state);
        TextView numText = (TextView) findViewById(R.id.freight_view_num);
        TextView skuRemarkText = (TextView) findViewById(R.id.freight_view_skuremark);
        ImageView productImage = (ImageView) findViewById(R.id.freight_product_img);
        ImageView markImage = (ImageView) findViewById(R.id.freight_product_img_mark);

        // Only one corner badge is shown, chosen with gift over group over piece; a product with
        // none of the three flags hides the badge entirely.
        if (product.isIsGift()) {
            markImage.setVisibility(View.VISIBLE);
            markImage.setBackgroundResource(R.drawable.icon_zeng);
        } else if (product.isIsGroup()) {
            markImage.setVisibility(View.VISIBLE);
            markImage.setBackgroundResource(R.drawable.icon_tuan);
        } else if (product.isIsPiece()) {
            markImage.setVisibility(View.VISIBLE);
            markImage.setBackgroundResource(R.drawable.icon_pin);
        } else {
            markImage.setVisibility(View.GONE);
        }

        String image = product.getImage();
        // With an empty or null image URL no load is started and the ImageView keeps whatever the
        // layout gives it; otherwise the small default image stands in while loading and on error,
        // with corners rounded to radius 5.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(this)
                    .load(image)
                    .placeholder(R.drawable.img_small_default)
                    .error(R.drawable.img_small_default)
                    .transform(new RoundBitmapTransform().cornerRadius(5.0F).oval(false).build())
                    .into(productImage);
        }

        // The state line is assembled as the product's tags at size 14, then the state label, then
        // the formatted status code, all in one spannable so the tags keep their styling.
        SpannableStringBuilder builder = ProductTextBuilder.buildProductTags(this, product, 14);
        builder.append(getResources().getString(R.string.productdetail_productState));
        builder.append(OrderStatusFormatter.format(product.getStatus()));
        stateText.setText(builder);

        itemText.setText(product.getProductName());
        idText.setText("ID:" + product.getUserProductId());
        priceText.setText(getResources().getString(R.string.money, product.getPriceStr()));
        numText.setText("x" + product.getCount());
        skuRemarkText.setText(product.getSkuRemark());
    }

    /* 设置底部按钮布局 */
    private void setupBottomButtons() {
        bottomButtonLayout = (LinearLayout) findViewById(R.id.deliverydetail_bottom_btn_layout);
        messageButton = (TextView) findViewById(R.id.deliverydetail_message_btn);

        if (product.isStatusAllowToSendMsg()) { // 发信息
            messageButton.setBackgroundResource(R.drawable.selector_btn_green_short_circle);
            messageButton.setText(getString(R.string.guide_home_sendmsg));
        } else if (product.isStatusAllowToDelete()) {// 删除商品
            messageButton.setBackgroundResource(R.drawable.selector_btn_orange_short_circle);
            messageButton.setText(getString(R.string.deleteProduct));
        } else {
            // With neither action allowed the whole bar is hidden, though the click listener below
            // is still attached to the now invisible button.
            bottomButtonLayout.setVisibility(View.GONE);
        }

        messageButton.setOnClickListener(this);
    }

    /* 发起加载商品状态请求 */
    private void loadProductStatus() {
        // The tag is set to the path on purpose: onResponse dispatches on the tag, so the two
        // strings must stay equal.
        ApiRequest request = new ApiRequest("order/GetProductStatusRecord");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("productId", product.getUserProductId());
        request.setNeedLogin(true);
        request.setTag("order/GetProductStatusRecord");
        request.setParams(parameters);
        requestSender.send(request);
    }

    /* 发起加载产品快递请求 */
    private void loadProductExpress() {
        ApiRequest request = new ApiRequest("order/GetProductExpress");
        HashMap<String, String> parameters = new HashMap<>();
        // Tracking is looked up by the product's courier URL and number rather than its ID; the
        // reply is routed by the tag below.
        parameters.put("expressUrl", product.getExpressUrl());
        parameters.put("expressNo", product.getExpressNo());
        request.setTag("order/GetProductExpress");
        request.setNeedLogin(true);
        request.setParams(parameters);
        requestSender.send(request);
    }

    /**
     * 显示状态进度
     */
    private void showLoading() {
        // Null, empty, or failed lists disable the title row and show the no-product text, leaving
        // the checkbox in its layout state so the row cannot be expanded.
        if (ListUtils.isEmpty(statusRecords)) {
            progressTitleLayout.setEnabled(false);
            progressText.setText(getString(R.string.text_no_product));
        } else {
            progressTitleLayout.setEnabled(true);
            progressCheckBox.setVisibility(View.VISIBLE);

            // The collapsed summary shows the remark of the last record in the list, which is also
            // the row addProgressItems highlights.
            progressText.setText(statusRecords.get(statusRecords.size() - 1).getRemark());
            // A previous list exists only after an earlier reply; removing it before building a
            // new one keeps a reload from stacking two copies.
            if (progressItemsLayout != null) {
                progressLayout.removeView(progressItemsLayout);
            }
            progressItemsLayout = createItemsLayout();
            addProgressItems();
            progressLayout.addView(progressItemsLayout);
        }
    }

    /**
     * Builds one row per record, inserting each at index 0, so the list is shown reversed: for
     * records r0, r1, r2 the layout ends as r2, r1, r0. The top row (last record) gets the dark
     * text and filled dot, and r0, now at the bottom, has no connecting line.
     */
    private void addProgressItems() {
        for (int i = 0; i < statusRecords.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_orderdetail_prodcutstatus, null);
            ImageView dot = (ImageView) view.findViewById(R.id.fragment_order_progress_dot);
            TextView remark = (TextView) view.findViewById(R.id.fragment_order_progress_remark);
            TextView date = (TextView) view.findViewById(R.id.fragment_order_progress_date);
            View line = view.findViewById(R.id.fragment_order_progress_line);

            ProductStatusRecord item = statusRecords.get(i);
            remark.setText(item.getRemark());
            date.setText(DateUtils.formatDate(item.getDataCreated()));
            dot.setBackgroundResource(R.drawable.icon_order_progress_dot);
            // A single record has nobody to connect to, so its line is hidden and it is drawn as
            // the current, highlighted entry.
            if (statusRecords.size() == 1) {
                line.setVisibility(View.GONE);
                remark.setTextColor(getResources().getColor(R.color.black4));
                date.setTextColor(getResources().getColor(R.color.black4));
                dot.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
            } else {
                remark.setTextColor(getResources().getColor(R.color.gray4));
                remark.setText(item.getRemark());
                date.setTextColor(getResources().getColor(R.color.gray4));
                // Index 0 ends up at the bottom after the reversed inserts, so it is the only row
                // in a multi-row list without a line.
                if (i == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    if (i == statusRecords.size() - 1) {
                        remark.setTextColor(getResources().getColor(R.color.black4));
                        date.setTextColor(getResources().getColor(R.color.black4));
                        dot.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                    }
                }
            }

            // Inserting at 0 instead of appending is what reverses the display order; changing it
            // would also move the highlighted row to the bottom.
            progressItemsLayout.addView(view, 0);
        }
    }

    /**
     * 显示快递物流
     */
    private void showExpress() {
        if (ListUtils.isEmpty(expressInfos)) {
            expressTitleLayout.setEnabled(false);
            expressText.setText(R.string.express_null);
        } else {
            expressTitleLayout.setEnabled(true);
            expressCheckBox.setVisibility(View.VISIBLE);
            // As with status records, the summary line uses the last entry's content, matching the
            // highlighted top row built by addExpressItems.
            expressText.setText(expressInfos.get(expressInfos.size() - 1).getContent());
            if (expressItemsLayout != null) {
                expressLayout.removeView(expressItemsLayout);
            }
            expressItemsLayout = createItemsLayout();
            addExpressItems();
            expressLayout.addView(expressItemsLayout);
        }
    }

    /**
     * Mirrors addProgressItems for tracking entries: rows are inserted at index 0, so the last
     * entry sits on top with the filled dot and dark text, and the entry at index 0 sits at the
     * bottom without a line. The time string is shown as received, unlike status dates, which go
     * through DateUtils.
     */
    private void addExpressItems() {
        for (int i = 0; i < expressInfos.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_orderdetail_prodcutstatus, null);
            ImageView dot = (ImageView) view.findViewById(R.id.fragment_order_progress_dot);
            TextView remark = (TextView) view.findViewById(R.id.fragment_order_progress_remark);
            TextView date = (TextView) view.findViewById(R.id.fragment_order_progress_date);
            View line = view.findViewById(R.id.fragment_order_progress_line);

            ExpressInfo item = expressInfos.get(i);
            remark.setText(item.getContent());
            date.setText(item.getTime());
            dot.setBackgroundResource(R.drawable.icon_order_progress_dot);
            if (expressInfos.size() == 1) {
                line.setVisibility(View.GONE);
                remark.setTextColor(getResources().getColor(R.color.black4));
                date.setTextColor(getResources().getColor(R.color.black4));
                dot.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
            } else {
                remark.setTextColor(getResources().getColor(R.color.gray4));
                date.setTextColor(getResources().getColor(R.color.gray4));
                if (i == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    if (i == expressInfos.size() - 1) {
                        remark.setTextColor(getResources().getColor(R.color.black4));
                        date.setTextColor(getResources().getColor(R.color.black4));
                        dot.setBackgroundResource(R.drawable.icon_order_progress_dot_on);
                    }
                }
            }

            expressItemsLayout.addView(view, 0);
        }
    }

    /**
     * A fresh vertical wrap-content container per refresh, so removing the old one from its parent
     * clears every row at once.
     */
    private LinearLayout createItemsLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private void sendMessage() {
        // Opens the message screen for the product's send-message ID; the other arguments are
        // passed as zero.
        UiUtils.startMessageDetail(0, product.getSendMessageId(), 0, this);
    }

    // 显示取消订单确认框
    private void confirmCancelOrder() {
        // The dialog has an empty title and its confirm callback is a CancelOrderListener bound to
        // this activity; no request is sent until the user confirms.
        DialogUtils.showConfirmDialog(this, "", getString(R.string.ensureIsCancelOrder), getString(R.string.cancel),
                getString(R.string.ok), new CancelOrderListener(this));
    }

    // 删除产品
    final void deleteProduct() {
        ApiRequest request = new ApiRequest("Order/deleteProduct");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("proID", product.getUserProductId());
        request.setParams(parameters);
        request.setTag("Order/deleteProduct");
        request.setNeedLogin(true);
        requestSender.send(request);
    }

    @Override
    public void onResponse(ApiRequest response) {
        String path = response.getTag();
        if (path.equals("order/GetProductStatusRecord")) {
            // The spinner is swapped for the text before the success check, so both outcomes
            // replace the loading state.
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.VISIBLE);
            if (response.isSuccess()) {
                // The unchecked cast relies on JsonUtils returning a list built for the
                // TypeToken-style type; showLoading then handles an empty result.
                statusRecords = (List<ProductStatusRecord>) JsonUtils.fromJson(response.getResult(), new StatusRecordListType(this).getType());
                showLoading();
            } else {
                progressTitleLayout.setEnabled(false);
                progressText.setText(getString(R.string.text_no_product));
            }
        } else if (path.equals("order/GetProductExpress")) {
            expressBar.setVisibility(View.INVISIBLE);
            expressText.setVisibility(View.VISIBLE);
            if (response.isSuccess()) {
                expressInfos = (List<ExpressInfo>) JsonUtils.fromJson(response.getResult(), new ExpressListType(this).getType());
                showExpress();
            } else {
                expressTitleLayout.setEnabled(false);
                expressText.setText(R.string.express_null);
            }
        } else if (path.equals("product/remark")) {
            // A non-success reply shows no toast; only this status-code log records it.
            LogUtil.log("remark code======>" + response.getStatus().getCode());
            if (response.isSuccess()) {
                // A successful HTTP reply still carries a boolean verdict; only true updates the
                // in-memory product, so a rejected remark leaves the old value.
                if ((Boolean) JsonUtils.fromJson(response.getResult(), new BooleanType(this).getType())) {
                    UiUtils.showToast(R.string.remarkUpdateSuccess);
                    product.setRemark(pendingRemark);
                } else {
                    UiUtils.showToast(R.string.remark_fail);
                }
            }
            // Runs whatever the outcome, so a failed or rejected update still lets the user press
            // the button again.
            remarkButton.setClickable(true);
        } else if (path.equals("Order/deleteProduct")) {
            hideLoading();
            if (response.isSuccess()) {
                try {
                    // The delete reply is a JSON object whose "Success" flag decides between
                    // closing the screen and showing the failure toast.
                    JSONObject jsonObject = new JSONObject(response.getResult());
                    boolean success = jsonObject.getBoolean("Success");
                    if (success) {
                        UiUtils.showToast(R.string.delete_success);
                        finish();
                    } else {
                        UiUtils.showToast(R.string.address_delete_faild);
                    }
                } catch (JSONException e) {
                    // A malformed reply is reported as a data error and shows no toast, leaving
                    // the screen open.
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                }
            } else {
                UiUtils.showToast(R.string.address_delete_faild);
            }
        }
    }

    public void initViews() {
        // 状态
        progressCheckBox = (CheckBox) findViewById(R.id.productdetail_progress_box);
        // Both checkboxes start collapsed; their change listeners are attached only at the end of
        // this method, so these initial setChecked calls never trigger them.
        progressCheckBox.setChecked(false);
        progressLayout = (LinearLayout) findViewById(R.id.productdetail_progress_layout);
        progressText = (TextView) findViewById(R.id.productdetail_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.productdetail_progress_pb);
        progressTitleLayout = (RelativeLayout) findViewById(R.id.productdetail_progress_titlelayout);
        // The spinners stay visible until the matching reply arrives in onResponse, which hides
        // them and shows the text.
        progressBar.setVisibility(View.VISIBLE);
        progressTitleLayout.setOnClickListener(this);

        // 物流
        expressCheckBox = (CheckBox) findViewById(R.id.productdetail_express_box);
        expressCheckBox.setChecked(false);
        expressLayout = (LinearLayout) findViewById(R.id.productdetail_express_layout);
        expressText = (TextView) findViewById(R.id.productdetail_express_text);
        expressBar = (ProgressBar) findViewById(R.id.productdetail_express_pb);
        expressTitleLayout = (RelativeLayout) findViewById(R.id.productdetail_express_titlelayout);
        expressBar.setVisibility(View.VISIBLE);
        expressTitleLayout.setOnClickListener(this);

        // 备注
        remarkEdit = (EditText) findViewById(R.id.productdetail_remark_et);
        remarkEdit.setText(product.getRemark());
        remarkButton = (TextView) findViewById(R.id.productdetail_remark_btn);
        // The remark can be edited and submitted only when the status captured at creation is 1;
        // otherwise the field is read-only and the submit button is removed from the layout.
        if (productStatus == 1) {
            remarkButton.setVisibility(View.VISIBLE);
            remarkEdit.setEnabled(true);
        } else {
            remarkButton.setVisibility(View.GONE);
            remarkEdit.setEnabled(false);
        }
        // The remark button delegates to a listener holding this activity; updateRemark and
        // pendingRemark are package-private so such a helper can reach them.
        remarkButton.setOnClickListener(new RemarkClickListener(this));

        progressCheckBox.setOnCheckedChangeListener(new ProgressCheckListener(this));
        expressCheckBox.setOnCheckedChangeListener(new ExpressCheckListener(this));
    }

    // 发起更新订单备注请求
    void updateRemark(String remark) {
        // Sends the product ID and the new remark text; the reply is handled in the product/remark
        // branch of onResponse, which stores pendingRemark, so that field should hold the same
        // text when this is called.
        ApiRequest request = new ApiRequest("product/remark");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("UserProductId", product.getUserProductId());
        parameters.put("Remark", remark);
        request.setParams(parameters);
        request.setTag("product/remark");
        request.setNeedLogin(true);
        requestSender.send(request);
    }
}
