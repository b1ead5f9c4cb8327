/*
 * Shows a paged list of posts loaded from an API path and parameters given by the launching
 * intent. Pulling up at the end requests the next page. onResponse adds each page to the adapter,
 * clears the adapter first when the reply is for page 1, and increments pageIndex after each
 * parsed reply. Retry, a matching activity result and the first resume with an empty list all
 * start again at page 1. No request is sent while no user is signed in.
 */
package com.lanlelio.android.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHotActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        RequestManager.ResponseListener, EmptyPullToRefreshListView.ErrorClickListener {

    /**
     * Page to request next. It starts at 1 and is incremented only after a page parses.
     */
    private int pageIndex = 1;
    private UserInfo userInfo;

    /**
     * 帖子模块相关
     */
    private EmptyPullToRefreshListView listView;
    private PostAdapter adapter;
    private String requestUrl;
    private HashMap<String, String> requestParams;
    private String requestTitle;

    private void readIntentExtras() {
        Intent intent = getIntent();
        requestUrl = intent.getStringExtra("REQUEST_URL");
        @SuppressWarnings("unchecked")
        HashMap<String, String> requestParams = (HashMap<String, String>) intent
                .getSerializableExtra("REQUEST_PARAMS");
        this.requestParams = requestParams;
        requestTitle = intent.getStringExtra("REQUEST_TITLE");
        setTitleText(requestTitle);
    }

    /**
     * 请求文章列表等信息
     */
    private void requestPostList() {
        if (userInfo != null) {
            ApiRequest request = new ApiRequest(requestUrl);
            // The request path is used as the tag, and onResponse handles only tags equal to
            // "Social/GetAllPostList" or "Social/SearchPost".
            request.setTag(requestUrl);
            // Writes the page number into the map taken from the intent, so each call overwrites
            // the previous page value.
            requestParams.put("pageIndex", String.valueOf(pageIndex));
            request.setParams(requestParams);
            request.setNeedLogin(true);
            requestManager.send(request);
        }
    }

    private void initListView() {
        listView = (EmptyPullToRefreshListView) findViewById(R.id.community_post_list);
        // Only pulling up at the end of the list is enabled, for loading the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setErrorClickListenr(this);
        ListView list = listView.getRefreshableView();
        list.setDividerHeight(0);
        adapter = new PostAdapter(this, this);
        list.setAdapter(adapter);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onResponse(ApiRequest request) {
        super.onResponse(request);
        hideLoading();
        listView.l();
        int code = request.getStatus().getCode();
        String apiName = request.getTag();
        // The pull mode is re-enabled on every reply, so a page-1 reload after the list was
        // disabled allows paging again.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // A reply with pageIndex still at 1 replaces the list instead of adding to it.
        if (pageIndex == 1) {
            adapter.clearData();
        }
        if ("Social/GetAllPostList".equals(apiName) || "Social/SearchPost".equals(apiName)) {
            switch (code) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(request.getResult());
                        String list = jsonObject.optString("List");
                        @SuppressWarnings("unchecked")
                        List<ResultPost> posts = (List<ResultPost>) JsonUtils.fromJson(list,
                                new TypeToken<List<ResultPost>>() {
                                }.getType());
                        adapter.addData(posts);
                        pageIndex++;
                        // 没有更多帖子，禁用上拉加载
                        if ("Social/GetAllPostList".equals(apiName) && (ListUtils.isEmpty(posts) || posts.size() < 10)) {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any code other than 1 shows the error view, and its retry click comes back
                    // through onRetry.
                    listView.setErrorView(code);
                    break;
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestPostList();
    }

    @Override
    public void onRetry() {
        pageIndex = 1;
        requestPostList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4001 with RESULT_OK, loading restarts at page 1, so the next reply
        // replaces the list.
        if (requestCode == 4001 && resultCode == RESULT_OK) {
            pageIndex = 1;
            requestPostList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_community_hot, true);
        readIntentExtras();
        initListView();
        registerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            finish();
        } else if (pageIndex == 1 && adapter.getCount() == 0) {
            requestPostList();
        }
    }
}
