/*
 * Handles broadcasts from the JPush push service and one app-defined session action, branching on
 * the intent action. A new registration id is saved and then reported, a tapped notification's
 * JSON extra is parsed into a ViewLink and opened in NotificationActivity, and a session response
 * stores its session id. Every action is logged, and the receiver keeps no fields of its own.
 */
package com.valletix.namiboxtool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.valletix.namibox.common.bridge.ViewLink;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.ui.NotificationActivity;
import com.valletix.namiboxtool.util.AppHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read once here for the JPush branches; the session branch reads its values
		// straight from the intent instead.
		Bundle bundle = intent.getExtras();
		LogUtils.logDebug("MainReceiver", "onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.logDebug("MainReceiver", "EXTRA_REGISTRATION_ID: " + regId);
			// Saved before registerPushToken runs, since that call receives only the context; a
			// later id overwrites the same key.
			PreferenceHelper.putDefaultString(context, "registration_id", regId);
			AppHelper.registerPushToken(context);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// nothing to do for this action
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.logDebug("MainReceiver", "notification received: " + extra);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Counted before the payload is checked, so a tap with an empty extra is still
			// recorded.
			MobclickAgent.onEvent(context, "notification_clicked");
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (TextUtils.isEmpty(json)) {
				LogUtils.logWarn("MainReceiver", "ACTION_NOTIFICATION_OPENED, empty extra!");
				return;
			}
			LogUtils.logDebug("MainReceiver", "ACTION_NOTIFICATION_OPENED, extra=" + json);
			Gson gson = new Gson();
			try {
				// Any parse or launch failure, such as malformed JSON, falls into the catch below,
				// so the tap opens nothing instead of crashing the receiver.
				ViewLink viewLink = NBSGsonInstrumentation.fromJson(gson, json, ViewLink.class);
				Intent notificationIntent = new Intent(context, NotificationActivity.class);
				notificationIntent.putExtra("url", viewLink.url);
				notificationIntent.putExtra("view_name", viewLink.view);
				// NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
				// removes activities above an existing NotificationActivity in that task.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(notificationIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("com.valletix.namibox.action.RESPONSE_SESSION".equals(intent.getAction())) {
			// Only the session id is stored; user_id is read just for the log line, and a missing
			// extra is passed on as null.
			String user_id = intent.getStringExtra("user_id");
			String session_id = intent.getStringExtra("session_id");
			LogUtils.logDebug("MainReceiver", "user_id=" + user_id + ", session_id=" + session_id);
			AppHelper.saveSessionId(context, session_id);

		} else {
			LogUtils.logDebug("MainReceiver", "Unhandled intent - " + intent.getAction());
		}
	}
}
