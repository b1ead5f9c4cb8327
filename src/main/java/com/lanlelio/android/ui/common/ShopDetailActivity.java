/*
 * Shows one shop's products in a three-column grid that loads ten items per page on pull-up,
 * re-sorts from a tab bar and hides that bar while scrolling down. initViews reads the intent
 * extras and picks a mode from the "tag" extra: groupbuy adds a sliding detail panel with a live
 * countdown, and plain shop mode adds a favorite button and keyword search. loadProducts sends
 * requests through requestManager, and every reply comes back to onResponse, which routes it by
 * request tag. Paging state lives in the adapter's page index, which is shared with sortType,
 * keyword and the lazily built requestParams. The request codes 1022 and 1011 given to checkLogin
 * are handled again in onActivityResult.
 */
package com.lanlelio.android.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.CommonProductModel;
import com.lanlelio.android.model.TuanModel;
import com.lanlelio.android.model.TuanPreferentialModel;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.CountdownTask;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.PageUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.ui.search.ProductAdapter;
import com.lanlelio.android.ui.widget.waterfall.PullToRefreshStaggeredGridView;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.myradiogroup.MyRadioGroup;
import com.lanlelio.android.widget.myradiogroup.RadioTab;
import com.lanlelio.android.widget.titlebar.LanlelioTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and network listener, so every button tap goes through onClick
 * and every API reply through onResponse.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, RequestManager.ResponseListener {
    
    private MyRadioGroup tabGroup;
    private PullToRefreshStaggeredGridView productGrid;
    
    /**
     * Endpoint for the product list, also used as that request's tag so onResponse can match the
     * reply; set in initViews to Tuan/ShopProductList for groupbuy, otherwise
     * Product/GetProductByShop.
     */
    private String apiPath;
    /**
     * Mode selector from the intent: "groupbuy", "favorite_shop", or any other non-empty value for
     * plain shop mode.
     */
    private String tag;
    private RequestManager requestManager;
    private ProductAdapter adapter;
    private List<CommonProductModel> products;
    /**
     * Flips on each tap of the fourth tab, choosing between server sort 2 and sort 5.
     */
    private boolean sortToggled = false;
    /**
     * Server sort code: tab 0 sends 1, tab 1 sends 3, tab 2 sends 4, and the fourth tab alternates
     * 2 and 5; paging and retries reuse it.
     */
    private int sortType = 1;
    private String shopUrl;
    private String shopName;
    private String keyword;
    private Button collectButton;
    private boolean isFavorite = false;
    /**
     * Server id of this shop's favorite entry, taken from the IsFavorite or AddFavoriteShop reply;
     * removeFavorite needs it.
     */
    private int favoriteId;
    private LanlelioTitleBar titleBar;
    /**
     * Built once on first use; later calls only overwrite sort, pageIndex and keyword.
     */
    private Map<String, String> requestParams;
    // groupbuy
    private TuanModel tuan;
    /**
     * Groupbuy info panel that slides down from above the grid.
     */
    private LinearLayout detailLayout;
    private boolean detailOpen = false;
    /**
     * Drives the groupbuy countdown once per second; cancelled in onDestroy.
     */
    private Timer countdownTimer;
    // favorite
    private boolean favoriteChecked;
    // for quick return
    private int slideDistanceDp = 50;
    /**
     * True while the tab bar is on screen; flipped only when the slide animation ends.
     */
    private boolean tabsShown = true;
    /**
     * False while the tab bar animates, so further scroll events cannot start a second slide.
     */
    private boolean canAnimate = true;
    /**
     * Shop URL from UiUtils.getShopUrl; when non-empty it replaces the intent's shopUrl and forces
     * the product endpoint.
     */
    private String originalShopUrl = "";
    
    /**
     * Right-menu listener in plain shop mode; each tap swaps the button between the magnifier icon
     * and a "cancel" label and opens or closes the search bar.
     */
    private class SearchToggleListener implements View.OnClickListener {
        
        private boolean searchActive = false;
        
        @Override
        public void onClick(View v) {
            TextView searchBtn = (TextView) v;
            // Passes the state from before the flip, so the first tap (false) enters search mode
            // and the next tap (true) closes it.
            toggleSearchBar(searchActive);
            if (searchActive) {
                searchActive = false;
                searchBtn.setBackgroundResource(R.drawable.search_magnifier);
                searchBtn.setText("");
            } else {
                searchActive = true;
                searchBtn.setBackgroundColor(Color.TRANSPARENT);
                searchBtn.setText(R.string.cancel);
                searchBtn.setTextColor(getResources().getColor(R.color.title_color));
                searchBtn.setTextSize(18);
            }
        }
        
    };
    
    /**
     * Created on the first search toggle and reused after that.
     */
    private LanlelioTitleBar.SearchListener searchListener;

    /** The empty view, shown by the grid while it has no products: "no data", or a failed load's message; a tap on it retries. */
    private View getErrorView() {
        return emptyView;
    }

    /**
     * A drawableRes of 0 shows the text with no image above it.
     */
    private void setEmptyContent(int textRes, int drawableRes) {
        emptyView.setText(textRes);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    private void showErrorMessage(String message) {
        emptyView.setText(message);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
    }
    
    /**
     * A closeSearch of true hides the search bar; false opens it with the shop-search hint and the
     * shared listener.
     */
    private void toggleSearchBar(boolean closeSearch) {
        if (searchListener == null) {
            searchListener = new LanlelioTitleBar.SearchListener() {
                
                @Override
                public boolean onSearch(String key) {
                    // A non-empty key is kept in keyword and reloads from page 1 with the current
                    // sort; onResponse clears the old list when page 1 returns. An empty key only
                    // shows a toast.
                    if (!TextUtils.isEmpty(key)) {
                        keyword = key;
                        adapter.setPageIndex(1);
                        showLoading(ShopDetailActivity.this);
                        loadProducts(sortType);
                    } else {
                        UiUtils.showToast(R.string.inputSearchKey);
                    }
                    return false;
                }
                
            };
        }
        if (closeSearch) {
            titleBar.hideSearch();
        } else {
            titleBar.enterSearchMode(R.string.shopSearch, searchListener);
        }
    }
    
    /**
     * Sends nothing unless checkLogin(1022) passes. The empty view stays hidden until onResponse
     * shows it again, and the request is tagged with apiPath so the reply reaches the product
     * branch.
     */
    private void loadProducts(int operateType_Sortby) {
        if (checkLogin(1022)) {
            emptyView.setVisibility(View.GONE);
            ApiRequest request = new ApiRequest(apiPath);
            request.setParams(buildRequestParams(operateType_Sortby));
            request.setTag(apiPath);
            requestManager.send(request);
            // Remembered so pull-up paging, retry taps and search reuse the same sort.
            sortType = operateType_Sortby;
        }
    }
    
    /**
     * Setup order matters: the adapter and its list must exist before any load, requestManager
     * must exist before the first send, and apiPath and tuan must be set before the final
     * loadProducts(1).
     */
    private void initViews() {
        setEmptyContent(R.string.noData, R.drawable.img_panda_cry);
        getErrorView().setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.gourpbuy_detail_layout);
        tabGroup = (MyRadioGroup) findViewById(R.id.shopdetail_tab_group);
        tabGroup.setButtons(getResources().getStringArray(R.array.shopTitle));
        adapter = new ProductAdapter(this);
        adapter.setPageIndex(1);
        products = new ArrayList<CommonProductModel>();
        adapter.setItems(products);
        // === 设置产品列表（开始）===
        requestManager = new RequestManager(this, this, getRequestTag());
        final Intent intent = getIntent();
        productGrid = (PullToRefreshStaggeredGridView) findViewById(R.id.shop_detail_gv);
        // Only pull-up is active, to fetch the next page; the pull-down handler is empty.
        productGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        final GridView gridView = productGrid.getRefreshableView();
        final int padding = UiUtils.dip2px(this, 5);
        gridView.setVerticalSpacing(padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setNumColumns(3);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped product, passing along the intent's "SOUECE_TYPEF" extra.
                CommonProductModel product = (CommonProductModel) parent.getItemAtPosition(position);
                UiUtils.openProduct(product.getProductUrl(), true,getIntent().getStringExtra("SOUECE_TYPEF"), ShopDetailActivity.this, "");
            }
        });
        // Any touch dispatched to the grid closes the groupbuy detail panel if it is open.
        productGrid.setOnDispatchTouchListener(new PullToRefreshGridView.c_2() {
            
            @Override
            public void a() {
                if (detailOpen) {
                    toggleDetailPanel();
                }
            }
        });
        // Quick return: scrolling down hides the tab bar and scrolling up brings it back, each
        // only when it is in the other state and no slide is running.
        productGrid.setOnScrollStateChangedListener(new PageUtils.OnScrollStateChangedListener() {
            
            @Override
            public void onScrollDown() {
                if (tabsShown && canAnimate) {
                    toggleTabBar();
                }
            }
            
            @Override
            public void onScrollUp() {
                if (!tabsShown && canAnimate) {
                    toggleTabBar();
                }
            }
            
        });
        productGrid.setAdapter(adapter);
        productGrid.setEmptyView(emptyView);
        productGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Advances the adapter's page before loading; if a later page fails, onResponse
                // steps the index back so the next pull asks for the same page again.
                adapter.nextPage();
                loadProducts(sortType);
            }
        });
        // === 设置产品列表（结束）===
        
        titleBar = (LanlelioTitleBar) findViewById(R.id.shop_detail_title);
        tag = intent.getStringExtra("tag");
        shopName = intent.getStringExtra("shopName");
        shopUrl = intent.getStringExtra("shopUrl");
        // A stored shop URL wins over the intent's shopUrl and fixes the endpoint to the product
        // list.
        originalShopUrl = UiUtils.getShopUrl(this);
        if (!TextUtils.isEmpty(originalShopUrl)) {
            shopUrl = originalShopUrl;
            apiPath = "Product/GetProductByShop";
        }
        collectButton = (Button) findViewById(R.id.collect_btn);
        
        // Groupbuy hides the collect button, shows the detail-panel menu and uses the Tuan
        // endpoint. favorite_shop hides the collect button. Any other tag shows the collect button
        // and search menu and asks whether the shop is already a favorite.
        if (!TextUtils.isEmpty(tag)) {
            if (isGroupBuy() || tag.equals("favorite_shop")) {
                collectButton.setVisibility(View.GONE);
                if (isGroupBuy()) {
                    titleBar.setTitleText(getString(R.string.shopDetail));
                    // tuan must be read here, before bindTuanInfo and before buildRequestParams
                    // reads its tuanId and discountRange.
                    tuan = (TuanModel) intent.getSerializableExtra("model");
                    bindTuanInfo();
                    titleBar.setRightMenu(R.drawable.selector_groupbuy_shopdetail_btn, this);
                    apiPath = "Tuan/ShopProductList";
                } else {
                    apiPath = "Product/GetProductByShop";
                    titleBar.setTitleText(shopName);
                }
            } else {
                collectButton.setVisibility(View.VISIBLE);
                apiPath = "Product/GetProductByShop";
                titleBar.setTitleText(shopName);
                titleBar.setRightMenu(R.drawable.search_magnifier, new SearchToggleListener());
                checkFavorite();
            }
        }
        collectButton.setOnClickListener(this);
        // The fourth tab gets its own click handler so that tapping it again flips the sort
        // direction; it checks itself, clears the previously checked tab and records itself as the
        // last button.
        tabGroup.getButton(3).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onSortTabSelected((RadioTab) v);
                final RadioTab lastButton = tabGroup.getLastButton();
                if (lastButton != (RadioTab) v) {
                    lastButton.setChecked(false);
                    lastButton.toggle();
                    tabGroup.setLastButton((RadioTab) v);
                }
            }
        });
        // Each switch of tabs 0 to 2 resets to page 1, empties the list, shows loading and reloads
        // with that tab's sort code.
        tabGroup.setOnCheckedChangedListener(new MyRadioGroup.OnButtonCheckedListener() {
            
            @Override
            public void onButtonChecked(RadioTab tab) {
                int tabPosition = tab.getPosition();
                adapter.setPageIndex(1);
                products.clear();
                showLoading(ShopDetailActivity.this);
                switch (tabPosition) {
                    case 0:
                        sortType = 1;
                        break;
                    case 1:
                        sortType = 3;
                        break;
                    case 2:
                        sortType = 4;
                        break;
                    case 3:// 第四个标签由单独的点击监听处理
                        return;
                }
                loadProducts(sortType);
            }
        });
        // First load: page 1 with sort 1.
        showLoading(this);
        loadProducts(1);
    }
    
    /**
     * 显示/隐藏tabgroup
     */
    private void toggleTabBar() {
        // Only tabGroup is animated. Hiding slides from 0 to -slideDistanceDp (50dp, e.g. 150px at
        // density 3); showing slides from -150 back to 0.
        canAnimate = false;
        tabGroup.clearAnimation();
        productGrid.clearAnimation();
        final int dp = UiUtils.dip2px(this, slideDistanceDp);
        int startY = 0;
        int endY = 0;
        if (!tabsShown) {
            startY = -dp;
        } else {
            endY = -dp;
        }
        final TranslateAnimation animation = new TranslateAnimation(0, 0, startY, endY);
        // Keeps the tab bar at its end position after the slide finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar must be visible before it slides in, or the slide would not show.
                if (!tabsShown) {
                    tabGroup.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar becomes GONE only after the slide-out ends, so the layout reflows after
                // the animation rather than during it.
                if (tabsShown) {
                    tabGroup.setVisibility(View.GONE);
                }
                tabsShown = !tabsShown;
                canAnimate = true;
            }
        });
        tabGroup.startAnimation(animation);
    }
    
    /**
     * The fixed fields go in once: sourceType, the groupbuy tuanId and discountRange, shopUrl, and
     * pageCount 10. For example, a second pull-up under sort 3 then sends sort=3 and pageIndex=2.
     * keyword is added only when non-empty, so once set it stays in the map.
     */
    private Map<String, String> buildRequestParams(int operateType_Sortby) {
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
            requestParams.put("sourceType", "taobao");
            if (isGroupBuy()) {
                requestParams.put("tuanId", String.valueOf(tuan.getTuanId()));
                requestParams.put("discountRange", String.valueOf(tuan.getDiscountRange()));
            }
            requestParams.put("shopUrl", shopUrl);
            requestParams.put("pageCount", String.valueOf(10));
        }
        requestParams.put("sort", String.valueOf(operateType_Sortby));
        requestParams.put("pageIndex", String.valueOf(adapter.getPageIndex()));
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("keyword", keyword);
        }
        return requestParams;
    }
    
    /**
     * Runs only when a user is logged in; the reply sets the button image, isFavorite and
     * favoriteId in onResponse.
     */
    private void checkFavorite() {
        if (UserManager.getUserInfo() != null) {
            ApiRequest request = new ApiRequest("Favorites/IsFavorite");
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "0");
            params.put("shopname", shopName);
            request.setTag("Favorites/IsFavorite");
            request.setParams(params);
            request.setNeedLogin(true);
            requestManager.send(request);
        }
    }
    
    /**
     * Deletes by the favoriteId from the last IsFavorite or AddFavoriteShop reply; the reply is a
     * boolean result.
     */
    private void removeFavorite() {
        ApiRequest request = new ApiRequest("Favorites/DeleteFavoriteOrShop");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("ids", String.valueOf(favoriteId));
        request.setParams(params);
        request.setTag("Favorites/DeleteFavoriteOrShop");
        request.setNeedLogin(true);
        requestManager.send(request);
    }
    
    /**
     * Adds the shop by URL; the reply carries the new favorite id, and 0 means failure.
     */
    private void addFavorite() {
        ApiRequest request = new ApiRequest("Favorites/AddFavoriteShop");
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopUrl", shopUrl);
        request.setParams(params);
        request.setTag("Favorites/AddFavoriteShop");
        request.setNeedLogin(true);
        requestManager.send(request);
    }
    
    /**
     * 切换详细信息面板
     */
    private void toggleDetailPanel() {
        // Opening makes the panel visible first and bounces it in. Closing eases it out and sets
        // it GONE only when the animation ends. The grid is told the new state either way.
        detailLayout.clearAnimation();
        // Built before detailOpen flips, so the slide direction matches the state being left.
        TranslateAnimation animation = createDetailAnimation();
        if (!detailOpen) {
            detailLayout.setVisibility(View.VISIBLE);
            titleBar.setRightMenuButtonBackground(R.drawable.groupbuy_shopdetail_btn_press);
            detailOpen = true;
            animation.setInterpolator(new BounceInterpolator());
        } else {
            titleBar.setRightMenuButtonBackground(R.drawable.groupbuy_shopdetail_btn_normal);
            detailOpen = false;
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {}
                
                @Override
                public void onAnimationRepeat(Animation animation) {}
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    detailLayout.clearAnimation();
                    detailLayout.setVisibility(View.GONE);
                }
                
            });
        }
        productGrid.setDetailOpen(detailOpen);
        detailLayout.startAnimation(animation);
    }
    
    /**
     * Uses the panel's current height: with a height of 200px, opening animates y from -200 to 0
     * and closing from 0 to -200, over 300ms with the end state kept.
     */
    private TranslateAnimation createDetailAnimation() {
        int fromX = 0, toX = 0, fromY = 0, toY = 0;
        if (!detailOpen) {
            fromY = -detailLayout.getHeight();
            toY = 0;
        } else {
            fromY = 0;
            toY = -detailLayout.getHeight();
        }
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
    
    @SuppressLint("HandlerLeak")
    private void bindTuanInfo() {
        List<TuanPreferentialModel> discountList = tuan.getPreferential();
        TextView shopNameTv = (TextView) findViewById(R.id.groupbuy_info_shopname);
        final TextView timeTv = (TextView) findViewById(R.id.groupbuy_info_time);
        TextView peopleTv = (TextView) findViewById(R.id.groupbuy_info_people);
        LinearLayout discountLl = (LinearLayout) findViewById(R.id.groupbuy_info_discount);
        shopNameTv.setText(tuan.getGroupName());
        timeTv.setText(Html.fromHtml(DateUtils.formatCountdown(tuan.getSecondsRemaining(), "#5c5c5c")));
        Handler handler = new Handler() {// 每秒更新
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String time = DateUtils.formatCountdown(tuan.getSecondsRemaining(), "#5c5c5c");
                timeTv.setText(Html.fromHtml(time));
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(tuan, handler), 1000, 1000);
        peopleTv.setText(getString(R.string.howmanyPersonsInGroup, tuan.getNumberOfMembers()));
        // A discountRange of 2 shows the extra discount indicator.
        if (tuan.getDiscountRange() == 2) {
            findViewById(R.id.groupbuy_info_isdiscount).setVisibility(View.VISIBLE);
        }
        addDiscountViews(discountLl, discountList);
    }
    
    @SuppressLint("InflateParams")
    private void addDiscountViews(LinearLayout v, List<TuanPreferentialModel> discountList) {
        int width = (UiUtils.getScreenWidth() - UiUtils.dip2px(this, 45)) / discountList.size();
        double condition = currentDiscountCondition();
        
        View vv = LayoutInflater.from(this).inflate(R.layout.item_groupbuy_shop_discount, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UiUtils.dip2px(this, 35),
        LinearLayout.LayoutParams.WRAP_CONTENT);
        vv.setLayoutParams(params2);
        ImageView ivv = (ImageView) vv.findViewById(R.id.groupbuy_info_nowdiscount);
        ImageView iivv = (ImageView) vv.findViewById(R.id.groupbuy_info_discount_point);
        // A condition of 0 means no tier is reached yet, so the leading cell carries the
        // highlight.
        if (condition == 0) {
            ivv.setVisibility(View.VISIBLE);
        } else {
            iivv.setVisibility(View.VISIBLE);
        }
        v.addView(vv);
        
        for (TuanPreferentialModel model : discountList) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_groupbuy_shop_discount, null);
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
            LinearLayout.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            ImageView iv = (ImageView) item.findViewById(R.id.groupbuy_info_nowdiscount);
            ImageView iiv = (ImageView) item.findViewById(R.id.groupbuy_info_discount_point);
            TextView conditionTv = (TextView) item.findViewById(R.id.groupbuy_info_discount_condition);
            TextView preferenceTv = (TextView) item.findViewById(R.id.groupbuy_info_discount_prefence);
            
            if (condition == model.getCondition()) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iiv.setVisibility(View.VISIBLE);
            }
            conditionTv.setText(formatDiscountLabel(model, 0));
            preferenceTv.setText(formatDiscountLabel(model, 1));
            v.addView(item);
        }
    }
    
    /**
     * postion 0 gives the condition label and 1 the preference label. Types 1 and 2 show the
     * condition as a count and type 3 as money. Types 2 and 3 strip ".0" from the preference, so
     * "9.0" shows as "9". Any other type returns an empty string.
     */
    private String formatDiscountLabel(TuanPreferentialModel model, int postion) {
        String tip = "";
        switch(model.getPreferentialType()){
            case 1:
                if (postion == 0) {
                    tip = getString(R.string.level_num, (int) model.getCondition());
                } else {
                    tip = getString(R.string.level_6, model.getPreferentialString());
                }
                break;
            case 2:
                if (postion == 0) {
                    tip = getString(R.string.level_num, (int) model.getCondition());
                } else {
                    tip = getString(R.string.level_4, model.getPreferentialString().replace(".0", ""));
                }
                break;
            case 3:
                if (postion == 0) {
                    tip = getString(R.string.level_money, (int) model.getCondition());
                } else {
                    tip = getString(R.string.level_4, model.getPreferentialString().replace(".0", ""));
                }
                break;
        }
        return tip;
    }
    
    /**
     * Returns 0 when no current tier is found, which addDiscountViews reads as "no tier reached".
     */
    private double currentDiscountCondition() {
        TuanPreferentialModel model = OrderStatusFormatter.getCurrentPreferential(tuan);
        if (model == null) {
            return 0;
        } else {
            return model.getCondition();
        }
        
    }
    
    private boolean isGroupBuy() {
        return !TextUtils.isEmpty(tag) && tag.equals("groupbuy");
    }
    
    /**
     * When the login check passes, this removes or adds the favorite according to isFavorite and
     * logs the action twice for analytics. Otherwise onActivityResult with code 1011 repeats the
     * action after login.
     */
    private void onFavoriteClicked() {
        if (checkLogin(1011)) {
            String event = "";
            if (isFavorite) {
                event = "取消关注店铺";
                removeFavorite();
            } else {
                event = "关注店铺";
                addFavorite();
            }
            AnalyticsUtils.trackEvent(this, "ui_action", "button_press", event, (long) 0);
            AnalyticsUtils.trackEvent(this, event, null);
        }
    }
    
    /**
     * Alternates on each call: the first call sends sort 2 with an up arrow, the next sends sort 5
     * with a down arrow. Paging restarts from page 1 on an emptied list.
     */
    private void onSortTabSelected(RadioTab v) {
        adapter.setPageIndex(1);
        products.clear();
        showLoading(this);
        v.setChecked(true);
        if (sortToggled) {
            sortType = 5;
            sortToggled = false;
            v.showDownArrow();
        } else {
            sortType = 2;
            sortToggled = true;
            v.showUpArrow();
        }
        v.toggle();
        loadProducts(sortType);
    }
    
    @Override
    public void onResponse(ApiRequest response) {
        String tag = response.getTag();
        if (tag.equals(apiPath)) {
            if (adapter.getPageIndex() == 1) {
                products.clear();
            }
            productGrid.onRefreshComplete();
            // Undoes the hiding done in loadProducts; the grid shows this view only while the list
            // is empty.
            emptyView.setVisibility(View.VISIBLE);
            productGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            hideLoading();
            if (response.isSuccess()) {
                List<CommonProductModel> list = (List<CommonProductModel>) JsonUtils.fromJson(
                response.getResult(), new TypeToken<List<CommonProductModel>>() {
                }.getType());
                if (!ListUtils.isEmpty(list)) {
                    products.addAll(list);
                    // 少于一页的数量时没有更多数据
                    if (list.size() < 10) {
                        productGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    setEmptyContent(R.string.noData, 0);
                    productGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (adapter.getPageIndex() == 1) {
                    showErrorMessage(response.getStatus().getMessage());
                    productGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    adapter.setPageIndex(adapter.getPageIndex() - 1);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (tag.equals("Favorites/IsFavorite")) {
            if (response.isSuccess()) {
                favoriteChecked = true;
                try {
                    JSONObject json = new JSONObject(response.getResult());
                    boolean isFavorite = json.getBoolean("isFavorite");
                    favoriteId = json.getInt("favoriteId");
                    if (isFavorite) {
                        collectButton.setBackgroundResource(R.drawable.clicktofavorite_on);
                    } else {
                        collectButton.setBackgroundResource(R.drawable.clicktofavorite);
                    }
                    ShopDetailActivity.this.isFavorite = isFavorite;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tag.equals("Favorites/AddFavoriteShop")) {
            if (response.isSuccess()) {
                // The result body is parsed as an integer id; 0 means the server did not add the
                // favorite.
                int favoriteId = Integer.valueOf(response.getResult());
                if (favoriteId == 0) {
                    UiUtils.showToast(R.string.favorite_add_failed);
                } else {
                    this.favoriteId = favoriteId;
                    UiUtils.showToast(R.string.favorite_success);
                    collectButton.setBackgroundResource(R.drawable.clicktofavorite_on);
                    isFavorite = true;
                }
            } else {
                UiUtils.showToast(R.string.favorite_add_failed);
            }
            // The button was disabled in onClick to stop repeat sends; it is re-enabled after any
            // reply.
            collectButton.setEnabled(true);
        } else if (tag.equals("Favorites/DeleteFavoriteOrShop")) {
            if (response.isSuccess()) {
                Boolean success = new Gson().fromJson(response.getResult(), new TypeToken<Boolean>() {
                }.getType());
                if (success) {
                    isFavorite = false;
                    collectButton.setBackgroundResource(R.drawable.clicktofavorite);
                    UiUtils.showToast(getString(R.string.favorite_cancle_success));
                } else {
                    UiUtils.showToast(getString(R.string.favorite_cancle_failed));
                }
            } else {
                UiUtils.showToast(getString(R.string.favorite_cancle_failed));
            }
            collectButton.setEnabled(true);
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Adds a slide-out transition to every finish, including those from onActivityResult.
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            String path = data != null ? data.getStringExtra("ResultTag") : null;
            if ("Favorites/IsFavorite".equals(path)) {
                if (!favoriteChecked) {
                    checkFavorite();
                }
            } else {
                if (isFavorite) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
            }
        } else {
            collectButton.setEnabled(true);
        }
        // Every result except a successful 1022 or a successful 1011 finishes the activity. A
        // successful 1022 reloads sort 1, from originalShopUrl when it is set.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(originalShopUrl)) {
                shopUrl = originalShopUrl;
            }
            loadProducts(1);
        } else if (requestCode != 1011 || resultCode != Activity.RESULT_OK) {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_empty_text:
                adapter.setPageIndex(1);
                showLoading(this);
                loadProducts(sortType);
                break;
            case R.id.collect_btn:
                collectButton.setEnabled(false);
                onFavoriteClicked();
                break;
            case R.id.title_right_menu:
                toggleDetailPanel();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentLayout(R.layout.layout_shop_detail, false);
        setTitleText(R.string.shopdetail_title);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        // Stops the Timer so the countdown task stops posting to the handler once the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
    
}
