/*
 * Runs a background timer that reminds a logged-in user to fill in shipping details for a
 * forwarding order. The reminder comes three days after the add time stored through UserManager.
 * Each start replaces the timer, which ticks once a minute. Each tick reads the token and the
 * stored add time, posts a notification that opens ActivitySelfProduct, and then zeroes the stored
 * time so the reminder fires once per recorded add. cancelTimers, run on destroy, stops the timer
 * and removes the notification.
 */
package com.lanlelio.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.selfproduct.ActivitySelfProduct;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.UserManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service
 * 定时提醒填写转运订单物流信息
 * 
 */
public class SelfProductService extends Service {
	

	//执行定时器
	private Timer timer = null;
	/**
	 * Rebuilt on every start by createTimerTask, because a cancelled TimerTask cannot be scheduled
	 * again.
	 */
	private TimerTask timerTask = null;
	/**
	 * Assigned in onStartCommand. It stays null if the service is destroyed before a start, which
	 * is why cancelTimers checks it.
	 */
	private NotificationManager notificationManager = null;

	// 每次添加以后3天后提示
	private int periodMillis = 3 * 24 * 60 * 60 * 1000;

	/**
	 * Set in onStartCommand. It is used as both the ticker text and the notification title.
	 */
	private String notificationText;
	

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. The service works only through startService.
		return null;
	}


	/**
	 * 创建定时器
	 */
    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
            	//判断登陆
            	String authToken = UserManager.getToken();
            	if(!TextUtils.isEmpty(authToken)) {
            		// Runs on the Timer's own thread, not the main thread.
            		checkAndNotify();
            	}
            	
            }
        };
    }
	 
	 
    private void checkAndNotify() {
        // For example, with lastAdd = now − 259,200,000 ms, diff equals periodMillis, so the
        // reminder fires on this tick.
        long now = DateUtils.getCurrentTime();
        long lastAdd = UserManager.getSelfProductAddTime();
        
        long diff = now - lastAdd;
        // A lastAdd of 0 means nothing is pending. The notice fires at the first check once three
        // days have passed, also when the checks missed the minute after the mark.
        if (lastAdd > 0 && diff >= periodMillis) {
            Intent intent = new Intent("ADD_PRODUCT");
            intent.putExtra("ISSHOWNOTICE", true);
            showNotification();
            // Zeroing the stored time makes every later tick skip until a new add time is
            // recorded.
            UserManager.setSelfProductAddTime(0L);
        }
    }

    /**
     * show notification
     */
    @SuppressWarnings("deprecation")
    private void showNotification() {
        Notification noti = new Notification(R.drawable.ic_launcher, notificationText, System.currentTimeMillis());
        // hide the notification after its selected
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(this, ActivitySelfProduct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code R.string.app_name together with FLAG_UPDATE_CURRENT reuses one pending
        // intent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        noti.setLatestEventInfo(this, notificationText, getString(R.string.app_name), pendingIntent);
        // Posting under the fixed ID R.string.app_name replaces any earlier reminder. cancelTimers
        // removes it by the same ID.
        notificationManager.notify(R.string.app_name, noti);
    }
	 	
	public void cancelTimers(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if(notificationManager != null) {
			notificationManager.cancel(R.string.app_name);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimers();
	}	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while running replaces the timer, so the earlier one is stopped first.
		if (timer != null) {
			timer.cancel();
		}
		createTimerTask();
		// The true argument makes the timer thread a daemon thread.
		timer = new Timer(true);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The first check comes 1,000 ms after the start, then one every 60,000 ms.
		timer.schedule(timerTask, 1000L, 60000L);//1分钟

		//消息提示
		notificationText = "\u8fd8\u8bb0\u5f97\u4e4b\u524d\u63d0\u4ea4\u4e86\u4e00\u4e2a\u8f6c\u8fd0\u8ba2\u5355\u5417? \u6b63\u786e\u586b\u5199\u7269\u6d41\u4fe1\u606f\u540e\uff0c\u624d\u80fd\u4e3a\u60a8\u9a8c\u8d27\u3001\u5165\u5e93\u54e6.";
		return super.onStartCommand(intent, flags, startId);
	}

}
