package com.lanlelio.android.ui.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.home.homepageviews.HomeNoticeView;
import com.lanlelio.android.ui.widget.ProductDetailScrollView;
import com.lanlelio.android.ui.widget.TouchWebView;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.picsliding.ViewPagerSliding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the product pages: the product, its pictures over the price, freight, amount and
 * SKU rows, the notice banner, the SKU chooser, and the detail page below that a pull past the
 * pictures opens. Requests go through one RequestManager; an answer "not logged in" opens the
 * log-in screen for request code 1011 with the request's tag as "ResultTag". The main tabs use it
 * for a product link copied to the clipboard: the link is looked up ("Product/ProductDetail",
 * answered to the screen) and offered in a dialog.
 */
public class BaseActivity extends com.lanlelio.android.BaseActivity implements View.OnClickListener,
        RequestManager.ResponseListener, ProductDetailScrollView.ScrollListener, TouchWebView.OnWebViewScrollListener {

    protected SnatchProductModel product;
    protected OrderHelper orderHelper;
    protected RequestManager requestManager;
    protected TextView priceText;
    protected TextView freightText;
    protected TextView amountText;
    protected TextView skuText;
    protected HomeNoticeView noticeView;
    protected ProductDetailScrollView scrollView;
    protected TouchWebView webView;
    private ViewPagerSliding picturesView;
    private View detailLayout;
    private int headerHeight;

    protected void initViews() {
        requestManager = new RequestManager(this, this, getRequestTag());
        priceText = (TextView) findViewById(R.id.product_detail_price);
        freightText = (TextView) findViewById(R.id.product_detail_freight);
        amountText = (TextView) findViewById(R.id.product_detail_amount);
        skuText = (TextView) findViewById(R.id.product_detail_sku);
        noticeView = (HomeNoticeView) findViewById(R.id.product_detail_notice);
        scrollView = (ProductDetailScrollView) findViewById(R.id.product_detail_scrollview);
        webView = (TouchWebView) findViewById(R.id.product_detail_webview);
        picturesView = (ViewPagerSliding) findViewById(R.id.product_detail_pictures);
        detailLayout = findViewById(R.id.layout_product_more);
        findViewById(R.id.layout_product_sku).setOnClickListener(this);
        findViewById(R.id.product_detail_evaluation).setOnClickListener(this);
    }

    /** Posts {@code params} to {@code path}, the request tagged with its path. */
    protected void sendRequest(String path, Map<String, String> params, boolean needLogin) {
        ApiRequest request = new ApiRequest(path);
        request.setParams(params);
        request.setTag(path);
        request.setNeedLogin(needLogin);
        requestManager.send(request);
    }

    protected void showPictures(List<String> pictures) {
        picturesView.setImages(pictures);
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        if (request.getStatus().getCode() == -1) {
            Intent intent = new Intent().setClassName(this, "com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister");
            intent.putExtra("ResultTag", request.getTag());
            startActivityForResult(intent, 1011);
        }
    }

    /** The subclasses' taps; the SKU and evaluation rows are bound here. */
    @Override
    public void onClick(View v) {
    }

    /** The picture on show, tagged with where the detail page starts (the scroll view's content top). */
    @Override
    public ImageView getHeaderImage() {
        ImageView header = picturesView.getItemView(picturesView.getSelectedPosition());
        header.setTag(Constants.TAG_CONTENT_TOP, detailLayout.getTop());
        return header;
    }

    /** A pull down past the top stretches the pictures by {@code overscroll}. */
    @Override
    public double onOverscrollDown(double distance, double overscroll) {
        stretchPictures(distance + overscroll);
        return distance + overscroll;
    }

    @Override
    public double onOverscrollUp(double distance, double overscroll) {
        double left = Math.max(0, distance - overscroll);
        stretchPictures(left);
        return left;
    }

    @Override
    public void onRelease() {
        stretchPictures(0);
    }

    /** The pull went far enough: the product's detail page is shown below the pictures. */
    @Override
    public void onExpand() {
        if (product != null && webView.getUrl() == null) {
            webView.loadUrl(RetrofitManager.getBaseUrl() + "Product/Description?productUrl="
                    + Uri.encode(product.getProductUrl()));
        }
    }

    /** While the detail page is scrolled down it keeps the touches; at its top the page scrolls back up. */
    @Override
    public void onWebViewScroll(int scrollY) {
        scrollView.requestDisallowIntercept(scrollY > 0);
    }

    private void stretchPictures(double by) {
        if (headerHeight == 0) {
            headerHeight = picturesView.getHeight();
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picturesView.getLayoutParams();
        params.height = by > 0 ? headerHeight + (int) by : headerHeight;
        picturesView.setLayoutParams(params);
        if (by > 0) {
            picturesView.hidePoints();
        } else {
            picturesView.showPoints();
        }
    }

    /** The link taken from the clipboard. */
    protected String shipStatusText;
    /** The product the server found at that link. */
    protected SnatchProductModel snatchProduct;

    /** Offers the link on the clipboard, unless it is the one handled last. */
    protected void initData() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        String url = text == null ? "" : UiUtils.matchUrl(text.toString());
        if (!TextUtils.isEmpty(url) && !url.equals(UserManager.getCurrentProductUrl())) {
            shipStatusText = url;
            showClipboardUrlDialog();
        }
    }

    /** Looks the link up for its dialog. */
    protected void showClipboardUrlDialog() {
        ApiRequest request = new ApiRequest("Product/ProductDetail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getUserId());
        params.put("productUrl", shipStatusText);
        params.put("mark", "");
        request.setParams(params);
        new RequestManager(this, this, getRequestTag()).send(request);
    }
}
