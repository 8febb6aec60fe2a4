/*
 * Lazily created singleton that holds the screens and fragments wanting network changes.
 * BaseActivity and BaseFragment add and remove themselves, and notifyNetChange forwards each
 * change to every registered listener.
 */
package com.mibelor.rujingyou.app.framework.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化的分发：NetReceiver 每次广播都取这个单例，把变化通知给已登记的界面。
 */
public class NetChangeManager {

    private static NetChangeManager     instance;
    private List<INetChangedListener>   listeners = new ArrayList<INetChangedListener>();

    private NetChangeManager() {
    }

    public static synchronized NetChangeManager getInstance(Context ct) {
        if (instance == null) {
            instance = new NetChangeManager();
        }
        return instance;
    }

    public void addListener(INetChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(INetChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * 在广播的主线程中回调，参数原样传给 onNetChanged。
     */
    public void notifyNetChange(boolean oldStatus, boolean newStatus) {
        // A copy is iterated, so a listener that unregisters during its callback does not break
        // the loop.
        for (INetChangedListener listener : new ArrayList<INetChangedListener>(listeners)) {
            listener.onNetChanged(oldStatus, newStatus);
        }
    }
}
