/*
 * Base for a pull-to-refresh list of paged records. onCreateView builds the list with the
 * subclass's adapter, makes one RequestManager tagged with the path plus the "type" argument, and
 * loads page pageIndex. A pull down resets pageIndex to 1 first, while a pull up asks for the
 * current pageIndex. onResponse parses the records under listKey with the subclass's type and
 * clears the adapter on page 1. It then appends the page, advances pageIndex only when rows came,
 * and turns off pull-up when a page is short. The arguments must hold "type", which is read at
 * creation and on every load.
 */
package com.lanlelio.android.ui.mypanli;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab of the older record screens: pages of the user's records of the kind its "type" argument
 * names ("0" all, "1" in, "2" out), loaded from {@code path}, newest first; pulled down from the
 * first page and up for the next, with the empty text when there are none.
 */
public abstract class RecordListFragment<T> extends Fragment implements RequestManager.ResponseListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private final String path;
    private final String listKey;
    private ItemListAdapter<T> adapter;
    private EmptyPullToRefreshListView listView;
    private View emptyText;
    private RequestManager requestManager;
    /**
     * The next page to ask for. When it is 1, the adapter is cleared as the answer arrives.
     */
    private int pageIndex = 1;

    /** {@code listKey}: where the answer keeps its records. */
    protected RecordListFragment(String path, String listKey) {
        this.path = path;
        this.listKey = listKey;
    }

    protected abstract ItemListAdapter<T> createAdapter();

    /** The type of the answer's list of records. */
    protected abstract Type listType();

    /** A page came (or did not). */
    protected void onPageLoaded() {
    }

    /** A record was tapped. */
    protected void onRecordClick(T record) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin, container, false);
        listView = (EmptyPullToRefreshListView) view.findViewById(R.id.coin_pulltorefresh);
        emptyText = view.findViewById(R.id.recharge_nullview);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // One manager serves the fragment's whole life. Its name joins path and type, so tabs of
        // different types get different names.
        requestManager = new RequestManager(getActivity(), this, path + getArguments().getString("type"));
        loadPage();
        return view;
    }

    private void loadPage() {
        ApiRequest request = new ApiRequest(path);
        request.setNeedLogin(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("type", getArguments().getString("type"));
        request.setParams(params);
        requestManager.send(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onResponse clear the adapter before adding, instead of appending.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex already points past the last loaded page, because onResponse increments it
        // after each non-empty page.
        loadPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRecordClick(adapter.getItem(position));
    }

    @Override
    public void onResponse(ApiRequest request) {
        // The refresh indicator is stopped first, whether the answer succeeded, failed or could
        // not be parsed.
        listView.onRefreshComplete();
        if (request.isSuccess()) {
            try {
                List<T> records = JsonUtils.fromJson(new JSONObject(request.getResult()).getString(listKey), listType());
                if (pageIndex == 1) {
                    adapter.clear();
                }
                // An empty or short page leaves only pull-down enabled; for example, 7 records
                // against PAGE_SIZE 10. A full page of 10 keeps both directions.
                listView.setMode(ListUtils.isEmpty(records) || records.size() < PAGE_SIZE
                        ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                if (!ListUtils.isEmpty(records)) {
                    adapter.addData(records);
                    // Only a page with rows moves the index on, so an empty answer leaves the next
                    // request on the same page.
                    pageIndex++;
                }
                // The empty text follows the adapter's total, not this page, so a later empty page
                // leaves earlier rows showing.
                emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                // the page keeps what it shows
            }
        } else {
            // On failure the list shows an error view for the status code, and the adapter and
            // pageIndex are left as they were.
            listView.setErrorView(request.getStatus().getCode());
        }
        // Runs after every answer, whether it succeeded, failed or could not be parsed.
        onPageLoaded();
    }
}
