/*
 * Shows the signed-in user's profile and sends each edit off to its own screen. initData fetches
 * the profile and stores nickname, gender, email and offer mobile in fields. onClick passes these
 * as extras when it starts the matching editor with its own request code. When an editor returns
 * RESULT_OK, onActivityResult calls initData again, so the screen shows what the server now holds.
 * The avatar follows a different path: ChoosePicActivity and this class exchange the chosen path
 * through the static MyAdapter.mSelectedImage list. saveHeadImage then uploads that file and
 * reloads the profile when the upload succeeds.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.choosepic.ChoosePicActivity;
import com.mibelor.rujingyou.app.choosepic.MyAdapter;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.uploadimage.FormFile;
import com.mibelor.rujingyou.app.framework.uploadimage.UpLoadImageHelper;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;
import com.mibelor.rujingyou.app.ui.home.bean.BaseInfoBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.CircleImageView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener{
	/** 标题 */
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private CircleImageView header_person_image;
	private LinearLayout ll_changename,ll_yumobile;
	private RelativeLayout rl_email,rl_safe;
	private TextView tv_name,phone_number,tv_email,yuzhuang_mobile,tv_yuzhuang;
	/**
	 * These hold the values from the last profile response. They are handed to the editor screens
	 * as their starting values and stay null until the first response arrives.
	 */
	private String nickName,email,offerMobile,gender;
	private Request request;
	private UserInfo userInfo;
	private ImageView iv_gender;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_baseinfo);
		// ViewUtils.inject fills the @ViewInject field mTitleBar, so initView can use the title
		// bar only after this has run.
		ViewUtils.inject(this); // 注入view和事件
	}
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.baseinfo);
        // The back icon is handled in onClick, which reports RESULT_OK before finishing.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mTitleBar.setTitleRight(R.string.save);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // The right-hand save text gets a listener but is set to GONE, so its onClick branch only
        // shows a toast if something makes it visible again.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        header_person_image=(CircleImageView) findViewById(R.id.header_person_image);
        header_person_image.setOnClickListener(this);
        ll_changename=(LinearLayout) findViewById(R.id.ll_changename);
        ll_changename.setOnClickListener(this);
        tv_name=(TextView) findViewById(R.id.tv_name);
        phone_number=(TextView) findViewById(R.id.phone_number);
        tv_email=(TextView) findViewById(R.id.tv_email);
        rl_email=(RelativeLayout) findViewById(R.id.rl_email);
        rl_email.setOnClickListener(this);
        rl_safe=(RelativeLayout) findViewById(R.id.rl_safe);
        rl_safe.setOnClickListener(this);
        yuzhuang_mobile=(TextView) findViewById(R.id.yuzhuang_mobile);
        tv_yuzhuang=(TextView) findViewById(R.id.tv_yuzhuang);
        userInfo = SoftApplication.softApplication.getUserInfo();
        // For the "ru_RU" language code the offer-mobile label is shrunk to text size 14. Other
        // languages keep the layout's size.
        if(userInfo.languageCode.equals("ru_RU")){
        tv_yuzhuang.setTextSize(14);
        }
        iv_gender=(ImageView) findViewById(R.id.iv_gender);
        ll_yumobile=(LinearLayout) findViewById(R.id.ll_yumobile);
        ll_yumobile.setOnClickListener(this);
        bitmapUtils = SoftApplication.softApplication.bitmapUtils;
    	headerConfig = SoftApplication.softApplication.headerConfig;
    	// initData runs last, because its callback writes to every view bound above.
    	initData();
	}
	public BitmapUtils bitmapUtils;
	public BitmapDisplayConfig headerConfig;
	/**
	 * Called at start-up, after any editor returns RESULT_OK, and after a successful avatar
	 * upload. Each call re-reads the user from the application and sends a fresh request.
	 */
	private void initData(){
		showProgressDialog("");
    	userInfo = SoftApplication.softApplication.getUserInfo();
    	request=RequestMaker.getInstance().getBaseInfo(userInfo.user.id,userInfo.languageCode);
    	getNetWorkDate(request, new SubBaseParser<BaseInfoBean>(BaseInfoBean.class),
				new OnCompleteListener<BaseInfoBean>(BaseInfoActivity.this) {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onSuccessed(BaseInfoBean result, String resultString) {
						dismissProgressDialog();
						// 处理请求结果
						if (result != null) {
							// Only errCode 0 updates the screen. Other codes show the server's
							// msg, and a null result shows server_error.
							if (result.errCode == 0) {
								if(result.customer!=null){
									// The portrait URL is loaded into the circular header image
									// through the application's shared loader.
									SoftApplication.softApplication.loadHeadUrl(header_person_image,result.customer.portrait);							
									nickName=result.customer.nickName;
									tv_name.setText(result.customer.nickName);
									gender=result.customer.gender;
									// The gender icon is chosen from the code "M". Any other
									// value, including an empty string, takes the else branch.
									if(result.customer.gender.equals("M")){
										iv_gender.setBackground(getResources().getDrawable(R.drawable.female));
									}else{
										iv_gender.setBackground(getResources().getDrawable(R.drawable.male));
									}
									
									phone_number.setText(result.customer.mobile);
									email=result.customer.email;
									tv_email.setText(result.customer.email);
									offerMobile=result.customer.offerMobile;
									yuzhuang_mobile.setText(result.customer.offerMobile);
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
	/**
	 * Each editor has its own request code, which lets onActivityResult tell which screen
	 * returned.
	 */
	final  int toPicRequets = 106;
	final int EmailRequestCode=105;
	final int NameRequestCode=104;
	final int OfferMobileRequestCode=103;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_person_image:
			// The static selection list is shared with the picker. It is cleared so that a
			// selection left from earlier use does not carry over, then seeded with this screen's
			// last chosen path, if there is one.
			MyAdapter.mSelectedImage.clear();
			if(StringUtil.isNotNull(hasChoosePic)){
			MyAdapter.mSelectedImage.add(hasChoosePic);
			}
			Intent intent = new Intent(BaseInfoActivity.this,ChoosePicActivity.class);
        	startActivityForResult(intent, toPicRequets);
			break;
		case R.id.ll_changename:
			Intent nameIntent=new Intent(this,ChangeNameActivity.class);
			nameIntent.putExtra("nickName", nickName);
			nameIntent.putExtra("gender", gender);
			startActivityForResult(nameIntent, NameRequestCode);
			break;
		case R.id.rl_email:
			Intent emailIntent=new Intent(this,EmailActivity.class);
			emailIntent.putExtra("email", email);
			startActivityForResult(emailIntent, EmailRequestCode);
			break;
		case R.id.rl_safe:
			TurnToActivityUtils.turnToNormalActivity(this, AccountSafeActivity.class, null);
			break;
		case R.id.ll_yumobile:
			Intent offerMobileIntent=new Intent(this,OrderMobileActivity.class);
			offerMobileIntent.putExtra("offerMobile", offerMobile);
			startActivityForResult(offerMobileIntent, OfferMobileRequestCode);
			break;
		case R.id.iv_back:
			// RESULT_OK is set on every exit through the back icon, whether or not anything was
			// edited.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_right:
			showToast(getString(R.string.save));
			break;
		default:
			break;
		}
	}
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	/**
	 * Path of the image most recently taken from the picker. It is kept so the next picker launch
	 * starts with it selected.
	 */
	public String hasChoosePic;	
	private ImageItem object ;
	private FormFile formFile;
	private File file_img;
	/**
	 * Needs file_img to be set first, which onActivityResult does. If the file cannot be opened,
	 * the stack trace is printed, the stream list stays empty, and the upload request is still
	 * built and sent.
	 */
	private void saveHeadImage(){
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		List<InputStream> imgList = new ArrayList<InputStream>();
		try {
			FileInputStream inputStream = new FileInputStream(file_img);
			imgList.add(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The upload uses the form field "file" and a name built from the current time in
		// milliseconds with ".jpg" added, so each upload gets a new name.
		formFile = new FormFile("file",imgList, System.currentTimeMillis() + ".jpg");
		Request request =  RequestMaker.getInstance().changeHeadImage(userInfo.user.id, formFile,userInfo.languageCode);
		UpLoadImageHelper.getInstance(this).upLoadingImageArray(
				new SubBaseParser<UserInfo>(UserInfo.class), request,formFile , new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {
					@Override
					public void onUploadImageArraySuccess(BaseResponse response) {
						showToast(getResources().getString(R.string.Revisedsuccessfully));
						// After a successful upload the profile is fetched again, so the header
						// shows the portrait the server now stores.
						initData();
					}
					@Override
					public void onUploadImageArrayFailed() {
						showToast(R.string.server_error);
					}
				});
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any result other than RESULT_OK, such as the user backing out, is ignored, and the
	    // screen keeps what it already shows.
	    if(resultCode == RESULT_OK) {
		   	 switch(requestCode) {
		   	 case OfferMobileRequestCode:
		   		 // The three text editors return nothing to read here, so the screen simply
		   		 // reloads the whole profile from the server.
		   		 initData();
	             break;
		   	 case NameRequestCode:
		   		 initData();
	             break;
		   	 case EmailRequestCode:
		   		initData();
	             break;
	         case toPicRequets:
	        	// The picker reports its choice through MyAdapter.mSelectedImage, not through the
	        	// result Intent. Only the first entry is used, and an empty list means no upload.
	        	if (MyAdapter.mSelectedImage.size()>0) {
	 				hasChoosePic=MyAdapter.mSelectedImage.get(0);
	 				file_img=new File(hasChoosePic);
	 				saveHeadImage();
	        	}
	    		break;
	         default:
	             break;
			}
		}
	}
}
