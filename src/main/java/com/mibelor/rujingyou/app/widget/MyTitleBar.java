/*
 * Custom header bar that inflates title_bar into itself. It offers a left and a right action area,
 * either a plain title or a two-option centre selector, and two loading animations. Clicks on the
 * four touchable regions arrive at one onClick, which forwards them to whichever listeners were
 * set, and the left area can also finish a registered Activity. The centre selector recolours its
 * two labels and slides an underline beneath the chosen one, tracking the underline's last
 * position in lastLineX.
 */
package com.mibelor.rujingyou.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.CommonUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;

/**
 * 自定义titleBar （上方的头部）
 * 
 *
 */
public class MyTitleBar extends FrameLayout implements View.OnClickListener {

	private Context ct;
	private RelativeLayout rl_left;
	private RelativeLayout rl_right;

	private TextView tv_title;

	private TextView tv_left;
	private TextView tv_right;

	private ImageView iv_left;
	private ImageView iv_right;

	private RelativeLayout ll_select_center;
	private TextView center_txt_left;
	private TextView center_txt_right;
	private View center_line;

	private boolean isBackClick = false;
	private Activity mAct;
	private RelativeLayout title_pb_down;
	private ImageView title_pb_up;
	private AnimationDrawable animUp;// 加载动画
	private AnimationDrawable animDown;// 加载动画
	private ImageView title_anim_down;

