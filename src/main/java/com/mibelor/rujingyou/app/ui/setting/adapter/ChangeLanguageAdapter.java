/*
 * Lists the selectable languages, each row showing a flag image loaded from a URL and a language
 * name, with a tick on the row whose index matches the shared static pos. Drawing that row also
 * applies the language. It stores the code in preferences and on the current user info, switches
 * the app locale and sends a "com.putextra" broadcast. setPosition must therefore be called before
 * the list redraws for a choice to take effect.
 */
package com.mibelor.rujingyou.app.ui.setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.LanguageUtils;
import com.mibelor.rujingyou.app.ui.login.bean.LanguInfo;

import java.util.Locale;

/****
 * 选择语言adapter
 *
 *
 */

public class ChangeLanguageAdapter extends ArrayListAdapter<LanguInfo> {
    private Locale myLocale;
    private ImageView iv_guoqi, iv_xuanzhong;
    private TextView tv_language;
    /**
     * Because it is static, one selected index is shared by every instance; -1 matches no row, so
     * no language is applied until setPosition is called.
     */
    private static int pos = -1;

    public ChangeLanguageAdapter(Activity context) {
        super(context);
    }

    public static void setPosition(int position) {
        pos = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_changelanguage, null);
        }
        LanguInfo bean = this.getItem(position);
        iv_guoqi = ViewHolder.get(convertView, R.id.iv_guoqi);
        tv_language = ViewHolder.get(convertView, R.id.tv_language);
        iv_xuanzhong = ViewHolder.get(convertView, R.id.iv_xuanzhong);
        SoftApplication.softApplication.loadUrl(iv_guoqi, bean.ico);
        tv_language.setText(bean.name);

        // This runs each time the selected row is drawn, so the locale switch and the broadcast
        // repeat on every redraw of that row.
        if (pos == position) {
            iv_xuanzhong.setVisibility(View.VISIBLE);
            // Codes are split as language_COUNTRY; for example ru_RU gives parts {ru, RU} and a
            // Locale of ru with country RU, while any language other than zh, ru or en falls back
            // to en_US.
            String[] parts = bean.code.split("_");
            if (parts[0].equals("zh") || parts[0].equals("ru") || parts[0].equals("en")) {
                myLocale = new Locale(parts[0], parts[1]);
                SharedPrefHelper.getInstance().setLanguage(bean.code);
                SoftApplication.softApplication.getUserInfo().languageCode = bean.code;
            } else {
                parts[0] = "en";
                parts[1] = "US";
                myLocale = new Locale(parts[0], parts[1]);
                SharedPrefHelper.getInstance().setLanguage("en_US");
                SoftApplication.softApplication.getUserInfo().languageCode = "en_US";
            }
            LanguageUtils.switchLanguage(mContext, myLocale); // 设置语言
            Intent intent = new Intent("com.putextra");
            mContext.sendBroadcast(intent);
        } else {
            iv_xuanzhong.setVisibility(View.GONE);
        }
        return convertView;
    }
}
