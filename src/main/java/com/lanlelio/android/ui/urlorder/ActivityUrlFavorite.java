/*
 * Shows a paged two-column grid of favorited URL products with pull-to-refresh. initViews wires
 * the grid, the adapter and the refresh listener. loadFavorites requests the page named by
 * pageIndex, and onResponse routes the reply by its tag, fills the adapter, narrows the pull mode
 * and advances the page. pageIndex is the shared state: a pull-down resets it to 1 and each
 * successful response increments it. Tapping an item disables the grid until onResume enables it
 * again.
 */
package com.lanlelio.android.ui.urlorder;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUrlFavorite extends BaseActivity implements RequestManager.ResponseListener {

    /**
     * Relative page path passed to openWebPage by the "how to order" title button.
     */
    public static String HOW_TO_ORDER_URL = "Special/m/20160923/index.html";

    private FavoriteAdapter adapter;
    private PullToRefreshGridView gridView;
    private TextView emptyView;
    /**
     * Page that the next request asks for. It starts at 1 and is advanced only by a successful
     * response.
     */
    private int pageIndex = 1;

    private void initViews() {
        findViewById(R.id.pieceScreenBtn).setVisibility(View.GONE);
        gridView = (PullToRefreshGridView) findViewById(R.id.gridView_piece);
        emptyView = (TextView) findViewById(R.id.urlorder_nullview);
        final GridView grid = gridView.getRefreshableView();
        grid.setNumColumns(2);
        // A ColorDrawable with color 0 is fully transparent, so pressed items show no selector
        // highlight.
        grid.setSelector(new ColorDrawable(0));
        // 12dp converted to pixels and used for the item spacing and the grid padding alike.
        int margin = UiUtils.dip2px(this, 12.0F);
        grid.setHorizontalSpacing(margin);
        grid.setVerticalSpacing(margin);
        grid.setPadding(margin, margin, margin, margin);
        grid.setVerticalScrollBarEnabled(false);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Disabling the grid blocks repeated taps from opening the product more than once;
                // onResume turns it back on.
                grid.setEnabled(false);
                FavoriteProduct item = (FavoriteProduct) parent.getItemAtPosition(pos);
                UiUtils.openProduct(item.getProductUrl(), false, "4", ActivityUrlFavorite.this, "");
            }
        });
        adapter = new FavoriteAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Going back to page 1 makes onResponse clear the adapter instead of appending.
                pageIndex = 1;
                loadFavorites();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for whatever page the last successful response left in pageIndex.
                loadFavorites();
            }
        });
        setRightButton("如何下单", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiUtils.openWebPage(ActivityUrlFavorite.this, "如何下单", HOW_TO_ORDER_URL);
            }
        }, R.color.color_666);
    }

    private void loadFavorites() {
        RequestManager requestManager = new RequestManager(this, this, getRequestTag());
        ApiRequest request = new ApiRequest("Favorites/UrlFavoriteList");
        // onResponse compares this tag before it touches the grid, so replies to other requests
        // are ignored.
        request.setTag("Favorites/UrlFavoriteList");
        request.setCacheable(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", String.valueOf(pageIndex));
        // Each request asks for 20 items, starting from the current pageIndex.
        params.put("pageCount", String.valueOf(20));
        params.put("sourceType", String.valueOf(1));
        request.setParams(params);
        requestManager.send(request);
    }

    @Override
    public void onResponse(ApiRequest apiRequest) {
        if ("Favorites/UrlFavoriteList".equals(apiRequest.getTag())) {
            // Page 1 clears the adapter before success is checked, so a failed first load leaves
            // the grid empty.
            if (pageIndex == 1) {
                adapter.clearItems();
            }
            // The mode is reset to BOTH and the refresh indicator is stopped on every tagged
            // reply, success or not; the checks below then narrow the mode.
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
            gridView.onRefreshComplete();
            if (apiRequest.isSuccess()) {
                List<FavoriteProduct> list = (List<FavoriteProduct>) JsonUtils.fromJson(apiRequest.getResult(),
                        new TypeToken<List<FavoriteProduct>>() {
                        }.getType());
                // A short page ends paging: with 7 items, for example, only pull-down stays
                // available.
                if (ListUtils.isEmpty(list) || list.size() < 10) {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // An empty first page shows the empty view and disables pulling in both
                // directions.
                if (ListUtils.isEmpty(list) && pageIndex == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                adapter.addItems(list);
                // The page advances even when the list came back empty.
                pageIndex++;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_home_pieceproduct, true);
        setTitleText(getString(R.string.urlorder_title));
        initViews();
        // First load, with pageIndex still 1.
        loadFavorites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the grid that an item tap disabled before the product screen opened.
        gridView.getRefreshableView().setEnabled(true);
    }
}
