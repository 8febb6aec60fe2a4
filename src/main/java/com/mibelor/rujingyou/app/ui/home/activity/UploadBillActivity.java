/*
 * Collects a bill amount, a usage date and optional images, then submits them as one bill. The
 * image grid shows the shared list Bimp.tempSelectBitmap, which is cleared when the views are
 * bound and redrawn in onResume and onDelChoice. initView calls initData, which fetches a review
 * rule and shows or hides the rule text. Tapping the date field opens a wheel date picker whose
 * result is zero-padded and capped at today. The commit button runs doPost, which validates the
 * inputs and then sends a multipart upload when images are selected, or a plain request when none
 * are.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.uploadimage.FormFile;
import com.mibelor.rujingyou.app.framework.uploadimage.UpLoadImageHelper;
import com.mibelor.rujingyou.app.framework.util.Bimp;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;
import com.mibelor.rujingyou.app.selecttime.JudgeDate;
import com.mibelor.rujingyou.app.selecttime.ScreenInfo;
import com.mibelor.rujingyou.app.selecttime.WheelMain;
import com.mibelor.rujingyou.app.ui.home.adapter.GridAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.CommitRecordBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.MyGridView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @describe 上传账单
 */
public class UploadBillActivity extends BaseActivity implements GridAdapter.OnDelChoiceListener {

	private EditText et_money;

	private TextView rule_exchange;
	private Button bt_commit;
	private TextView rule;
	private TitleBar mTitleBar;

	private TextView tv_usedtime;
	private WheelMain wheelMain;
	/**
	 * Chooses between date-only and date-and-time picker setup in onClick; nothing in this class
	 * sets it to true, so only the year-month-day wheels are used.
	 */
	private boolean hasTime = false;

