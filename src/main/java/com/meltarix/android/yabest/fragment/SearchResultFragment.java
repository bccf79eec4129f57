/*
 * Shows the goods that match a search filter as a list, with a title bar, a go-to-top button and
 * pull-up paging. onCreateView wires the title bar first and then the list and its
 * SearchResultModel, which starts the first fetch. It then binds any goods already loaded and asks
 * a ShoppingCartModel for the cart list. Server answers come back through OnMessageResponse, which
 * picks a branch by URL suffix. The filter and title also travel in the fragment arguments, so a
 * fragment rebuilt by the system can restore them in onCreate.
 */
package com.meltarix.android.yabest.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.ShopNotifyActivity;
import com.meltarix.android.yabest.adapter.OneGoodListActivityAdapter;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.SearchResultModel;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp {
	/**
	 * Set in onCreate, so getInstance returns the fragment created last, or null before any
	 * onCreate has run.
	 */
	private static SearchResultFragment instance = null;
	
	private MsgModel msgModel;
	private TextView title;
	private ImageView back;
	private LinearLayout title_right_button;
	protected ImageView top_view_htgroup;
	protected ImageView top_view_share;

	private TextView headUnreadTextView;
	
	private View mainView;
	private MyListView mListView;

	private SearchResultModel dataModel;
	private FILTER filter = null;
	protected Context mContext = null;
	
	private ImageView buttonGoTop = null;
	/**
	 * Read from SystemSetting when the fragment is built and passed to each new adapter in
	 * refreshShow.
	 */
	private boolean showActivity = SystemSetting.ShowActivityTagLogo;
	private String titleText = null;
	/**
	 * Turns true the first time refreshShow binds an adapter; the paging branch of
	 * OnMessageResponse uses it to choose between binding a new adapter and refreshing the current
	 * one.
	 */
	private boolean hasBindData = false;
	private OneGoodListActivityAdapter goodsAdapter;

	/**
	 * Guards ShareConst.registerApp in onResume. onStop clears it only when the app has left the
	 * foreground, so registration happens once per foreground stay.
	 */
	public boolean isActive = false;

	/**
	 * The system recreates the screen with this constructor and the arguments the other one sets.
	 */
	public SearchResultFragment()
	{
	}

	/**
	 * Keeps the filter and caption both in fields and in the arguments; if toJson throws
	 * JSONException, the arguments hold only the title.
	 */
	public SearchResultFragment(FILTER filter, String caption)
	{
		this.filter = filter;
		titleText = caption;
		Bundle arguments = new Bundle();
		arguments.putString("title", caption);
		try {
			arguments.putString("filter", filter.toJson().toString());
		} catch (JSONException e) {
		}
		setArguments(arguments);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = this.getActivity();
		// A recreated screen has only its arguments: the title and the filter as JSON.
		if (filter == null) {
			titleText = getArguments().getString("title");
			try {
				// Arguments that cannot be parsed fall back to an empty FILTER, so the search
				// still runs.
				filter = FILTER.fromJson(new JSONObject(getArguments().getString("filter")));
			} catch (JSONException e) {
				filter = new FILTER();
			}
		}
	}
	
	public void setContext(Context context)
	{
		this.mContext = context;
	}
	
	public static SearchResultFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.topic_nodrawer, null);
		
		// setTitle must run before setDataModel because the scroll listener and the go-top click
		// handler use buttonGoTop. setDataModel must come before searchSetAdapter, which needs
		// mListView and dataModel.
		setTitle();
		
		setDataModel();
		
		searchSetAdapter();
		
		setShoppingCart();

		return mainView;
	}
	public void setShoppingCart(){
		// Each call makes a new cart model with this fragment as listener; its CARTLIST answer
		// updates the cart count on the tabs.
		ShoppingCartModel model = new ShoppingCartModel(mContext);
	    model.addResponseListener(this);
	    model.homeCartList();
	}
	public void setDataModel()
	{
		mListView = (MyListView) mainView.findViewById(R.id.home_listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){ 
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    	
		    	// Acts only when scrolling stops: with a threshold of 5, a first visible row of 7
		    	// shows the button and a row of 3 hides it.
		    	if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		    	{
		    		int pos = mListView.getFirstVisiblePosition();
		    		if( pos >= SystemSetting.MinItemPositionBeforeShowGotoTopButton )
		    		{
		    			buttonGoTop.setVisibility(View.VISIBLE);
		    		}
		    		else
		    			buttonGoTop.setVisibility(View.INVISIBLE);
		    	}
		    }

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) { 
		    }
		});
		
		// The model and its first-page fetch are made once per fragment; when only the view is
		// rebuilt, the goods already loaded are reused.
		if(dataModel == null)
		{
			dataModel = new SearchResultModel(mContext, filter);
			// false asks for the first page; onLoadMore passes true for the next one.
			dataModel.fetchGoods(false);
		}
		
		dataModel.addResponseListener(this);
	}
	public void setTitle()
	{
		ToolbarHelper.HideAllToolBarIcons(mainView);
		
		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back is handed to TabsFragment, which manages the fragment stack.
				TabsFragment.getInstance().BackFragment();
			}
		});
		
		title = (TextView) mainView.findViewById(R.id.top_view_text);
		title.setText(titleText);
		
		title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		title_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgModel.unreadCount = 0;
				headUnreadTextView.setVisibility(View.GONE);
				Intent intent = new Intent(mContext, ShopNotifyActivity.class);       
			    startActivity(intent); 
				
				((EcmobileMainActivity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            	return;
			}
		});
		
		headUnreadTextView = (TextView)mainView.findViewById(R.id.head_unread_num);
		
		top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
		top_view_share.setVisibility(View.GONE);
		
		buttonGoTop = (ImageView) mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// Jumps to the first row and hides the button until a later scroll stops past the
				// threshold.
				mListView.setSelection(0);
				buttonGoTop.setVisibility(View.INVISIBLE);
    		} 
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Registers only on the first resume after the app was in the background, not on every
		// resume.
		if(!isActive)
		{
			isActive = true;
			ShareConst.registerApp(this);
		}
	
		LoginModel myModel = new LoginModel(mContext);
		MobclickAgent.onPageStart("Home");
	}
	
	public void searchSetAdapter(){
		refreshShow();
	}
	
	public void onPause() {
		super.onPause();
		
		//触屏表现统计 
		MobclickAgent.onPageEnd("Home"); 
	}
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
    	// The checks match by suffix. A paged answer ends with "More", not with SEARCH, so it
    	// falls through to the third branch.
    	if(url.endsWith(ProtocolConst.SEARCH)){
    		refreshShow();
    	}else if(url.endsWith(ProtocolConst.CARTLIST)){
    		TabsFragment.setShoppingcartNum();
    	}else if(url.endsWith(ProtocolConst.SEARCH+"More")){
    		mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // The adapter is bound here only if no goods were bound yet; otherwise the current
            // adapter is kept and told of the page added.
            if(!hasBindData)
    		{
    			refreshShow();
    		}
            else
            {
            	goodsAdapter.notifyDataSetChanged();
            }
            if(jo != null)
            {
            	// A more value of 0 stops further pull-up loading, and any other value allows it.
            	// A null reply leaves the setting as it was.
            	PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
            	if(paginated.more == 0)
            	{
            		mListView.setPullLoadEnable(false);
            	}
            	else {
            		mListView.setPullLoadEnable(true);
            	}
            }
    	}
    }
    public void refreshShow(){
    	mListView.stopRefresh();
		mListView.setRefreshTime();
		
    	// A null or empty list leaves the current adapter, or none, in place and hasBindData
    	// unchanged. Otherwise a new adapter is bound each time over the model's goods list.
    	if(dataModel.goodsList != null && dataModel.goodsList.size() > 0)
		{
    		goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, 4, showActivity);
    		mListView.setAdapter(goodsAdapter);
    		
    		hasBindData = true;
    		Log.v("data_model","GoodsList="+dataModel.goodsList.size());
		}
    	
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the model so that answers arriving after destruction no longer reach this
        // fragment.
        dataModel.removeResponseListener(this);
    }

	@Override
	public void onRegisterResponse(boolean isSuccess) {
		
	}

	@Override
	public void onRefresh(int id) {
		// Fetches the first page again; the list calls this back as its XListView listener.
		dataModel.fetchGoods(false);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks the model for the next page; the list's load-more indicator stays on until
		// OnMessageResponse stops it.
		dataModel.fetchGoods(true);
	}

	public int getDisplayMetricsWidth(){
		Context context=mContext;
		// Returns the shorter screen side, so a 1080 by 1920 display gives 1080 in either
		// orientation; mContext must be an EcmobileMainActivity.
		int width = ((EcmobileMainActivity)context).getWindowManager().getDefaultDisplay().getWidth();
		int height = ((EcmobileMainActivity)context).getWindowManager().getDefaultDisplay().getHeight();
	    return Math.min(width, height);
	}
	@Override
	public void onStop() {
		super.onStop();
		
		// Leaving the foreground clears isActive, so the next onResume registers with ShareConst
		// again.
		if(!isAppOnForeground())
		{
			isActive = false;
		}
	}
	// True when this app's process is running in the foreground.
	public boolean isAppOnForeground() {
		boolean ret = false;
        // Scans the running processes for one named like this package with foreground importance;
        // a null process list gives false.
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
                return ret;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                	ret = true;
                }
        }
        return ret;
	}
}
