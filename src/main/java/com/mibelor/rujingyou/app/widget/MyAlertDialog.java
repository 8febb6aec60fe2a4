/*
 * Builds two styles of confirmation dialog on a CustomDialog bound to the given Activity and wires
 * the confirm button to an OnclickOkListener. Neither confirm handler dismisses the dialog, so the
 * listener receives the dialog itself and decides whether to close it.
 */
package com.mibelor.rujingyou.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;

/************************************
 * 
 *自定义 对话框
 */
public class MyAlertDialog {
    Activity act;
    public MyAlertDialog(Activity act){
        this.act = act;
    }
    public interface OnclickOkListener{
		void clickOk(Dialog dialog);
    }
    /**
     * 显示信息确认提示框
     */
    public void showDialog(String title, final OnclickOkListener okListener){
        final CustomDialog dialog = new CustomDialog(act, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
        tv_title.setText(act.getResources().getString(R.string.remind));
        message.setText(title);
        bt_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               okListener.clickOk(dialog);
            }
        });
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 显示确定提示框
     */
    public void showOKDialog(String title, final OnclickOkListener okListener){
        final CustomDialog dialog = new CustomDialog(act, R.layout.dialog_ok, R.style.CustomDialogTheme);
        // The dialog is not cancelable and has no cancel button, so it stays up until the listener
        // dismisses it; the message view is hidden and the title argument goes in the heading.
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setVisibility(View.GONE);
        Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
        tv_title.setText(title);
        bt_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.clickOk(dialog);
            }
        });
        dialog.show();
    }
}
