/*
 * Shows a two-column picker of departure places: the left list holds one entry per country and the
 * right list holds the cities of the selected country. initView sets up both lists and calls
 * initData, which fetches the departure cities and groups them by country into map through
 * initLeftData. It then selects the first country and fills the right list with that country's
 * cities. Tapping a country refills the right list; tapping a city broadcasts that city object
 * through CommonReceiver with code 1 and closes the screen.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.receiver.CommonReceiver;
import com.mibelor.rujingyou.app.ui.home.adapter.IndustryAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.AdressBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_left)
	XListView lv_left;
	@ViewInject(R.id.lv_right)
	XListView lv_right;
	IndustryAdapter leftAdapter;
	private Request request;
	private UserInfo userInfo;
	private TitleBar mTitleBar;
	private List<AdressBean> countryData;

	/**
	 * Maps a country name to the city entries of that country. initLeftData fills it once per
	 * country and getRightData reads it; it is never cleared.
	 */
	private Map<String, List<AdressBean>> map = new HashMap<String, List<AdressBean>>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_city);
		ViewUtils.inject(this);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle(R.string.leaveforplace);
		mTitleBar.setBack(true);
		leftAdapter = new IndustryAdapter(this);
		lv_left.setAdapter(leftAdapter);
		lv_left.setPullRefreshEnable(false);
		lv_left.setPullLoadEnable(false);
		lv_right.setPullLoadEnable(false);
		lv_right.setPullRefreshEnable(false);
		lv_left.setOnItemClickListener(this);
		lv_right.setOnItemClickListener(this);

		initData();
	}

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getAdress(userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<AdressBean>(AdressBean.class), new OnCompleteListener<AdressBean>(this) {

			@Override
			public void onSuccessed(AdressBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						// Only a nonempty city list updates the screen; an empty or missing list
						// leaves both lists blank with no message.
						if (result.departurecity != null && result.departurecity.size() > 0) {
							countryData = result.departurecity;
							initLeftData();
							// Highlights the first country so it matches the cities loaded for it
							// just below.
							leftAdapter.choosePosition = 0;
							leftAdapter.notifyDataSetChanged();
							AdressBean leftItem = result.departurecity.get(0);
							getRightData(leftItem);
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
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public void getRightData(AdressBean leftItem) {
		// The lookup uses the country name stored in the left entry, which initLeftData copied
		// from the key it put in map.
		List<AdressBean> list = map.get(leftItem.country);
		// 先修改国家名作标识

		for (int i = 0; i < list.size(); i++) {
			// This rewrites the objects held in map, so a later call for the same country copies
			// the same value again with no further change. The city object later broadcast from
			// the right list carries its city name in country.
			AdressBean temp = list.get(i);
			temp.country = temp.cityName;
		}
		// A new adapter is built for each selection rather than refilling one.
		IndustryAdapter rightAdapter = new IndustryAdapter(this);
		rightAdapter.setList(list);
		lv_right.setAdapter(rightAdapter);
		rightAdapter.notifyDataSetChanged();

	}

	public void initLeftData() {
		List<AdressBean> tempDate = new ArrayList<AdressBean>();
		// Groups in first-seen order: for cities with countries X, Y, X the left list becomes X,
		// Y, and map gets X for the first and third cities and Y for the second. A country already
		// in map is skipped, so each country's inner scan over all cities runs once.
		for (Iterator<AdressBean> iterator = countryData.iterator(); iterator.hasNext();) {
			AdressBean item = iterator.next();
			String country = item.country;
			List<AdressBean> list = new ArrayList<AdressBean>();
			if (!map.containsKey(country)) {
				// 需要查询此国所有城市
				for (Iterator<AdressBean> iterator2 = countryData.iterator(); iterator2.hasNext();) {
					AdressBean other = iterator2.next();
					if (country.equals(other.country)) {
						list.add(other);
					}
				}
				// 填入左边需要显示的国家对象
				if (list.size() > 0) {
					// Left entries are new objects with only country set, so a tap on the left
					// passes just the country name to getRightData.
					AdressBean leftItem = new AdressBean();
					leftItem.country = country;
					tempDate.add(leftItem);
					// 填入map
					map.put(country, list);
				}

			}

		}
		leftAdapter.setList(tempDate);
		leftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdressBean leftItem = (AdressBean) parent.getAdapter().getItem(position);
		switch (parent.getId()) {
		case R.id.lv_left:
			// choosePosition is stored one below the tapped position, while the item itself is
			// read through the parent's adapter at the raw position.
			leftAdapter.choosePosition = position - 1;
			leftAdapter.notifyDataSetChanged();
			getRightData(leftItem);
			break;
		case R.id.lv_right:
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", leftItem);
			// The chosen city goes out as a broadcast with code 1 under the bundle key "bean"
			// rather than through setResult.
			CommonReceiver.getInstance().sendBroadCastReceiver(this, 1, bundle);
			this.finish();
			break;
		default:
			break;
		}
	}

}
