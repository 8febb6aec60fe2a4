/*
 * Shows a paged product list from the server that the user can narrow by destination, category,
 * theme, trip length and price range. Every fetch goes through getData, which builds a
 * product-list request from the current filter fields and page number. Its success callback
 * rebuilds the option lists used by the two dropdowns and the side panel, then either replaces or
 * appends the product beans shown by the adapter. The dropdown listeners and the side panel's
 * confirm button set the page back to 1, clear the list and fetch again. Pull-to-refresh and
 * load-more only change currentPage before fetching, and failed requests undo a load-more's page
 * step.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.adapter.ListAdapter;
import com.mibelor.rujingyou.app.ui.home.adapter.TotalGridAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.ListBean;
import com.mibelor.rujingyou.app.ui.home.bean.ThemeListBean;
import com.mibelor.rujingyou.app.ui.home.view.CityPop;
import com.mibelor.rujingyou.app.ui.home.view.ProjectPop;
import com.mibelor.rujingyou.app.ui.home.view.SortPop;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.MyGridView;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.expert_mTitleBar)
    private TitleBar expert_mTitleBar;
    @ViewInject(R.id.expert_cb1)
    CheckBox 	 expert_cb1;
    @ViewInject(R.id.expert_cb2)
    CheckBox 	 expert_cb2;
    @ViewInject(R.id.expert_cb3)
    private CheckBox expert_cb3;
    @ViewInject(R.id.sort_xlistview)
    private XListView sort_xlistview;
    @ViewInject(R.id.sort_rl_pb)
    RelativeLayout sort_rl_pb;
    @ViewInject(R.id.tv_nodate)
    private TextView tv_nodate;
    /**
     * Backing list for the adapter; on page 1 the callback swaps in the response's own list
     * object, and on later pages it appends to it.
     */
    private ArrayList<DataListBean> beans;
    private CityPop cityPop;
    private ProjectPop proPop;
    private SortPop sortPop;
    private UserInfo userInfo;
    private Request request;
    private ListAdapter mAdapter;
    private int pageSize = 10;
    /**
     * One-based page number, sent as text together with pageSize; for example the third load asks
     * for page "3" with size "10".
     */
    private int currentPage = 1;
    /**
     * Parallel name and id lists, rebuilt on every successful response; destination and category
     * lists carry an "all" entry at index 0, the theme lists do not.
     */
    private ArrayList<String> destinationNames;
    private ArrayList<String> classifNames;
    private ArrayList<String> themeNames;
    private ArrayList<String> destinationIds;
    private ArrayList<String> classifIds;
    private ArrayList<String> themeIds;
    private String cityName;
    private String id;
    private String cityId;
    private String name;
    private String sort;
    private String item;
	/**
	 * Current filter values; null or empty means no filter, and getData sends both as an empty
	 * string.
	 */
	private String destinationId;
	private String classifId;
	private String themeId;
	MyGridView gridview_zhuti;
	MyGridView gridview_day;
	TotalGridAdapter zhutiAdapter;
	TotalGridAdapter dayAdapter;
	/**
	 * dayNum and themeId hold comma-joined ids produced by listToString, while the two price
	 * fields hold the raw text of the side panel's boxes.
	 */
	String dayNum;
	String priceStrat;
	String priceEnd;
	EditText et_low;
	EditText et_high;
	PopupWindow rightPopWindow;
	/**
	 * Theme entries from the latest response, used as the data for the side panel's theme grid.
	 */
	ArrayList<ThemeListBean> themeList;
    /**
     * beans starts non-null so the listeners can clear it and updateUI can hand it to the adapter
     * before any response has arrived.
     */
    public ListActivity() {
        this.beans = new ArrayList<DataListBean>();
    }

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.activity_list);
        // The @ViewInject fields are looked up in the layout set just above, so this call must
        // come after setContentView.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
    	 expert_mTitleBar.setTitle(R.string.list);
         this.expert_mTitleBar.setBack(true);
        // When the caller passes a city, its id becomes the starting destination filter, so the
        // first request is already limited to that city.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.cityName = bundle.getString("cityName");
            this.id = bundle.getString("id");
            this.expert_cb1.setText(this.cityName);
            this.destinationId = this.id;
        }
        this.mAdapter = new ListAdapter(this);
        this.sort_xlistview.setAdapter(mAdapter);
        this.sort_xlistview.setPullLoadEnable(false);
        this.sort_xlistview.setOnItemClickListener(this);
        this.sort_xlistview.setXListViewListener(this);
        // First fetch, with page 1 and whatever destination came from the extras.
        this.getData();
    }

	
    @OnClick(R.id.expert_cb1)
    public void doSelectArea(View view) {
        // The popup is created once. Its list is refreshed on each show because getData replaces
        // destinationNames with a new list after every response.
        if(this.cityPop == null){
            // Built with the names known at the time; updateUI below feeds it the latest list on
            // each later show.
            this.cityPop = new CityPop(this,destinationNames);
        }
        this.cityPop.showAsDropDown(expert_cb1);
        this.cityPop.updateUI(destinationNames);
        // The listener is set again on every show, which is harmless since it is always the same
        // field.
        this.cityPop.setOnCheckedListener(checkedListener);

    }
    
    /**
     * 下拉点击监听
     */
    CityPop.OnPopCheckedListener checkedListener = new CityPop.OnPopCheckedListener() {
		@Override
		public void onChecked(int position) {
            // position indexes the parallel name/id lists built in getData, where index 0 means "all".
            expert_cb1.setText(destinationNames.get(position));
            expert_cb1.setChecked(false);
            beans.clear();
            updateUI();
            // The id is read from the same index as the label, so index 0 sends an empty
            // destination filter.
            destinationId=destinationIds.get(position);
            currentPage=1;
            // A new destination drops the side panel's day, price and theme filters but keeps the
            // current category filter.
            dayNum="";
            priceStrat="";
            priceEnd="";
            themeId="";
            getData();
		}
	};
	/**
	 * 筛选
	 * @param view
	 */
    @OnClick(R.id.expert_cb2)
    public void doSelectCatagory(View view) {
        if(this.proPop == null){
            this.proPop = new ProjectPop(this,classifNames);
        }
        this.proPop.showAsDropDown(expert_cb2);
        this.proPop.updateUI(classifNames);
        this.proPop.setOnCheckedListener(proCheckedListener);
    }
    
    /**
     * 下拉点击监听
     */
    ProjectPop.OnprojectPopCheckedListener proCheckedListener = new ProjectPop.OnprojectPopCheckedListener() {
		@Override
		public void onChecked(int position) {
            // Uses the same index for label and id; choosing index 0 clears the category filter
            // while the destination filter is kept.
            expert_cb2.setText(classifNames.get(position));
    		   expert_cb2.setChecked(false);
    		   beans.clear();
               updateUI();
               classifId=classifIds.get(position);
               currentPage=1;
               // As with the destination dropdown, the side-panel filters are cleared before
               // refetching.
               dayNum="";
               priceStrat="";
               priceEnd="";
               themeId="";
               getData();
            
		}
	};
    @OnClick(R.id.expert_cb3)
    public void doSort(View view) {
    	 // The third checkbox opens the right-hand filter panel.
    	 this.showRightPop();
    }


    /**
     * 下拉点击监听
     */
    SortPop.OnSortPopCheckedListener sortCheckedListener = new SortPop.OnSortPopCheckedListener() {
		@Override
		public void onChecked(int position) {
 		   	// Only relabels the third checkbox from themeNames and unchecks it; no request is sent
 		   	// here.
 		   	expert_cb3.setText(themeNames.get(position));
 		   	expert_cb3.setChecked(false);
			
		}
	};

    private void getData() {
        // User info is read on every call so the request carries the current language code.
        this.userInfo = SoftApplication.softApplication.getUserInfo();
        // Each filter that is null or empty goes out as an empty string; page and size are turned
        // into text by string concatenation.
        this.request = RequestMaker.getInstance().getProductList("1", 
        		(destinationId == null || destinationId.equals(""))?"":destinationId , 
        				(classifId == null || classifId.equals("") ) ? "" : classifId, 
        						(themeId == null || themeId.equals("")) ? "" : themeId, 
        								(dayNum == null || dayNum.equals("")) ? "" : dayNum, 
        										(priceStrat ==null || priceStrat.equals("")) ? "" :priceStrat, 
        												(priceEnd ==null || priceEnd.equals("")) ? "" :priceEnd, 
        		userInfo.languageCode, 
                "" + this.currentPage, 
                "" + this.pageSize);
        this.getNetWorkDate(this.request,
                new SubBaseParser<ListBean>(ListBean.class),
                new OnCompleteListener<ListBean>(this) {
                    @Override
                    public void onSuccessed(final ListBean result,
                                            String resultString) {	
                    	 String[] arr  = new String[result.destinationList.size()];
                        // New list objects are created on each response, which is why the
                        // dropdowns are handed the lists again through updateUI each time they
                        // open.
                        destinationNames = new ArrayList<String>();
                        destinationIds  = new ArrayList<String>();
                        // Index 0 is the "all" entry with an empty id. destinationNames and destinationIds
                        // stay parallel, so picking index 0 sends an empty destination filter.
                        destinationNames.add(getResources().getString(R.string.all));
                        destinationIds.add("");
                        for (int i=0; i<result.destinationList.size(); i++) {
                            arr[i] = result.destinationList.get(i).cityName;
                            destinationNames.add(result.destinationList.get(i).cityName);
                            destinationIds.add(result.destinationList.get(i).id);
                        }
                       
                        String[] arr1  = new String[result.classfyList.size()];
                        classifNames = new ArrayList<String>();
                        classifIds = new ArrayList<String>();
                        classifNames.add(getResources().getString(R.string.all));
                        classifIds.add("");
                        
                        for (int i=0; i<result.classfyList.size(); i++) {
                            arr1[i] = result.classfyList.get(i).classifName;
                            classifNames.add(result.classfyList.get(i).classifName);
                            classifIds.add(result.classfyList.get(i).classifId);
                        }
                      
                        // The theme lists get no "all" entry, so themeNames indexes line up
                        // directly with themeList.
                        String[] arr2  = new String[result.themeList.size()];
                        themeNames = new ArrayList<String>();
                        themeIds = new ArrayList<String>();
                        
                        for (int i=0; i<result.themeList.size(); i++) {
                            arr2[i] = result.themeList.get(i).themeName;
                            themeNames.add(result.themeList.get(i).themeName);
                            themeIds.add(result.themeList.get(i).themeId);
                        }
                        // Kept for showRightPop, which builds the theme grid from it the next time
                        // the panel opens.
                        themeList=result.themeList;
                        
                         // The empty hint follows only the page just received, so an empty later
                         // page also shows it.
                         if(result.productLists.dataList != null && result.productLists.dataList.size() > 0 ){
                        	 tv_nodate.setVisibility(View.GONE);
                         }else{
                        	 tv_nodate.setVisibility(View.VISIBLE);
                        	 
                         }
                        
                        
                        doDealWithResult(new IOnDealResult() {
                            @Override
                            public void doResult() {
                                // Page 1 replaces beans outright, covering refresh and filter
                                // changes; later pages append to what is shown.
                                if (currentPage == 1) {
                                    beans = result.productLists.dataList;
                                }else {
                                    beans.addAll(result.productLists.dataList);
                                }
                                updateUI();
                            }
                        }, result.productLists.dataList, sort_xlistview,
                                currentPage);
                    }

                    @Override
                    public void onCompleted(ListBean result,
                                            String resultString) {
                        // Runs after the result is handled, ending both pull animations and
                        // swapping the progress layout back to the list.
                        sort_xlistview.stopRefresh();
                        sort_xlistview.stopLoadMore();
                        hidePro();
                    }

                    @Override
                    public void onCodeError(ListBean result) {
                        // Undoes the step taken by onLoadMore: if page 3 fails, currentPage
                        // returns to 2, so the next load-more asks for page 3 again; page 1 is
                        // never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        super.onPostFail();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean hasNet, boolean isNetAvaliabe) {

    }

    /**
     * The adapter receives the current beans reference, so this must run again after beans is
     * replaced by a new list.
     */
    private void updateUI() {
        mAdapter.setItemList(beans);
        mAdapter.notifyDataSetChanged();
    }

    private void showPro() {
        sort_xlistview.setVisibility(View.GONE);
        sort_rl_pb.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and hides the progress layout; onCompleted calls it after every request.
     */
    private void hidePro() {
        sort_xlistview.setVisibility(View.VISIBLE);
        sort_rl_pb.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the product id is copied into a ProductHotListBean, passed under the key "bean" to
        // the detail screen.
        DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
        Bundle mBundle = new Bundle();
        ProductHotListBean itemBean = new ProductHotListBean();
        itemBean.id = bean.id;
        mBundle.putSerializable("bean",itemBean);
        UIManager.turnToAct(this, HomeDetailActivity.class,mBundle);
    }
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the callback replaces rather than appends.
        currentPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onCodeError and onPostFail lower it again on
        // failure.
        currentPage++;
        getData();
    }
    
    @Override
    public void onClick(View v) {
    }
    

    
    /**
     * @Description　弹出框
     */
    public void showRightPop() {
        View popView = View.inflate(this, R.layout.pop_pilegroup_select, null);
        rightPopWindow = new PopupWindow(popView, DensityUtil.getScreenWidth(this) * 8/10, LayoutParams.MATCH_PARENT);
        // A transparent background drawable is set so the focusable popup can be dismissed by an
        // outside touch or the back key.
        rightPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rightPopWindow.setFocusable(true);
        gridview_zhuti = (MyGridView) popView.findViewById(R.id.gridview_zhuti);
        gridview_day = (MyGridView) popView.findViewById(R.id.gridview_day);
        et_low = (EditText)popView.findViewById(R.id.et_low);
        et_high = (EditText)popView.findViewById(R.id.et_high);
        
        userInfo = SoftApplication.softApplication.getUserInfo();
        // Price boxes use text size 16 for the "zh_CN" language code and 14 for any other.
        if(userInfo.languageCode.equals("zh_CN")){
        	 et_low.setTextSize(16);
             et_high.setTextSize(16);
        }else{
        	 et_low.setTextSize(14);
             et_high.setTextSize(14);
        }
        
        // dayOptions is filled only once, so reopening the panel does not duplicate entries. Ids "1" to
        // "8" are labelled with a number plus the day string, for example i=3 gives id "3" and
        // name "3" + day. Id "9" uses the eight-days-and-over label.
        if(dayOptions.size()==0){
        	for (int i = 1; i <=9; i++) {
        		ThemeListBean themeListBean=	new ThemeListBean();
				if(i==9){
					themeListBean.themeId="9";
					themeListBean.themeName=getResources().getString(R.string.eightdayover);
					dayOptions.add(themeListBean);
				}else{
					
					themeListBean.themeId=""+i;
					themeListBean.themeName=i+getResources().getString(R.string.day);
						dayOptions.add(themeListBean);
				}
				
			}
        }

        
       
        // The theme grid shows the themeList from the last successful response.
        zhutiAdapter = new TotalGridAdapter(this, themeList);
		dayAdapter = new TotalGridAdapter(this, dayOptions);
		
		zhutiAdapter.setItemList(themeList);
		dayAdapter.setItemList(dayOptions);
		gridview_zhuti.setAdapter(zhutiAdapter);
		gridview_day.setAdapter(dayAdapter);
        
		gridview_zhuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Taps only toggle the adapter's selection; the chosen ids come back through the
				// result callbacks set below.
				zhutiAdapter.chiceState(position);
			}
		});
        
		gridview_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				dayAdapter.chiceState(position);
			}
		});
		
		dayAdapter.setOnResultCallBack(new TotalGridAdapter.onResultCallback() {
			@Override
			public void onResultList(List<String> dayList) {
				// The day filter is updated as soon as the adapter reports, before confirm is
				// pressed; for example ids ["1","3"] become "1,3".
				dayNum=listToString(dayList);
				LogUtil.log(dayNum.toString());
			}
		});
		
		zhutiAdapter.setOnResultCallBack(new TotalGridAdapter.onResultCallback() {
			@Override
			public void onResultList(List<String> ztList) {
				// Same as the day callback: the theme filter field changes at selection time, not
				// at confirm.
				themeId=listToString(ztList);
				LogUtil.log(themeId.toString());
			}
		});

        // The activity window is dimmed while the panel is open and restored by the dismiss
        // listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景半透明
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        rightPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景不透明
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        rightPopWindow.setAnimationStyle(R.style.poparea_anim_style);
        // Shown on the right edge of the activity's decor view, using the animation style set
        // above.
        rightPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT,
                0, 0);
        
        popView.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Reset clears the grid selections and price boxes; it sends no request and leaves
            	// the panel open.
            	zhutiAdapter.resetState();
            	dayAdapter.resetState();
            	et_low.setText("");
            	et_high.setText("");
            }
        });

        popView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	  
            	    // Prices are read from the boxes; they are compared only when both are filled,
            	    // for example 500 and 200 shows the toast and keeps the panel open, while a
            	    // single filled box is sent unchecked.
            	    priceStrat= et_low.getText().toString();
            	    priceEnd= et_high.getText().toString();
            	    if(StringUtil.isNotNull(priceStrat) && StringUtil.isNotNull(priceEnd)){
            	    	if(Integer.valueOf(priceStrat)>Integer.valueOf(priceEnd)){
                	    	showToast(getResources().getString(R.string.notover));
                	    	return;
                	    }
            	    }
    	
            		 // After the check passes, the list is cleared, the page reset to 1 and a
            		 // fetch made before the panel closes.
            		 beans.clear();
    	         updateUI();
                 currentPage=1;
            	getData();
                rightPopWindow.dismiss();
                expert_cb3.setChecked(false);
            }
        });
    }
    
    /**
     * Joins the strings with commas and no separator before the first one; for example
     * ["2","5","9"] gives "2,5,9", an empty list gives "" and null gives null.
     */
    public String listToString(List<String> stringList){
    	  if (stringList == null) {
    	    return null;
    	  }
    	  StringBuilder result = new StringBuilder();
    	  // flag turns true after the first element, so each later element gets a leading comma.
    	  boolean flag = false;
    	  for (String string : stringList) {
    	    if (flag) {
    	      result.append(",");
    	    }else {
    	      flag = true;
    	    }
    	    result.append(string);
    	  }
    	  return result.toString();
    	}
    
    /**
     * 天数选项
     */
    List<ThemeListBean> dayOptions = new ArrayList<ThemeListBean>();


}
