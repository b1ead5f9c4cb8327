/*
 * Shows one product named by the "ProductUrl" extra and lets the user favourite it, add it to the
 * cart or buy it. onCreate calls loadProduct, either directly or after a login check when
 * UiUtils.getSource returns a source; onResponse dispatches every reply by tag and, for the
 * detail, handles the status code before showProduct and fillViews fill the views. Buying and
 * adding to the cart both need a chosen SKU: onSkuChosen calls buildPayModel, which fills payModel
 * and cartParams together, and then pays or adds to the cart according to the choice's source.
 * Login-gated actions use request codes that onActivityResult resumes, and favourite state is held
 * in isFavorite and the product's favourite ID.
 */
package com.lanlelio.android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.R;
import com.lanlelio.android.model.NoticeModel;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.ShopDetailModel;
import com.lanlelio.android.model.SkuChooseModel;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListJoinUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.report.ErrorReporter;
import com.lanlelio.android.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 产品详情界面
 */
public class ProductActivity extends BaseActivity implements OrderHelper.OrderListener {

    private TextView shopNameView;
    private ImageButton favoriteButton;
    private TextView favoriteText;
    /** 提交购买 */
    private Button buyButton;
    /** 添加到购物车按钮 */
    private Button addToCartButton;
    private LinearLayout favoriteLayout;
    private SkuChooseModel selectedSku;
    /**
     * Source returned by UiUtils.getSource in onCreate; when non-empty the product loads only
     * after a login under request code 23.
     */
    private String source = "";
    /**
     * Read from the "SOUECE_TYPEF" extra and sent in both the order and cart requests; the value
     * "4" also keeps a favourited product from being unfavourited here.
     */
    private String sourceType;

    /**
     * From the "IS_MYPANLI" extra; when true, result code 2001 for request 1011 sends the user to
     * the first main tab.
     */
    private boolean isMyLanlelio;

    /** The SKU row, the panel under it, the evaluation row and the express company row (hidden from the cart). */
    protected View skuLayout;
    protected View skuPanel;
    protected View evaluationView;
    protected View expressCompanyLayout;
    /**
     * Set in fillViews from the "ISCAN_FAVORITE" extra, which defaults to true; when false,
     * toggleFavorite does nothing.
     */
    private boolean canFavorite = true;
    /**
     * Decides whether toggleFavorite adds or deletes, and is updated only from the favourite
     * replies.
     */
    private boolean isFavorite;
    /**
     * Set by applyUnknownProduct for status 7; then the discount and favourite check are skipped
     * and the shop name and price are normalised.
     */
    private boolean isUnknownProduct;
    /** Where the product a link asked for comes from, sent with the detail request. */
    private String productSource = "";
    /** The add-to-cart fields of the chosen SKU; null until one is chosen. */
    private HashMap<String, String> cartParams;

