/*
 * Handles JPush broadcasts for two actions. A new registration ID is saved to preferences under
 * "registration_id" and announced with a REG_TOKEN broadcast. When a notification is opened, its
 * JSON extra is parsed into a JpushCmd, and either the login screen or the pop screen is opened
 * with the command's url. Any other action is only logged.
 */
package com.valletix.namiboxtool.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valletix.namiboxtool.cmd.JpushCmd;
import com.google.gson.Gson;

import util.PrefUtils;

/**
 * 接收推送消息。
 */
public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("MainReceiver", "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("MainReceiver", "EXTRA_REGISTRATION_ID: " + regId);
            PrefUtils.put(context, "registration_id", regId);
            // The broadcast lets other components react once the ID has been saved.
            context.sendBroadcast(new Intent("com.valletix.namibox.action.REG_TOKEN"));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extras_str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JpushCmd extras;
            try {
                extras = new Gson().fromJson(extras_str, JpushCmd.class);
                Log.d("MainReceiver", "open launcher, extras=" + extras_str);
                // A type of "login" opens LoginActivity. Anything else, including a null parse
                // result, opens PopActivity.
                Intent pop = new Intent(context, extras != null && "login".equals(extras.type) ? LoginActivity.class : PopActivity.class);
                // NEW_TASK is needed because a receiver's Context is not an Activity. CLEAR_TOP
                // makes an existing instance of the target come to the front instead of a new one
                // being stacked on top.
                pop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // An empty extra parses to null, so this check also keeps extras.url from being
                // read on a null object. The activity still opens, but without a url.
                if (TextUtils.isEmpty(extras_str)) {
                    Log.w("MainReceiver", "empty extra!");
                } else {
                    pop.putExtra("url", extras.url);
                }
                context.startActivity(pop);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MainReceiver", "Unhandled intent - " + intent.getAction());
        }
    }
}
