/*
 * Shows the signed-in user's collections in a paged XListView with pull-to-refresh and load-more.
 * onRefresh, onLoadMore and onActivityResult each set currentPage and call initData, whose reply
 * replaces the rows on page 1, appends them on later pages, and turns load-more on or off by
 * whether the page was full. Tapping a row opens the product detail screen for a result, and a
 * RESULT_OK return reloads from page 1. A confirmed long press sends a delete request and drops
 * the row from the adapter list.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.mine.adapter.CollectionAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.CollectionBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的收藏
 * 
 */

public class MyCollectionActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Null until ViewUtils.inject runs in setContentLayout; initView uses it first thing.
	 */
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private TextView tv_nodate;
	private XListView xListView;
	private UserInfo userInfo;
	private Request request;
	/**
	 * Current rows: set to the page-1 reply's list and appended to by later pages; initData reads
	 * its size when a later page comes back empty.
	 */
	private List<DataListBean> beans;
	/**
	 * Load-more stays on while a reply brings a full page of this many rows.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page number sent with each request; onRefresh and onActivityResult reset it to 1,
	 * onLoadMore raises it, and a failed later page lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Request code for the detail screen; onActivityResult reloads only for a result carrying this
	 * code.
	 */
	private final static int RequestCode=0x8C;

	private CollectionAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tourist);
		ViewUtils.inject(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		mTitleBar.setTitle(R.string.collection);
		// The manage label is wired to onClick but hidden right after.
		mTitleBar.setTitleRight(R.string.guanli);
		mTitleBar.setBack(true);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.tv_right).setVisibility(View.GONE);

		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		xListView = (XListView) findViewById(R.id.xListView);
		// Lets the list call onRefresh and onLoadMore on this activity.
		xListView.setXListViewListener(this);
		adapter = new CollectionAdapter(this);
		// Load-more starts disabled and is only turned on once a response brings a full page.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		// The page-1 request goes out before the item listeners are attached.
		initData();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so only 1 through the list size are data rows;
				// anything else is ignored.
				if (position <= 0 || position > adapter.getList().size()) {
					return;
				}
				DataListBean bean = (DataListBean) parent.getAdapter()
						.getItem(position);

				Bundle bundle = new Bundle();
				// Only the product id is carried: a new ProductHotListBean gets the row's
				// productId as its id and is passed under "bean".
				ProductHotListBean product = new ProductHotListBean();
				product.id = bean.productId;
				bundle.putSerializable("bean", product);
				// Started for a result with RequestCode, so a RESULT_OK return reloads the
				// collection list.
				UIManager.turnToActForresult(MyCollectionActivity.this, HomeDetailActivity.class,
						RequestCode, bundle);
			}
		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				// Same header rule as the click listener: position 0 and positions past the data
				// rows consume the long press without a dialog.
				if (position <= 0 || position > adapter.getList().size()) {
					return true;
				}
				final DataListBean bean = (DataListBean) parent.getAdapter().getItem(
						position);
				if (bean == null) {
					return true;
				}
				final CustomDialog dialog = new CustomDialog(
						MyCollectionActivity.this,
						R.layout.dialog_exchange_message,
						R.style.CustomDialogTheme);
				TextView message = (TextView) dialog
						.findViewById(R.id.message);
				Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
				final TextView tv_title = (TextView) dialog
						.findViewById(R.id.tv_btn_title);
				tv_title.setText(getResources()
						.getString(R.string.remind));
				message.setText(getResources()
						.getString(R.string.tishiyu));
				bt_confrim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The request is queued and the row removed at once; the reply only
						// decides the toast. For example, a long press at position 3 removes list
						// index 2.
						deleteCollection(bean);
						// 列表带有头部，数据下标比位置小一
						adapter.getList().remove(position-1);
						adapter.notifyDataSetChanged();
					}
				});
				Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
				bt_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		});
	}

	/**
	 * 删除收藏
	 * 
	 * @param bean
	 */
	private void deleteCollection(DataListBean bean) {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The delete is keyed by the collection row's id and the language code.
		request = RequestMaker.getInstance().deleteCollection(
				bean.id, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(
				this) {
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast(getResources()
								.getString(R.string.deletesuccess));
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
	 * Requests page currentPage of pageSize collection rows for the current user; both reply
	 * callbacks below stop the list's refresh and load-more indicators.
	 */
	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getCollectionList(
				userInfo.user.id, currentPage + "", pageSize + "",
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<CollectionBean>(
				CollectionBean.class),
				new OnCompleteListener<CollectionBean>(this) {
					@Override
					public void onSuccessed(CollectionBean result,
							String resultString) {
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.collects != null) {
									// A collects block without a dataList (no collections) counts as
									// an empty page.
									if (result.collects.dataList == null) {
										result.collects.dataList = new ArrayList<DataListBean>();
									}
									// The empty-state text is shown only when the list holds no
									// rows after this reply: an empty later page keeps the rows
									// already shown, while page 1 still replaces the list below
									// so stale rows are cleared.
									if (result.collects.dataList.size() > 0
											|| (currentPage > 1 && beans.size() > 0)) {
										tv_nodate.setVisibility(View.GONE);
									} else {
										tv_nodate.setVisibility(View.VISIBLE);
									}
									// Page 1 replaces beans with the reply's list; later pages
									// append to it. With pageSize 10, a reply of 10 rows leaves
									// load-more on, while 7 rows turns it off.
									if (currentPage == 1) {
										beans = result.collects.dataList;
									} else {
										beans.addAll(result.collects.dataList);
									}
									// Load-more stays on only while the page just received was
									// full; a short or empty page turns it off.
									xListView.setPullLoadEnable(result.collects.dataList.size() >= pageSize);
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
								} else {
									// A reply without a collects block turns load-more off and
									// leaves the rows and the empty-state text as they were.
									xListView.setPullLoadEnable(false);
								}
							} else {
								// A nonzero errCode shows the server's msg; onCompleted then steps
								// a later page back.
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}

					@Override
					public void onCompleted(CollectionBean result, String resultString) {
						// A failed reply stops both indicators too, so the list can be
						// refreshed or loaded again.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						// A failed load-more steps the page back, so the next one asks for
						// the same page.
						if ((result == null || result.errCode != 0) && currentPage > 1) {
							// For example, a failed request for page 3 leaves currentPage at 2, so
							// the next load-more asks for page 3 again.
							currentPage--;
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
		case R.id.tv_right:
			showToast(R.string.guanli);
			break;
		default:
			break;
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as the cancelled result a back press returns, leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode: // 我的收藏
                    // Reloads from page 1, as onRefresh does, so the reply replaces the list.
                    currentPage = 1;
                    initData();
                    break;
					
				default:
					break;
			}
		}
	}
	@Override
	public void onRefresh() {
		// Page 1 makes the reply replace beans rather than append to it.
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if that page fails, onCompleted lowers it again.
		currentPage++;
		initData();
	}

}
