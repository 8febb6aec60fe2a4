/*
 * Shows a four-page swipeable guide of welcome images, then opens LoginActivity and closes itself
 * once the user taps the last image. initView builds one page per drawable from the same item
 * layout and hands the pages and image ids to NewSplashAdapter on the ViewPager. It also records
 * isFirst as false in the "welcome" preferences. Only the fourth page has a click listener, so the
 * earlier pages can only be swiped.
 */
package com.mibelor.rujingyou.app.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.ui.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/*********************************************
 *
 * 欢迎页面（引导页） 显示4张图片
 * 点击第四张图片跳转到 LoginActivity
 */

public class SplashActivity extends BaseActivity {

    private ViewPager viewpager;

    private List<View> pageViews;
    private List<View> guideViews;

    private int[] imageIDs;
    private NewSplashAdapter splashAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already reads false while the base class's
        // onCreate runs.
        isAllowFullScreen = false;
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_splash);
    }
    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void initView() {
        // MODE_PRIVATE keeps the file readable only by this app; any code that reads the
        // first-launch flag must use this same file name and key.
        SharedPreferences sharedPreferences = getSharedPreferences("welcome", MODE_PRIVATE); // 创建或拿到一个名为welcome的 sharepreferences对象

        imageIDs = new int[]{R.drawable.welcome_img1, R.drawable.welcome_img2, R.drawable.welcome_img3,
                R.drawable.welcome_img4};

        getLayoutInflater();
        pageViews = new ArrayList<View>();
        guideViews = new ArrayList<View>();
        View view01 = View.inflate(this,R.layout.viewpage_view,null);
        ImageView iv_imageView1 = (ImageView) view01.findViewById(R.id.iv_imageView);
        iv_imageView1.setImageResource(R.drawable.welcome_img1);
        View view02 = View.inflate(this,R.layout.viewpage_view,null);
        ImageView iv_imageView2 = (ImageView) view02.findViewById(R.id.iv_imageView);
        iv_imageView2.setImageResource(R.drawable.welcome_img2);
        View view03 = View.inflate(this,R.layout.viewpage_view,null);
        ImageView iv_imageView3 = (ImageView) view03.findViewById(R.id.iv_imageView);
        iv_imageView3.setImageResource(R.drawable.welcome_img3);
        View view04 = View.inflate(this,R.layout.viewpage_view,null);
        ImageView iv_imageView4 = (ImageView) view04.findViewById(R.id.iv_imageView);
        // Only this last page navigates; tapping pages one to three does nothing.
        iv_imageView4.setOnClickListener(toLoginListener);
        iv_imageView4.setImageResource(R.drawable.welcome_img4);
        guideViews.add(view01);
        guideViews.add(view02);
        guideViews.add(view03);
        guideViews.add(view04);

        // 初始化父布局的ViewPager
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // 设置适配器
        splashAdapter = new NewSplashAdapter(guideViews, imageIDs);
        viewpager.setAdapter(splashAdapter);


        // The flag is written as soon as the guide is built, not when the user finishes it, so
        // leaving early still marks the guide as seen.
        SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取这个 sharpreference 的 Editor

        editor.putBoolean("isFirst", false); // 用editor 对象改变这个 sharpreference

        // commit writes synchronously on the calling thread and returns whether it succeeded.
        editor.commit(); // 提交改变

    }

    /*** 第四张图片点击监听 */
    View.OnClickListener toLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           turnToLoginActivity();// 跳转登录页面
        }
    };

/*** 跳转到登录页面 */

    public void turnToLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        // finish removes the guide from the back stack, so pressing Back on the login screen does
        // not return to it.
        this.finish();
    }

}
