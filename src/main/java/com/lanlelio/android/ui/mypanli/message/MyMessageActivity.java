/*
 * Lists the user's message topics 10 at a time, with pull-down to reload, pull-up for more, and a
 * tap to open a topic's thread. loadTopics only sends when checkLogin(1021) passes; onResponse
 * clears the adapter on page 1, appends each page and advances pageIndex by the number of topics
 * received. onResume separately fetches unread counts, stores them in UserManager and redraws the
 * list. A login result that is not OK closes the screen.
 */
package com.lanlelio.android.ui.mypanli.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.MessageTopic;
import com.lanlelio.android.model.UserUnReadMessages;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements RequestManager.ResponseListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private MessageTopicAdapter adapter;
    private RequestManager requestSender;
    /**
     * Sent as "index"; starts at 1 and grows by each page's size, e.g. 1, then 11 after 10 topics,
     * then 18 after 7 more.
     */
    private int pageIndex;
    private UserUnReadMessages unreadMessages;

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.mypanli_message_pulltorefresh);
        listView.setAdapter(adapter);
        // BOTH allows pull-down to reload and pull-up for the next page; onResponse narrows this
        // to pull-down only when no further page is expected.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setEmptyView(emptyView);
        // The inherited reload view starts hidden; its clicks are handled in onClick.
        getReloadView().setVisibility(View.GONE);
    }

    private void loadTopics() {
        if (checkLogin(1021)) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Topics are requested with object type 0 and 10 per page.
            map.put("objectType", "0");
            map.put("index", String.valueOf(pageIndex));
            map.put("count", String.valueOf(10));
            ApiRequest request = new ApiRequest("Message/GetUserMessageTopics");
            request.setNeedLogin(true);
            request.setTag("Message/GetUserMessageTopics");
            request.setParams(map);
            requestSender.send(request);
        }

    }

    private void bindListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        getReloadView().setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onResponse clear the list before adding the result.
        pageIndex = 1;
        loadTopics();
    }

    @Override
    public void onResponse(ApiRequest request) {
        hideLoading();
        String api = request.getTag();

        if ("Message/GetUserUnReadMessages".equals(api) && request.isSuccess()) {
            unreadMessages = (UserUnReadMessages) JsonUtils.fromJson(request.getResult(),
                    new TypeToken<UserUnReadMessages>() {
                    }.getType());

            UserManager.setUnreadMessages(unreadMessages);
            adapter.notifyDataSetChanged();

        } else if ("Message/GetUserMessageTopics".equals(api)) {
            // Cleared before success is checked, so a failed first-page load leaves the list empty
            // and shows the error.
            if (pageIndex == 1)
                adapter.clear();

            // Mode is reset to BOTH on every topics response and then narrowed below.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.onRefreshComplete();

            if (request.isSuccess()) {
                List<MessageTopic> data = (List<MessageTopic>) JsonUtils.fromJson(request.getResult(),
                        new TypeToken<List<MessageTopic>>() {
                        }.getType());
                if (pageIndex == 1 && ListUtils.isEmpty(data)) {
                    showEmpty(R.string.message_null, R.drawable.img_message_null);
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Fewer than 10 topics marks the last page, so pull-up is removed.
                if (ListUtils.isEmpty(data) || data.size() < 10)
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                adapter.addAll(data);
                // An empty page leaves pageIndex unchanged.
                if (!ListUtils.isEmpty(data))
                    pageIndex += data.size();

            } else {
                // Errors on later pages show nothing, and the list keeps what it had.
                if (pageIndex == 1) {
                    showError(request.getStatus().getMessage());
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
            pageIndex = 1;
            loadTopics();
        }

        // 1021 is the login request started by checkLogin
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadTopics();

        } else if (requestCode == 1021) {
            // A cancelled or failed login closes this screen.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the reload view is registered for clicks here, so any click starts a refresh of the
        // list.
        listView.setRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mypanli_message, true);
        setTitleText(R.string.message_title);
        requestSender = new RequestManager(this, this, getRequestTag());
        adapter = new MessageTopicAdapter(this);
        initViews();
        bindListeners();

        // The indicator is hidden by the first response in onResponse.
        showLoading(this);
        pageIndex = 1;
        loadTopics();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MessageTopic topic = (MessageTopic) adapterView.getItemAtPosition(position);
        // Passes the topic's object type, object id and topic id on to the detail screen.
        UiUtils.startMessageDetail(topic.getObjType(), topic.getObjId(), topic.getTopicId(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen refreshes the unread counts. The topic list and its page
        // index stay as they are.
        String api = "Message/GetUserUnReadMessages";
        ApiRequest request = new ApiRequest(api);
        request.setNeedLogin(true);
        request.setTag(api);
        requestSender.send(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps pageIndex, so the page after the topics already listed is requested and appended.
        loadTopics();
    }
}
