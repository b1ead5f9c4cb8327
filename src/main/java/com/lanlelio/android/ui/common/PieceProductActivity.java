/*
 * Shows one piece product passed in the "PieceProduct" extra and lets the user buy it. onCreate
 * sends piece/productDetail; onResponse parses the reply, decides from its parent status whether
 * this is a piece order, and calls showDetail to fill the shared views and build the product model
 * that the SKU chooser uses. Buying passes a login check, then either reuses the PayModel left by
 * onSkuChosen or opens the chooser first. onSkuChosen builds a piece/pay order for piece orders
 * and a product/buyProduct order otherwise. onActivityResult resumes the buy or SKU flow after the
 * request codes come back with RESULT_OK.
 */
package com.lanlelio.android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.NoticeModel;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.PieceProduct;
import com.lanlelio.android.model.PieceProductDetial;
import com.lanlelio.android.model.ShopDetailModel;
import com.lanlelio.android.model.SkuChooseModel;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PieceProductActivity extends BaseActivity implements OrderHelper.OrderListener,
        DialogUtils.DialogListener {
    /**
     * The last SKU choice, handed back to showSkuChooser so the chooser can start from it; null
     * until onSkuChosen runs.
     */
    private SkuChooseModel selectedSku;

    /** 拼单商品 */
    private PieceProduct pieceProduct;

    /**
     * Parsed piece/productDetail reply; null until onResponse runs, and also null when the reply
     * cannot be parsed, in which case showDetail finishes the screen.
     */
    private PieceProductDetial pieceDetail;

    /** True when the pending 1003 login was requested from the SKU row rather than the buy button. */
    private boolean skuRowLogin;

    /**
     * True when the detail's parent status is 0; this chooses the piece/pay endpoint, a freight of
     * zero in the product model, and the own-group check in onBuyClick.
     */
    private boolean isPieceOrder;

    /**
     * Built by onSkuChosen and reused by later buy taps, so the chooser only opens while this is
     * still null.
     */
    PayModel payModel;

    /** 提交购买 */
    private Button buyButton;

    /**
     * Runs from initViews and again from showDetail, after showOffShelf may have greyed the
     * button.
     */
    private void bindListeners() {
        // View.setOnClickListener makes a view clickable again, so this check keeps a button that
        // showOffShelf disabled from being re-enabled on the second run.
        if (buyButton.isClickable()) {
            buyButton.setOnClickListener(this);
        }
        scrollView.setOnScrollViewScrollListener(this);
        webView.setOnWebViewScrollListener(this);
    }

    /**
     * 获取商品详情
     */
    private void loadDetail() {
        // pieceProduct is read here and later supplies the piece count, customer name and product
        // ID.
        pieceProduct = (PieceProduct) getIntent().getSerializableExtra("PieceProduct");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("proId", pieceProduct.getProID());
        params.put("proUrl", pieceProduct.getProductUrl());
        // The reply comes back to onResponse under this same tag.
        sendRequest("piece/productDetail", params, false);
    }

    /**
     * Ends the screen when no detail was parsed; otherwise applies the discount, fills the price,
     * freight and amount views, and builds the SnatchProductModel shared with OrderHelper.
     */
    private void showDetail() {
        bindListeners();
        if (pieceDetail == null) {
            UiUtils.showToast(R.string.product_not_exist);
            finish();
        } else {
            // The discounted price is written back into pieceDetail, so the product model below
            // and later orders use it instead of the list price.
            double price = OrderStatusFormatter.getDiscountPrice(pieceDetail.getVIPShopUserDiscount(),
                    pieceDetail.getPrice(), pieceDetail.getPromotionPrice());
            pieceDetail.setPrice(price);
            showFreight();
            priceText.setText(ListJoinUtils.formatPrice(price));
            // The freight text starts struck through; onConfirmClick clears these flags when the
            // user keeps normal shipping.
            freightText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ShopDetailModel shop = new ShopDetailModel();
            shop.setKeeper(pieceDetail.getShopName());
            shop.setShopUrl(pieceDetail.getShopUrl());
            amountText.setText(getString(R.string.product_detail_pieceamount, pieceProduct.getPieceNum()));

            // A piece order carries zero freight into the product model, and onSkuChosen passes
            // that value on to the PayModel; the struck-through freight text still shows the
            // listed amount.
            double freight = pieceDetail.getFreight();
            if (isPieceOrder) {
                freight = 0;
            }
            product = new SnatchProductModel(pieceDetail.getProductUrl(), shop,
                    pieceDetail.getTitle(), pieceDetail.getPrice(), pieceDetail.getThumbnail(),
                    pieceDetail.getSkuCombination(), pieceDetail.getSkus(),
                    pieceDetail.getPromotionPrice(), pieceDetail.getVIPShopUserDiscount(), freight);
            showPictures(pieceDetail.getPicList());
            skuText.setText(R.string.product_detail_sku_choose);
        }
    }

    /**
     * Shows the freight inside the RMB string with the first four characters styled grey; setSpan
     * throws if the formatted text is shorter than four characters.
     */
    private void showFreight() {
        SpannableString text = new SpannableString(getString(R.string.RMB,
                ListJoinUtils.formatPrice(pieceDetail.getFreight())));
        text.setSpan(new TextAppearanceSpan(this, R.style.graysmalltext), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freightText.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * 购买
     */
    private void onBuyClick() {
        // With no stored user nothing happens, not even a toast.
        UserInfo user = UserManager.getUserInfo();
        if (user != null) {
            // The user may not join their own piece order: the detail must be loaded, the
            // product's customer name must equal the user's nickname, and the parent status must
            // be 0.
            boolean isSelf = pieceDetail != null
                    && pieceProduct.getCustomerName().equals(user.getNickName())
                    && pieceDetail.getParentStatus() == 0;
            // 判断是否是帮自己拼单
            if (isSelf) {
                // 不能帮自己拼单
                UiUtils.showToast(R.string.piecebuy_cannot_piece);
            } else {
                // Request code 22 is handled again in onActivityResult, which repeats the
                // payModel-or-chooser step below on RESULT_OK.
                if (checkLogin(22)) {// 已登录
                    if (payModel != null) {
                        UiUtils.startPay(payModel, this);
                    } else {
                        // 获取订单助手数据
                        orderHelper.showSkuChooser(product, selectedSku, 11);
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(ApiRequest request) {
        // The base class handles the response first; the branches below pick replies by their tag.
        super.onResponse(request);
        String apiAddress = request.getTag();
        if ("piece/productDetail".equals(apiAddress)) {
            Type type = new TypeToken<PieceProductDetial>() {
            }.getType();
            // Parsed before the status is checked, so a failed reply can still leave a non-null
            // detail.
            pieceDetail = (PieceProductDetial) JsonUtils.fromJson(request.getResult(), type);
            int statusCode = request.getStatus().getCode();
            if (request.isSuccess()) {
                if (pieceDetail != null) {
                    // Any parent status other than 0 is not a piece order; the non-cancelable
                    // dialog then reports back through onConfirmClick or onCancleClick below.
                    isPieceOrder = pieceDetail.getParentStatus() == 0;
                    if (!isPieceOrder) {
                        DialogUtils.showConfirmDialog(this, R.string.piecebuy_dialog_title,
                                getString(R.string.piecebuy_dialog_content),
                                R.string.piecebuy_dialog_other, R.string.piecebuy_dialog_ok, this)
                                .setCancelable(false);
                    }
                    // The detail reply does not supply the product ID used by piece/pay, so it is
                    // copied from the intent's product.
                    pieceDetail.setProID(pieceProduct.getProID());
                } else {
                    // 没有返回数据
                    UiUtils.showToast(R.string.unknowErr);
                    finish();
                }
            } else {
                // Status 8 shows the off-shelf state and still goes on to showDetail; status -2
                // returns early; any other failure falls through to showDetail, which ends the
                // screen when the detail is null.
                if (statusCode == 8) {
                    // 商品已下架
                    showOffShelf();
                } else if (statusCode == -2) {
                    UiUtils.showToast(R.string.netConnectError);
                    finish();
                    return;
                }
            }
            // Reached on success and on the failure codes that do not return, so listeners are
            // rebound and the views filled in both cases.
            showDetail();
        } else if ("PromptManagement/GetPromptByTypeID".equals(apiAddress)) {
            // 初始化获取温馨提示
            Type noticeType = new TypeToken<NoticeModel>() {
            }.getType();

            NoticeModel model = (NoticeModel) JsonUtils.fromJson(request.getResult(), noticeType);
            // A tip with an empty comment is ignored and the notice view keeps its previous
            // content.
            if (model != null && !TextUtils.isEmpty(model.getPComment())) {
                noticeView.bindNotice(model);
            }
        }
    }

    @Override
    public void onSkuChosen(SkuChooseModel skuChoose) {
        // payParam becomes the order request fields and optParams the extra PayModel fields, both
        // filled by whichever endpoint branch runs.
        HashMap<String, String> payParam = new HashMap<String, String>();
        HashMap<String, String> optParams = new HashMap<String, String>();
        String action = "piece/pay";
        int amount = skuChoose.getBuyNum();
        // Stored before building the order so the next chooser opening starts from this choice.
        selectedSku = skuChoose;
        String skuRemark = skuChoose.getSkuRemark();
        if (!TextUtils.isEmpty(skuRemark)) {
            skuText.setText(skuRemark);
        } else {
            skuText.setText(R.string.product_detail_choose);
        }

        // Piece orders go to piece/pay with source type 2 and node 2; other purchases go to
        // product/buyProduct with source type 5 and node 3.
        if (isPieceOrder) {
            // 拼单接口
            payParam.put("proID", pieceDetail.getProID());
            payParam.put("payFeight", String.valueOf(false));
            payParam.put("combinationId", skuChoose.getSkuComIds());
            payParam.put("num", String.valueOf(amount));
            // The chosen price is the total for the quantity, so the unit price is that total over
            // the count, e.g. 30 for 3 items gives 10.
            payParam.put("unitPrice", String.valueOf(skuChoose.getPrice() / amount));
            payParam.put("remark", skuChoose.getRemark());
            payParam.put("skuRemark", skuRemark);
            payParam.put("sourceType", "2");

            optParams.put("node", "2");
        } else {
            // 使用普通购买接口
            action = "product/buyProduct";
            // product comes from showDetail, so this branch needs the detail to have been shown.
            payParam.put("productUrl", product.getProductUrl());
            payParam.put("buyNum", String.valueOf(amount));
            payParam.put("remark", skuChoose.getRemark());
            payParam.put("skuComId", skuChoose.getSkuComIds());
            payParam.put("skuRemark", skuRemark);
            payParam.put("sourceType", "5");
            optParams.put("node", "3");
        }
        // The total, not the unit price, is sent as the order amount.
        optParams.put("orderAmount", String.valueOf(skuChoose.getPrice()));
        // Replaces any earlier PayModel, so a later buy tap pays for this choice.
        payModel = new PayModel(payParam, action, skuChoose.getPrice(), product.getFreight(), amount,
                true, optParams);
        // Only a choice whose source is 11 starts payment at once; any other source, such as the
        // 13 used for the SKU row, just records the choice and the PayModel.
        switch (skuChoose.getSource()) {
            case 11:
                UiUtils.startPay(payModel, this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        buyButton = (Button) findViewById(R.id.piece_product_buy);
        // Bound here so taps work before the detail arrives; showDetail binds them again later.
        bindListeners();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses these slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }

    protected void showOffShelf() {
        findViewById(R.id.product_detail_offshelf).setVisibility(View.VISIBLE);
        // 控件变灰
        buyButton.setBackgroundResource(R.drawable.btn_unable_short_circle);

        // Leaving the button unclickable also stops bindListeners from re-registering it.
        buyButton.setClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1003 is the login code used by onClick. After login from the buy button the whole buy
        // check, including the own-group test, runs again; from the SKU row the chooser opens.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // skuRowLogin was set in onClick just before the login check, so it tells which tap
            // asked for the login.
            if (skuRowLogin) {
                orderHelper.showSkuChooser(product, selectedSku, 13);
            } else {
                onBuyClick();
            }
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            // Same as the branch after checkLogin(22) in onBuyClick: pay with the stored PayModel,
            // or choose a SKU first.
            if (payModel != null) {
                UiUtils.startPay(payModel, this);
            } else {
                orderHelper.showSkuChooser(product, selectedSku, 11);
            }
        }
    }

    @Override
    public void onCancleClick() {
        // 取消
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_product_sku:
                // Set before checkLogin so onActivityResult still knows the source if a login
                // screen interrupts.
                skuRowLogin = true;
                if (checkLogin(1003)) {
                    orderHelper.showSkuChooser(product, selectedSku, 13);
                }
                break;
            case R.id.product_detail_evaluation:
                Intent intent = new Intent(this, EvaluationWebActivity.class);
                intent.putExtra("URL", pieceDetail.getProductUrl());
                startActivity(intent);
                break;
            case R.id.piece_product_buy:
                // Cleared for the buy button so a later 1003 result reruns onBuyClick instead of
                // opening the chooser.
                skuRowLogin = false;
                if (checkLogin(1003)) {
                    // 点击购买
                    onBuyClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmClick() {
        // 不包邮
        freightText.post(new Runnable() {

            @Override
            public void run() {
                // Replaces the spanned, struck-through text with plain formatted freight;
                // setFlags(0) also removes the anti-alias flag set in showDetail.
                freightText.setText(getString(R.string.RMB, ListJoinUtils.formatPrice(pieceDetail.getFreight())));
                freightText.getPaint().setFlags(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_piece_product, false);
        // OrderHelper gets this activity as both context and listener, so onSkuChosen receives the
        // chooser result.
        orderHelper = new OrderHelper(this, this, false, "Piece");
        // initViews must follow setContentLayout because it looks up views in that layout.
        initViews();
        // loadDetail needs the intent extra and the views ready, because the reply calls
        // showDetail.
        loadDetail();
        // The tip reply is handled in onResponse under the PromptManagement tag.
        UiUtils.requestNotice(requestManager, 2);
    }
}
