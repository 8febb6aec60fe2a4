/*
 * Lets the user rate a trip in five categories and write a comment, then posts both to the server.
 * The trip comes from the "bean" extra of the launching intent, and the user id and language come
 * from the application's stored user info. Each tap on a rating bar adds one star. The commit
 * button checks the text, reads the five bars as whole numbers and sends them in one request. A
 * success code broadcasts "com.putextra" and closes the screen; any other code shows the server's
 * message.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class AllCommentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private RatingBar rb_transport, rb_zhusu, rb_catering, rb_xingcheng,
			rb_allitinerary;
	private Button commit;
	private EditText et_content;
	private Request request;
	private UserInfo userInfo;
	/**
	 * Read from the "bean" extra in initView; its id names the trip in the comment request.
	 */
	private DataListBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_allcomment);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.commentitinerary);
		mTitleBar.setBack(true);
		// The back icon is handled by onClick in the iv_back case, which hides the keyboard before
		// finishing.
		findViewById(R.id.iv_back).setOnClickListener(this);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Without extras, bean is left unset.
		if (extras != null) {
			bean = (DataListBean) extras.getSerializable("bean");
		}
		rb_transport = (RatingBar) findViewById(R.id.rb_transport);
		rb_transport.setOnClickListener(this);
		rb_zhusu = (RatingBar) findViewById(R.id.rb_zhusu);
		rb_zhusu.setOnClickListener(this);
		rb_catering = (RatingBar) findViewById(R.id.rb_catering);
		rb_catering.setOnClickListener(this);
		rb_xingcheng = (RatingBar) findViewById(R.id.rb_xingcheng);
		rb_xingcheng.setOnClickListener(this);
		rb_allitinerary = (RatingBar) findViewById(R.id.rb_allitinerary);
		rb_allitinerary.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	// 隐藏虚拟键盘
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists to hide it from.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void initData() {

	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_transport:
			// Each tap adds one star. The bar keeps its value within its own maximum, so further
			// taps leave it full.
			rb_transport.setRating(rb_transport.getRating() + 1);
			break;
		case R.id.rb_zhusu:
			rb_zhusu.setRating(rb_zhusu.getRating() + 1);
			break;
		case R.id.rb_catering:
			rb_catering.setRating(rb_catering.getRating() + 1);
			break;
		case R.id.rb_xingcheng:
			rb_xingcheng.setRating(rb_xingcheng.getRating() + 1);
			break;
		case R.id.rb_allitinerary:
			rb_allitinerary.setRating(rb_allitinerary.getRating() + 1);
			break;
		case R.id.commit:
			// Trimming means a comment made only of spaces counts as empty.
			String content = et_content.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(content)) {
				showToast(getResources().getString(
						R.string.Pleasecommentontheservice));
				// Focus moves to the text box, and the break leaves without sending anything.
				et_content.requestFocus();
				break;
			}
			// The cast drops half stars; for example, 3.5 becomes 3.
			final int transport = (int) rb_transport.getRating();
			final int zhusu = (int) rb_zhusu.getRating();
			final int catering = (int) rb_catering.getRating();
			final int xingcheng = (int) rb_xingcheng.getRating();
			final int allitinerary = (int) rb_allitinerary.getRating();
			commentCommit(content, transport, zhusu, catering, xingcheng,
					allitinerary);

			break;
		// 返回
		case R.id.iv_back:
			hideKeyboard();
			this.finish();
			break;

		default:
			break;
		}

	}

	private void commentCommit(String content, final int transport,
			final int zhusu, final int catering, final int xingcheng,
			final int allitinerary) {
		// The dialog is dismissed in onSuccessed once the response arrives.
		showProgressDialog("");
		// User info is read at submit time, so the id and language are current as of the request.
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The request takes allitinerary first, then transport and the rest, unlike the
		// parameter order of this method.
		request = RequestMaker.getInstance().commitAllComment(userInfo.user.id,
				bean.id, allitinerary, transport, zhusu, catering,
				xingcheng, content, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							// An errCode of 0 means the server accepted the comment.
							if (result.errCode == 0) {
								showToast(getResources().getString(
										R.string.commitedsuccess));
								// Tells any receiver of "com.putextra" that a comment was posted,
								// before this screen closes.
								Intent intent= new Intent(
										"com.putextra");
								sendBroadcast(intent);
								finish();
							} else {
								// For any non-zero code, the server's own message is shown as
								// sent.
								showToast(result.msg);

							}
						} else {
							// A null parsed result gets the generic server error text.
							showToast(getString(R.string.server_error));
						}
					}

				});
	}
}
