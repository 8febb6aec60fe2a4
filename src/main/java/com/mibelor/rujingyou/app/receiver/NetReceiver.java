package com.mibelor.rujingyou.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mibelor.rujingyou.app.framework.manager.NetChangeManager;

/**
 * 
 * 类描述：网络状态变化广播接收者
 */

public class NetReceiver extends BroadcastReceiver {
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	/**
	 * Both start true, so the first broadcast while connected reports no change. They are static
	 * because the manifest's receiver is a new instance for each broadcast.
	 */
	private static boolean newStatus = true;
	private static boolean oldStatus = true;

	@Override
	public void onReceive(Context ct, Intent intent) {
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) ct
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network the status is false, so losing every network is reported too.
			newStatus = networkInfo != null && networkInfo.isAvailable();
			if (newStatus != oldStatus) {
				NetChangeManager.getInstance(ct).notifyNetChange(oldStatus,
						newStatus);
			}
			// Remember the status so that only transitions are reported.
			oldStatus = newStatus;
		}
	}

}
