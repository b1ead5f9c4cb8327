/*
 * Runs a paged community search for one keyword and one type, both read from intent extras. The
 * type (Post, Person or Topic) picks the list adapter, the API path, the query parameter name and
 * what an item click opens. Each request sends pageIndex with a page size of 10 and uses the path
 * as its tag, so onResponse can tell the three result kinds apart. On success it parses the "List"
 * array, appends it to the adapter and advances pageIndex. pageIndex == 1 means the next response
 * replaces the adapter contents; a refresh resets it to 1, and loading more reuses the advanced
 * value.
 */
package com.lanlelio.android.ui.community.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPeople;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultTopic;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.report.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @类描述：搜索结果
 * 
 */
public class ActivityCommuSearchResult extends BaseActivity implements
        AdapterView.OnItemClickListener, OnRefreshListener2<ListView>,
        RequestManager.ResponseListener {

    private RequestManager requestRunner;
    private ApiRequest apiRequest;

    private EmptyPullToRefreshListView resultList;
    private String searchWord;
    private String searchType;
    /**
     * Always the page the next request will ask for; it starts at 1, and a response received while
     * it is 1 clears the adapter first.
     */
    private int pageIndex = 1;
    private PostSearchAdapter postAdapter;
    private PersonSearchAdapter personAdapter;
    private TopicSearchAdapter topicAdapter;
    private ArrayList<ResultPost> postResults;
    private ArrayList<ResultTopic> topicResults;
    private ArrayList<ResultPeople> personResults;

    /**
     * Resets the mode to BOTH before each response is processed, so the size and empty checks that
     * follow can narrow it again.
     */
    private void setupListMode(
            EmptyPullToRefreshListView emptyListView) {
        emptyListView.setMode(Mode.BOTH);
        emptyListView.l();
    }

    /**
     * Shows the error view for the failing status code and leaves only pull from start, so the
     * user can retry from the top.
     */
    private void resetEmptyState(int resultCode) {
        resultList.setErrorView(resultCode);
        resultList.setMode(Mode.PULL_FROM_START);
    }

    private void readSearchArgs() {
        searchWord = getIntent().getStringExtra("Search_Word");
        searchType = getIntent().getStringExtra("Search_Type");
        setTitleText(searchWord);
    }

    private void initList() {
        resultList = (EmptyPullToRefreshListView) findViewById(R.id.list_result);
        resultList.setMode(Mode.BOTH);
        resultList.setOnRefreshListener(this);
        resultList.setOnItemClickListener(this);
        postAdapter = new PostSearchAdapter(this);
        personAdapter = new PersonSearchAdapter(this);
        topicAdapter = new TopicSearchAdapter(this);
        // A type outside the three known values leaves the list with no adapter.
        if ("Post".equals(searchType)) {
            resultList.setAdapter(postAdapter);
        } else if ("Person".equals(searchType)) {
            resultList.setAdapter(personAdapter);
        } else if ("Topic".equals(searchType)) {
            resultList.setAdapter(topicAdapter);
        }
        getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultList.m();
            }
        });
    }

    /**
     * The tag equals the path, and onResponse routes on it. For example, a Topic search on page 2
     * sends Social/SearchTopic with topicTitle, pageIndex=2 and pageSize=10.
     */
    private void requestSearch() {
        showLoading(this);
        Map<String, String> params = new HashMap<String, String>();
        if ("Post".equals(searchType)) {
            apiRequest = new ApiRequest("Social/SearchPost");
            apiRequest.setTag("Social/SearchPost");
            params.put("postContent", searchWord);
        } else if ("Person".equals(searchType)) {
            apiRequest = new ApiRequest("Social/SearchUser");
            apiRequest.setTag("Social/SearchUser");
            params.put("userName", searchWord);
        } else if ("Topic".equals(searchType)) {
            apiRequest = new ApiRequest("Social/SearchTopic");
            apiRequest.setTag("Social/SearchTopic");
            params.put("topicTitle", searchWord);
        }

        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(10));
        apiRequest.setParams(params);
        requestRunner.send(apiRequest);
    }

    /**
     * Called once from onCreate. When the masking helper turns part of the keyword into ****, the
     * empty-state text and image are shown with no request and no loading indicator.
     */
    private void startSearch() {
        // a masked keyword is not sent to the server
        if (UiUtils.maskSensitiveWords(searchWord).contains("****")) {
            resultList.showEmptyState(R.string.community_search_null, R.drawable.img_panda_cry);
            this.pageIndex = 1;
        } else {
            requestSearch();
        }
    }

    /**
     * Restarts from the first page, so the response clears the adapter before adding rows.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        requestSearch();
    }

    @Override
    public void onResponse(ApiRequest request) {
        // The loading indicator is hidden for every response, success or not, before routing on
        // the tag.
        hideLoading();
        String path = request.getTag();
        int resultCode = request.getStatus().getCode();
        if ("Social/SearchUser".equals(path)) {
            // Only a first-page response clears old rows; later pages append.
            if (pageIndex == 1) {
                personAdapter.clearData();
            }
            setupListMode(resultList);
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            request.getResult());
                    String dataResult = jsonObject.getString("List");
                    personResults = JsonUtils.fromJson(
                            dataResult,
                            new TypeToken<List<ResultPeople>>() {
                            }.getType());
                    // A short page means there is nothing more to load. For example, 7 results are
                    // fewer than 10, so only pull from start stays enabled and no further page is
                    // asked for from the end.
                    if (ListUtils.isEmpty(personResults)
                            || personResults.size() < 10) {
                        resultList.setMode(Mode.PULL_FROM_START);
                    }
                    // An empty first page shows the empty state and turns pulling off entirely.
                    if (ListUtils.isEmpty(personResults)
                            && pageIndex == 1) {
                        resultList.showEmptyState(R.string.community_search_null, R.drawable.img_panda_cry);
                        resultList.setMode(Mode.DISABLED);
                    }
                    personAdapter.addData(personResults);
                    // Advanced only after a parsed success. For example, after page 1 it is 2, so
                    // the next load-more request asks for page 2.
                    pageIndex++;
                } catch (JSONException e) {
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e)
                            .report();
                }
            } else if (pageIndex == 1) {
                resetEmptyState(resultCode);
            }
        } else if ("Social/SearchTopic".equals(path)) {
            if (pageIndex == 1) {
                topicAdapter.clearData();
            }
            setupListMode(resultList);
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            request.getResult());
                    String dataResult = jsonObject.getString("List");
                    topicResults = JsonUtils.fromJson(
                            dataResult,
                            new TypeToken<List<ResultTopic>>() {
                            }.getType());
                    if (ListUtils.isEmpty(topicResults)
                            || topicResults.size() < 10) {
                        resultList.setMode(Mode.PULL_FROM_START);
                    }
                    if (ListUtils.isEmpty(topicResults)
                            && pageIndex == 1) {
                        resultList.showEmptyState(R.string.community_search_null, R.drawable.img_panda_cry);
                        resultList.setMode(Mode.DISABLED);
                    }
                    topicAdapter.addData(topicResults);
                    pageIndex++;
                } catch (JSONException e) {
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e)
                            .report();
                }
            } else if (pageIndex == 1) {
                resetEmptyState(resultCode);
            }
            resultList.l();
            topicAdapter.notifyDataSetChanged();
        } else if ("Social/SearchPost".equals(path)) {
            if (pageIndex == 1) {
                postAdapter.clearData();
            }
            setupListMode(resultList);
            if (resultCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            request.getResult());
                    // optString does not throw when "List" is missing, unlike getString in the
                    // other two branches; the parse result for that case depends on JsonUtils.
                    String dataResult = jsonObject.optString("List");
                    postResults = JsonUtils.fromJson(
                            dataResult,
                            new TypeToken<List<ResultPost>>() {
                            }.getType());
                    if (ListUtils.isEmpty(postResults)
                            || postResults.size() < 10) {
                        resultList.setMode(Mode.PULL_FROM_START);
                    }
                    if (ListUtils.isEmpty(postResults)
                            && pageIndex == 1) {
                        resultList.showEmptyState(R.string.community_search_null, R.drawable.img_panda_cry);
                        resultList.setMode(Mode.DISABLED);
                    }
                    postAdapter.addData(postResults);
                    pageIndex++;
                } catch (JSONException e) {
                    ErrorReporter.create(ErrorReporter.ErrorType.DATA, e)
                            .report();
                }
            } else if (pageIndex == 1) {
                resetEmptyState(resultCode);
            }
            resultList.l();
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests pageIndex as it stands, which after each success already points at the next page.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        requestSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_community_searchresult,
                true);
        // This activity is the response listener, so replies arrive in onResponse; it must exist
        // before startSearch sends anything.
        requestRunner = new RequestManager(this, this,
                getRequestTag());
        // The search type must be read before initList, which chooses the adapter from it.
        readSearchArgs();
        initList();
        startSearch();
    }

    /**
     * The row's cast type follows searchType, matching the adapter chosen in initList; a person
     * result is wrapped as a ResultUser from its id, name and face before opening the user's home.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if ("Post".equals(searchType)) {
            ResultPost post = (ResultPost) parent
                    .getItemAtPosition(position);
            UiUtils.openPostDetail(ActivityCommuSearchResult.this, post);
        } else if ("Person".equals(searchType)) {
            ResultPeople people = (ResultPeople) parent
                    .getItemAtPosition(position);
            ResultUser ru = new ResultUser(people.get_id(),
                    people.getUserName(),
                    people.getUserFace());
            UiUtils.openUserHome(ActivityCommuSearchResult.this, ru);
        } else if ("Topic".equals(searchType)) {
            ResultTopic topic = (ResultTopic) parent
                    .getItemAtPosition(position);
            UiUtils.openTopic(topic.getTopicTitle(), topic.get_id(), this);
        }
    }
}