	/**
	 * Parses the current text of the date field so the picker opens on the date already chosen.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private LinearLayout mv;

	/*-----------上传图片所用xml控件--------------------------*/
	private MyGridView gridview_publish;
	private GridAdapter adapter;
	/* ----------存取图片所用变量---------------- */
	private UserInfo userInfo;
	private Request request;
	/**
	 * Built in doPost from the selected images and handed to both the request builder and the
	 * uploader.
	 */
	private FormFile formFile;

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		et_money = (EditText) findViewById(R.id.et_money);
		// Limits typed characters to those listed in the can_input_price string resource, so only
		// those keys reach the amount field.
		et_money.setKeyListener(new NumberKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				return getResources().getString(R.string.can_input_price).toCharArray();
			}
		});
		tv_usedtime = (TextView) findViewById(R.id.tv_usedtime);
		tv_usedtime.setOnClickListener(this);
		rule_exchange = (TextView) findViewById(R.id.rule_exchange);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		rule = (TextView) findViewById(R.id.rule);

		// Empties the shared image selection so each new screen starts with an empty grid.
		Bimp.tempSelectBitmap.clear();
		gridview_publish = (MyGridView) findViewById(R.id.noScrollgridview);

		gridview_publish.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.setOnDelChoiceListener(this);
		gridview_publish.setAdapter(adapter);
		gridview_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position just past the last selected image opens the album. For example,
				// with two images, position 2 opens AlbumActivity, while positions 0 and 1 open
				// GalleryActivity with that index as ID.
				if (position == Bimp.tempSelectBitmap.size()) {

					Intent intent = new Intent(UploadBillActivity.this, AlbumActivity.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent(UploadBillActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upbill);
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid from Bimp.tempSelectBitmap, whose contents may have changed while
		// another screen was in front.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.uploadbill);
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight(R.string.uploadrecord);
		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIManager.turnToAct(UploadBillActivity.this, CommitRecordActivity.class, null);
			}
		});
		initData();
	}

	/**
	 * Requests the review rule for the user's language with a spinner showing. On errCode 0, a
	 * non-empty reviewRule is shown with its label and an empty or null one hides both. A nonzero
	 * errCode shows the server message and leaves visibility unchanged. A null result shows a
	 * generic server error.
	 */
	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().checkRule(userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<CommitRecordBean>(CommitRecordBean.class), new OnCompleteListener<CommitRecordBean>(this) {

			@Override
			public void onSuccessed(CommitRecordBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						/*---------有规则说明显示规则是什么----------*/
						if (result.reviewRule != null && !result.reviewRule.equals("")) {
							rule_exchange.setVisibility(View.VISIBLE);
							rule.setVisibility(View.VISIBLE);
							rule.setText(result.reviewRule);
						}
						/*---------没有规则说明隐藏规则----------*/
						else {
							rule_exchange.setVisibility(View.GONE);
							rule.setVisibility(View.GONE);
						}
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
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_usedtime:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View timepickerview = inflater.inflate(R.layout.timepicker, null);

			// 获取屏幕高度
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview, hasTime);
			wheelMain.screenheight = screenInfo.getHeight();
			// If the field already holds a yyyy-MM-dd date, the calendar is set to it; otherwise
			// it stays at the current moment. Calendar.MONTH is zero-based and is passed to the
			// wheels as is.
			String time = tv_usedtime.getText().toString();
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);

			// 是否同时设置时间（false调用下面方法，true调用上面方法）
			if (hasTime) {
				wheelMain.initDateTimePicker(year, month, day, hour, min);
			} else {
				wheelMain.initDateTimePicker(year, month, day);
			}
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.selecttime)).setView(timepickerview)
					.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String today = sdf.format(new Date());

							// Pads single-digit month and day so both strings have the fixed
							// yyyy-MM-dd width and plain string comparison follows date order. For
							// example, month 3 and day 5 become 03 and 05. A date later than today
							// is replaced with today.
							String selectTime = wheelMain.getTime();
							String[] arr = selectTime.trim().split("-", 3);
							if (Integer.valueOf(arr[1]) < 10) {
								arr[1] = "0" + arr[1];
							}
							if (Integer.valueOf(arr[2]) < 10) {
								arr[2] = "0" + arr[2];
							}
							selectTime = arr[0] + "-" + arr[1] + "-" + arr[2];
							int compare = selectTime.compareTo(today);

							if (compare <= 0) {
								tv_usedtime.setText(selectTime);
							} else {
								tv_usedtime.setText(today);
							}
						}
					}).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;
		case R.id.bt_commit:
			doPost();
			break;
		default:
			break;
		}
	}

	// 上传账单
	public void doPost() {

		// Requires an amount first, then a date, and shows a toast for the first one missing.
		String money = et_money.getText().toString();
		if (StringUtil.isNullOrEmpty(money)) {
			showToast(getResources().getString(R.string.inputprice));
		} else {
			String usedtime = tv_usedtime.getText().toString();

			if (StringUtil.isNullOrEmpty(usedtime)) {
				showToast(getResources().getString(R.string.inputusetime));
			} else {

				// Sends the date with a midnight time, so a yyyy-MM-dd value becomes yyyy-MM-dd
				// 00:00:00.
				usedtime = usedtime + " 00:00:00";

				showProgressDialog("");
				ArrayList<ImageItem> list = Bimp.tempSelectBitmap;
				UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
				Request request;

				// 有图片时
				if (list.size() != 0) {
					List<InputStream> imgList = new ArrayList<InputStream>();
					// Opens one stream per selected image path. A path that cannot be opened is
					// only logged and skipped, so fewer streams than selected images can be sent.
					for (ImageItem imageItem : list) {
						String path = imageItem.imagePath;
						File file = new File(path);
						FileInputStream inputStream;
						try {
							inputStream = new FileInputStream(file);
							imgList.add(inputStream);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// All streams go under the form field named file, with a file name built from
					// the current time in milliseconds plus .jpg.
					formFile = new FormFile("file", imgList, System.currentTimeMillis() + ".jpg");
					request = RequestMaker.getInstance().getCommite(money, userInfo.user.id, usedtime, "test", formFile, userInfo.languageCode);
					UpLoadImageHelper.getInstance(this).upLoadingImageArray(new SubBaseParser<UserInfo>(UserInfo.class), request, formFile,
							new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {

								// This callback closes the screen on any successful upload
								// response, without reading errCode as the plain path does.
								@Override
								public void onUploadImageArraySuccess(BaseResponse response) {
									dismissProgressDialog();
									showToast(R.string.commitsuccess);
									// RESULT_OK lets the screen that started this one learn that a
									// bill was submitted.
									setResult(RESULT_OK);
									finish();
								}

								@Override
								public void onUploadImageArrayFailed() {
									dismissProgressDialog();
									showToast(R.string.server_error);
								}
							});

				}
				// 没图片时
				else {
					// Without images, the same request builder is used and the call goes through
					// the ordinary network helper instead of the image uploader.
					request = RequestMaker.getInstance().getCommite(money, userInfo.user.id, usedtime, "test", formFile, userInfo.languageCode);
					getNetWorkDate(request, new SubBaseParser<UserInfo>(UserInfo.class), new OnCompleteListener<UserInfo>(this) {

						@Override
						public void onSuccessed(UserInfo result, String resultString) {
							dismissProgressDialog();
							if (result != null) {
								// errCode 0 means the bill was accepted; any other code shows the
								// server's message and keeps the screen open so the user can
								// retry.
								if (result.errCode == 0) {
									showToast(R.string.commitsuccess);
									setResult(RESULT_OK);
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
			}
		}
	}

	@Override
	public void onDelChoice() {
		// Called by the adapter after an image is removed from the selection, so the grid is
		// redrawn without it.
		adapter.notifyDataSetChanged();

	}

}
