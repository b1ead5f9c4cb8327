/*
 * Runs the startup sequence on a splash screen and then hands over to the tab screen. onCreate
 * clears the bitmap cache when no user is logged in and creates the RequestManager that every
 * request here is sent through. It then sends the start-page, location and startup requests. Every
 * reply comes back to onResponse and is routed by tag. The start-page reply triggers the update
 * check. The update reply either schedules the switch to the tab screen or keeps the splash open,
 * and in that case a later UPDATE_VERSION broadcast finishes it.
 */
package com.lanlelio.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.FragmentTabActivity;
import com.lanlelio.android.util.BitmapUtil;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.task.CountryCacheTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements RequestManager.ResponseListener {
	/** 当前界面是否处于前台 */
	public static boolean isForeground = false;
	/**
	 * Status codes 2 and 81 from the update check set this. While it is false the back key is
	 * consumed, and once it is true back goes to the default handling.
	 */
	private boolean updateRequired = false;
	/**
	 * This is created in onCreate before any request goes out, so reportLocation, checkUpdate and
	 * loadStartPage must not run before that point.
	 */
	private RequestManager apiClient;
	private ImageView splashImage;
	/**
	 * The version receiver is registered in onStart and unregistered in onStop, while the message
	 * receiver spans onCreate to onDestroy, so each register call has a matching unregister.
	 */
	private VersionReceiver versionReceiver;
	private MessageReceiver messageReceiver;

	/** 上报位置 */
	private void reportLocation(AMapLocation location) {
		// The logged-in user is read at call time, and without one userId and userName are sent as
		// empty strings rather than left out.
		UserInfo user = UserManager.getUserInfo();
		ApiRequest task = new ApiRequest("User/GetUserEquipmentInfo");
		task.setTag("User/GetUserEquipmentInfo");
		Map<String, String> params = new HashMap<String, String>();
		// getImei may start a permission request, and in that case it returns an empty string, so
		// UUID can be empty.
		params.put("UUID", getImei());
		params.put("Country", location.getCountry());
		params.put("City", location.getCity());
		// The street name and street number are joined with no separator.
		params.put("Street", location.getStreet() + location.getStreetNum());
		params.put("Longitude", String.valueOf(location.getLongitude()));
		params.put("Latitude", String.valueOf(location.getLatitude()));
		// getTimeZoneHours treats the offset as seconds, so 28800 is sent as 8.0 and an
		// unrecognised remainder sends 0.
		params.put("TimeZone", String.valueOf(getTimeZoneHours(UiUtils.getTimeZoneOffset())));
		params.put("userId", user != null ? String.valueOf(user.getUserId()) : "");
		params.put("userName", user != null ? user.getNickName() : "");
		task.setParams(params);
		apiClient.send(task);
	}

	/** 延时关闭启动界面，并打开主界面 */
	private void finishAfterDelay(int delayTime) {
		if (delayTime <= 0) {
			openMainTab();
			finish();
			return;
		}
		// The no-argument Handler binds to the calling thread's Looper, so this call must come
		// from a thread that has one, such as the main thread. Nothing removes the posted
		// runnable, so each call schedules its own openMainTab and finish.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				openMainTab();
				finish();
			}
		}, delayTime);
	}

	/** 时区偏移秒数转换为小时，无法识别的偏移返回0 */
	private double getTimeZoneHours(int offset) {
		// Worked example: 19800 s gives 5 h with 1800 left, so 5.5; 20700 gives 5.75. A negative
		// offset keeps a negative remainder: -12600 gives -3 and -1800, so -3.5.
		int hour = offset / 3600;
		int minute = offset % 3600;
		double temp = 0;
		// Only whole hours and remainders of 30 or 45 minutes are recognised. Any other remainder
		// zeroes the whole result, not just the fraction: 4200 s gives hour 1 and remainder 600,
		// so the method returns 0.
		if (minute == 0)
			temp = hour;
		else if (Math.abs(minute) == 1800 || Math.abs(minute) == 2700)
			temp = hour + minute / 3600.0;
		return temp;
	}

	/** 处理从通知栏点击进入时携带的客服消息 */
	private void handleNotifyIntent() {
		if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
			UiUtils.openCustomerService(this);
			// Replacing the intent drops the extra, so later getIntent calls no longer see it.
			setIntent(new Intent());
		}
	}

	private void checkLocationPermission() {
		// Both fine and coarse location must be granted. If either is missing, both are requested
		// with code 3, which onRequestPermissionsResult handles.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LanlelioApp.locationHelper.startLocation();
			// Only a location the app has already cached is reported here, and the fix from
			// startLocation is not sent by this method.
			if (LanlelioApp.location != null)
				reportLocation(LanlelioApp.location);
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 3);
		}
	}

	private void checkUpdate() {
		ApiRequest task = new ApiRequest("app/checkUpdate");
		task.setTag("app/checkUpdate");
		// Only the version name is sent, and the status code in the reply decides the next step in
		// onResponse.
		task.setParams(java.util.Collections.singletonMap("version", UiUtils.getVersionName()));
		apiClient.send(task);
	}

	/** 加载启动页背景图 */
	private void loadStartPage() {
		splashImage = (ImageView) findViewById(R.id.main_start_img);
		ApiRequest task = new ApiRequest("Advert/GetStartPage");
		task.setTag("Advert/GetStartPage");
		// The 5-second timeout limits how long the splash waits, because the update check is only
		// sent from this request's reply.
		task.setTimeout(5000);
		apiClient.send(task);
	}

	/**
	 * 获取手机设备号, 若未授权则申请权限并返回空字符串
	 * 
	 * @return 手机设备号
	 */
	private String getImei() {
		String imei = "";
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 links the user's answer to the matching branch in
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
		} else {
			imei = UiUtils.getDeviceId(this);
		}
		return imei;
	}

	@Override
	public void onResponse(ApiRequest request) {
		// The tag set on each request picks the branch, so any new request needs a tag that
		// matches one of these cases.
		hideLoading();
		String response = request.getResult();
		String apiName = request.getTag();
		int statusCode = request.getStatus().getCode();
		if (apiName.equals("app/checkUpdate")) {
			// Any status other than 2 or 81 moves on to the tab screen after 1 s. Status 2 shows
			// the update dialog with the raw reply, and status 81 only sets the flag and leaves
			// the splash waiting.
			switch (statusCode) {
			default: {
				finishAfterDelay(1000);
				break;
			}
			case 2: {
				updateRequired = true;
				DialogUtils.showUpdateDialog(this, response, false);
				break;
			}
			case 81: {
				updateRequired = true;
				break;
			}
			}
		} else if (apiName.equals("Advert/GetStartPage")) {
			// This is called before the isSuccess check, so the update check is sent even when the
			// start-page request failed.
			checkUpdate();// 检测版本更新
			if (request.isSuccess()) {
				// The reply text is passed to ImageLoader as the image to load into the splash
				// view.
				ImageLoader.loadImage(splashImage, response, 0, 0, this);
			}
		} else if (apiName.equals("data/country")) {
			// The anonymous TypeToken subclass carries List<CountryInfo> as a runtime Type, so
			// JsonUtils can build typed elements.
			List<CountryInfo> countryList = (List<CountryInfo>) JsonUtils.fromJson(request.getResult(), new TypeToken<List<CountryInfo>>() {
			}.getType());
			if (!ListUtils.isEmpty(countryList)) {
				// A null or empty list is ignored. Otherwise the list is processed by
				// CountryCacheTask on a new thread and is also cached under CountryList.
				new Thread(new CountryCacheTask(countryList)).start();
				UserManager.putCache("CountryList", countryList, false);
			}
		} else if ("User/GetUserRegistrationID".equals(apiName) && statusCode == 1) {
			// Only status 1 counts here, and the stored id is read from JPush at this moment
			// rather than taken from the reply.
			LogUtil.log("JPUSH ID成功");
			UserManager.setRegistrationId(JPushInterface.getRegistrationID(this));
		}
	}

	protected void openMainTab() {
		Intent intent = new Intent(this, FragmentTabActivity.class);
		startActivity(intent);
	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only matters for ordered broadcasts, and the action added here is the same
		// one MessageReceiver checks.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentLayout(R.layout.activity_main, false);
		hideLoading();
		if (UserManager.getUserInfo() == null)// 未登录时清除本地缓存
			BitmapUtil.clearCache(BitmapUtil.CACHE_PATH);
		// This must come before loadStartPage, checkLocationPermission and sendStartupRequests,
		// because all of them send through apiClient.
		apiClient = new RequestManager(this, this, getRequestTag());
		UiUtils.bindRegistrationId(UserManager.getRegistrationId());
		loadStartPage();
		checkLocationPermission();
		registerMessageReceiver();
		UiUtils.sendStartupRequests(apiClient);
		handleNotifyIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while no update is required, so the user cannot leave during startup.
		if (keyCode == KeyEvent.KEYCODE_BACK && !updateRequired) {
			return true;// 不处理返回键事件
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 3) {
			// Only the first result is checked, and for code 3 that is fine location.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LanlelioApp.locationHelper.startLocation();
			} else {
				UiUtils.showToast("定位权限未开启");
			}
		}
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The return value is not used here, so the device id is read again when
				// reportLocation next calls getImei.
				getImei();
			} else {
				UiUtils.showToast("手机权限未开启");
			}
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is created on each start, so the unregister call in onStop matches the
		// instance registered most recently.
		versionReceiver = new VersionReceiver();
		registerReceiver(versionReceiver, new IntentFilter("UPDATE_VERSION"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(versionReceiver);
	}

	// 版本更新结果回调处理
	public class VersionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any UPDATE_VERSION broadcast that arrives while the activity is started moves on to
			// the tab screen after 0.5 s. This also ends the wait left by status 2 or 81.
			finishAfterDelay(500);
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

}
