/*
 * Base callback for a network request whose response type extends BaseResponse; subclasses must
 * implement onSuccessed, while onCompleted, onCodeError and onPostFail have defaults. onCodeError
 * shows the response message as a toast. Only for the exact login-expired text, it also opens a
 * dialog whose confirm button clears stored user and session state, logs out and broadcasts
 * LOGOUT. onPostFail shows a generic server error string as a toast. The Context passed to the
 * constructor is used for every toast, resource lookup, dialog and broadcast.
 */
package com.mibelor.rujingyou.app.framework.network;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.ToastUtils;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.widget.CustomDialog;

public abstract class OnCompleteListener<T extends BaseResponse> {

    /**
     * Captured once at construction and reused by every default handler below.
     */
    private Context ct;

    public OnCompleteListener(Context ct) {
        this.ct = ct;
    }

	/**
	 * Empty by default, so a subclass that does not override it gets no behaviour here.
	 */
	public void onCompleted(T result, String orignalStr) { };

	public abstract void onSuccessed(T result, String orignalStr) ;

	public void onCodeError(final T result) {
        ToastUtils.showToast(ct, result.msg );
        // Exact string comparison with the server message: any other text stops after the toast,
        // and a null msg throws at this call.
        if(!result.msg.equals("登陆过期,请重新登陆")){
            return;
        }
        final CustomDialog dialog = new CustomDialog(ct, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
        tv_title.setText(ct.getResources().getString(R.string.remind));
        message.setText(ct.getResources().getString(R.string.loginother));
        bt_confrim.setText(ct.getResources().getString(R.string.known));
        // Order matters: stored user info and session state are cleared before logout() and before
        // the LOGOUT broadcast is sent.
        bt_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPrefHelper.getInstance().setUserInfo(null);
                SoftApplication.softApplication.setGroupDeadline(null);
                SoftApplication.softApplication.adultNum = 1;
                SoftApplication.softApplication.childNum = 0;
                SoftApplication.softApplication.setAlias("");
                SoftApplication.softApplication.logout();
                CommonReceiver.getInstance().sendBroadCast(ct, CommonReceiver.LOGOUT);
            }
        });
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        // Cancel is hidden, so confirm is the only visible button; its listener is still attached.
        bt_cancel.setVisibility(View.GONE);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

	public void onPostFail() {
        ToastUtils.showToast(ct, R.string.server_error);
    }
}
