/*
 * Shows the account-security screen, whose one action row opens ChangePassActivity. bindViews
 * looks views up with findViewById, which only finds them once setContentLayout has set the
 * layout. It also registers this activity as the row's click listener, and onClick then sends that
 * row's ID to the password screen.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class AccountSafeActivity extends BaseActivity {
	TitleBar mTitleBar;
	/**
	 * Must run after setContentView, because before it findViewById has no inflated layout to
	 * search and returns null.
	 */
	private void bindViews(){
		mTitleBar=(TitleBar)findViewById(R.id.mTitleBar);
		rl_changepass=(RelativeLayout) findViewById(R.id.rl_changepass);
		rl_changepass.setOnClickListener(this);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_accountsafe);
		ViewUtils.inject(this); // 注入view和事件
	}
	RelativeLayout rl_changepass;
	@Override
	public void initView() {
		// Binding comes first, since the title-bar calls below read the mTitleBar field that
		// bindViews fills in.
		bindViews();
		mTitleBar.setTitle(R.string.accountsafe);
		mTitleBar.setBack(true);
	}
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_changepass:
			// No extras are passed (null), so the password screen starts without any data from
			// here.
			TurnToActivityUtils.turnToNormalActivity(this, ChangePassActivity.class, null);
			break;
		default:
			break;
		}
		
	}
	
}
