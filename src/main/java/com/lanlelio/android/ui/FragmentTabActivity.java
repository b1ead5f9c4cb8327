package com.lanlelio.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.AppState;
import com.lanlelio.android.R;
import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.model.UserUnReadMessages;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.browse.BrowseFragment;
import com.lanlelio.android.ui.common.BaseActivity;
import com.lanlelio.android.ui.favorite.ActivityFavorite;
import com.lanlelio.android.mvp.ui.fragment.HomeFragment;
import com.lanlelio.android.ui.mypanli.MyLanlelioFragment;
import com.lanlelio.android.ui.shoppingcart.ShoppingCartFragment;
import com.lanlelio.android.ui.urlorder.ActivityUrlFavorite;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FragmentTabActivity extends BaseActivity implements RequestManager.ResponseListener,
		ShoppingCartFragment.ShoppingCartListener, ShoppingCartFragment.ShoppingCartCallback {
	private FragmentTabHost tabHost;
	private UnreadMessageReceiver unreadReceiver;
	private IntentFilter unreadFilter;
	private RequestManager requestManager;
	private boolean isDefaultDialog;
	private View messageTab;
	private ActivityResultListener activityResultListener;
	private boolean hasUnreadMessage;
	private PopupWindow urlPopup;

	private int[] tabIcons = new int[]{
		R.drawable.icon_home,
		R.drawable.icon_shopping,
		R.drawable.icon_cart,
		R.drawable.icon_mypanli
	};

	private int[] tabIconsSelected = new int[]{
		R.drawable.icon_home_selected,
		R.drawable.icon_shopping_selected,
		R.drawable.icon_cart_selected,
		R.drawable.icon_mypanli_selected
	};

	public interface ActivityResultListener {
		void onTabResult(int requestCode, int resultCode, Intent data);
	}

	private int currentTab = 0;
	private int initialTab = 0;
	private int hostTab = 0;

	int tabClickCount = 0;

	@SuppressLint("HandlerLeak")
	private Handler tabHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tabHost.setCurrentTab(1);
				break;
			case 1:
				showUrlPopup(messageTab);
				break;
			default:
				break;
			}
		};
	};

	private int unreadCount = 0;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ActivityResultListener) {
			activityResultListener = (ActivityResultListener) fragment;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_fragmenttab, false);
		Intent intent = getIntent();
		initialTab = intent.getIntExtra("tab", -1);
		hostTab = intent.getIntExtra("hostTab", 0);
		requestManager = new RequestManager(this, this, getRequestTag());
		unreadReceiver = new UnreadMessageReceiver();
		unreadFilter = new IntentFilter("UNREAD_MESSAGE");
		initTabs();
		handleShareIntent(intent);
		showUrlOrderMask();
		initData();
	}

	private void showUrlOrderMask() {
		// 是否显示一键下单的引导蒙层
		if (UiUtils.shouldShowGuide("6.7.3", "UrlorderMask")) {
			final RelativeLayout mask = (RelativeLayout) findViewById(R.id.urlorder_mask);
			mask.setVisibility(View.VISIBLE);
			mask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mask.setVisibility(View.GONE);
				}
			});
		}
	}

	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.mycontent);
		for (int i = 0; i < tabIcons.length; i++)
			addTab(i);
		messageTab = tabHost.getTabWidget().getChildAt(1);
		messageTab.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showUrlPopup(v);
				return true;
			}
		});

		// 500ms 内点击一次切换到该标签，点击两次弹出 URL 菜单
		messageTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabClickCount++;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
							if (tabClickCount == 1) {
								Message msg = new Message();
								msg.what = 0;
								tabHandler.sendMessage(msg);
							}
							if (tabClickCount == 2) {
								Message msg = new Message();
								msg.what = 1;
								tabHandler.sendMessage(msg);
							}
							tabClickCount = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		updateTabStyle(hostTab, true);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int newTab = Integer.valueOf(tabId);
				AppState.currentTabIndex = newTab;
				if (newTab != currentTab) {
					updateTabStyle(newTab, true);
					updateTabStyle(currentTab, false);
					currentTab = newTab;
				}
				if (newTab == 1) {
					View msgView = messageTab
							.findViewById(R.id.msgNotifyView);
					int msgViewVisible = msgView.getVisibility();
					if (msgViewVisible != View.GONE) {
						setTabMsgVisible(false, 1);
					}
				}
			}
		});
		tabHost.setCurrentTab(hostTab);
	}

	private void addTab(int index) {
		View tabView = createTabView(getResources().getStringArray(R.array.tabs)[index], tabIcons[index]);
		Class<?> fragClass = null;
		Bundle bundle = null;
		switch (index) {
		case 0:
			fragClass = HomeFragment.class;
			if (initialTab != -1) {
				bundle = new Bundle();
				bundle.putInt("tab", initialTab);
			}
			break;
		case 1:
			fragClass = BrowseFragment.class;
			break;
		case 2:
			fragClass = ShoppingCartFragment.class;
			break;
		case 3:
			fragClass = MyLanlelioFragment.class;
			break;
		default:
			break;
		}
		TabHost.TabSpec spec = tabHost.newTabSpec("" + index).setIndicator(tabView);
		tabHost.addTab(spec, fragClass, bundle);
	}

	private View createTabView(String text, int iconId) {
		View view = getLayoutInflater().inflate(R.layout.fragment_tabbar, null);
		TextView nameTv = (TextView) view.findViewById(R.id.tabNameTv);
		ImageView imgView = (ImageView) view.findViewById(R.id.tabImg);
		nameTv.setText(text);
		imgView.setImageResource(iconId);
		return view;
	}

	private void updateTabStyle(int tab, boolean selected) {
		View view = tabHost.getTabWidget().getChildAt(tab);
		if (view != null) {
			TextView nameTv = (TextView) view.findViewById(R.id.tabNameTv);
			ImageView imgView = (ImageView) view.findViewById(R.id.tabImg);
			int colorId = R.color.tab_default;
			int drawableId = tabIcons[tab];
			if (selected) {
				colorId = R.color.tab_selected;
				drawableId = tabIconsSelected[tab];
			}
			nameTv.setTextColor(getResources().getColor(colorId));
			imgView.setImageResource(drawableId);
			if (!selected) {
				imgView.setClickable(false);
				nameTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2001) {
			if (currentTab != 1) {
				tabHost.setCurrentTab(0);
			}
		}
		if (activityResultListener != null) {
			activityResultListener.onTabResult(requestCode, resultCode, data);
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1001) {
				startActivity(new Intent(this, ActivityFavorite.class));
				if (urlPopup != null && urlPopup.isShowing()) {
					urlPopup.dismiss();
				}
			} else if (requestCode == 1012) {
				startActivity(new Intent(this, ActivityUrlFavorite.class));
				if (urlPopup != null && urlPopup.isShowing()) {
					urlPopup.dismiss();
				}
			}
		} else {
			if (urlPopup != null && urlPopup.isShowing()) {
				urlPopup.dismiss();
			}
		}

	}

	private void showUrlPopup(View v) {
		int margin = UiUtils.dip2px(this, 10.0F);
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_urldialog, null);
		ImageView favorite = (ImageView) contentView.findViewById(R.id.urldialog_favorite);
		ImageView urlhistory = (ImageView) contentView.findViewById(R.id.urldialog_urlhistory);
		urlPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 登录
				if (checkLogin(1001)) {
					startActivity(new Intent(FragmentTabActivity.this, ActivityFavorite.class));
					if (urlPopup.isShowing()) {
						urlPopup.dismiss();
					}
				}
			}
		});

		// 打开一键下单中的TA的最爱要经过登录
		urlhistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 登录
				if (checkLogin(1012)) {
					startActivity(new Intent(FragmentTabActivity.this, ActivityUrlFavorite.class));
					if (urlPopup.isShowing()) {
						urlPopup.dismiss();
					}
				}
			}
		});

		urlPopup.setFocusable(true);
		urlPopup.setOutsideTouchable(true);
		urlPopup.setBackgroundDrawable(new BitmapDrawable());
		urlPopup.setAnimationStyle(R.style.show_dialogdown_animstyle);
		urlPopup.showAsDropDown(v, margin, margin);
	}

	private void setTabMsgVisible(boolean visible, int tabIndex) {
		View view = tabHost.getTabWidget().getChildAt(tabIndex);
		if (visible) {
			View imgView = view
					.findViewById(R.id.msgNotifyView);
			imgView.setVisibility(View.VISIBLE);
		} else {
			View imgView = view
					.findViewById(R.id.msgNotifyView);
			imgView.setVisibility(View.GONE);
		}
	}

	public class UnreadMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			hasUnreadMessage = intent.getIntExtra("UNREAD_MESSAGE", 0) > 0;
			if (hasUnreadMessage) {
				setTabMsgVisible(true, 3);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(unreadReceiver);
		unreadReceiver = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(unreadReceiver, unreadFilter);
		if (UserManager.getUserInfo() != null) {
			requestUnreadMessages();
			requestApi("CheckIn/IsCheckIn");
			requestApi("User/UserInfos");
		} else {
			setTabMsgVisible(false, 3);
			hideCartBadge();
		}
		UserManager.remove("COUPON_POSITION");
		UserManager.remove("SAVE_PANBI");
        DialogUtils.release();
	}

	private void requestUnreadMessages() {
		ApiRequest request = new ApiRequest("Message/GetUserUnReadMessages");
		request.setTag("Message/GetUserUnReadMessages");
		request.setNeedLogin(true);
		requestManager.send(request);
	}

	private void requestApi(String api) {
		ApiRequest request = new ApiRequest(api);
		Map<String, String> params = new HashMap<String, String>();
		params.put("timeZone", String.valueOf(UiUtils.getTimeZone()));
		request.setNeedLogin(true);
		request.setParams(params);
		request.setTag(api);
		requestManager.send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		String api = request.getTag();
		if ("CheckIn/IsCheckIn".equals(api) && request.isSuccess()) {
			try {
				JSONObject response = new JSONObject(request.getResult());
				String canCheckIn = response.getString("EnableCheckIn");
				if (!TextUtils.isEmpty(canCheckIn)) {
					setTabMsgVisible(true, 3);
				} else {
					if (!hasUnreadMessage && unreadCount == 0)
						setTabMsgVisible(false, 3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("Message/GetUserUnReadMessages".equals(api)
				&& request.isSuccess()) {
			UserUnReadMessages unreadMessageRet = JsonUtils.fromJson(request.getResult(), new TypeToken<UserUnReadMessages>() {
			}.getType());
			if (TextUtils.isEmpty(UserManager.getToken())) {
				return;
			}
			if (unreadMessageRet == null) {
				return;
			}

			unreadCount = unreadMessageRet.getUnreadCustomerMessageCount();
			if (unreadCount > 0) {
				setTabMsgVisible(true, 3);
			}
		} else if ("Favorites/AddUrlFavorite".equals(api) && request.isSuccess()) {
			UiUtils.showToast("URL收藏成功");
		} else if ("User/UserInfos".equals(api) && request.isSuccess()) {
			try {
				JSONObject data = new JSONObject(request.getResult());
				String userInfoJson = data.getString("userInfo");
                UserInfo userInfo = JsonUtils.fromJson(userInfoJson, (new TypeToken<UserInfo>() {}).getType());
				int cartNum = data.optInt("CartNum");
				userInfo.setCartNum(cartNum);
				UserManager.saveUser(userInfo);
				if (userInfo.getCartNum() > 0) {
					setTabCartNum(true, 2, userInfo.getCartNum());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 获取分享商品具体信息
		if ("Product/ProductDetail".equals(api)) {
			snatchProduct = JsonUtils.fromJson(request.getResult(), new TypeToken<SnatchProductModel>() {}.getType());
			int resultCode = request.getStatus().getCode();
			if (snatchProduct != null) {
				isDefaultDialog = false;
				switch (resultCode) {
                    case 1:
                    case 3:
                    case 5:
                        showProductShareDialog(this, new ClipboardUrlListener(snatchProduct.getProductUrl()), snatchProduct);
                        break;
                    default:
                        isDefaultDialog = true;
                        showUnknownProductDialog(this, new ClipboardUrlListener(shipStatusText), snatchProduct);
                        break;
				}
			}

		}
	}

	private void setTabCartNum(boolean visible, int tabIndex, int num) {
		View view = tabHost.getTabWidget().getChildAt(tabIndex);
		TextView cartNumTv = (TextView) view.findViewById(R.id.cartnum);
		if (num > 0 && visible) {
			cartNumTv.setVisibility(View.VISIBLE);
			cartNumTv.setText(num > 99 ? "99+" : String.valueOf(num));
		} else {
			cartNumTv.setVisibility(View.GONE);
		}
	}

	private void hideCartBadge() {
		View view = tabHost.getTabWidget().getChildAt(2);
		TextView cartNumTv = (TextView) view.findViewById(R.id.cartnum);
		cartNumTv.setVisibility(View.GONE);
	}

	@Override
	public void setCartCount(int cartCount) {
		setTabCartNum(true, 2, cartCount);
	}

	@Override
	public void selectHomeTab() {
		if (tabHost != null) {
			tabHost.setCurrentTab(0);
		}
	}

	private void selectShoppingTab() {
		if (tabHost != null) {
			tabHost.setCurrentTab(1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		LogUtil.log("new Intent");
		handleShareIntent(intent);
		int tab = intent.getIntExtra("hostTab", -1);
		if (tab != -1 && tabHost != null) {
			tabHost.setCurrentTab(tab);
		}

		boolean isShowDialog = intent.getBooleanExtra("isShowDialog", false);
		if (isShowDialog) {
			String url = intent.getStringExtra("clipContent");
			if (!TextUtils.isEmpty(url)) {
				shipStatusText = url;
				showClipboardUrlDialog();
			}
		}
	}

	private boolean handleShareIntent(Intent intent) {
		boolean shared = false;
		if (isShareTextIntent(intent)) {
			AppState.pendingShareDialog = false;
			selectShoppingTab();
			shared = true;
		}
		return shared;
	}

	private boolean isShareTextIntent(Intent intent) {
		boolean valid = false;
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
			AppState.shareTextReceived = true;
			valid = true;
		}
		return valid;
	}

	private class ClipboardUrlListener implements DialogUtils.DialogListener {

		private String url;

		public ClipboardUrlListener(String url) {
			this.url = url;
		}

		@Override
		public void onCancleClick() {
			UserManager.markUrlHandled(url);
			ClipboardManager manager = (ClipboardManager) FragmentTabActivity.this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(this.url);
		}

		@Override
		public void onConfirmClick() {
			if (isDefaultDialog) {
				UiUtils.openWebPage(FragmentTabActivity.this, "", shipStatusText);
			} else {
				UiUtils.openProduct(url, false, "1", FragmentTabActivity.this, "Normal");
				UserManager.markUrlHandled(url);
				addUrlFavorite(url);
				ClipboardManager manager = (ClipboardManager) FragmentTabActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				manager.setText(this.url);
			}
		}
	}

	private void addUrlFavorite(String url) {
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest("Favorites/AddUrlFavorite");
		request.setTag("Favorites/AddUrlFavorite");
		request.setNeedLogin(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("productUrl", url);
		params.put("mark", "");
		params.put("sourceType", "1");
		request.setParams(params);
		requestManager.send(request);
	}

	private void showUnknownProductDialog(Context context, DialogUtils.DialogListener listener, SnatchProductModel snatchProduct) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.layout_shareproduct_unknowndialog, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_TransparentFrameWindowStyle);
		final TextView textName = (TextView) layout.findViewById(R.id.shareproduct_unkownname);
		TextView actCancle = (TextView) layout.findViewById(R.id.shareproduct_unkowncancel);
		TextView actOpen = (TextView) layout.findViewById(R.id.shareproduct_unkownopen);
		textName.setText(snatchProduct.getProductUrl());
		actCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancleClick();
				}
				if (dialog.isShowing() != false && dialog != null) {
					dialog.dismiss();
				}
			}
		});
		actOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirmClick();
				}
				if (dialog.isShowing() != false && dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	private void showProductShareDialog(Context context, DialogUtils.DialogListener listener, SnatchProductModel snatchProduct) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.layout_shareproduct_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_TransparentFrameWindowStyle);
		ImageView img = (ImageView) layout.findViewById(R.id.shareproduct_img);
		TextView textName = (TextView) layout.findViewById(R.id.shareproduct_name);
		TextView priceName = (TextView) layout.findViewById(R.id.shareproduct_price);
		TextView actCancle = (TextView) layout.findViewById(R.id.shareproduct_cancel);
		TextView actOpen = (TextView) layout.findViewById(R.id.shareproduct_open);
		ImageLoader.loadImage(img, snatchProduct.getThumbnail(), R.drawable.img_message_product_default, R.drawable.img_message_product_default, this);
		textName.setText(snatchProduct.getProductName());
		double price = this.snatchProduct.getPrice();
		price = OrderStatusFormatter.getDiscountPrice(this.snatchProduct.getVIPDiscount(), price, this.snatchProduct.getPromotionPrice());
		DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format));
		priceName.setText(df.format(price));
		actCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancleClick();
				}
				if (dialog.isShowing() != false && dialog != null) {
					dialog.dismiss();
				}
			}
		});
		actOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirmClick();
				}
				if (dialog.isShowing() != false && dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

}
