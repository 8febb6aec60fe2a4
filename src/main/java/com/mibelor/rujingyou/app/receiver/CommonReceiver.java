/*
 * An in-app event bus built on system broadcasts. A sender puts an int code under "which", and
 * optionally a Bundle, into an intent with ACTION. The registered shared receiver looks up the
 * listeners stored for that code and calls them in the order they were added. Nothing is delivered
 * until registerMyReceiver has been called with a Context. unRegisterMyReceiver drops the
 * registration and every stored listener.
 */
package com.mibelor.rujingyou.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类描述：通用的广播接收者
 */
public class CommonReceiver extends BroadcastReceiver
{

	/**
	 * Shared instance, created lazily by getInstance or registerMyReceiver; all listeners live in
	 * its listenerMap.
	 */
	private static CommonReceiver mReceiver;

	/**
	 * Maps an event code to its listeners in the order they were added. Adding the same listener
	 * twice under one code makes it run twice per broadcast.
	 */
	private HashMap<Integer, ArrayList<IReceiverListener>> listenerMap = new HashMap<Integer, ArrayList<IReceiverListener>>();

	/**
	 * Extra key that carries the event code in every intent this class sends.
	 */
	private static final String WHICH = "which";

	/**
	 * Event codes. Only the int value is matched in onReceive, so every code must differ from the
	 * others.
	 */
	public final static int ORDER_STATUS_CHANGED = 10001;
	public final static int ORDER_FAILED = 10002;
	public final static int ORDER_SUCESS = 10003;
	public final static int LOGOUT = 1004;
	public final static int FIRST_AGREED = 1005;
	public final static int TOLOGIN = 1006;
	public final static int REFRESH = 1007;
	/**
	 * Key for the optional Bundle added by sendBroadCastReceiver; listeners read it from the
	 * intent they are given.
	 */
	public final static String BUNDLE = "bundle";
	/**
	 * Used both for the IntentFilter and for every outgoing intent. The two must match, or
	 * broadcasts sent here never reach the receiver.
	 */
	public final static String ACTION = "com.lcworld.insidetravel.receiver";

	/**
	 * The constructor is private, so instances come only from getInstance or registerMyReceiver.
	 */
	private CommonReceiver()
	{
	}

	public static CommonReceiver getInstance()
	{
		// The first call creates the instance; every later call returns that same object and its
		// listener map.
		if (mReceiver == null) {
			mReceiver = new CommonReceiver();
		}
		return mReceiver;
	}

	/**
	 * 注册通用广播接收者
	 * 
	 * @param ct
	 */
	public void registerMyReceiver(Context ct)
	{
		// It is the shared instance that gets registered, so its listenerMap is the one consulted
		// in onReceive.
		if (mReceiver == null) {
			mReceiver = new CommonReceiver();
		}
		IntentFilter filter = new IntentFilter(ACTION);
		ct.registerReceiver(mReceiver, filter);
	}

	/**
	 * 解注册
	 * 
	 * @param ct
	 */
	public void unRegisterMyReceiver(Context ct)
	{
		// Unregistering also clears the listeners for every code, so screens must add their
		// listeners again after a new registration.
		if (mReceiver != null) {
			ct.unregisterReceiver(mReceiver);
			listenerMap.clear();
		}
	}

	public void onReceive(Context context, Intent intent)
	{
		// getInt returns 0 when the extra is absent, so such intents reach only listeners stored
		// under code 0.
		int which = intent.getExtras().getInt(WHICH);
		if (listenerMap.containsKey(which) && listenerMap.get(which) != null) {
			ArrayList<IReceiverListener> listeners = listenerMap.get(which);
			if (listeners != null && listeners.size() > 0) {
				// Listeners run one after another in insertion order; a null entry is skipped
				// rather than failing the loop.
				for (IReceiverListener l : listeners) {
					if (l != null)
						l.doAfterReceived(intent);
				}
			}
		}
	}

	/**
	 * 发送广播
	 * 
	 * @param ct
	 * @param which
	 */
	public void sendBroadCast(Context ct, int which)
	{
		Intent it = new Intent(ACTION);
		it.putExtra(WHICH, which);
		ct.sendBroadcast(it);
	}

	/**
	 * 
	 * 方法描述：发送广播,带bundle
	 * @param ct
	 * @param which
	 * @param bundle
	 */
	public void sendBroadCastReceiver(Context ct, int which, Bundle bundle)
	{

		Intent intent = new Intent(ACTION);
		intent.putExtra(WHICH, which);
		intent.putExtra(BUNDLE, bundle);
		ct.sendBroadcast(intent);
	}

	/**
	 * 移除一个监听器
	 * 
	 * @param which
	 */
	public void removeListener(int which)
	{
		// Removes the most recently added listener for this code, whichever one that is. For
		// example, with A then B added under REFRESH, removeListener(REFRESH) drops B. It does
		// nothing if the code has no listeners.
		ArrayList<IReceiverListener> listeners = listenerMap.get(which);
		if (listeners != null && listeners.size() > 0)
			listeners.remove(listeners.size() - 1);
	}

	/**
	 * 最近设置的监听器
	 */
	IReceiverListener lastListener;

	public void setIReceiverListener(IReceiverListener listener, int which)
	{
		// Remembers the latest listener across all codes, separately from the map.
		this.lastListener = listener;
		// The list for a code is created the first time that code is used; after that, listeners
		// are appended.
		if (listenerMap.containsKey(which)) {
			listenerMap.get(which).add(listener);
		} else {
			ArrayList<IReceiverListener> listeners = new ArrayList<IReceiverListener>();
			listeners.add(listener);
			listenerMap.put(which, listeners);
		}
	}

	/**
	 * 内部接口，监听广播接收者
	 */
	public interface IReceiverListener
	{
		/**
		 * Receives the whole intent, so it can read both the code and the BUNDLE extra. With this
		 * registration it runs on the main thread.
		 */
		public void doAfterReceived(Intent intent);
	}
}
