/*
 * Lets the user rate one itinerary day with four star bars and a written comment, then posts it to
 * the server. The day arrives as an ItineraryBean serialized under the "bean" extra. initView
 * shows its day number and description, and commentCommit later sends its ids together with the
 * ratings and the text. onClick handles the rating bars, the submit button and the back arrow, and
 * submit goes ahead only when the trimmed text is non-empty. A reply with errCode 0 closes the
 * screen; any other reply leaves it open and shows a toast.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 行程评价
 */
public class ItineraryCommentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Filled by ViewUtils.inject in setContentLayout, so it is null until that call has run.
	 */
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private UserInfo userInfo;
	private Request request;
	private TextView daynum, item;
	/**
	 * Itinerary day read from the intent in initView; commentCommit sends its id, productId,
	 * dayNum and its traffic, hotel and catering service ids.
	 */
	private ItineraryBean bean;
	private RatingBar rb_transport;
	private RatingBar rb_zhusu;
	private RatingBar rb_catering;
	private RatingBar rb_xingcheng;
	private Button commit;
	private EditText et_content;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_itinerarycomment);
		ViewUtils.inject(this);

	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.commentitinerary);
		mTitleBar.setBack(true);
		findViewById(R.id.iv_back).setOnClickListener(this);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		// getExtras() is used without a null check, so the starting intent must carry extras
		// holding an ItineraryBean under "bean".
		bean = (ItineraryBean) getIntent().getExtras().getSerializable("bean");
		rb_transport = (RatingBar) findViewById(R.id.rb_transport);
		rb_transport.setOnClickListener(this);
		rb_zhusu = (RatingBar) findViewById(R.id.rb_zhusu);
		rb_zhusu.setOnClickListener(this);
		rb_catering = (RatingBar) findViewById(R.id.rb_catering);
		rb_catering.setOnClickListener(this);
		rb_xingcheng = (RatingBar) findViewById(R.id.rb_xingcheng);
		rb_xingcheng.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		daynum = (TextView) findViewById(R.id.daynum);
		item = (TextView) findViewById(R.id.item);
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Chinese puts the R.string.di text before the number, while other languages get only the
		// number and the day text; for example, dayNum 3 yields the di string, 3 and the day
		// string, against just 3 and the day string.
		if (userInfo.languageCode.equals("zh_CN")) {
			daynum.setText(getResources().getString(R.string.di) + bean.dayNum
					+ getResources().getString(R.string.day));
		} else {
			daynum.setText(bean.dayNum

					+ getResources().getString(R.string.day));
		}

		item.setText(bean.description);
	}
	
	/** 隐藏键盘 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view holds focus and has a window token, because
		// the token passed to hideSoftInputFromWindow comes from that view.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void initData() {

	}

	@Override
	public void onNetChanged(boolean oldNetStatus, boolean newNetStatus) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_transport:
			// Each tap adds one whole star to whatever rating the bar already shows.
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
		case R.id.commit:
			String content = et_content.getText().toString().trim();
			// An empty or whitespace-only comment stops here: the user gets a prompt, focus
			// returns to the text box, and no request is sent.
			if (StringUtil.isNullOrEmpty(content)) {
				showToast(getResources().getString(R.string.Pleasecommentontheservice));
				et_content.requestFocus();
				return;
			}
			// The float ratings are truncated to ints, so a half star is dropped; for example, 3.5
			// becomes 3. The four bars map, in order, to service, facility resource, room and trip
			// quality in the request.
			int serviceQuality = (int) rb_transport.getRating();
			int facilityResourceQuality = (int) rb_zhusu.getRating();
			int roomQuality = (int) rb_catering.getRating();
			int tripQuality = (int) rb_xingcheng.getRating();
			commentCommit(content, serviceQuality, facilityResourceQuality,
					roomQuality, tripQuality);
			break;
		case R.id.iv_back:
			// The keyboard is hidden before the screen closes.
			hideKeyboard();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 评论
	 * */
	private void commentCommit(String content, int serviceQuality,
			int facilityResourceQuality, int roomQuality, int tripQuality) {
		showProgressDialog("");
		// User info is read again here, and its user id and language code go into the request
		// along with the bean's ids, the four ratings and the text.
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().commitComment(userInfo.user.id,
				bean.id, bean.productId, bean.dayNum, serviceQuality,
				facilityResourceQuality, roomQuality, tripQuality, content,
				bean.trafficServiceId, bean.hotelServiceId,
				bean.cateringServiceId, userInfo.languageCode);
		this.getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						// The progress dialog opened at the start is dismissed before any branch
						// runs. errCode 0 counts as success, a non-null reply with another code
						// shows the server's msg, and a null reply shows a generic server error.
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								showToast(getResources().getString(R.string.commitedsuccess));
								finish();
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	@Override
	public void onRefresh() {
	}

}