    /** Asks for the product of the "ProductUrl" extra. */
    protected void loadProduct() {
        // The detail reply may be handled with a status that finishes the screen, so loading is
        // shown before the request goes out.
        showLoading(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productUrl", getIntent().getStringExtra("ProductUrl"));
        // Empty unless onCreate or onActivityResult set it from source before loading.
        params.put("source", productSource);
        sendRequest("Product/ProductDetail", params, false);
    }

    protected void addToCart() {
        // cartParams is filled by buildPayModel, so callers first make sure a SKU was chosen.
        sendRequest("cart/AddToShoppingcart", cartParams, true);
    }

    /** Adds the product to the favourites, or takes it out when it is in. */
    protected void toggleFavorite() {
        // Returns quietly, without a toast or a request.
        if (!canFavorite) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Deleting sends the stored favourite ID with type 1; adding sends only the product URL,
        // and the reply supplies the new ID.
        if (isFavorite) {
            params.put("ids", product.getFavoriteIDStr());
            params.put("type", "1");
            sendRequest("Favorites/DeleteFavoriteOrShop", params, true);
        } else {
            params.put("productUrl", product.getProductUrl());
            sendRequest("Favorites/AddFavorite", params, true);
        }
    }

    /**
     * Called from initViews and again from showProduct after showOffShelf may have made buttons
     * unclickable.
     */
    private void bindListeners() {
        // The SKU row is bound without a check because showOffShelf disables it instead of making
        // it unclickable, and a disabled view ignores clicks.
        skuLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so these checks keep buttons that
        // showOffShelf or a pending favourite request switched off.
        if (buyButton.isClickable()) {
            buyButton.setOnClickListener(this);
        }
        if (addToCartButton.isClickable()) {
            addToCartButton.setOnClickListener(this);
        }
        if (favoriteLayout.isClickable()) {
            favoriteLayout.setOnClickListener(this);
        }
        shopNameView.setOnClickListener(this);
        scrollView.setOnScrollViewScrollListener(this);
        webView.setOnWebViewScrollListener(this);
        evaluationView.setOnClickListener(this);
    }

    /**
     * Null until the first SKU choice; the buy button and request 22 reuse it instead of reopening
     * the chooser.
     */
    private PayModel payModel;

    /**
     * 准备PayModel
     */
    private PayModel buildPayModel(SkuChooseModel model, String skuRemark) {
        // The chosen price is the total for the chosen quantity, not a unit price.
        double payCash = model.getPrice();
        double freight = product.getFreight();
        int amount = model.getBuyNum();
        HashMap<String, String> payParam = new HashMap<String, String>();
        payParam.put("price", String.valueOf(payCash));
        payParam.put("productUrl", product.getProductUrl());
        payParam.put("buyNum", String.valueOf(amount));
        payParam.put("remark", model.getRemark());
        payParam.put("skuComId", model.getSkuComIds());
        payParam.put("skuRemark", skuRemark);
        payParam.put("sourceType", sourceType);

        HashMap<String, String> optParams = new HashMap<String, String>();
        optParams.put("node", "3");
        optParams.put("orderAmount", String.valueOf(payCash));

        // Built in the same call as the PayModel, so checking either one for null tells whether a
        // SKU has been chosen.
        cartParams = new HashMap<String, String>();
        cartParams.put("productUrl", product.getProductUrl());
        cartParams.put("mark", product.getMark());
        cartParams.put("skuCombinationId", model.getSkuComIds());
        cartParams.put("buyNum", String.valueOf(amount));
        cartParams.put("remark", model.getRemark());
        // 规格备注
        cartParams.put("skuRemark", skuRemark);
        cartParams.put("source", "");
        cartParams.put("sourceType", sourceType);
        // Unit price is the total over the quantity, e.g. a total of 30.0 for 3 items gives
        // "10.0".
        cartParams.put("inputPrice", String.valueOf(payCash / amount));
        // The endpoint is fixed to product/buyProduct, with node 3 in the extra fields.
        PayModel payModel = new PayModel(payParam, "product/buyProduct", payCash, freight, amount, true,
                optParams);
        return payModel;

    }

    private void fillViews(boolean hasShopInfo) {
        // Stores the product mark under the URL the intent asked for; showProduct stores it under
        // the URL in the reply, so both keys map to the mark.
        SpUtils.put(getIntent().getStringExtra("ProductUrl"), product.getMark());
        double priceView = product.getPrice();
        if (!isUnknownProduct) {

            // A missing extra counts as true.
            if (!getIntent().getBooleanExtra("ISCAN_FAVORITE", true)) {
                canFavorite = false;
            } else {
                canFavorite = true;
            }
            // The favourite state is asked for only with a stored token; without one the heart
            // keeps its layout default.
            if (!TextUtils.isEmpty(UserManager.getToken())) {
                // 如果已经登录
                checkFavorite();
            }

            // Unknown products keep the price set by normalizeShopName, which is 0; other products
            // get the discount or promotion price, which is written back into the model below.
            priceView = OrderStatusFormatter.getDiscountPrice(product.getVIPDiscount(), priceView,
                    product.getPromotionPrice());
        }
        product.setPrice(priceView);
        priceText.setText(ListJoinUtils.formatPrice(priceView));
        showFreight();
        String keeper;
        ShopDetailModel shopInfo = product.getShopInfo();
        // Prefers the keeper name and falls back to the shop name when the keeper is empty.
        if (TextUtils.isEmpty(shopInfo.getKeeper())) {
            // 设置的掌柜为空，则使用店铺名
            keeper = shopInfo.getShopName();
        } else {
            keeper = shopInfo.getKeeper();
        }
        // The generic shop label is used only when both names are empty and showProduct did not
        // set hasShopInfo for an unsupported URL.
        if (TextUtils.isEmpty(keeper) && !hasShopInfo) {
            keeper = getString(R.string.product_detail_shop);
        }

        product.getShopInfo().setKeeper(keeper);
        shopNameView.setText(keeper);
        skuText.setText(R.string.product_detail_sku_choose);
        amountText.setText(getString(R.string.product_detail_amount, product.getMonthlySales()));
        showPictures(product.getPictureArray());
    }

    /**
     * Must run before showProduct, because showProduct and fillViews read isUnknownProduct.
     */
    private void applyUnknownProduct() {
        // AppState.showUnknownTip is shared across screens, so once the user dismisses the tip
        // through the cancel callback it is not shown again for later unknown products.
        if (AppState.showUnknownTip) {
            DialogUtils
                    .showConfirmDialog(this,
                            getString(R.string.productdetail_unknowntitle),
                            getString(R.string.productdetail_unknownmsg),
                            getString(R.string.productdetail_unknowok),
                            getString(R.string.notice_know),
                            new DialogUtils.DialogListener() {

                                @Override
                                public void onConfirmClick() {

                                }

                                @Override
                                public void onCancleClick() {
                                    AppState.showUnknownTip = false;
                                }
                            });
        }
        // The model is flagged too, so code holding only the product can tell it is unknown.
        product.setUnKnow(true);
        isUnknownProduct = true;
        // Unknown products have no SKUs to choose, so the SKU row, its bottom divider and panel
        // are hidden.
        skuLayout.setVisibility(View.GONE);
        findViewById(R.id.view_skubottom).setVisibility(View.GONE);
        skuPanel.setVisibility(View.GONE);
    }

    private void showProduct() {

        bindListeners();
        // Also reached after a failed parse, which ends the screen with a toast.
        if (product == null) {
            UiUtils.showToast(R.string.product_not_exist);
            finish();
        } else {
            // Negative monthly sales are shown as 0.
            if (product.getMonthlySales() < 0) {
                product.setMonthlySales(0);
            }
            SpUtils.put(product.getProductUrl(), product.getMark());
            boolean hasShopInfo = false;
            // Unknown products get a normalised shop name and no detail section; unsupported URLs
            // lose the detail section and set hasShopInfo, which stops fillViews from using the
            // generic shop label.
            if (isUnknownProduct) {
                // 未知商品
                normalizeShopName();
                hideMoreView();
            } else if (!UiUtils.isSupportedUrl(product.getProductUrl())) {
                // 不是支持链接
                hideMoreView();
                hasShopInfo = true;
            }

            // Runs for every non-null product, including off-shelf and unknown ones.
            fillViews(hasShopInfo);
        }
    }

    /**
     * 和URL进行统一
     */
    private void normalizeShopName() {
        // Unknown products show a price of 0 and a fixed freight of 10.00.
        product.setPrice(0);
        // 未知商品邮费为10
        product.setFreight(10.00);
        String shopName = product.getShopInfo().getShopName();
        if (shopName.length() > 7 && shopName.contains("://")) {
            // 未知商品为www.xxx.com截取掉
            String shopNameDes = shopName.substring(7, shopName.length());
            // A name of seven characters or fewer, or one without "://", is left unchanged.
            product.getShopInfo().setShopName(
                    shopNameDes.startsWith("/") ? shopNameDes.substring(1, shopNameDes.length())
                            : shopNameDes);
        }
    }

    /**
     * INVISIBLE keeps the layout's space while the web view is removed from layout with GONE.
     */
    private void hideMoreView() {
        // 隐藏商品详情
        webView.setVisibility(View.GONE);
        findViewById(R.id.layout_product_more).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the freight inside the product_freight string with characters 4 to 9 styled grey;
     * setSpan throws if the formatted text is shorter than nine characters.
     */
    private void showFreight() {
        SpannableString text = new SpannableString(getString(R.string.product_freight,
                ListJoinUtils.formatPrice(product.getFreight())));
        // The span is fixed at characters 4 to 9 regardless of how long the formatted price is.
        text.setSpan(new TextAppearanceSpan(this, R.style.graysmalltext), 4, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freightText.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * 验证是否已经收藏此商品
     */
    private void checkFavorite() {
        // Blocks favourite taps until a reply arrives, because onResponse makes the layout
        // clickable again.
        HashMap<String, String> params = new HashMap<String, String>();
        favoriteLayout.setClickable(false);
        params.put("type", "1");
        params.put("url", product.getProductUrl());
        sendRequest("Favorites/IsFavorite", params, true);
    }

    @Override
    public void onResponse(ApiRequest request) {
        super.onResponse(request);
        String apiAddress = request.getTag();
        // Re-enabled for every reply, not only favourite ones, so any response ends the block set
        // by checkFavorite or onClick.
        favoriteLayout.setClickable(true);
        if ("Product/ProductDetail".equals(apiAddress)) {
            // 商品详情
            Type productType = new TypeToken<SnatchProductModel>() {
            }.getType();
            // Parsed before the status switch, so status 3 and -2 finish the screen even when a
            // model was parsed.
            product = (SnatchProductModel) JsonUtils.fromJson(request.getResult(), productType);
            int statusCode = request.getStatus().getCode();
            // -2 and 3 end the screen and return; 5 and 7 change the display and then fall through
            // to showProduct like a normal reply.
            switch (statusCode) {
                case -2:
                    // 网络连接错误
                    UiUtils.showToast(R.string.netConnectError);
                    finish();
                    return;

                case 5:
                    // 商品已下架
                    showOffShelf();
                    break;
                case 3:
                    // product不存在
                    UiUtils.showToast(R.string.product_not_exist);
                    finish();
                    return;
                case 7:
                    // 未知商品
                    applyUnknownProduct();
                    break;
                default:
                    break;
            }
            showProduct();
        } else if ("Favorites/IsFavorite".equals(apiAddress)) {
            // 验证是否已经收藏此商品
            if (request.isSuccess()) {
                // A missing field or a favouriteId that is not a number goes to the catch below
                // and leaves the favourite state as it was.
                try {
                    JSONObject obj = new JSONObject(request.getResult());
                    // The ID is stored even when the product is not a favourite, and it is what a
                    // later delete sends.
                    product.setFavoriteID(Integer.parseInt(obj.getString("favoriteId")));
                    if (obj.getBoolean("isFavorite")) {
                        isFavorite = true;
                        favoriteButton.setImageResource(R.drawable.img_prodetail_favorite_on);
                        favoriteText.setText(getString(R.string.favorite_alreadyfavorite));
                        // With source type 4, a product already in the favourites stays locked and
                        // cannot be unfavourited from this screen.
                        if ("4".equals(sourceType)) {

                            favoriteLayout.setClickable(false);
                        }
                    } else {
                        isFavorite = false;
                        favoriteButton.setImageResource(R.drawable.img_prodetail_favorite);
                        favoriteText.setText(getString(R.string.product_detail_favorite));
                    }
                } catch (Exception e) {
                    // 上报数据异常
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                }
            }
        } else if ("Favorites/AddFavorite".equals(apiAddress)) {
            // 加入收藏返回：0失败，否则为收藏ID
            if (request.isSuccess()) {
                // The reply body is "0" on failure and the new favourite ID otherwise, and that ID
                // is used by a later delete.
                if (request.getResult().equals("0")) {
                    UiUtils.showToast(R.string.favorite_add_failed);
                } else {
                    // 收藏成功
                    product.setFavoriteID(Integer.parseInt(request.getResult()));
                    UiUtils.showToast(R.string.favorite_success);
                    favoriteText.setText(getString(R.string.favorite_alreadyfavorite));
                    favoriteButton.setImageResource(R.drawable.img_prodetail_favorite_on);
                    isFavorite = true;
                }
            }
        } else if ("Favorites/DeleteFavoriteOrShop".equals(apiAddress)) {
            // 取消收藏
            if (request.isSuccess()) {
                // The reply body is a JSON boolean; true means the delete worked.
                Boolean result = new Gson().fromJson(request.getResult(), new TypeToken<Boolean>() {
                }.getType());
                if (result) {
                    isFavorite = false;
                    favoriteButton.setImageResource(R.drawable.img_prodetail_favorite);
                    UiUtils.showToast(getString(R.string.favorite_cancle));
                    favoriteText.setText(getString(R.string.product_detail_favorite));
                } else {
                    UiUtils.showToast(getString(R.string.favorite_cancle_failed));
                }
            }

        } else if ("cart/AddToShoppingcart".equals(apiAddress)) {
            // 加入购物车结果
            if (request.isSuccess()) {
                // A failed request shows the failure toast, but a successful one changes no state
                // on this screen.
                UiUtils.showToast(R.string.product_addtocart_success);
            } else {
                UiUtils.showToast(R.string.product_addtocart_failed);
            }
        } else if ("PromptManagement/GetPromptByTypeID".equals(apiAddress)) {
            // 初始化获取温馨提示
            Type noticeType = new TypeToken<NoticeModel>() {
            }.getType();

            NoticeModel model = (NoticeModel) JsonUtils.fromJson(request.getResult(), noticeType);
            if (model != null && !TextUtils.isEmpty(model.getPComment())) {
                noticeView.bindNotice(model);
            }
        }
    }

    @Override
    public void onSkuChosen(SkuChooseModel skuChoose) {
        // Kept so the chooser opens on this choice next time; the SKU row then shows the choice's
        // remark, or the generic choose text when the remark is empty.
        selectedSku = skuChoose;
        String skuRemark = skuChoose.getSkuRemark();
        if (!TextUtils.isEmpty(skuRemark)) {
            skuText.setText(skuRemark);
        } else {
            skuText.setText(R.string.product_detail_choose);
        }

        // Replaces both payModel and cartParams, so later buy and cart taps use this choice.
        payModel = buildPayModel(skuChoose, skuRemark);
        // Source 11 pays at once, 12 adds to the cart at once, and any other source, such as 13
        // from the SKU row, only records the choice.
        switch (skuChoose.getSource()) {
            case 11:
                UiUtils.startPay(payModel, this);
                break;
            case 12:
                addToCart();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Assigned after super.initViews, which fills the views this class shares with the base
        // screen.
        amountText = (TextView) findViewById(R.id.product_detail_amount);

        shopNameView = (TextView) findViewById(R.id.product_shop);
        buyButton = (Button) findViewById(R.id.product_detail_btn_buy);
        addToCartButton = (Button) findViewById(R.id.product_detail_btn_addtocart);
        favoriteLayout = (LinearLayout) findViewById(R.id.layout_favorite);
        favoriteButton = (ImageButton) findViewById(R.id.product_detail_btn_favorite);
        favoriteText = (TextView) findViewById(R.id.product_detail_favoritetext);
        skuLayout = findViewById(R.id.layout_product_sku);
        skuPanel = findViewById(R.id.product_detail_skupanel);
        evaluationView = findViewById(R.id.product_detail_evaluation);
        expressCompanyLayout = findViewById(R.id.product_detail_express);
        // Bound before the detail loads so taps work early; showProduct binds again after the
        // reply.
        bindListeners();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }

    /**
     * 显示缺货
     */
    protected void showOffShelf() {
        // Out-of-stock state: the notice and the cart and buy marks are shown, both buttons become
        // unclickable, and the SKU row and panel are disabled.
        TextView offShelfText = (TextView) findViewById(R.id.product_detail_offshelf);
        offShelfText.setVisibility(View.VISIBLE);
        offShelfText.setClickable(false);

        findViewById(R.id.productdetail_cart_mark).setVisibility(View.VISIBLE);
        findViewById(R.id.productdetail_buy_mark).setVisibility(View.VISIBLE);

        // Unclickable buttons are skipped by bindListeners, so they stay off after showProduct
        // runs.
        buyButton.setClickable(false);
        addToCartButton.setClickable(false);

        // Disabled instead of made unclickable because bindListeners sets the SKU row listener
        // unconditionally.
        skuLayout.setEnabled(false);
        skuPanel.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked before the other branches, so for this screen result 2001 for request 1011 never
        // reaches the favourite handling.
        if (isMyLanlelio && requestCode == 1011 && resultCode == 2001) {
            UiUtils.openMainTab(this, 0);
            finish();
        } else {
            // The "ResultTag" extra names the favourite request to run again; a null intent or an
            // unknown tag does nothing.
            if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
                // 来自于收藏操作的验证成功
                String tag = intent != null ? intent.getStringExtra("ResultTag") : null;
                // After login the favourite check runs again; an add or delete tag calls
                // toggleFavorite, which picks add or delete from isFavorite again.
                if ("Favorites/IsFavorite".equals(tag)) {
                    // 验证是否已经收藏
                    checkFavorite();
                } else if ("Favorites/AddFavorite".equals(tag) || "Favorites/DeleteFavoriteOrShop".equals(tag)) {
                    // 加入收藏/取消收藏
                    toggleFavorite();
                }
            } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
                // Same choice as the cart button: with a SKU chosen add to the cart, otherwise
                // open the chooser with source 12.
                if (payModel != null) {
                    addToCart();
                } else {
                    orderHelper.showSkuChooser(product, selectedSku, 12);
                }
            } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
                if (payModel != null) {
                    UiUtils.startPay(payModel, this);
                } else {
                    orderHelper.showSkuChooser(product, selectedSku, 11);
                }
            } else if (requestCode == 23) {
                if (resultCode == Activity.RESULT_OK) {
                    // When the source is empty nothing loads, and the screen stays empty.
                    if (!TextUtils.isEmpty(source)) {
                        productSource = source;
                        loadProduct();
                    }
                } else {
                    finish();
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_product_sku:
                // 规格选择
                if (checkLogin(1003)) {
                    orderHelper.showSkuChooser(product, selectedSku, 13);
                }
                break;
            case R.id.product_detail_evaluation:
                Intent intent = new Intent(this, EvaluationWebActivity.class);
                intent.putExtra("URL", product.getProductUrl());
                startActivity(intent);
                break;
            case R.id.layout_favorite:
                // 收藏
                if (checkLogin(1011)) {
                    // Blocked until a reply arrives, which stops a second tap from sending another
                    // add or delete.
                    favoriteLayout.setClickable(false);
                    toggleFavorite();
                }
                break;
            case R.id.product_detail_btn_addtocart:
                // 加入购物车
                AnalyticsUtils.trackEvent(this, "ui_action", "button_press", "addcart", 0L);
                AnalyticsUtils.trackEvent(this, "\u52a0\u5165\u8d2d\u7269\u8f66", null);
                // Request 21 resumes this branch in onActivityResult after login.
                if (checkLogin(21)) {
                    if (cartParams != null) {
                        addToCart();
                    } else {
                        orderHelper.showSkuChooser(product, selectedSku, 12);
                    }

                }
                break;
            case R.id.product_detail_btn_buy:
                // 购买
                if (checkLogin(22)) {
                    // Pays with the last choice when there is one; otherwise source 11 makes
                    // onSkuChosen start payment right after the choice.
                    if (payModel != null) {
                        UiUtils.startPay(payModel, this);
                    } else {
                        orderHelper.showSkuChooser(product, selectedSku, 11);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentLayout so the layout is shown full screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.activity_product, false);
        sourceType = getIntent().getStringExtra("SOUECE_TYPEF");
        orderHelper = new OrderHelper(this, this, false, "Normal");
        // Defaults to false when the extra is missing.
        isMyLanlelio = getIntent().getBooleanExtra("IS_MYPANLI", false);
        initViews();
        // Read after initViews; a non-empty source makes the first load wait for login.
        source = UiUtils.getSource(this);
        if (!TextUtils.isEmpty(source)) {
            // When checkLogin returns false, the load happens later in onActivityResult under
            // request 23.
            if (checkLogin(23)) {
                productSource = source;
                loadProduct();
            }
        } else {
            // The tip is requested only on this path, not when the product loads after the source
            // login.
            loadProduct();
            UiUtils.requestNotice(requestManager, 2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Opening the home tab does not consume the key: super still handles back, which
            // usually closes this screen.
            if ("Home".equals(getIntent().getStringExtra("TAG"))) {
                UiUtils.openMainTab(this, 0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the product screen as shown in the shared AppState whenever this screen resumes.
        AppState.isProductPageShown = true;
    }

}
