/*
 * Builds a configurable title bar that can show a plain title, a clickable arrow title, a tab
 * indicator bound to a ViewPager, left and right buttons, or a search box with per-user search
 * history. Child views are inflated and looked up once in initViews, so every public setter relies
 * on the constructor having run. setupSearch wires the input, the history list and the buttons
 * together: typing filters history from the cache, and picking or submitting a query goes through
 * performSearch, which stores it, refreshes the list and hands it to the SearchListener. History
 * is keyed by the signed-in user's nick name, or "guest" when UserManager has no user.
 */
package com.lanlelio.android.widget.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.net.cache.CacheManager;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.ui.urlorder.ActivityUrlFavorite;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LanlelioTitleBar extends RelativeLayout {
	/**
	 * Callback for a submitted query; in performSearch a true return keeps the history panel open,
	 * while false hides it.
	 */
	public interface SearchListener {
		boolean onSearch(String key);
	}
	
	/**
	 * Renders each history string as a dark gray text row with equal top and bottom margins inside
	 * a LinearLayout, reusing the old container when one is passed in.
	 */
	@SuppressLint("InflateParams") class HistoryAdapter extends ArrayAdapter<String> {
		public HistoryAdapter(Context context) {
			super(context, 0);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup layout;
			if (convertView == null) 
				layout = new LinearLayout(getContext());
			else
				layout = (ViewGroup) convertView;
			TextView historyItem = new TextView(getContext());
			historyItem.setTextColor(Color.DKGRAY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 8dp is converted to pixels for the current screen density and used for both the top
			// and bottom margins.
			int top = UiUtils.dip2px(getContext(), 8.0F);
			params.setMargins(0, top, 0, top);
			historyItem.setLayoutParams(params);
			String text = getItem(position);
			historyItem.setText(text);
			
			// 清空历史的占位项不显示
			if ("o4@3.w2qwa$dU%U9**65<<".equals(text)) {
				historyItem.setVisibility(View.GONE);
			}
			
			// A recycled container still holds the previous row's TextView, so it is emptied
			// first; without this, rows would stack several texts.
			layout.removeAllViews();
			layout.addView(historyItem);
			return layout;
		}
	}
	
	/**
	 * Both constructors build the child views right away, so setters are usable as soon as the
	 * view exists.
	 */
	public LanlelioTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}

	public LanlelioTitleBar(Context context) {
		super(context);
		
		initViews();
	}

	// 标题
	private TextView titleText;
	private TextView arrowTitle;
	private ImageView arrowImage;
	private ImageView redPointIcon;
	// 左侧按钮
	private TextView cancelButton;
	// 搜索输入框
	private EditText searchInput;
	// 右侧功能按钮
	private TextView rightMenu;
	// tab，指示器
	private RelativeLayout indicatorLayout;
	private TabHorizotalPageIndicator indicator;
	private RelativeLayout arrowTitleLayout;
	private RelativeLayout titleLayout;
	private TextView jinghaoText;
	private ListView searchHistoryList;
	private LinearLayout searchHistoryLayout;
	private HistoryAdapter historyAdapter;
	/**
	 * Shared CacheManager from getInstance(), used to read, add and clear search history.
	 */
	private CacheManager historyStore;
	private TextView indicatorRightText;
	private ImageView leftIcon;
	private TextView leftMenu;
	private TextView promoText;

	/**
	 * Raw Y of the last DOWN or MOVE on the history list, compared on UP or CANCEL to detect an
	 * upward swipe.
	 */
	private int lastTouchY;
	/**
	 * Set only by setupSearch and read by performSearch; stays null when only enterSearchMode is
	 * used.
	 */
	private SearchListener searchListener;
	
	/**
	 * Replaces the adapter contents and, for a non-empty list, appends the sentinel entry used as
	 * the clear-history row, so the count ends up either 0 or at least 2. Requires historyAdapter,
	 * which only setupSearch creates.
	 */
	private void showHistory(List<String> historyList) {
		historyAdapter.clear();
		
		if (!ListUtils.isEmpty(historyList)) {
			historyAdapter.addAll(historyList);
			historyAdapter.add("o4@3.w2qwa$dU%U9**65<<");
		}
		
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks CacheManager for the current user's history entries matching query; the matching itself
	 * happens there.
	 */
	private ArrayList<String> queryHistory(String query) {
		UserInfo userInfo = UserManager.getUserInfo();
		String userName = "guest";
		if (userInfo != null) {
			userName = userInfo.getNickName();
		}
		return historyStore.getSearchHistory(userName, query);
	}

	/**
	 * Inflates title_layout into this view and caches its children; called from both constructors
	 * before any setter can run.
	 */
	private void initViews() {
		historyStore = CacheManager.getInstance();
		LayoutInflater.from(getContext()).inflate(R.layout.title_layout, this);

        titleLayout = (RelativeLayout) this.findViewById(R.id.titlelayout);
        arrowTitleLayout = (RelativeLayout) this.findViewById(R.id.layout_arrowtitle);
        arrowTitle = (TextView) this.findViewById(R.id.arrow_title);
        searchInput = (EditText) this.findViewById(R.id.title_search_et);
        titleText = (TextView) this.findViewById(R.id.title_text);
        arrowImage = (ImageView) this.findViewById(R.id.img_arrow);

        searchHistoryLayout = (LinearLayout) this
                .findViewById(R.id.searchhistory_layout);
        searchHistoryList = (ListView) this.findViewById(R.id.searchhistory_lv);
        rightMenu = (TextView) this.findViewById(R.id.title_right_menu);
        leftMenu = (TextView) this.findViewById(R.id.title_left_menu);
        // Asks the history list's parent not to intercept touches so the list keeps its own scroll
        // gestures.
        searchHistoryList.getParent().requestDisallowInterceptTouchEvent(true);
        // A transparent selector removes the default highlight on pressed history rows.
        searchHistoryList.setSelector(new ColorDrawable(0));  
        
        cancelButton = (TextView) this.findViewById(R.id.title_cancel);
        indicatorLayout = (RelativeLayout) this.findViewById(R.id.layout_indicator);
        indicator = (TabHorizotalPageIndicator) this
                .findViewById(R.id.title_indicator);
        indicatorRightText = (TextView) this.findViewById(R.id.btn_indicator_right);
        leftIcon = (ImageView) this.findViewById(R.id.title_icon_left);
        redPointIcon = (ImageView) this.findViewById(R.id.title_icon_red_point);
        jinghaoText = (TextView) this.findViewById(R.id.title_jinghao);
        promoText = (TextView) this.findViewById(R.id.title_click);
        String shoppingTop = getContext().getString(R.string.shopping_top);
        promoText.setText(UiUtils.buildLinkText(shoppingTop, this.getResources().getColor(R.color.default_red), 27, 29, "url"));
        // Tapping the promo text opens the how-to-order page through UiUtils.openWebPage.
        promoText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtils.openWebPage(LanlelioTitleBar.this.getContext(), "如何下单", ActivityUrlFavorite.HOW_TO_ORDER_URL);
			}
		});
	}

	/**
	 * Adds query only if the full history for this user does not already contain it, so repeating
	 * a search keeps a single entry.
	 */
	private void saveHistory(String query) {
		UserInfo userInfo = UserManager.getUserInfo();
		String userName = "guest";
		if (userInfo != null) {
			userName = userInfo.getNickName();
		}
		
		if (!getSearchHistory().contains(query))
			historyStore.addSearchHistory(userName, query);
	}

	/**
	 * Toggles rather than shows the soft keyboard, so calling it while the keyboard is already
	 * open closes it.
	 */
	private void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(searchInput.getWindowToken(), 0, 0);
	}

	/**
	 * Clears only the current user's history; callers refresh the list afterwards with
	 * showHistory.
	 */
	private void clearHistory() {
		UserInfo userInfo = UserManager.getUserInfo();
		String userName = "guest";
		if (userInfo != null) {
			userName = userInfo.getNickName();
		}
		historyStore.clearSearchHistory(userName);
	}

	/**
	 * 搜索历史数据库
	 * */
	private ArrayList<String> getSearchHistory() {
		UserInfo userInfo = UserManager.getUserInfo();
		String userName = "guest";
		if (userInfo != null) {
			userName = userInfo.getNickName();
		}
		// Same user lookup as queryHistory but with a null query; saveHistory and the empty-input
		// path use this result as the whole history.
		return historyStore.getSearchHistory(userName, null);
	}

	/**
	 * 测量标题textview显示一个字符串需要的宽度
	 * */
	public int measureTextWidth(String text) {
		// Width in pixels for titleText's current paint, truncated to int: 87.6 becomes 87.
		return (int) titleText.getPaint().measureText(text);
	}

	/**
	 * Undoes the search look: hides the keyboard, makes the input unfocusable and gone, and shows
	 * the plain title again.
	 */
	public void hideSearch() {
		UiUtils.hideKeyboard(getContext());
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(false);
		searchInput.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		this.findViewById(R.id.search_magnifier_iv).setVisibility(View.GONE);

	}

	/**
	 * 设置指示器颜色
	 * */
	public void setIndicatorColors(int bgColor, int lineColor) {
		indicator.setIndicator(bgColor, lineColor);
	}

	/**
	 * 设置指示器右侧按钮
	 * */
	public void setIndicatorRightButton(int rId, int tColor, OnClickListener ocl) {
		// The indicator layout is made visible too, since this button sits inside it.
		indicatorLayout.setVisibility(View.VISIBLE);
		indicatorRightText.setVisibility(View.VISIBLE);
		indicatorRightText.setText(rId);
		indicatorRightText.setTextColor(this.getResources().getColor(tColor));
		indicatorRightText.setOnClickListener(ocl);
	}

	/**
	 * 设置右边按钮
	 * */
	public void setRightMenu(int dId, OnClickListener ocl) {
		rightMenu.setVisibility(View.VISIBLE);
		rightMenu.setOnClickListener(ocl);
		rightMenu.setBackgroundResource(dId);
	}

	/**
	 * 设置指示器三角形的背景
	 * */
	public void setIndicatorTriangle(int resId) {
		indicator.setTriangle(resId);
	}

	/**
	 * Lighter search mode: shows the input with a hint, focuses it, toggles the keyboard and sends
	 * the keyboard search action straight to the given listener. It stores no listener and keeps
	 * no history, so queries here do not go through performSearch.
	 */
	public void enterSearchMode(int defaultHintID, final SearchListener listener) {
		titleText.setVisibility(View.GONE);
		searchInput.setVisibility(View.VISIBLE);
		
		this.findViewById(R.id.search_magnifier_iv).setVisibility(View.VISIBLE);
		searchInput.setHint(defaultHintID);
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		
		toggleKeyboard();
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionID,
					KeyEvent event) {
				// Only the search action is consumed; other actions return false so the default
				// handling still runs.
				if (actionID == EditorInfo.IME_ACTION_SEARCH) {
					if (listener != null)
						listener.onSearch(v.getText().toString());
					return true;
				}
				
				return false;
			}
		});
	}

	/**
	 * Swaps the plain title row for the tab indicator; the page change listener is given to the
	 * indicator, not to the pager.
	 */
	public void bindViewPager(ViewPager pager,
			ViewPager.OnPageChangeListener l) {
		titleLayout.setVisibility(View.GONE);
		indicatorLayout.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(l);
	}

	public void setLeftMenu(CharSequence text, OnClickListener ocl) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(text);
		cancelButton.setOnClickListener(ocl);
	}

	public void setRightMenuText(CharSequence text, OnClickListener ocl,
			int textColorResId) {
		rightMenu.setVisibility(View.VISIBLE);
		rightMenu.setOnClickListener(ocl);
		rightMenu.setText(text);
		rightMenu.setTextColor(this.getResources().getColor(textColorResId));
	}
	
	/**
	 * 根据默认关键字启用新的搜索框，搜索结果由监听器返回，存入搜索历史
	 * 
	 * @param defaultKeyword
	 * @param listener
	 */
	public void setupSearch(String defaultKeyword, final SearchListener listener) {
		titleText.setVisibility(View.GONE);
		searchListener = listener;
		searchInput.setVisibility(View.VISIBLE);
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		
		// A new adapter is created on each call, so calling setupSearch again starts from an empty
		// list until showHistory refills it.
		historyAdapter = new HistoryAdapter(getContext());
		searchHistoryList.setAdapter(historyAdapter);
		this.findViewById(R.id.search_magnifier_iv).setVisibility(View.VISIBLE);
		
		if (defaultKeyword != null) {
			// The default keyword is set before the TextWatcher below is added, so it does not
			// trigger a history lookup.
			searchInput.setText(defaultKeyword);
		}

		searchInput.addTextChangedListener(new TextWatcher() {

			// Empty input shows the full history but returns early when the adapter holds fewer
			// than 2 items; since showHistory adds the sentinel only to a non-empty list, that
			// means no history, and the empty panel is not opened. Non-empty input shows the
			// matches and opens the panel even when nothing matches.
			public void afterTextChanged(Editable pattern) {
				String query = searchInput.getText().toString();
				
				if (query.length() == 0) {
					showHistory(getSearchHistory());
					
					if (historyAdapter.getCount() < 2)
						return;
				}
				else
					showHistory(queryHistory(query));
				
				setSearchHistoryDisplayed(true);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			// On focus the right button turns into a red 18sp cancel label on the title background
			// and replaces the left button; losing focus hides the history panel.
			public void onFocusChange(View v, boolean isFocused) {
				if (isFocused) {
					UiUtils.showKeyboard(searchInput);
					rightMenu.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.GONE);
					rightMenu.setBackgroundColor(getResources().getColor(R.color.bg_title));
					rightMenu.setText(LanlelioTitleBar.this.getContext().getString(R.string.cancel));
					rightMenu.setTextColor(getResources().getColor(
							R.color.default_red));
					rightMenu.setTextSize(18.0F);
					setSearchHistoryDisplayed(true);
				} else {		
					setSearchHistoryDisplayed(false);
				}
			}
		});

		rightMenu.setOnClickListener(new OnClickListener() {

			// Cancel clears the input, which the TextWatcher treats like any empty text, then
			// makes the input unfocusable so it drops focus before the keyboard and history are
			// hidden, and finally restores focusability so a later tap can focus it again.
			public void onClick(View v) {
				cancelButton.setVisibility(View.VISIBLE);
				searchInput.setText("");
				rightMenu.setVisibility(View.GONE);
				
				searchInput.setFocusable(false);
				searchInput.setFocusableInTouchMode(false);
				UiUtils.hideKeyboard(getContext());
				setSearchHistoryDisplayed(false);
				
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
			}
		});

		searchInput.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				setSearchHistoryDisplayed(true);
			}
		});

		searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sentinel row clears history; any other row fills the input, puts the cursor
				// at its end and searches it.
				String query = historyAdapter.getItem(position);
				if (query.equals("o4@3.w2qwa$dU%U9**65<<")) {
					clearHistory();
					showHistory(getSearchHistory());
				} else {
					searchInput.setText(query);
					searchInput.setSelection(searchInput.length());
					performSearch(query);
				}
			}
		});

		this.findViewById(R.id.title_clear_history).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						clearHistory();
						showHistory(getSearchHistory());
					}
				});

		searchHistoryList.setOnTouchListener(new OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Never consumes the event; it only hides the keyboard after an upward move of
				// more than 5 raw pixels. MOVE also updates lastTouchY, so UP measures from the
				// last MOVE: last MOVE at 400 and UP at 390 gives 10, which hides the keyboard.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					lastTouchY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_CANCEL: // 当被其他事件处理,就类似事件被拦截
				case MotionEvent.ACTION_UP:
					int move = lastTouchY - (int) event.getRawY();

					if (move > 5) {
						UiUtils.hideKeyboard(getContext());
					}
					break;
				}
				return false;
			}
		});
		
		// Replaces any listener set by enterSearchMode, sending the search action through
		// performSearch so the query is saved.
		searchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionID,
							KeyEvent event) {
						if (actionID == EditorInfo.IME_ACTION_SEARCH) {
							performSearch(searchInput.getText().toString());
							return true;
						}
						return false;
					}
				});
		this.findViewById(R.id.search_magnifier_iv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						performSearch(searchInput.getText().toString());
					}
				});
		// Fills the adapter with the current history but leaves the panel closed; it opens on
		// focus, click or typing.
		showHistory(getSearchHistory());
	}

	public void setJinghaoVisible(boolean isShow) {
		if (isShow) {
			jinghaoText.setVisibility(View.VISIBLE);
		} else {
			jinghaoText.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores focusability and hides the history panel without clearing the input.
	 */
	public void exitSearch() {
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		setSearchHistoryDisplayed(false);
	}

	public void setLeftMenuBackground(int dId, OnClickListener ocl) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setBackgroundResource(dId);
		cancelButton.setOnClickListener(ocl);
	}

	/**
	 * Logs an analytics event on every call, even for an empty query. Only a non-empty query is
	 * saved, shown in the refreshed list and passed to the listener; the panel is then hidden
	 * unless the listener returns true.
	 */
	public void performSearch(String query) {
		AnalyticsUtils.trackEvent(LanlelioTitleBar.this.getContext(), "ui_action", "button_press", "search_product", 0L);
		
		if (historyStore != null && query.length() > 0) {
			saveHistory(query);
			showHistory(getSearchHistory());
			
			if (this.searchListener == null || !this.searchListener.onSearch(query))
				setSearchHistoryDisplayed(false);
		}
	}

	public void setRightMenuClickable(boolean state) {
		rightMenu.setClickable(state);
	}

	/**
	 * 搜索相关方法
	 * */
	public void resetSearch() {
		// Clears the input and makes it unfocusable; unlike the cancel click it leaves the
		// keyboard, the history panel and the left button unchanged.
		rightMenu.setVisibility(View.GONE);
		searchInput.setText("");
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(false);
	}

	public int getSearchHistoryVisibility() {
		return searchHistoryLayout.getVisibility();
	}

	public void setArrowTitleText(int stringId) {
		arrowTitle.setText(stringId);
	}

	public void setArrowTitleText(CharSequence title) {
		arrowTitle.setText(title);
	}

	/**
	 * 设置右边按钮的背景
	 * */
	public void setRightMenuButtonBackground(int resId) {
		rightMenu.setBackgroundResource(resId);
	}

	/**
	 * Enabled uses default_red and disabled uses defaultTabColor, so the color tells the user
	 * whether the button responds.
	 */
	public void setRightMenuIsClick(boolean isClick) {
		if (isClick) {
			setRightMenuClickable(true);
			rightMenu.setTextColor(this.getResources().getColor(
					R.color.default_red));
		} else {
			setRightMenuClickable(false);
			rightMenu.setTextColor(this.getResources().getColor(
					R.color.defaultTabColor));
		}
	}

	/**
	 * 方便设置搜索标题栏
	 * */
	public void setSearchBar(SearchListener listener) {
		// Same as setupSearch with no default keyword.
		this.setupSearch(null, listener);
	}

	/**
	 * Visibility and height change together: shown, the layout gets the screen height minus 50 as
	 * its pixel height (1920 gives 1870); hidden, height 0. The params are LinearLayout params,
	 * matching a LinearLayout parent.
	 */
	public void setSearchHistoryDisplayed(boolean isDisplayed) {
		int visibility = isDisplayed ? View.VISIBLE : View.GONE;
		searchHistoryLayout.setVisibility(visibility);
		
		if (isDisplayed) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getScreenHeight() - 50);
			searchHistoryLayout.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			searchHistoryLayout.setLayoutParams(params);
		}
	}
	
	public void setTitleArrowImageResource(int dId) {
		arrowImage.setImageResource(dId);
	}

	public void setTitleArrowVisible(int visibility) {
		arrowImage.setVisibility(visibility);
	}

	/**
	 * Hides the plain title row and shows the arrow title; only the arrow text gets the listener,
	 * not the arrow image.
	 */
	public void setTitleClickListener(OnClickListener listener) {
		titleLayout.setVisibility(View.GONE);
		arrowTitleLayout.setVisibility(View.VISIBLE);
		arrowTitle.setOnClickListener(listener);
	}

	public void setTitleHasNewMsg(boolean hasMsg) {
		if (hasMsg) {
			redPointIcon.setVisibility(View.VISIBLE);
		} else {
			redPointIcon.setVisibility(View.GONE);
		}
	}

	public void setTitleLeftColor(int color) {
		cancelButton.setTextColor(color);
	}

	/**
	 * Also makes the title visible again, since the search setup methods hide it.
	 */
	public void setTitleText(int stringId) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(stringId);
	}

	public void setTitleText(CharSequence title) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}
}
