/*
 * Turns a list of LanguInfo entries into position-keyed Locales and icon URLs, then keeps an
 * ordering of those positions with the chosen language first. The constructor fills the static
 * maps and restores the saved choice through setDefaultId. setDefaultId saves the choice, reorders
 * languageIdArr and loads icons into tvList, so view i shows the language at languageIdArr[i]. The
 * static maps are shared by all instances, and each construction overwrites the entries for its
 * positions.
 */
package com.mibelor.rujingyou.app.ui.login.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageBean {

	public static final int USA=1;
	public static final int RUSSIA=2;
	public static final int KOREA=3;
	/**
	 * Keyed by position in dataList, not by the server id; getDefaultLaguage looks up the saved
	 * position here.
	 */
	public static Map<Integer, Locale> localMap = new HashMap<Integer, Locale>();
	public static Map<Integer, String> languageNameMap = new HashMap<Integer, String>();
	public static Map<Integer, String> drawableResMap = new HashMap<Integer, String>();
	private final Context ct;

	public int defaultLanguageId;
	public int[] languageIdArr;
	public ArrayList<ImageView> tvList = new ArrayList<ImageView>();//第一个放默认的语言
	public ArrayList<LanguInfo> dataList = new ArrayList<LanguInfo>();

	public LanguageBean(Context ct, ArrayList<ImageView> tvList, ArrayList<LanguInfo> dataList) {
		super();

		this.tvList = tvList;
		this.dataList = dataList;
		this.ct = ct;

		languageIdArr = new int[dataList.size()];

		for (int i = 0; i < dataList.size(); i++) {

			// The code must contain an underscore, because lang[1] is read either here or at the
			// fallback.
			String[] lang = dataList.get(i).code.split("_");

			// Any language other than zh, ru or en is shown as en_US, so "ko_KR" becomes
			// Locale("en","US").
			if(!(lang[0].equals("zh")||lang[0].equals("ru")||lang[0].equals("en"))){
				lang[0] = "en";
				lang[1] = "US";
			}

			Locale myLocale = new Locale(lang[0],lang[1]);

			languageNameMap.put(i, "");
			localMap.put(i, myLocale);
			drawableResMap.put(i, SoftApplication.imgUrl + dataList.get(i).ico);

			languageIdArr[i] = i;

		}

		// 保存的语言序号超出新列表时从第一个开始
		int savedId = SharedPrefHelper.getInstance().getLanguageId(0);
		// A saved position past the end of the new list falls back to 0; a list shorter than
		// before cannot index past its size.
		setDefaultId(savedId < dataList.size() ? savedId : 0);
	}

	/**
	 * Persists the position, moves it to the front of languageIdArr, then shows each icon in
	 * tvList by the reordered ids.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void setDefaultId(int languageId) {

		this.defaultLanguageId = languageId;

		SharedPrefHelper.getInstance().saveLanguageId(defaultLanguageId);
			sortId();

		if(tvList != null && tvList.size()>0){
			for (int i = 0; i < tvList.size(); i++) {
			SoftApplication.softApplication.bitmapUtils.display(tvList.get(i), drawableResMap.get(languageIdArr[i]));
			}
		}

	}

	/**
	 * Moves the entry at index defaultLanguageId to the front and shifts earlier ones right;
	 * [0,1,2,3] with default 2 becomes [0,2,1,3] then [2,0,1,3]. It works on the current array, so
	 * a second call reorders the already moved order.
	 */
	public void sortId(){

		if(defaultLanguageId==0)
			return;

		for(int x = defaultLanguageId;x>0;x--){
			int temp = languageIdArr[x];
			languageIdArr[x] = languageIdArr[x-1];
			languageIdArr[x-1] = temp;
		}
	}

	public int getLangugeId(int position){
		return languageIdArr[position];
	}

	public static Locale getDefaultLaguage(){
		// Returns null when the saved position has no entry, for example before any LanguageBean
		// was built.
		return localMap.get(SharedPrefHelper.getInstance().getLanguageId(0));
	}

	public void showTv(){
		if(tvList != null && tvList.size()>0){
			// Starts at 1 so the first view, the current language, stays as it is and only the
			// alternatives are shown and animated.
			for (int x = 1; x < tvList.size(); x++) {

				final ImageView tv = tvList.get(x);
				tv.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(ct, R.anim.left_right_self);
				tv.setAnimation(anim);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 300);
			}
		}

	}

	public void hiddenTv(){


		if(tvList != null && tvList.size()>0){
			// Hides only the alternatives; index 0 keeps showing the chosen language.
			for (int x = 1; x < tvList.size(); x++) {

				final ImageView tv = tvList.get(x);

				tv.setVisibility(View.GONE);
			}
		}

	}

}
