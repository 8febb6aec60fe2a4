/*
 * Binds point-change records into rows that show a signed difference with two decimals, the date
 * part of the creation time and the reason text.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.text.DecimalFormat;

/**
 *
 * 积分详情
 *
 */
public class GradeDetailAdapter extends ArrayListAdapter<DataListBean>{

	private TextView tv_grade,tv_date,tv_beizhu;
	
	public GradeDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gradedetail, null);
		}

		DataListBean bean = getItem(position);
		tv_grade = ViewHolder.get(convertView, R.id.tv_grade);
		tv_date = ViewHolder.get(convertView, R.id.tv_date);
		tv_beizhu = ViewHolder.get(convertView, R.id.tv_beizhu);
		DecimalFormat df = new DecimalFormat("0.00");
		// Type "0" shows newPoints minus lastPoints with a plus sign, and any other type shows
		// lastPoints minus newPoints with a minus sign; for new "120.5" and last "100" that gives
		// "+20.50". Both values go through Float.valueOf, so a non-numeric string throws
		// NumberFormatException.
		if (bean.type.equals("0")){
			String sub = df.format(Float.valueOf(bean.newPoints)-(Float.valueOf(bean.lastPoints)));
			tv_grade.setText("+"+sub);
		}else {
			String sub = df.format(Float.valueOf(bean.lastPoints)-(Float.valueOf(bean.newPoints)));
			tv_grade.setText("-"+sub);
		}
		// Only the text before the first space of createDate is shown.
		String[] s = bean.createDate.trim().split(" ", 2);
		tv_date.setText(s[0]);
		tv_beizhu.setText(bean.reason);
		return convertView;
	}
}
