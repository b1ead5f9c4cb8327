/*
 * Shows a shopping site page in a WebView and lets a logged-in user favourite, add to cart or buy
 * the product on the page now shown. Each button reads the WebView's current URL and sends an API
 * request through send(), and onResponse branches on the request tag to update the favourite view,
 * open the SKU chooser of OrderHelper, or report the cart result. A chosen SKU comes back through
 * onSkuChosen, which builds the pay data and then either starts payment or adds to the cart. A
 * script fetched once at creation is run in the page on every resource load and page finish.
 */
package com.lanlelio.android.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PayModel;
import com.lanlelio.android.model.SkuChooseModel;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.net.http.ApiClient;
import com.lanlelio.android.ui.widget.ProgressWebView;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 点击商品进行商品链接抓取。
 */
public class ShoppingWebActivity extends BaseActivity implements View.OnClickListener,
        RequestManager.ResponseListener, OrderHelper.OrderListener {
    private WebView webView;
    /**
     * Starts as the launch URL and is updated on each page start and finish; it is handed to
     * customer service.
     */
    private String currentUrl;
    /**
     * 立即购买所需的支付信息
     */
    private PayModel payModel;
    private TextView serviceButton;
    private Button addToCartButton;
    private Button buyButton;
    private LinearLayout favoriteLayout;
    private ImageButton favoriteButton;
    private TextView favoriteText;
    private SkuChooseModel skuModel;
    /**
     * Set in onClick just before submitProduct and read when the product detail answer arrives, so
     * it picks which chooser code is passed on: 12 for "Cart", 11 for anything else.
     */
    private String pendingAction; // Cart or Buy
    /**
     * Created at the end of onCreate with this activity as listener, so chosen SKUs return to
     * onSkuChosen.
     */
    private OrderHelper buyHelper;
    /** The page taken into buy / cart, the page favourited, and whether that one is a favourite. */
    private String buyUrl;
    private String favoriteUrl;
    /**
     * Kept in step with the favourite icon by showFavorited and showUnfavorited, and reset to
     * false whenever favoriteProduct starts a new product model.
     */
    private boolean favorited;
    /** The add-to-cart fields of the chosen SKU. */
    private HashMap<String, String> payParams;

    /** Asks for the product of the page (buyUrl); its answer opens the SKU chooser. */
    private void submitProduct() {
        // Loading is hidden again at the top of onResponse, whatever the answer.
        showLoading(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productUrl", buyUrl);
        params.put("source", "");
        // The answer's status decides in onResponse whether the chooser opens (1) or the screen
        // closes (3 or -2).
        send("Product/ProductDetail", params);
    }

    /** Adds the chosen SKU (payParams) to the cart. */
    private void buyNow() {
        // Relies on buildPayModel having filled payParams; onSkuChosen calls buildPayModel right
        // before this for source 12.
        send("cart/AddToShoppingcart", payParams);
    }

    /** Favourites the page's product (favoriteUrl), or takes it out when it is one. */
    private void favoriteProduct() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A product model is reused only when it belongs to the same URL; otherwise a fresh one
        // holding just the URL is made and treated as not favourited, so the first tap on a new
        // page sends an add request.
        if (product == null || !favoriteUrl.equals(product.getProductUrl())) {
            product = new SnatchProductModel();
            product.setProductUrl(favoriteUrl);
            favorited = false;
        }
        if (favorited) {
            // Removal uses the favourite ID stored on the model when an add or favourite-status
            // answer arrived.
            params.put("ids", product.getFavoriteIDStr());
            params.put("type", "1");
            send("Favorites/DeleteFavoriteOrShop", params);
        } else {
            params.put("productUrl", favoriteUrl);
            send("Favorites/AddFavorite", params);
        }
    }

    /**
     * Every call builds a new RequestManager with this activity as listener, so all answers land
     * in onResponse; each request is marked as needing login.
     */
    private void send(String path, HashMap<String, String> params) {
        ApiRequest request = new ApiRequest(path);
        request.setParams(params);
        request.setNeedLogin(true);
        new RequestManager(this, this, getRequestTag()).send(request);
    }

    private void setLeftTextColor(int color) {
        ((TextView) findViewById(R.id.base_title_left)).setTextColor(color);
    }

    /**
     * Builds two parameter sets from the chosen SKU and the fetched product: productInfoMap and
     * totalMap go into the returned PayModel for the buy path, while payParams is stored on the
     * field for the cart path.
     */
    private PayModel buildPayModel(SkuChooseModel skuChooseModel, String skuRemark) {
        double buyPrice = skuChooseModel.getPrice();
        double freight = product.getFreight();
        int buyNumber = skuChooseModel.getBuyNum();
        HashMap<String, String> productInfoMap = new HashMap<String, String>();
        productInfoMap.put("price", String.valueOf(buyPrice));
        productInfoMap.put("productUrl", product.getProductUrl());
        productInfoMap.put("buyNum", String.valueOf(buyNumber));
        productInfoMap.put("remark", skuChooseModel.getRemark());
        productInfoMap.put("skuComId", skuChooseModel.getSkuComIds());
        productInfoMap.put("skuRemark", skuRemark);
        productInfoMap.put("sourceType", "0");

        HashMap<String, String> totalMap = new HashMap<String, String>();
        totalMap.put("node", "3");
        // orderAmount is the SKU price as given, not multiplied by buyNum.
        totalMap.put("orderAmount", String.valueOf(buyPrice));

        // 设置InputPrice为粗略的单品价格
        payParams = new HashMap<String, String>();
        payParams.put("productUrl", product.getProductUrl());
        payParams.put("mark", product.getMark());
        payParams.put("skuCombinationId", skuChooseModel.getSkuComIds());
        payParams.put("buyNum", String.valueOf(buyNumber));
        payParams.put("remark", skuChooseModel.getRemark());
        payParams.put("skuRemark", skuRemark);
        payParams.put("source", "");
        payParams.put("sourceType", "0");
        // Rough unit price is price divided by count: price 30.0 with buyNum 3 gives "10.0"; with
        // buyNum 0 the double division yields Infinity, or NaN for a zero price, instead of
        // throwing.
        payParams.put("inputPrice", String.valueOf(buyPrice / buyNumber));
        return new PayModel(productInfoMap, "product/buyProduct", buyPrice, freight,
                buyNumber, true, totalMap);
    }

    /**
     * Holds the script text fetched by loadScriptFile and stays empty until that answer arrives.
     */
    private String scriptSource = "";

    /**
     * 执行注入JS脚本
     */
    private void runInjectScript() {
        // Called from both onLoadResource and onPageFinished, so the script runs many times for
        // one page.
        String jsMethod = "javascript:" + scriptSource;
        webView.loadUrl(jsMethod);
    }

    private void loadScriptFile() {
        String url = "Ued/H5/elementRemove/js/appcreat.min.js";
        ApiRequest request = new ApiRequest(url);
        request.setTag(url);
        // Sent through ApiClient rather than send(), without the login flag; the tag set to the
        // path is what onResponse matches to store the script.
        ApiClient.getInstance().send(request, this);
    }

    private void bindViews() {
        serviceButton = (TextView) findViewById(R.id.shopweb_service);
        favoriteLayout = (LinearLayout) findViewById(R.id.shopweb_layoutfavorite);
        favoriteButton = (ImageButton) findViewById(R.id.shopweb_btnfavorite);
        favoriteText = (TextView) findViewById(R.id.shopweb_favoritetext);
        addToCartButton = (Button) findViewById(R.id.shopweb_btnaddtocart);
        buyButton = (Button) findViewById(R.id.shopweb_btnbuy);
        bindListeners();
    }

    private void bindListeners() {
        serviceButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        // The title-bar refresh button reloads whatever page is shown.
        this.setRightButton(R.drawable.img_shopping_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    /**
     * Keeps favorited in step with the shown icon and label; showUnfavorited does the reverse.
     */
    private void showFavorited() {
        favoriteText.setText(getString(R.string.favorite_alreadyfavorite));
        favoriteButton.setImageResource(R.drawable.img_prodetail_favorite_on);
        favorited = true;
    }

    private void showUnfavorited() {
        favoriteButton.setImageResource(R.drawable.img_prodetail_favorite);
        favoriteText.setText(getString(R.string.product_detail_favorite));
        favorited = false;
    }

    /**
     * Single callback for every request of this screen, branching on the request tag.
     */
    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();

        String op = request.getTag();
        // Re-enables the favourite area that onClick disabled while a favourite request was
        // pending; this runs on every answer.
        favoriteLayout.setClickable(true);

        if ("Ued/H5/elementRemove/js/appcreat.min.js".equals(op)) {
            // 获取javascript字符串
            scriptSource = request.getResult();
        } else if ("Product/ProductDetail".equals(op)) {
            // The product is parsed before the status is checked, so the field is replaced even by
            // a failing answer.
            product = JsonUtils.fromJson(request.getResult(),
                    new TypeToken<SnatchProductModel>() {
                    }.getType()
            );

            // Statuses other than 1, 3 and -2 fall through with no action.
            int status = request.getStatus().getCode();
            switch (status) {
                case 1: {
                    if ("Cart".equals(pendingAction)) {
                        // Clears any earlier choice so the chooser opens fresh; 12 and 11 are the
                        // codes onSkuChosen later switches on.
                        skuModel = null;
                        buyHelper.showSkuChooser(product, skuModel, 12);
                    } else {
                        skuModel = null;
                        buyHelper.showSkuChooser(product, skuModel, 11);
                    }
                    break;
                }
                case 3:
                    // 找不到取消点击进行返回
                    UiUtils.showToast(R.string.product_not_exist);
                    finish();
                    break;
                case -2:
                    // 网络超时提示
                    UiUtils.showToast(R.string.netConnectError);
                    finish();
                    break;
            }
        } else if ("cart/AddToShoppingcart".equals(op)) {
            if (request.isSuccess()) {
                UiUtils.showToast(R.string.product_addtocart_success);
            } else {
                UiUtils.showToast(R.string.product_addtocart_failed);
            }
        } else if ("Favorites/AddFavorite".equals(op)) {
            if (request.isSuccess()) {
                // A successful answer of "0" means the add failed; any other result is taken as
                // the new favourite ID.
                if (request.getResult().equals("0")) { // 收藏失败
                    UiUtils.showToast(R.string.favorite_add_failed);
                } else {
                    UiUtils.showToast(R.string.favorite_success);
                    product.setFavoriteID(Integer.parseInt(request.getResult()));
                    showFavorited();
                }
            }
        } else if ("Favorites/DeleteFavoriteOrShop".equals(op)) {
            if (request.isSuccess()) {
                // The answer body is a JSON boolean telling whether removal succeeded.
                Boolean responseData = new Gson()
                        .fromJson(
                                request.getResult(),
                                new TypeToken<Boolean>() {
                                }.getType()
                        );// 获取是否取消，是否收藏的值
                if (responseData) {
                    showUnfavorited();
                    UiUtils.showToast(getString(R.string.favorite_cancle));
                } else {
                    UiUtils.showToast(getString(R.string.favorite_cancle_failed));
                }
            }
        } else if ("Favorites/IsFavorite".equals(op)) {
            if (request.isSuccess()) {
                try {
                    // Expects an object with "favoriteId" as a numeric string and "isFavorite";
                    // any parse error is reported as a data error and leaves the view as it was.
                    JSONObject favoriteObject = new JSONObject(request.getResult());
                    String favoriteID = favoriteObject.getString("favoriteId"); // 获取收藏ID
                    product.setFavoriteID(Integer.parseInt(favoriteID));
                    boolean isFavorite = favoriteObject.getBoolean("isFavorite");// 获取是否收藏
                    if (isFavorite) {
                        showFavorited();
                    } else {
                        showUnfavorited();
                    }
                } catch (Exception e) {
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e).report();
                }

            }
        }
    }

    /**
     * Stores the choice and builds payModel and payParams first, so both the pay path (11) and the
     * cart path (12) have their data; any other source code only stores them.
     */
    @Override
    public void onSkuChosen(SkuChooseModel skuModel) {
        this.skuModel = skuModel;
        payModel = buildPayModel(skuModel, skuModel.getSkuRemark());
        switch (skuModel.getSource()) {
            case 11:
                UiUtils.startPay(payModel, this);
                break;
            case 12:
                buyNow();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_refresh:
                // 刷新
                webView.reload();
                break;
            case R.id.product_web_back:
                // 后退
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.product_web_forward:
                // 前进
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.shopweb_service:
                // 客服服务
                UiUtils.openCustomerService(this, currentUrl);
                break;
            case R.id.shopweb_layoutfavorite:
                // 收藏
                if (!checkLogin(1011)) {
                    break;
                }
                // Blocks repeat taps until onResponse re-enables it.
                favoriteLayout.setClickable(false);
                favoriteUrl = webView.getUrl();
                favoriteProduct();
                break;
            case R.id.shopweb_btnaddtocart:
                // 加入购物车
                AnalyticsUtils.trackEvent(ShoppingWebActivity.this, "ui_action", "button_press", "addcart", 0L);
                AnalyticsUtils.trackEvent(ShoppingWebActivity.this, "加入购物车", null);
                if (!checkLogin(1011)) {
                    break;
                }
                pendingAction = "Cart";
                // The product is looked up by the page now shown, not by the page first opened.
                buyUrl = webView.getUrl();
                submitProduct();
                break;
            case R.id.shopweb_btnbuy:
                // 购买
                if (!checkLogin(1011)) {
                    break;
                }
                pendingAction = "Buy";
                buyUrl = webView.getUrl();
                submitProduct();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shoppingweb, true);
        bindViews();
        Intent intent = getIntent();
        String siteurl = intent.getStringExtra("siteurl");
        String siteurlname = intent.getStringExtra("siteurlname");
        currentUrl = siteurl;
        setTitleText(siteurlname);
        ProgressWebView webLayout = (ProgressWebView) findViewById(R.id.url_webview);
        webView = webLayout.getWebView();
        // The script request goes out right after this, so injections during the first load run
        // with an empty script until its answer arrives.
        webView.loadUrl(siteurl);
        // 支持执行脚本
        loadScriptFile();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                runInjectScript();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                runInjectScript();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //https认证处理
                DialogUtils.handleSslError(ShoppingWebActivity.this, handler);
            }
        });
        // 左侧关闭按钮
        setLeftButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 修改左侧文字的颜色
        int color = getResources().getColor(R.color.color_888);
        setLeftTextColor(color);
        buyHelper=new OrderHelper(this,this,false,"Shopping");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCaptured = false;
        // Back steps through the WebView history first and falls back to the activity's own
        // handling only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            isCaptured = true;
        } else {
            isCaptured = super.onKeyDown(keyCode, event);
        }
        return isCaptured;
    }
}
