/*
 * Receives the push SDK's broadcasts, logs each one, and acts on two of them. Custom messages go
 * through forwardMessage, which re-broadcasts them inside the app only while MainActivity is in
 * the foreground. A tapped notification is routed by its title to one of three screens.
 * Registration, rich-push callback, connection-change and plain notification-arrival events are
 * only logged. bundleToString formats the extras for the log line that every broadcast produces.
 */
package com.lanlelio.android.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanlelio.android.MainActivity;
import com.lanlelio.android.ui.mypanli.message.MyMessageActivity;
import com.lanlelio.android.ui.mypanli.notice.SystemNoticeActivity;
import com.lanlelio.android.ui.mypanli.order.ActivityOrder;
import com.lanlelio.android.util.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch below reads from this same extras bundle. The connection branch is the
		// exception and reads its flag from the intent itself.
		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        String intentAction = intent.getAction();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intentAction)) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intentAction)) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// The custom message is not shown here. It is passed on to the in-app listener, if one
			// is active.
			forwardMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intentAction)) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intentAction)) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            LogUtil.log("通知type==" + bundle + "\n"+bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") + bundle.getString("cn.jpush.android.ALERT"));
            String alert = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            // The notification title alone picks the screen. It is matched against three fixed
            // titles, and any other title falls through and opens nothing.
            if("Panli通知".equals(alert)){
                //系统通知
                Intent i = new Intent(context, SystemNoticeActivity.class);
                // The system-notice screen gets the full push bundle as its extras. The
                // customer-message screen below gets none.
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
                // reuses an existing instance of the screen and drops the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            } else if("客服短信".equals(alert)) {
                //回复客服
                Intent i = new Intent(context, MyMessageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            }  else if("商品已到Panli".equals(alert)) {
                //商品到达
                Intent i = new Intent(context, ActivityOrder.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intentAction)) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intentAction)) {
			// The connection flag is stored as a boolean extra, so getBooleanExtra is used with
			// false as the default.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds one "\nkey:..., value:..." line per bundle key. Each value is read with the getter
	 * that matches its type, because getString returns null for the int notification ID and the
	 * boolean connection flag. The EXTRA JSON is expanded into one line per inner key. For
	 * example, {"a":"1","b":"2"} yields "key:cn.jpush.android.EXTRA, value: [a - 1]" and the
	 * matching line for b. An empty EXTRA adds nothing.
	 */
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if(key.equals("cn.jpush.android.NOTIFICATION_ID")){
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals("cn.jpush.android.EXTRA")){
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i("JPush", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed EXTRA JSON is logged, and its keys are left out of the result. The
					// other keys are still listed.
					Log.e("JPush", "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Does nothing unless MainActivity.isForeground is set. When it is, it sends an app-defined
	 * broadcast carrying "message". The raw extras string is attached as "extras" only when it
	 * parses to a JSON object with at least one key. For example, "{}" or invalid JSON sends the
	 * message without extras.
	 */
	private void forwardMessage(Context context, Bundle bundle) {
		if (MainActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			if (!TextUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {
				}
			}
			context.sendBroadcast(msgIntent);
		}
	}
}
