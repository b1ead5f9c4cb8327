/*
 * Shows a recommended topic: an optional header with image and description above a two-column grid
 * of products loaded ten per page. The screen starts from one of three sources, checked in order:
 * a part ID from UiUtils (login required, no header), a topic passed in the intent, or an advert
 * ID used to fetch the topic first. All requests go through one RequestManager and come back to
 * onResponse, which appends products, advances pageIndex and turns off paging after a short page.
 * Pull-up and the error view's retry both call loadProducts again.
 */
package com.lanlelio.android.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.RecommendProduct;
import com.lanlelio.android.model.RecommendTopic;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.widget.EmptyPullToRefreshGridView;
import com.lanlelio.android.ui.widget.RefreshGridView;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<RefreshGridView>, RequestManager.ResponseListener,
        EmptyPullToRefreshGridView.ErrorClickListener {
    private EmptyPullToRefreshGridView productGrid;
    private ImageView topicImage;
    private TextView topicContent;
    private View headerView;
    /**
     * Next page to request; starts at 1, is advanced only after a page parses, and is reset to 1
     * by the error retry.
     */
    private int pageIndex = 1;
    private RefreshGridView gridView;
    private RequestManager requestManager;
    private RecommendProductAdapter productAdapter;
    /**
     * True only when the topic has a header; otherwise every product answer removes the header
     * from the grid.
     */
    private boolean hasTopicContent = false;
    private String partId = "";
    private RecommendTopic topic;
    private String advertId;
    /**
     * Shared across pages: partId is put once, while pageIndex and pageSize are overwritten on
     * each loadProducts call.
     */
    private HashMap<String, String> requestParams;

    /**
     * 如果有专题头，则设置专题图片和内容
     */
    private void showTopicHeader(RecommendTopic topic) {
        int width = UiUtils.getScreenWidth();
        // The header image is half the screen width high, e.g. 1080 px wide gives 540 px.
        int height = width / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        topicImage.setLayoutParams(lp);
        ImageLoader.loadImage(topicImage, topic.getImage(),
                R.drawable.default_1_big, R.drawable.default_1_big, this);
        String description = topic.getDescription();
        // An empty description hides both the text and the divider line.
        if (TextUtils.isEmpty(description)) {
            topicContent.setVisibility(View.GONE);
            headerView.findViewById(R.id.topic_line).setVisibility(View.GONE);
        }
        topicContent.setText(description);
    }

    private void loadInitialData() {
        // Views must exist before any branch below, since each branch touches headerView or
        // gridView.
        initViews();
        requestManager = new RequestManager(this, this, getRequestTag());
        requestParams = new HashMap<String, String>();
        partId = UiUtils.getPartId(this);
        if (!TextUtils.isEmpty(partId)) {
            // If login is not yet confirmed, loading waits for onActivityResult with the same code
            // 1011.
            if (checkLogin(1011)) {
                requestParams.put("partId", partId);
                headerView.setVisibility(View.GONE);
                gridView.removeHeaderView(headerView);
                loadProducts();
            }
            // Returns either way, so a part ID takes precedence over any topic in the intent.
            return;
        }
        Intent intent = getIntent();
        topic = (RecommendTopic) intent.getSerializableExtra("TOPIC_MODEL");
        // Falls through to applyTopic when neither a topic nor an advert ID is given, and
        // applyTopic then closes the screen.
        if (topic == null) { // 没有专题数据时按广告ID请求专题
            advertId = intent.getStringExtra("ADVERTID");
            if (!TextUtils.isEmpty(advertId)) {
                requestTopic();
                return;
            }
        }
        applyTopic();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        productGrid = (EmptyPullToRefreshGridView) findViewById(R.id.topic_pullrefresh);
        // Only pulling from the end is enabled; it loads the next page.
        productGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_topic_content, null);
        topicImage = (ImageView) headerView.findViewById(R.id.topic_img);
        topicContent = (TextView) headerView.findViewById(R.id.topic_content);
        gridView = productGrid.getRefreshableView();
        gridView.addHeaderView(headerView);
        int horizonSpace = UiUtils.dip2px(this, 10.0F);
        gridView.setHorizontalSpacing(horizonSpace);
        gridView.setVerticalSpacing(horizonSpace);
        gridView.setNumColumns(2);
        gridView.setPadding(0, 0, 0, horizonSpace);
        productAdapter = new RecommendProductAdapter(this);
        gridView.setAdapter(productAdapter);
        bindListeners();
    }

    private void requestTopic() {
        showLoading(this);
        ApiRequest request = new ApiRequest("ShoppingGuide/GetSpecialRecommendTopic");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("TopicId", advertId);
        request.setParams(params);
        request.setTag("ShoppingGuide/GetSpecialRecommendTopic");
        requestManager.send(request);
    }

    /**
     * 载入专题信息，专题标题、专题图片和专题内容、专题下面的商品
     */
    private void applyTopic() {
        // Reached with a null topic only when the intent gave neither a topic nor an advert ID, so
        // the screen closes.
        if (topic == null) {
            finish();
            return;
        }
        setTitleText(topic.getTopicName());
        // requestParams is created in loadInitialData before any path can reach this line.
        requestParams.put("partId", topic.getPartIdStr());
        String type = topic.getType();
        // Type "I" shows products only; any other type keeps the header and tells the adapter
        // about it.
        if ("I".equals(type)) {
            headerView.setVisibility(View.GONE);
            gridView.removeHeaderView(headerView);
        } else {
            productAdapter.setHasHeader(true);
            hasTopicContent = true;
            showTopicHeader(topic);
        }
        loadProducts();
    }

    /**
     * 专题模块的商品
     */
    private void loadProducts() {
        // The full-screen loading is shown for the first page only.
        if (pageIndex == 1) {
            this.showLoading(this);
        }
        ApiRequest request = new ApiRequest("ShoppingGuide/GetspecialRecommendProducts");
        requestParams.put("pageIndex", String.valueOf(pageIndex));
        // Page size 10 matches the short-page check in onResponse.
        requestParams.put("pageSize", String.valueOf(10));
        request.setParams(requestParams);
        request.setTag("ShoppingGuide/GetspecialRecommendProducts");
        requestManager.send(request);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        productGrid.setOnRefreshListener(this);
        productGrid.setOnErrorClickListener(this);
        productGrid.setOnItemClickListener(this);
    }

    /**
     * Left empty because the grid is only ever put in PULL_FROM_END or DISABLED mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshGridView> refreshView) {

    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        // Ends any running pull and restores paging before the answer decides whether to turn it
        // off again.
        productGrid.refresh();
        productGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        int status = request.getStatus().getCode();
        String op = request.getTag();
        String res = request.getResult();
        if ("ShoppingGuide/GetspecialRecommendProducts".equals(op)) {
            // Stays null unless the status is 1 and the body parses, in which case the adapter
            // receives null.
            List<RecommendProduct> productData = null;
            switch (status) {
                case 1: {
                    try {
                        JSONObject productObject = new JSONObject(res);
                        productData = JsonUtils.fromJson(productObject.optString("List"),
                                new TypeToken<List<RecommendProduct>>() {
                                }.getType());
                        // Advanced only after the JSON object parses.
                        pageIndex++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case -2: {
                    // 网络超时提示
                    productGrid.setEmptyViewNetErr(status);
                    break;
                }
            }
            productAdapter.addItems(productData);
            // Fewer than 10 items, or none, marks the last page and turns paging off; a page of 7
            // items, for example, disables pull-up.
            if (ListUtils.isEmpty(productData) || productData.size() < 10) {
                productGrid.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            if (!hasTopicContent) {
                headerView.setVisibility(View.GONE);
                gridView.removeHeaderView(headerView);
            }
        } else if ("ShoppingGuide/GetSpecialRecommendTopic".equals(op)) {
            switch (status) {
                case 1: {
                    // The fetched topic takes its name from the intent's "ADVERT_NAME" before it
                    // is applied; a null topic leaves the screen as it is.
                    topic = JsonUtils.fromJson(res,
                            new TypeToken<RecommendTopic>() {
                            }.getType()
                    );
                    if (topic != null) { //设置专题名称
                        Intent intent = getIntent();
                        String advertName = intent.getStringExtra("ADVERT_NAME");
                        topic.setTopicName(advertName);
                        applyTopic();
                    }
                    break;
                }
                case 99:
                    UiUtils.showToast(R.string.unknowErr);
                    break;
                case -2: {
                    // 网络超时提示
                    productGrid.setEmptyViewNetErr(status);
                    break;
                }
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshGridView> refreshView) {
        loadProducts();
    }

    @Override
    public void onErrorClick() {
        // With no topic and no part ID the failed step was the topic request, so that is retried;
        // otherwise product loading restarts at page 1.
        if (topic == null && TextUtils.isEmpty(partId)) {
            requestTopic();
        } else {
            pageIndex = 1;
            loadProducts();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that give no product are ignored.
        RecommendProduct product = (RecommendProduct) parent.getItemAtPosition(position);
        if (product != null) {
            UiUtils.openProduct(product.getProductUrl(), false, "6", this, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches checkLogin(1011) in loadInitialData: on success the part ID products load
        // without a header, otherwise the screen closes.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                requestParams.put("partId", partId);
                headerView.setVisibility(View.GONE);
                gridView.removeHeaderView(headerView);
                loadProducts();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_topic, true);
        loadInitialData();
    }
}
