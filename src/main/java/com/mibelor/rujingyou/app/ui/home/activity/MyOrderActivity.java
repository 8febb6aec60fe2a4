/*
 * Shows a user's orders split over four tabs, each an instance of MyOrderFragment that differs
 * only by the flag 0 to 3 set on it before it is added. All four fragments live in one container
 * at once, and switching tabs only hides and shows them, so each list keeps its own state. The
 * RadioGroup listener drives the switch and also turns the chosen tab's text and its indicator
 * view red. An intent extra "from" equal to 1 selects the second tab, both at first start and when
 * a new intent reaches this activity.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.ui.home.fragment.MyOrderFragment;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class MyOrderActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private RadioButton rb_one;
	private RadioButton rb_two;
	private RadioButton rb_three;
	private RadioButton rb_four;
	private View view_1;
	private View view_2;
	private View view_3;
	private View view_4;

	private MyOrderFragment UnPayFragment;
	private MyOrderFragment PayedFragment;
	private MyOrderFragment CommentedFragment;
	private MyOrderFragment BackMoneyFragment;
	private FragmentTransaction ft;
	/**
	 * Set to -1 before each read of the intent; only the value 1 changes the selected tab.
	 */
	private int mFrom = -1;

	/**
	 * Stays null until ViewUtils.inject runs in setContentLayout, so initView needs
	 * setContentLayout to have run first.
	 */
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lists the system would restore on recreation are not taken back (their flag is not
		// saved); initView adds four new ones, and the checked tab comes back with the views' state.
		super.onCreate(null);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myorder);
		// Injection looks views up in the inflated layout, so it must follow setContentView.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.myOrder);
		mTitleBar.setBack(true);
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
		UnPayFragment = new MyOrderFragment();
		UnPayFragment.setFlag(0);
		PayedFragment = new MyOrderFragment();
		PayedFragment.setFlag(1);
		CommentedFragment = new MyOrderFragment();
		CommentedFragment.setFlag(2);
		BackMoneyFragment = new MyOrderFragment();
		BackMoneyFragment.setFlag(3);

		// Every fragment is added once, in a single transaction, and all but the first are hidden,
		// so the first tab's list is the only one visible at start.
		ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fl_content, UnPayFragment);
		ft.add(R.id.fl_content, PayedFragment);
		ft.add(R.id.fl_content, CommentedFragment);
		ft.add(R.id.fl_content, BackMoneyFragment);

		ft.hide(PayedFragment);
		ft.hide(CommentedFragment);
		ft.hide(BackMoneyFragment);
		ft.commit();

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
		rb_three = (RadioButton) findViewById(R.id.rb_three);
		rb_four = (RadioButton) findViewById(R.id.rb_four);
		// The listener is attached before initData runs, so a preselection there goes through
		// onCheckedChanged and switches the fragment too.
		radioGroup.setOnCheckedChangeListener(this);

		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_4 = findViewById(R.id.view_4);

		// Must run after the radio buttons are found, because it may call rb_two.setChecked.
		initData();
	}

	private void initData() {
		// Reset so that a new intent without extras does not keep the value left by an earlier
		// one.
		mFrom = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt gives 0 when the key is absent, so extras without "from" leave mFrom
			// at 0, not -1.
			mFrom = bundle.getInt("from");
		}
		// Any other value keeps the current tab; for example, a new intent with from=0 does not
		// return to the first tab.
		if (mFrom == 1) {
			rb_two.setChecked(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initData reads getIntent(), so the new intent has to replace the stored one or the old
		// extras would be read again.
		setIntent(intent);
		LogUtil.log("=======onNewIntent");
		initData();
	}


	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The four branches have the same shape: they recolour all texts and indicators, then show
		// the chosen fragment and hide the other three.
		if (checkedId == rb_one.getId()) {
			// one
			rb_one.setTextColor(getResources().getColor(R.color.red));
			rb_two.setTextColor(getResources().getColor(R.color.gray));
			rb_three.setTextColor(getResources().getColor(R.color.gray));
			rb_four.setTextColor(getResources().getColor(R.color.gray));
			view_1.setBackgroundColor(getResources().getColor(R.color.red));
			view_2.setBackgroundColor(getResources().getColor(R.color.white));
			view_3.setBackgroundColor(getResources().getColor(R.color.white));
			view_4.setBackgroundColor(getResources().getColor(R.color.white));

			// A transaction is built only when some other fragment is visible; if the chosen one
			// is already the only one shown, nothing is committed.
			if (!PayedFragment.isHidden() || !CommentedFragment.isHidden()
					|| !BackMoneyFragment.isHidden()) {
				// A committed transaction cannot be reused, so each switch starts a new one and
				// overwrites the field.
				ft = getSupportFragmentManager().beginTransaction();
				ft.show(UnPayFragment);
				ft.hide(PayedFragment);
				ft.hide(CommentedFragment);
				ft.hide(BackMoneyFragment);
				ft.commit();
			}

		} else if (checkedId == rb_two.getId()) {
			// two
			rb_one.setTextColor(getResources().getColor(R.color.gray));
			rb_two.setTextColor(getResources().getColor(R.color.red));
			rb_three.setTextColor(getResources().getColor(R.color.gray));
			rb_four.setTextColor(getResources().getColor(R.color.gray));
			view_1.setBackgroundColor(getResources().getColor(R.color.white));
			view_2.setBackgroundColor(getResources().getColor(R.color.red));
			view_3.setBackgroundColor(getResources().getColor(R.color.white));
			view_4.setBackgroundColor(getResources().getColor(R.color.white));

			// This branch is also reached from initData when the intent carries from=1.
			if (!UnPayFragment.isHidden() || !CommentedFragment.isHidden()
					|| !BackMoneyFragment.isHidden()) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.show(PayedFragment);
				ft.hide(UnPayFragment);
				ft.hide(CommentedFragment);
				ft.hide(BackMoneyFragment);
				ft.commit();
			}
		} else if (checkedId == rb_three.getId()) {
			// three
			rb_one.setTextColor(getResources().getColor(R.color.gray));
			rb_two.setTextColor(getResources().getColor(R.color.gray));
			rb_three.setTextColor(getResources().getColor(R.color.red));
			rb_four.setTextColor(getResources().getColor(R.color.gray));
			view_1.setBackgroundColor(getResources().getColor(R.color.white));
			view_2.setBackgroundColor(getResources().getColor(R.color.white));
			view_3.setBackgroundColor(getResources().getColor(R.color.red));
			view_4.setBackgroundColor(getResources().getColor(R.color.white));

			if (!UnPayFragment.isHidden() || !PayedFragment.isHidden()
					|| !BackMoneyFragment.isHidden()) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.show(CommentedFragment);
				ft.hide(UnPayFragment);
				ft.hide(PayedFragment);
				ft.hide(BackMoneyFragment);
				ft.commit();
			}

		} else if (checkedId == rb_four.getId()) {
			// four
			rb_one.setTextColor(getResources().getColor(R.color.gray));
			rb_two.setTextColor(getResources().getColor(R.color.gray));
			rb_three.setTextColor(getResources().getColor(R.color.gray));
			rb_four.setTextColor(getResources().getColor(R.color.red));
			view_1.setBackgroundColor(getResources().getColor(R.color.white));
			view_2.setBackgroundColor(getResources().getColor(R.color.white));
			view_3.setBackgroundColor(getResources().getColor(R.color.white));
			view_4.setBackgroundColor(getResources().getColor(R.color.red));

			// Same check as above: it skips the commit when BackMoneyFragment is already the only
			// visible list.
			if (!UnPayFragment.isHidden() || !PayedFragment.isHidden()
					|| !CommentedFragment.isHidden()) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.show(BackMoneyFragment);
				ft.hide(UnPayFragment);
				ft.hide(PayedFragment);
				ft.hide(CommentedFragment);
				ft.commit();
			}
		}
	}
}