	/**
	 * This is the constructor used when the bar is declared in an XML layout; the views are
	 * inflated and wired immediately.
	 */
	public MyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		initView();
	}

	private void initView() {
		View view = View.inflate(ct, R.layout.title_bar, this);
		rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
		rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
		ll_select_center = (RelativeLayout) view.findViewById(R.id.ll_select_center);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		center_txt_left = (TextView) view.findViewById(R.id.center_txt_left);
		center_txt_right = (TextView) view.findViewById(R.id.center_txt_right);
		tv_right = (TextView) view.findViewById(R.id.tv_right);

		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		center_line = view.findViewById(R.id.center_line);
		
		//上划下拉动画
		title_pb_down = (RelativeLayout) view.findViewById(R.id.title_pb_down);
		title_pb_up = (ImageView) view.findViewById(R.id.title_pb_up);
		title_anim_down = (ImageView) view.findViewById(R.id.title_anim_down);

		// UNSPECIFIED specs measure the left centre label at its natural size before layout, so
		// the underline starts exactly as wide as that text; setCenterSelectorTxt only sets text,
		// so the width is not measured again.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		center_txt_left.measure(w, h);
		int width = center_txt_left.getMeasuredWidth();
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) center_line
				.getLayoutParams();
		p.width = width;
		center_line.setLayoutParams(p);
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);

		center_txt_left.setOnClickListener(this);
		center_txt_right.setOnClickListener(this);
	}

	public interface OnClickRightListener {
		void onTitleClickRight();
	}

	public interface OnClickLeftListener {
		void onTitleClickLeft();
	}

	private OnClickRightListener onClickRightListener;
	private OnClickLeftListener onClickLeftListener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_txt_left:// 中间选择左边txt
			clickCenterLeft();
			break;
		case R.id.center_txt_right:// 中间选择右边txt
			clickCenterRight();
			break;
		case R.id.rl_left:// 左边按钮
			// After setLeftBack has been called, the keyboard is closed and the Activity finished,
			// and any left listener still runs afterwards.
			if (isBackClick) {
				CommonUtil.closeSoftKeyboard(mAct, tv_title);// 关闭软键盘
				mAct.finish();
			}
			if (onClickLeftListener != null) {
				onClickLeftListener.onTitleClickLeft();
			}
			break;
		case R.id.rl_right:// 右边按钮
			if (onClickRightListener != null) {
				onClickRightListener.onTitleClickRight();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the X position where the underline ended after its last move, used as the start of the
	 * next animation; it starts at 0.
	 */
	float lastLineX = 0;

	// 点击左边的
	private void clickCenterLeft() {
		center_txt_left.setTextColor(getResources().getColor(R.color.blue));
		center_txt_right.setTextColor(getResources().getColor(R.color.white));
		tanslatePosition(center_txt_left);
		if (onChange != null) {
			onChange.onTitleCenterChanged(0);
		}
	}

	// 点击右边的
	private void clickCenterRight() {
		center_txt_left.setTextColor(getResources().getColor(R.color.white));
		center_txt_right.setTextColor(getResources().getColor(R.color.blue));
		tanslatePosition(center_txt_right);
		if (onChange != null) {
			onChange.onTitleCenterChanged(1);
		}
	}

	@SuppressLint("NewApi")
	public void tanslatePosition(View v) {
		// getX is the label's left offset within its parent after layout; before the first layout
		// pass it is 0, so the line would not move.
		float toX = v.getX();
		LogUtil.log("位移========" + toX);
		TranslateAnimation ta = new TranslateAnimation(lastLineX, toX, 0, 0);
		ta.setDuration(100);
		ta.setRepeatCount(0);
		// setFillAfter keeps the line drawn at toX once the 100 ms animation ends, but the view's
		// real position never changes, which is why lastLineX supplies the next start. Example: a
		// right label at x 180 animates 0 to 180, and going back animates 180 to 0.
		ta.setFillAfter(true);
		center_line.startAnimation(ta);
		lastLineX = toX;
	}

	/**
	 * 点击切换
	 * 
	 * @param position
	 */
	public void checkTitleCenter(int position) {
		// Behaves the same as tapping a label, so onChange fires; values other than 0 and 1 are
		// ignored.
		if (position == 0) {
			clickCenterLeft();
		}
		if (position == 1) {
			clickCenterRight();
		}
	}

	/**
	 * 标题切换
	 * 
	 * @param checkedPosition
	 */
	public void setCenterChecked(int checkedPosition) {
		// Updates colours and the underline without calling onChange, so the bar can be synced to
		// a position changed elsewhere.
		if (checkedPosition == 0) {
			center_txt_left.setTextColor(getResources()
					.getColor(R.color.blue));
			center_txt_right.setTextColor(getResources().getColor(
					R.color.white));
			tanslatePosition(center_txt_left);
		}

		if (checkedPosition == 1) {
			center_txt_left.setTextColor(getResources().getColor(
					R.color.white));
			center_txt_right.setTextColor(getResources().getColor(
					R.color.blue));
			tanslatePosition(center_txt_right);
		}
	}

	/**
	 * 设置中间切换字样
	 * 
	 * @param texts
	 */
	public void setCenterSelectorTxt(String[] texts) {
		// Switches the header into selector mode, and setTitle switches it back. A null or empty
		// array keeps the labels' current text, and only the first two entries are used.
		tv_title.setVisibility(View.GONE);
		ll_select_center.setVisibility(View.VISIBLE);
		if (texts != null && texts.length > 0) {
			center_txt_left.setText(texts[0]);
			if (texts.length > 1) {
				center_txt_right.setText(texts[1]);
			}
		}
	}

	private OnTitleCenterChanged onChange;

	public void setOnTitleCenterChanged(OnTitleCenterChanged onChange) {
		this.onChange = onChange;
	}

	public interface OnTitleCenterChanged {
		public void onTitleCenterChanged(int position);
	}

	public void setTitle(String title) {
		tv_title.setVisibility(View.VISIBLE);
		ll_select_center.setVisibility(View.GONE);
		tv_title.setText(title);
	}

	public void setTitle(int resId) {
		tv_title.setVisibility(View.VISIBLE);
		ll_select_center.setVisibility(View.GONE);
		tv_title.setText(ct.getResources().getString(resId));
	}

	/**
	 * visibility takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setLeftVisible(int visibility) {
		rl_left.setVisibility(visibility);
	}

	public void setLeftText(String left) {
		tv_left.setText(left);
		iv_left.setVisibility(View.GONE);
		tv_left.setVisibility(View.VISIBLE);
		rl_left.setVisibility(View.VISIBLE);

	}

	public void setLeftText(int resId) {
		tv_left.setText(ct.getResources().getString(resId));
		iv_left.setVisibility(View.GONE);
		tv_left.setVisibility(View.VISIBLE);
		rl_left.setVisibility(View.VISIBLE);
	}

	public void setLeftBg(int resId) {
		rl_left.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.VISIBLE);
		tv_left.setVisibility(View.GONE);
		iv_left.setImageResource(resId);
	}

	/**
	 * Only the image is shown here; rl_left's visibility is left unchanged, so a hidden left area
	 * stays hidden.
	 */
	public void setLeftBack(Activity act) {
		isBackClick = true;
		mAct = act;
		iv_left.setVisibility(View.VISIBLE);
		tv_left.setVisibility(View.GONE);
		iv_left.setImageResource(R.drawable.back);
	}

	public void setRightVisible(int visibility) {
		rl_right.setVisibility(visibility);
	}

	public void setRightText(String right) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(right);
		rl_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
	}

	public void setRightText(int resId) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(ct.getResources().getString(resId));
		rl_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
	}

	public void setRightBg(int resId) {
		rl_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		iv_right.setImageResource(resId);
	}

	public TextView getLeftText() {
		return tv_left;
	}

	public TextView getRightText() {
		return tv_right;
	}

	public void setOnClickRightListener(OnClickRightListener onClickRightListener) {
		// Registering a listener also makes the right text visible, even if setRightBg had hidden
		// it.
		tv_right.setVisibility(View.VISIBLE);
		this.onClickRightListener = onClickRightListener;
	}

	public void setOnClickLeftListener(OnClickLeftListener onClickLeftListener) {
		this.onClickLeftListener = onClickLeftListener;
	}

	/**
	 * 上方拉动
	 */
	public void showTitlePbUp() {
		title_pb_up.setVisibility(View.VISIBLE);
		// The drawable set on title_pb_up must be an AnimationDrawable, or this cast throws.
		animUp = (AnimationDrawable) title_pb_up.getDrawable();
		animUp.start();
	}

	public void dismissTitlePbUp() {
		title_pb_up.setVisibility(View.GONE);
		// animUp is only assigned in showTitlePbUp, so this must follow a show call.
		animUp.stop();
	}

	/**
	 * 下拉刷新
	 */
	
	public void showTitlePbDown() {
		title_pb_down.setVisibility(View.VISIBLE);
		animDown = (AnimationDrawable) title_anim_down.getDrawable();
		animDown.start();
	}

	public void dismissTitlePbDown() {
		title_pb_down.setVisibility(View.GONE);
		// Likewise, animDown is only assigned once showTitlePbDown has run.
		animDown.stop();
	}
}
