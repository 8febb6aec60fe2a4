/*
 * Callback contract that receives a network status before and after a change, as two boolean
 * values.
 */
package com.mibelor.rujingyou.app.framework.manager;

public interface INetChangedListener {
	void onNetChanged(boolean oldStatus, boolean newStatus) ;
}
