/*
 * Shows one community topic's posts as a paged three-column image grid, under a header with a
 * hot-post grid and the total post count. Each resume reloads from page 1, or closes the screen
 * when no user is logged in. loadPosts sends the topic id and pageIndex, and onResponse clears
 * both adapters on page 1, parses the result into showTopic, then advances pageIndex. showTopic
 * appends the posts and keeps pull-from-end on only while fewer posts are loaded than the reported
 * total.
 */
package com.lanlelio.android.ui.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultTopic;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.community.postting.ActivityPostting;
import com.lanlelio.android.ui.widget.EmptyPullToRefreshGridView;
import com.lanlelio.android.ui.widget.NoScrollGridView;
import com.lanlelio.android.ui.widget.RefreshGridView;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<RefreshGridView>, RequestManager.ResponseListener,
		EmptyPullToRefreshGridView.ErrorClickListener {

	private EmptyPullToRefreshGridView pullRefreshGrid;
	private RefreshGridView refreshableGrid;
	private NoScrollGridView hotGridView;
	private RelativeLayout hotLayout;
	private RelativeLayout allPostLayout;

	private View headerView;
	private TextView postCountText;
	private RequestManager requestHelper;
	private TopicPostAdapter hotAdapter;
	private TopicPostAdapter allPostAdapter;
	private String topicTitle;
	private String topicId;
	private int gridSpacing;

	/**
	 * Page number of the next request, starting at 1; it only advances after a successful
	 * response, so a failed page is asked for again with the same index.
	 */
	private int pageIndex = 1;

	/**
	 * gridView adapter
	 */
	public class TopicPostAdapter extends BaseAdapter {

		/**
		 * Owned by this adapter and only grown by appendPosts; an empty incoming list changes
		 * nothing and skips the redraw.
		 */
		private List<ResultPost> posts = new ArrayList<>();

		public ResultPost getPost(int position) {
			return posts.get(position);
		}

		public void clearPosts() {
			if (!ListUtils.isEmpty(posts)) {
				posts.clear();
				notifyDataSetChanged();
			}
		}

		public void appendPosts(List<ResultPost> posts) {
			if (!ListUtils.isEmpty(posts)) {
				this.posts.addAll(posts);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return getPost(position);
		}

		@Override
		public long getItemId(int i) {
			// Every item reports id 0, so clicks look the post up by position instead.
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			PostViewHolder holder;
			if (convertView == null) {
				holder = new PostViewHolder();
				// three square cells per row, minus the padding and spacing around them
				int size = (UiUtils.getScreenWidth() - gridSpacing * 2 * 2) / 3;
				holder.container = new LinearLayout(CommunityTopicActivity.this);
				convertView = holder.container;
				holder.imageView = new ImageView(CommunityTopicActivity.this);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.container
						.addView(holder.imageView, new LinearLayout.LayoutParams(
								size, size));
				convertView.setTag(holder);
			} else {
				holder = (PostViewHolder) convertView.getTag();
			}
			List<String> images = getPost(i).getImgList();
			// Posts without images get a one-entry list so get(0) below cannot fail; the same
			// default drawable is passed as both placeholder and error image.
			if (ListUtils.isEmpty(images)) {
				images = new ArrayList<>();
				images.add("empty");
			}
			ImageLoader.loadImage(holder.imageView, images.get(0),
					R.drawable.img_freight_default_3, R.drawable.img_freight_default_3,
					CommunityTopicActivity.this);
			return convertView;
		}

		private class PostViewHolder {
			LinearLayout container;
			ImageView imageView;
		}
	}

	private void showTopic(ResultTopic resultTopic) {

		updateTitle(resultTopic.getTopicTitle() + "　");

		// The empty view is shown only when the first page reports zero posts; returning here
		// leaves the header sections as they were.
		if (pageIndex == 1 && resultTopic.getAllPostCount() == 0) {
			pullRefreshGrid.showEmpty(
					R.string.community_topic_data_null,
					R.drawable.img_panda_cry);
			return;
		}

		hotLayout.setVisibility(View.VISIBLE);
		allPostLayout.setVisibility(View.VISIBLE);

		allPostAdapter.appendPosts(resultTopic.getAllPostList());

		List<ResultPost> hostList = resultTopic.getHotPostList();
		// Hot posts come only from the first page; later pages leave the hot grid untouched.
		if (pageIndex == 1) {
			if (!ListUtils.isEmpty(hostList)) {
				hotAdapter.appendPosts(hostList);
			} else {
				hotLayout.setVisibility(View.GONE);
			}
		}

		int allCount = resultTopic.getAllPostCount();

		// Say the total is 25: after a first page of 18 posts, 18 < 25 keeps pull-from-end; once a
		// second page adds 7, 25 >= 25 disables further loading.
		if (allPostAdapter.getCount() >= allCount) {
			pullRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}

		postCountText.setText(String.valueOf(allCount));
	}

	private void updateTitle(String text) {
		// Titles wider than 200dp switch to the ellipsized form with a plain "#" prefix; shorter
		// ones go through UiUtils.formatTopic.
		if (measureTitleWidth(text) > UiUtils.dip2px(this, 200.0F)) {
			setLongTitle(true);
			setTitleText("#" + text + "　");
		} else {
			setLongTitle(false);
			setTitleText(UiUtils.formatTopic(text) + "　");
		}

	}

	private int measureTitleWidth(String text) {
		return (int) getTitleView().getPaint().measureText(text);
	}

	/** A long title keeps one line and ends in "..." where it does not fit. */
	private void setLongTitle(boolean longTitle) {
		getTitleView().setEllipsize(longTitle ? TextUtils.TruncateAt.END : null);
	}

	private void loadPosts() {
		showLoading(this);
		ApiRequest request = new ApiRequest("Social/GetPostByTopic");
		// This tag is what onResponse compares against to recognise the reply.
		request.setTag("Social/GetPostByTopic");
		request.setNeedLogin(true);
		HashMap<String, String> params = new HashMap<>();
		params.put("topicID", topicId);
		params.put("pageIndex", String.valueOf(pageIndex));
		request.setParams(params);
		requestHelper.send(request);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		pullRefreshGrid = (EmptyPullToRefreshGridView) findViewById(R.id.community_topic_pullrefresh);
		pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// Inflated with no parent because the grid, not a layout, receives it as a header.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_community_topic, null);

		refreshableGrid = pullRefreshGrid.getRefreshableView();
		// The header is added before the adapter is attached further down.
		refreshableGrid.addHeaderView(headerView);
		// This 15dp spacing is used for both gaps and padding, and getView reuses it to size its
		// cells.
		gridSpacing = UiUtils.dip2px(this, 15.0F);
		refreshableGrid.setHorizontalSpacing(gridSpacing);
		refreshableGrid.setVerticalSpacing(gridSpacing);
		refreshableGrid.setNumColumns(3);
		refreshableGrid.setPadding(gridSpacing, gridSpacing, gridSpacing, gridSpacing);

		hotGridView = (NoScrollGridView) headerView
				.findViewById(R.id.community_topic_hot_list);
		postCountText = (TextView) headerView
				.findViewById(R.id.community_topic_num);
		hotLayout = (RelativeLayout) headerView
				.findViewById(R.id.community_topic_hot_layout);
		allPostLayout = (RelativeLayout) headerView
				.findViewById(R.id.community_topic_all_layout);

		hotAdapter = new TopicPostAdapter();
		allPostAdapter = new TopicPostAdapter();
		hotGridView.setAdapter(hotAdapter);
		refreshableGrid.setAdapter(allPostAdapter);

		bindListeners();

	}

	private void bindListeners() {

		pullRefreshGrid.setOnRefreshListener(this);

		hotGridView.setOnItemClickListener(this);
		// Both grids share onItemClick, which skips positions that yield no post.
		pullRefreshGrid.setOnItemClickListener(this);
		pullRefreshGrid.setOnErrorClickListener(this);

		setRightButton(getString(R.string.postting_join), this,	R.color.default_red);
	}

	@Override
	public void a(PullToRefreshBase<RefreshGridView> RefreshGridViewfraView) {
	}

	@Override
	public void b(PullToRefreshBase<RefreshGridView> RefreshGridViewfraView) {
		// Loads the page held in pageIndex, which is the next page after the last successful
		// response.
		loadPosts();
	}

	private void reloadFromStart() {
		pageIndex = 1;
		loadPosts();
	}

	@Override
	public void onResponse(ApiRequest request) {
		hideLoading();
		// Refresh is called before the tag check, so it runs for every response.
		pullRefreshGrid.refresh();
		int code = request.getStatus().getCode();
		if ("Social/GetPostByTopic".equals(request.getTag())) {
			// Clearing happens only once the first-page reply arrives, so old posts stay visible
			// while it loads and a reload does not duplicate them.
			if (pageIndex == 1) {
				hotAdapter.clearPosts();
				allPostAdapter.clearPosts();
			}
			switch (code) {
				case 1:
					showTopic((ResultTopic) JsonUtils.fromJson(request.getResult(), new TypeToken<ResultTopic>() {}.getType()));
					// Incremented after showTopic, which reads pageIndex to tell the first page
					// from later ones.
					pageIndex++;
					break;
				default:
					// A failure on a later page keeps the posts already shown; only a first-page
					// failure hides the header sections and shows the network error view.
					if (pageIndex == 1) {
						hotLayout.setVisibility(View.GONE);
						allPostLayout.setVisibility(View.GONE);
						pullRefreshGrid.setEmptyViewNetErr(code);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ActivityPostting.class);
		// Passes the title received in the launching intent, not the one returned by the server.
		intent.putExtra("Topic", topicTitle);
		startActivity(intent);
	}

	/**
	 * init data which pass form other activity
	 */
	private void initData() {
		Intent intent = getIntent();
		// Both extras come from the launching intent; the id is sent with every request.
		topicTitle = intent.getStringExtra("TITLE_COMMUNITY_TOPIC");
		topicId = intent.getStringExtra("COMMUNITY_TOPIC_ID");
		updateTitle(topicTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_community_topic, true);
		// Created before initViews and before onResume issues the first request.
		requestHelper = new RequestManager(this, this, getRequestTag());
		// Runs after setContentLayout because updateTitle measures the title view's paint.
		initData();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Using the parent's position lookup lets one handler serve both the hot grid and the main
		// grid.
		ResultPost post = (ResultPost) parent.getItemAtPosition(position);
		if (post != null) {
			UiUtils.openPostDetail(this, post);
		}
	}

	@Override
	public void onErrorClick() {
		reloadFromStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests are marked as needing login, so without a user the screen closes instead of
		// loading.
		if (UserManager.getUserInfo() == null) {
			finish();
		} else {
			// Each return to the screen restarts from page 1, and the first-page response then
			// replaces both grids' contents.
			reloadFromStart();
		}
	}
}
