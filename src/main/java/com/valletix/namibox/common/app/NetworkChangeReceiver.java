/*
 * Tracks connectivity for the activity. It keeps the last seen network kind in the activity's
 * netWork field and calls networkChanged only when that kind changes.
 */
package com.valletix.namibox.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final AbsActivity activity;

    NetworkChangeReceiver(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int type = info.getType();
                // Only a switch into mobile or Wi-Fi counts. A repeated broadcast for the same
                // kind, or a connected network of another type, leaves netWork unchanged.
                if (activity.netWork != AbsActivity.MOBILE && type == ConnectivityManager.TYPE_MOBILE) {
                    // A netWork of -1 marks the first reading, so the starting state is recorded
                    // and reported without a toast. For example, starting on Wi-Fi sets WIFI
                    // silently, and a later disconnect then shows the disconnect toast.
                    if (activity.netWork != -1) activity.toast("已连接移动网络");
                    activity.netWork = AbsActivity.MOBILE;
                    activity.networkChanged(activity.netWork);
                } else if (activity.netWork != AbsActivity.WIFI && type == ConnectivityManager.TYPE_WIFI) {
                    if (activity.netWork != -1) activity.toast("已连接WiFi");
                    activity.netWork = AbsActivity.WIFI;
                    activity.networkChanged(activity.netWork);
                }
            } else {
                // No active network, or one that is not connected, counts as NO_NET. It is
                // reported once and stays that way until a connection returns.
                if (activity.netWork != AbsActivity.NO_NET) {
                    if (activity.netWork != -1) activity.toast("网络已断开");
                    activity.netWork = AbsActivity.NO_NET;
                    activity.networkChanged(activity.netWork);
                }
            }
        }
    }
}
