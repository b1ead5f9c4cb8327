/*
 * Shows a community user's page. It uses a pull-to-refresh list whose header holds the avatar,
 * name and a tab indicator, and the single list switches between two adapters: the viewed user's
 * posts from Social/GetPersonalHomepage and related posts from Social/GetRCPost. Each tab keeps
 * its own page index, refresh state, refresh mode, empty flag and scroll position. onPageSelected
 * swaps that set into the shared list, and onResponse updates the set whose request tag matches.
 * onCreate builds the views, onResume starts the first load, and pulling down reloads both tabs
 * while pulling up fetches the next page of the visible tab. An avatar change goes from chooser to
 * crop activity to a background upload, whose outcome reaches the main thread through a Handler.
 */
package com.lanlelio.android.ui.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultRelationCommon;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.net.http.ApiClient;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.ui.mypanli.usericon.UserIconCropActivity;
import com.lanlelio.android.ui.widget.EmptyHeaderListView;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.report.ErrorReporter;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener is this one instance, so all list, refresh, network, retry and image-chooser
 * callbacks read and write the same per-tab fields below.
 */
public class CommunityMineActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		RequestManager.ResponseListener,
		EmptyHeaderListView.OnErrorClickListener,
		DialogUtils.ImageChooserListener {

	/** 主页上紧挨着的其他的人的信息 */
	private ResultUser user;

	/** 当前导航页面 */
	private int currentTab = 0; // 0 我的发布 1 相关帖子

	/** 头像, 名字, scroll之上的indicator, scroll之下的indicator */
	private RoundedImageView avatarView;
	/**
	 * Found in the activity layout rather than in headerView, and also handed to the empty view as
	 * its "other view".
	 */
	private TextView nameText;
	/**
	 * Both indicators bind to the same ViewPager, so they always show the same tab. The header one
	 * scrolls away with the list, while the frame one stays fixed and is faded by the scroll
	 * listener.
	 */
	private TabHorizotalPageIndicator headerIndicator, frameIndicator;

	/** 我的发布和相关帖子的View */
	private ViewPager viewPager;
	/**
	 * One ListView serves both tabs; its adapter is replaced on each tab switch.
	 */
	private ListView listView;

	/** 帖子列表的容器 和 与其对应的View 启动该页面的时候会预设头部信息 直至网络获得其他信息 */
	private View headerView;
	private EmptyHeaderListView refreshList;

	/** 页码 */
	private int postPageIndex = 1, relationPageIndex = 1;
	/** 刷新状态 */
	private State postRefreshState = State.RESET,
			relationRefreshState = State.RESET;
	/** 刷新模式 */
	private Mode postRefreshMode = Mode.BOTH,
			relationRefreshMode = Mode.BOTH;

	/** 当前await进度条显示 */
	private boolean uploadingAvatar = false, firstLoad = true, postsEmpty = false, relationsEmpty = false;
	/** 快速滑到顶端要用到的参数 */
	private int postFirstVisible, relationFirstVisible, postTop = 0,
			relationTop = 0, postLastVisible = 1, relationLastVisible = 1;
	/** 用于判别自动滚动时候头部是什么Alpha */
	private int postScrollOffset, relationScrollOffset, scrollThreshold;

	/** 如果是查看自己的帖子 */
	private boolean isSelf = false;

	/** 用的适配器 组建之间的联系通过几个接口实现 */
	private RelationAdapter relationAdapter;
	private PostAdapter postAdapter;
	private CommunityPresenter presenter;

	/**
	 * Created on the main thread, so handleMessage runs there even though uploadAvatar posts from
	 * a worker thread. what 1 carries the local image path, and what -1 carries the exception.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every outcome, closing the dialog opened in onActivityResult, and clears
			// uploadingAvatar so onResponse may hide loading again.
			hideLoading();
			uploadingAvatar = false;
			if (msg.what == 1) {
				UiUtils.showToast(R.string.mypanli_upload_head_success);
				// Shows the cropped local file, not the URL the server returned.
				Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
				avatarView.setImageBitmap(bitmap);
			} else if (msg.what == -1) {
				Exception e = (Exception) msg.obj;
				ErrorReporter.create(ErrorReporter.ErrorType.NET, e).report();
			}
		}
	};

	/**
	 * Posts the file as the multipart field "picFile" on a worker thread. It expects JSON with
	 * Result.url, stores that URL as the user's face and saves the user. Any exception, including
	 * missing JSON keys, turns into a what -1 message.
	 */
	private void uploadAvatar(final String avatarPath) {
		new Thread(new Runnable() {
			Message message = messageHandler.obtainMessage();

			@Override
			public void run() {
				File file = new File(avatarPath);
				Map<String, File> imgFileMap = new HashMap<String, File>();
				imgFileMap.put("picFile", file);
				try {
					String resultJson = ApiClient.getInstance().postMultipart(
							CommunityMineActivity.this, "User/UploadAvatar",
							null, imgFileMap, true);
					JSONObject jsonObject = new JSONObject(resultJson);
					JSONObject resultObj = jsonObject
							.getJSONObject("Result");
					String filePath = resultObj.getString("url");
					currentUser.setUserFace(filePath);
					UserManager.saveUser(currentUser);
					message.what = 1;
					message.obj = avatarPath;
				} catch (Exception e) {
					message.what = -1;
					message.obj = e;
					e.printStackTrace();
				}
				// Sent after the try/catch, so exactly one message goes out per upload and the
				// loading dialog is always dismissed.
				messageHandler.sendMessage(message);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void setHeaderAlpha(int alpha) {
		frameIndicator.setAlpha(alpha);
		findViewById(R.id.community_mine_line).setAlpha(alpha);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// **********************PullToRefresh列表加入头部**********************
		refreshList = (EmptyHeaderListView) findViewById(R.id.community_mine_pullrefresh);
		refreshList.setMode(Mode.BOTH);
		listView = refreshList.getRefreshableView();
		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_community_mine, null);
		listView.addHeaderView(headerView);
		// **********************PullToRefresh列表加入头部**********************

		nameText = (TextView) findViewById(R.id.community_mine_name);
		// **********************头像 头像的名字 indicator**********************
		avatarView = (RoundedImageView) headerView
				.findViewById(R.id.community_mine_img);
		headerIndicator = (TabHorizotalPageIndicator) headerView
				.findViewById(R.id.community_mine_indicator);
		frameIndicator = (TabHorizotalPageIndicator) findViewById(R.id.community_mine_indicator_frame);
		// **********************头像 头像的名字 indicator**********************

		avatarView.setEnabled(false);
		setupAdapters();
		bindListeners();
	}

	/**
	 * Builds both adapters up front and attaches only the current tab's one; onPageSelected
	 * attaches the other later.
	 */
	private void setupAdapters() {
		listView.setDividerHeight(0);
		postAdapter = new PostAdapter(this, this, user);
		relationAdapter = new RelationAdapter(this);

		switch (currentTab) {
		case 0:
			listView.setAdapter(postAdapter);
			break;
		case 1:
			listView.setAdapter(relationAdapter);
			break;
		}

		setupViewPager();
	}

	@SuppressLint("ResourceAsColor")
	private void setupViewPager() {
		String[] titles = getResources()
				.getStringArray(R.array.community_mine_titles);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < titles.length; i++) {
			views.add(new View(this));
		}
		viewPager = new ViewPager(this);
		viewPager.setAdapter(new OrderPagerAdapter(views, titles));
		headerIndicator.bindViewPager(viewPager, currentTab);
		frameIndicator.bindViewPager(viewPager, currentTab);
		headerIndicator.setIndicator(R.color.default_red, 8, true);
		frameIndicator.setIndicator(R.color.default_red, 8, true);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(this);
		headerIndicator.setOnPageChangeListener(this);
		frameIndicator.setOnPageChangeListener(this);
		avatarView.setOnClickListener(this);
		refreshList.setOnErrorClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/* 让Alpha变换正向一致 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only the signed-in user's own page fades the fixed indicator; for others the
				// header indicator is hidden and the alpha stays untouched.
				if (!isSelf)
					return;
				View c = view.getChildAt(0);
				// The first child's top is 0 or negative while it scrolls off; with no child it
				// counts as 0.
				int top = c == null ? 0 : c.getTop();
				switch (currentTab) {
				case 0:
					// If the same first item is still on top, the offset restarts at -top. While
					// below the threshold, the item is remembered and -top is added again. Example
					// with a 210-pixel threshold: item unchanged at top -150 gives 150, which is
					// below, so the offset becomes 300 and alpha is 0; if the next call reports a
					// new first item, the restart is skipped and 300 ≥ 210 shows the indicator.
					if (firstVisibleItem == postLastVisible) {
						postScrollOffset = -top;
					}
					if (postScrollOffset >= scrollThreshold) {
						setHeaderAlpha(1);
					} else {
						postLastVisible = firstVisibleItem;
						postScrollOffset -= top;
						setHeaderAlpha(0);
					}
					break;
				case 1:
					if (firstVisibleItem == relationLastVisible) {
						relationScrollOffset = -top;
					}
					if (relationScrollOffset >= scrollThreshold) {
						setHeaderAlpha(1);
					} else {
						relationLastVisible = firstVisibleItem;
						relationScrollOffset -= top;
						setHeaderAlpha(0);
					}
					break;
				}
				// Keyed on the pager's item rather than currentTab. These values feed
				// setSelectionFromTop in onPageSelected, so each tab reopens where it was left.
				switch (viewPager.getCurrentItem()) {
				case 0:
					postTop = top;
					postFirstVisible = firstVisibleItem;
					break;
				case 1:
					relationTop = top;
					relationFirstVisible = firstVisibleItem;
					break;
				}
			}
		});
	}

	/**
	 * The tag equals the path so onResponse can tell the replies apart. ownID is the signed-in
	 * user, otherID is the viewed user, and pageIndex only advances after a parsed reply.
	 */
	private void requestHomepage() {
		ApiRequest apiRequest = new ApiRequest("Social/GetPersonalHomepage");
		apiRequest.setTag("Social/GetPersonalHomepage");
		apiRequest.setCacheable(true);
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("ownID", currentUser.get_id());
		maps.put("otherID", user.get_id());
		maps.put("pageIndex", String.valueOf(postPageIndex));
		apiRequest.setParams(maps);
		requestManager.send(apiRequest);
	}

	/**
	 * Keyed by the signed-in user's getUserId(), not by the viewed user.
	 */
	private void requestRelationPosts() {
		ApiRequest apiRequest = new ApiRequest("Social/GetRCPost");
		apiRequest.setTag("Social/GetRCPost");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("userID", String.valueOf(currentUser.getUserId()));
		maps.put("pageIndex", String.valueOf(relationPageIndex));
		apiRequest.setParams(maps);
		apiRequest.setCacheable(true);
		requestManager.send(apiRequest);
	}

	private void bindUserInfo() {
		// Comparing ids decides whether the scroll-driven fade is active and whether the header
		// indicator stays.
		isSelf = currentUser.get_id().equals(user.get_id());
		if (!isSelf)
			hideIndicators();
		if (user != null) {
			String name = user.getUserName();
			// Names over 10 characters keep their first 9 plus "...", so a 12-character name shows
			// as 9 characters followed by the dots.
			if (name.length() > 10) {
				name = name.substring(0, 9) + "...";
			}
			nameText.setText(name);
			ImageLoader.loadImage(avatarView, user.getUserFace(),
					R.drawable.default_user_icon, R.drawable.default_user_icon,
					this);
		}
	}

	/**
	 * Hides only the scrolling indicator and its line; the fixed indicator is left to
	 * setHeaderAlpha.
	 */
	private void hideIndicators() {
		headerIndicator.setVisibility(View.GONE);
		headerView.findViewById(R.id.community_mine_indicator_line)
				.setVisibility(View.GONE);
	}

	/**
	 * Returns both tabs to page 1 so the next replies clear the adapters before adding.
	 * Last-visible markers go back to their starting value of 1, while the saved first-visible
	 * positions are kept.
	 */
	private void resetAndReload() {
		postRefreshState = relationRefreshState = State.RESET;
		relationTop = postTop = 0;
		relationPageIndex = postPageIndex = 1;
		postRefreshMode = relationRefreshMode = Mode.BOTH;
		relationLastVisible = postLastVisible = 1;
		postsEmpty = relationsEmpty = false;
		requestHomepage();
		requestRelationPosts();
	}

	public void startAvatarCrop(Uri uri) {
		// A null Uri is ignored. The crop activity's reply is recognised in onActivityResult by
		// result code 1103, not by this request code.
		if (uri != null) {
			Intent intent = new Intent(this, UserIconCropActivity.class);
			intent.putExtra("AVATAR_URI", uri);
			startActivityForResult(intent, 1103);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads both tabs, not just the visible one.
		resetAndReload();
	}

	@Override
	public void onResponse(ApiRequest request) {
		super.onResponse(request);
		// The first reply records the list's current position as the restore point for both tabs,
		// so switching tabs before any scroll keeps the header in place.
		if (firstLoad) {
			firstLoad = false;
			postFirstVisible = relationFirstVisible = listView
					.getFirstVisiblePosition();
			View c = listView.getChildAt(0);
			relationTop = postTop = c == null ? 0 : c.getTop();
		}
		refreshList.completeRefresh();

		// While an avatar upload is running, the dialog belongs to it, and only the Handler closes
		// it.
		if (!uploadingAvatar)
			hideLoading();
		String action = request.getTag();
		int code = request.getStatus().getCode();
		if ("Social/GetPersonalHomepage".equals(action)) {
			// Page 1 means a fresh load, so old rows are dropped and the new page replaces them.
			if (postPageIndex == 1) {
				postAdapter.clearData();
			}
			postRefreshState = State.RESET;
			switch (code) {
			case 1:
				try {
					String json = new JSONObject(request.getResult())
							.optString("List");
					List<ResultPost> posts = (List<ResultPost>) JsonUtils
							.fromJson(json,
									new TypeToken<List<ResultPost>>() {
									}.getType());
					postAdapter.addData(posts);
					if (postPageIndex == 1 && ListUtils.isEmpty(posts)) {
						postsEmpty = true;
						// The empty view is shown only if the posts tab is visible; otherwise
						// postsEmpty lets onPageSelected show it later.
						if (currentTab == 0) {
							refreshList.setOtherView(nameText);
							refreshList.showEmpty(R.string.data_null, 0, headerView);
						}
					}
					// A page with fewer than 10 items is taken as the last one, and pull-up is
					// turned off. For example, 7 posts give PULL_FROM_START, while 10 keep BOTH.
					if (ListUtils.isEmpty(posts) || posts.size() < 10) {
						postRefreshMode = Mode.PULL_FROM_START;
					} else {
						postRefreshMode = Mode.BOTH;
					}
					if (currentTab == 0) {
						refreshList.setMode(postRefreshMode);
					}
					// Reached only after a successful parse. A JSONException leaves the index
					// unchanged, so the next pull-up asks for the same page.
					postPageIndex++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Codes 99 and -2 count as "no posts" only on the first page; a later page with these
			// codes changes nothing.
			case 99:
			case -2:
				if (postPageIndex == 1) {
					postsEmpty = true;
					if (currentTab == 0) {
						refreshList.setOtherView(nameText);
						refreshList.showEmpty(R.string.data_null, 0, headerView);
					}
				}
				break;
			}
		} else if ("Social/GetRCPost".equals(action)) {
			if (relationPageIndex == 1) {
				relationAdapter.clearData();
			}
			relationRefreshState = State.RESET;
			switch (code) {
			case 99:
			case -2:
				// Unlike the posts branch, this flag is set on any page, and no empty view is
				// shown here; it appears only on the next switch to this tab.
				relationsEmpty = true;
				break;
			case 1:
				try {
					String json = new JSONObject(request.getResult())
							.optString("List");
					List<ResultRelationCommon> relations = (List<ResultRelationCommon>) JsonUtils
							.fromJson(json,
									new TypeToken<List<ResultRelationCommon>>() {
									}.getType());
					relationAdapter.addData(relations);
					if (relationPageIndex == 1 && ListUtils.isEmpty(relations)) {
						relationsEmpty = true;
					}
					if (ListUtils.isEmpty(relations)
							|| relations.size() < 10) {
						relationRefreshMode = Mode.PULL_FROM_START;
					} else {
						relationRefreshMode = Mode.BOTH;
					}
					if (currentTab == 1) {
						refreshList.setMode(relationRefreshMode);
					}
					relationPageIndex++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The loading tab is marked REFRESHING so that onPageSelected can restore its spinner if
		// the user switches tabs mid-load; onResponse sets it back to RESET.
		switch (viewPager.getCurrentItem()) {
		case 0:
			postRefreshState = State.REFRESHING;
			requestHomepage();
			break;
		case 1:
			relationRefreshState = State.REFRESHING;
			requestRelationPosts();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation to the finishing activity.
		overridePendingTransition(R.anim.pull_in_right, R.anim.pull_out_left);
	}

	@Override
	public void onPickPhoto() {
		BitmapUtil.pickPhoto(this);
	}

	@Override
	public void onTakePhoto() {
		BitmapUtil.takePhoto(this);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onRetry() {
		switch (currentTab) {
		case 0:
			postPageIndex = 1;
			requestHomepage();
			break;
		case 1:
			relationPageIndex = 1;
			requestRelationPosts();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1101:
				if (data != null) {
					Uri uri = data.getData();
					startAvatarCrop(uri);
				}
				break;
			case 1102:
				Uri uri = BitmapUtil.getCaptureUri(this);
				startAvatarCrop(uri);
				break;
			case 4001:
				resetAndReload();
				break;
			}
		}
		// The crop reply is matched on resultCode 1103, separately from RESULT_OK. uploadingAvatar
		// is set before the dialog opens so that onResponse leaves it up until the upload ends.
		if (resultCode == 1103) {
			if (data != null) {
				uploadingAvatar = true;
				showLoading(this);
				uploadAvatar(data.getStringExtra("USER_IMG_PATH"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_mine_img:
			DialogUtils.showImageChooser(this, this, getResources().getStringArray(
					R.array.mypanli_photo), true);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_community_mine_layout, false);
		/** 初始化 presenter */
		presenter = new CommunityPresenter(this, this);
		/** 获取intent传递过来的参数 */
		Intent intent = getIntent();
		/** 有新的相关帖子时 设置默认为相关帖子页面 */
		if (intent.getBooleanExtra("HAS_NEW", false)) {
			currentTab = 1;
		}
		user = (ResultUser) intent.getSerializableExtra("USER");
		/** 初始化判断滚动的值 */
		scrollThreshold = UiUtils.dip2px(this, 210.0F);
		/** 初始化控件 */
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (currentTab == 1) {
			ResultRelationCommon relation = (ResultRelationCommon) parent
					.getItemAtPosition(position);
			if (relation == null)
				return;
			UiUtils.openPostDetail(this,
					new ResultPost(relation.getPostID()));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		headerIndicator.setCurrentItem(position);
		frameIndicator.setCurrentItem(position);
		currentTab = position;
		if (position == 0) {
			if (refreshList.getRefreshState() != postRefreshState) {
				refreshList.setRefreshState(postRefreshState);
			}
			refreshList.setMode(postRefreshMode);
			listView.setAdapter(postAdapter);
			listView.setSelectionFromTop(postFirstVisible, postTop);
			if (postsEmpty) {
				refreshList.setOtherView(nameText);
				refreshList.showEmpty(R.string.data_null, 0, headerView);
			} else {
				refreshList.hideEmptyView();
			}
		} else {
			if (refreshList.getRefreshState() != relationRefreshState) {
				refreshList.setRefreshState(relationRefreshState);
			}
			refreshList.setMode(relationRefreshMode);
			listView.setAdapter(relationAdapter);
			listView.setSelectionFromTop(relationFirstVisible, relationTop);
			if (relationsEmpty) {
				refreshList.setOtherView(nameText);
				refreshList.showEmpty(R.string.data_null, 0, headerView);
			} else {
				refreshList.hideEmptyView();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (currentUser == null) {
			finish();
		} else {
			/** 首次进入时加载数据 */
			if (postPageIndex == 1 && relationPageIndex == 1) {
				bindUserInfo();
				showLoading(this);
				requestHomepage();
				requestRelationPosts();
			}
		}
	}

}
