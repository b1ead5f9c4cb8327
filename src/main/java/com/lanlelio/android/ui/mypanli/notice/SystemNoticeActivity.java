/*
 * Lists the user's system messages in a pull-to-refresh list, fetched from "Message/GetSysMsg" ten
 * at a time. The adapter holds the page index: pulling down resets it to 1 and reloads, and
 * pulling up requests whatever page the index points at. A successful non-empty reply is appended
 * to the shared topics list and calls nextPage on the adapter. onResponse also chooses the list's
 * pull mode and whether to show the empty or error view. onActivityResult reloads from page 1 for
 * request codes 1011, 1021 or 1022 with RESULT_OK, and finishes the activity otherwise.
 */
package com.lanlelio.android.ui.mypanli.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.SysMsgTopic;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemNoticeActivity extends BaseActivity implements RequestManager.ResponseListener {
    public static String TAG = "MyLanlelioNoticeActivity";
    private PullToRefreshListView noticeListView;
    private SystemNoticeAdapter noticeAdapter;
    private RequestManager requester;
    /**
     * Holds every page loaded since the last reset to page 1; the adapter is handed this same list
     * after each change.
     */
    private ArrayList<SysMsgTopic> topics;

    private void initViews() {
        noticeListView = (PullToRefreshListView) findViewById(R.id.notice_listview);
        // Both pull directions start enabled; onResponse narrows the mode once it knows how many
        // items came back.
        noticeListView.setMode(Mode.BOTH);
        setTitleText(getResources().getString(R.string.mypanli_notice_title));
        this.noticeAdapter = new SystemNoticeAdapter(this);
        // Page 1 is the value onResponse tests to decide whether earlier results must be dropped.
        this.noticeAdapter.setPageIndex(1);
        noticeListView.setAdapter(this.noticeAdapter);
        noticeListView.setEmptyView(this.emptyView);
        // Hidden, so the click handler set below only runs if another part of the screen
        // makes the button visible.
        getRightButton().setVisibility(View.GONE);
        noticeListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noticeAdapter.setPageIndex(1);
                loadNotices();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is not reset here, so this sends the value left by nextPage after the
                // last successful load.
                loadNotices();
            }
        });
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeListView.setRefreshing();
            }
        });
    }

    /**
     * Sends nothing when checkLogin(1021) fails, which leaves the list as it is. The page index is
     * read when the request is built, so callers set it first.
     */
    private void loadNotices() {
        if (checkLogin(1021)) {
            ApiRequest request = new ApiRequest("Message/GetSysMsg");
            HashMap<String, String> params = new HashMap();
            params.put("index", String.valueOf(noticeAdapter.getPageIndex()));
            // Page size; the % 10 test in onResponse uses the same number.
            params.put("count", String.valueOf(10));
            request.setParams(params);
            // onResponse ignores replies whose tag does not match this string.
            request.setTag("Message/GetSysMsg");
            request.setShowLoading(Boolean.valueOf(true));
            requester.send(request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.activity_notice_layout, true);
        this.topics = new ArrayList();
        // Must exist before loadNotices runs, since that method sends through it.
        this.requester = new RequestManager(this, this, getRequestTag());
        initViews();
        loadNotices();
    }

    @Override
    public void onResponse(ApiRequest response) {
        // Runs for any reply, so the pull animation stops and both directions come back before the
        // branches below narrow the mode again.
        this.noticeListView.onRefreshComplete();
        hideLoading();
        this.noticeListView.setMode(Mode.BOTH);
        if ("Message/GetSysMsg".equals(response.getTag())) {
            // A first-page reply clears the old pages before anything else, even when the request
            // then turns out to have failed.
            if (this.noticeAdapter.getPageIndex() == 1) {
                this.topics.clear();
                this.noticeAdapter.setData(this.topics);
            }
            List<SysMsgTopic> lists;
            if (response.isSuccess()) {
                lists = (ArrayList<SysMsgTopic>) JsonUtils.fromJson(response.getResult(), new TypeToken<List<SysMsgTopic>>() {
                }.getType());
                // A null or empty page adds nothing and leaves both the page index and the BOTH
                // mode unchanged. For example, 7 items give 7 % 10 = 7 and PULL_FROM_START, while
                // exactly 10 keep BOTH.
                if (!ListUtils.isEmpty(lists)) {
                    this.topics.addAll(lists);
                    this.noticeAdapter.setData(this.topics);
                    this.noticeAdapter.nextPage();
                    // A partial page means there is nothing more to load
                    this.noticeListView.setMode(lists.size() % 10 != 0 ? Mode.PULL_FROM_START : Mode.BOTH);
                }
                // Any loaded topics mean the list is not empty, so nothing more to do.
                if (!ListUtils.isEmpty(this.topics)) {
                    return;
                }
                // Empty on the first page: show the placeholder and allow only pull-down to retry.
                if (this.noticeAdapter.getPageIndex() == 1) {
                    showEmpty(R.string.sysmessage_null, R.drawable.img_message_null);
                    this.noticeListView.setEmptyView(this.emptyView);
                    this.noticeListView.setMode(Mode.PULL_FROM_START);
                    return;
                }
                return;
            }
            // A failed later page shows nothing; only a failed first page shows the status
            // message.
            if (this.noticeAdapter.getPageIndex() == 1) {
                showError(response.getStatus().getMessage());
                this.noticeListView.setMode(Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 1011 == requestCode) {
            this.noticeAdapter.setPageIndex(1);
            loadNotices();
        } else if ((1021 == requestCode || 1022 == requestCode) && resultCode == RESULT_OK) {
            this.noticeAdapter.setPageIndex(1);
            loadNotices();
        } else {
            finish();
        }
    }
}
