package com.lanlelio.android.ui.community.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.net.cache.CacheManager;
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.widget.titlebar.LanlelioTitleBar;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

import java.util.List;

/**
 *
 * @类描述：搜索页
 * 
 */
public class ActivityCommunitySearch extends BaseActivity implements
		ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener {

	/**
	 * Static and set from SearchRepository.cache in onCreate. History is recorded only while it is
	 * non-null.
	 */
	public static CacheManager sharedSearchState;

	private ViewPager viewPager;
	private TabHorizotalPageIndicator tabIndicator;
	private EditText searchEdit;
	private TextView cancelButton;
	private CommuSearchBar titleBar;

	private String searchType;
	private String keyword = "";
	/**
	 * 0, 1 and 2 stand for Post, Person and Topic, following the fragment order in initTabs. The
	 * value selects the search type and the history list.
	 */
	private int tabIndex = 0;

	/**
	 * Builds a fresh adapter over the history list. When the list is non-empty, a fixed trailing
	 * entry is appended after the words.
	 */
	private void showHistory(List<String> searched) {
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, searched,
				"");
		adapter.clear();
		if (!ListUtils.isEmpty(searched)) {
			adapter.addAll(searched);
			adapter.add("o4@3.w2qwa$dU%U9**65<<");
		}
		adapter.notifyDataSetChanged();
	}

	private void performSearch(String word) {
		// Empty words are never recorded.
		if (sharedSearchState != null && word.length() > 0) {
			switch (tabIndex) {
			case 0:
				SearchRepository.addPostHistory(word);
				showHistory(SearchRepository.getPostHistory());
				break;
			case 1:
				SearchRepository.addPersonHistory(word);
				showHistory(SearchRepository.getPersonHistory());
				break;
			case 2:
				SearchRepository.addTopicHistory(word);
				showHistory(SearchRepository.getTopicHistory());
				break;
			default:
				break;
			}
		}
	}

	private void initViews() {
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.view_top).setVisibility(View.VISIBLE);
		tabIndicator = (TabHorizotalPageIndicator) findViewById(R.id.indicator);

		tabIndicator.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.productsource_viewpager);
		tabIndicator.setOnPageChangeListener(this);
		titleBar = (CommuSearchBar) findViewById(R.id.titlebar);

		titleBar.setVisibility(View.VISIBLE);
		searchEdit = (EditText) titleBar.findViewById(R.id.title_search);
		cancelButton = (TextView) titleBar.findViewById(R.id.title_rightcancel);
		UiUtils.showKeyboard(searchEdit);
	}

	@SuppressLint("ResourceAsColor")
	private void initTabs() {
		// Page order Post, Person, Topic must match R.array.community_searchtitles and the
		// tabIndex values set in onPageSelected.
		SearchResultFragment postFrag = new SearchResultFragment();
		SearchResultFragment personFrag = new SearchResultFragment();
		SearchResultFragment topicFrag = new SearchResultFragment();
		postFrag.setArguments(UiUtils.buildTypeArguments("Post"));
		personFrag.setArguments(UiUtils.buildTypeArguments("Person"));
		topicFrag.setArguments(UiUtils.buildTypeArguments("Topic"));
		Fragment[] frags = { postFrag, personFrag, topicFrag };
		OrderPagerAdapter adapter = new OrderPagerAdapter(
				getSupportFragmentManager(), frags, getResources()
						.getStringArray(R.array.community_searchtitles));
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setIndicator(R.color.default_red,
				8, true);
	}

	private void bindListeners() {
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
		// Every tab searches, records history, then clears and unfocuses the box. onSearch always
		// returns false.
		titleBar.setSearchListener(new LanlelioTitleBar.SearchListener() {
			@Override
			public boolean onSearch(String key) {
				keyword = key;
				switch (tabIndex) {
				case 0:
					SearchRepository.search(ActivityCommunitySearch.this,
							"Post", keyword);
					performSearch(keyword);
					clearSearchBox();
					break;
				case 1:
					SearchRepository.search(
							ActivityCommunitySearch.this,
							"Person", keyword);
					performSearch(keyword);
					clearSearchBox();
					break;
				case 2:
					SearchRepository.search(
							ActivityCommunitySearch.this,
							"Topic", keyword);
					performSearch(keyword);
					clearSearchBox();
					break;

				}
				return false;
			}
		});
	}

	private void clearSearchBox() {
		searchEdit.setText("");
		// Dropping focusability after a search keeps the keyboard from returning. bindListeners
		// restores it on the next resume.
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(false);
		UiUtils.hideKeyboard(ActivityCommunitySearch.this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the screen closes.
		UiUtils
				.hideKeyboard(this);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the product-source layout, which holds the pager, indicator and title bar looked
		// up in initViews.
		setContentLayout(R.layout.activity_productby_source,
				false);
		sharedSearchState = SearchRepository.cache;
		initViews();
		initTabs();
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Cancel appears once the box gains focus and is not hidden again when focus is lost.
		if (hasFocus) {
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		switch (pageIndex) {
		case 0:
			searchType = "Post";
			tabIndex = 0;
			break;
		case 1:
			searchType = "Person";
			tabIndex = 1;
			break;
		case 2:
			searchType = "Topic";
			tabIndex = 2;
			break;
		// Any page beyond the three falls back to Post.
		default:
			searchType = "Post";
			tabIndex = 0;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, which restores the focusability that clearSearchBox removed.
		bindListeners();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
