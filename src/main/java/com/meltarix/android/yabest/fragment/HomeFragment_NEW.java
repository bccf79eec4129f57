/*
 * Drives the shop home screen: a goods list whose header holds a rotating image banner, a row of
 * activity buttons and a topic list, plus a side drawer that switches between a category list and
 * a brand list and holds a search box. onCreateView wires up the views and starts the models'
 * requests. Each reply comes back through OnMessageResponse, which calls refreshShow with the flag
 * for the list that reply fed. refreshShow binds each list whose data has arrived and whose
 * hasBind flag is clear, so those flags are the state the replies share. Searches and drawer picks
 * build a FILTER and swap a SearchResultFragment into tab 0. A Timer starts PlayerHandler once,
 * and the handler then moves the banner on by re-posting its own message.
 */
package com.meltarix.android.yabest.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.BannerWebActivity;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.ShopNotifyActivity;
import com.meltarix.android.yabest.adapter.Bee_PageAdapter;
import com.meltarix.android.yabest.adapter.OneCategoryListActivityAdapter;
import com.meltarix.android.yabest.adapter.OneGoodListActivityAdapter;
import com.meltarix.android.yabest.adapter.OneTopicListActivityAdapter;
import com.meltarix.android.yabest.adapter.TwoBrandAdapter;
import com.meltarix.android.yabest.component.HomeActivitiesViewList;
import com.meltarix.android.yabest.model.AllBrandsModel;
import com.meltarix.android.yabest.model.CategoriesModel;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.HomeModel1;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.model.myApp;
import com.meltarix.android.yabest.protocol.ActivityButton;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.meltarix.android.yabest.protocol.PLAYER;
import com.meltarix.android.yabest.protocol.PRICE_RANGE;
import com.meltarix.android.yabest.zxing.CaptureActivity;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ShareSDKHelper;
import com.external.activeandroid.util.ToolbarHelper;
import com.external.activeandroid.util.UrlRedirectHelper;
import com.external.activeandroid.util.VersionHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.braneza.BeeFramework.Utils.ListViewUtils;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives model replies as BusinessResponse, pull-to-refresh and load-more calls from the main
 * list as the XListView listener, and the register result as ShareConst.RegisterApp.
 */
public class HomeFragment_NEW extends BaseFragment implements BusinessResponse, XListView.IXListViewListener,ShareConst.RegisterApp
{
    public static final String FILTER = "filter";
    private MyListView mListView;
    private PageIndicator mIndicator;
    /**
     * Each hasBind flag turns true once its list has been handed to a view. refreshShow clears a
     * flag when its argument asks for that list, and setShouldRefresh clears them all.
     */
    private boolean hasBindActivitiesList = false;
    private boolean hasBindAdvertList = false;
    private boolean hasBindPlayerList = false;
    private boolean hasBindGoodsList = false;
    private OneGoodListActivityAdapter goodsAdapter;
    private HomeModel1 dataModel = null;
    public ArrayList<View> bannerListView  ;
    private Bee_PageAdapter bannerPageAdapter;
    public ViewPager bannerViewPager;
    LinearLayout bannerView;
    private TextView headUnreadTextView;
    private HomeActivitiesViewList activitiesList;
    private MyListView topicListView;
    protected ImageView top_view_share;
    private TextView title;
    private ImageView back;
    private LinearLayout title_right_button;
    private Intent intent;
    private MsgModel msgModel;
    /**
     * Stays null until startPlayer runs, so the page listener and the timer task only reach it
     * after onCreateView has finished.
     */
    private PlayerHandler handler = null;
    /**
     * First visible topic row, recorded whenever the topic list comes to rest; onScroll sets the
     * list back to this row.
     */
    private int position;
    protected Context mContext = null;
    public DrawerLayout mDrawerLayout;
    private MyListView brands_drawer,categories_drawer;
    private AllBrandsModel brandModel;
    private CategoriesModel categoriesModel;
    private boolean hasBindCategoriesList = false;
    private boolean hasBindBrandsList = false;
    /**
     * Set once the topic list height has been fitted, after all six lists are bound.
     * setShouldRefresh leaves it alone, so the fit happens once per fragment.
     */
    private boolean hasCalucListViewHeight = false;
    /**
     * Null means unfiltered goods, and onLoadMore passes it on as is. The filterGoodsBy methods
     * build a local FILTER and leave this field untouched; only showAllGoods writes it here.
     */
    public FILTER filter = null;
    /**
     * Holds the most recent fragment whose onCreate has run, and stays null before that.
     */
    private static HomeFragment_NEW instance = null;
    /**
     * mContext is the hosting activity. Later code casts it to EcmobileMainActivity for
     * transitions and display size, so the fragment only works inside that activity.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        mContext = getActivity();
    }
    /**
     * Replaces the context taken in onCreate; every model and view built afterwards uses the new
     * one.
     */
    public void setContext(Context context){
    	mContext = context;
    }
	public static HomeFragment_NEW getInstance() {
        return instance;
    }
    public boolean IsFilterNull() {
    	return filter == null;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params come from the container the
		// framework attaches it to.
		View view = inflater.inflate(R.layout.home_fragment, null); 
		mainView = view;
        // The order matters. The image loader must exist before addBannerView uses it, and
        // setBannerView must build bannerView before setTopicView looks up the topic list inside
        // it. startPlayer comes after the banner pager exists.
        initImageLoader();
		setTitle();
        setBannerView();
		setTopicView();
		setDataModel();
        setShoppingCart();
        startPlayer();
        initSearchInfo();
        setHomeDrawerData();
        return view;
		
	}
	/**
	 * Sets up the shared ImageLoader singleton with a default configuration. The display options
	 * show default_image for an empty or failed URI, clear the view before each load, cache on
	 * disc, scale exactly, and decode as RGB_565, which uses 2 bytes per pixel instead of 4.
	 */
	private void initImageLoader(){
		config = new ImageLoaderConfiguration.Builder(mContext).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
		
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image)
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.build();
	}

    @Override
    public void onStart() {
        super.onStart();

    }
    private EditText search_input = null;
    private ImageView searchImage = null;
	/**
	 * Looks up the drawer widgets and attaches their listeners. Some listeners use mDrawerLayout
	 * and buttonGoTop targets that are assigned elsewhere, but only when a click or scroll
	 * happens, after onCreateView has finished.
	 */
	public void initSearchInfo() {
		closeButton = (ImageView) mainView.findViewById(R.id.closeSearchView);
		closeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closing the drawer also throws away unsent search text and hides the keyboard,
				// so neither is left over the next time the drawer opens.
				search_input.setText("");
				hideSoftInputKeyboard();
				mDrawerLayout.closeDrawers();	
			}
		});
		//首页分类按钮
		leftCategoryButtonText = (TextView) mainView.findViewById(R.id.leftCategoryButtonText);
		leftCategoryButton = (ImageView) mainView.findViewById(R.id.leftCategoryButton);
		leftCategoryButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The two tab buttons mirror each other: the pressed one gets the active image and
				// white text, the other gets the inactive image and grey text, and then the
				// matching list is shown.
				leftCategoryButton.setImageResource(R.drawable.left_category_active);
				rightCategoryButton.setImageResource(R.drawable.right_category_inactive);
				leftCategoryButtonText.setTextColor(Color.parseColor("#ffffff"));
				rightCategoryButtonText.setTextColor(Color.parseColor("#939394"));
				showCategories();
			}
		});
		rightCategoryButtonText = (TextView) mainView.findViewById(R.id.rightCategoryButtonText);
		rightCategoryButton = (ImageView) mainView.findViewById(R.id.rightCategoryButton);
		rightCategoryButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				leftCategoryButton.setImageResource(R.drawable.left_category_inactive);
				rightCategoryButton.setImageResource(R.drawable.right_category_active);
				leftCategoryButtonText.setTextColor(Color.parseColor("#939394"));
				rightCategoryButtonText.setTextColor(Color.parseColor("#ffffff"));
				showBrands();
			}
		});
		brands_drawer = (MyListView) mainView.findViewById(R.id.brands_drawer);
		brands_drawer.setPullLoadEnable(false);
        brands_drawer.setPullRefreshEnable(false);
        // The brands go-to-top button only changes when scrolling stops. It appears once the first
        // visible row index is 1 or more and hides again at 0.
        brands_drawer.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int position = brands_drawer.getFirstVisiblePosition();
					if(position>=1){
						brandsButtonGoTop.setVisibility(View.VISIBLE);
					}else{
						brandsButtonGoTop.setVisibility(View.INVISIBLE);
					}
				}
			}	
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {		
			}	
		});
		
		categories_drawer = (MyListView) mainView.findViewById(R.id.categories_drawer);
		categories_drawer.setPullLoadEnable(false);
        categories_drawer.setPullRefreshEnable(false);
	
		search_input = (EditText) mainView.findViewById(R.id.search_input);
		searchImage = (ImageView) mainView.findViewById(R.id.search_search);
		searchImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doSearchGoods();
			}
		});
		// Returning false lets the default IME action handling run after the search has started.
		search_input.setOnEditorActionListener(new OnEditorActionListener()  
        {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  
            {  
                // Only the keyboard's search action starts a search; other editor actions are
                // ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchGoods();
                }  
                return false;  
            }
        });
		
		// Jumps the main goods list back to row 0 and hides itself until the scroll listener in
		// setDataModel shows it again.
		buttonGoTop = (ImageView)mainView.findViewById(R.id.fab);
		buttonGoTop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mListView.setSelection(0);
				buttonGoTop.setVisibility(View.INVISIBLE);
			}
		});
		
		// Same behaviour as the main go-to-top button, applied to the brand list.
		brandsButtonGoTop = (ImageView)mainView.findViewById(R.id.fab1);
		brandsButtonGoTop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				brands_drawer.setSelection(0);
				brandsButtonGoTop.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Reads the search box, hides the keyboard and either warns about empty input or searches with
	 * the trimmed text and closes the drawer.
	 */
	private void doSearchGoods(){
		String search_text = search_input.getText().toString();
		hideSoftInputKeyboard();
		// Input of only spaces, such as "   ", trims to empty and gets the "please input" toast
		// instead of a search.
		if(search_text.trim().equals("")) {
			ToastView dialog = new ToastView(mContext, R.string.please_input_searchtext);
			dialog.show();
		} else {			
			search_input.setText("");
			filterGoodsBySearchText(search_text.trim());
			mDrawerLayout.closeDrawers();	
		}
	}
	private void hideSoftInputKeyboard(){
		// Uses the search box's window token, so search_input must be bound by initSearchInfo
		// before any caller reaches here.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_input.getWindowToken(), 0);
	}
	private ImageView closeButton;
	private ImageView leftCategoryButton;
	private TextView leftCategoryButtonText;
	private ImageView rightCategoryButton;
	private TextView rightCategoryButtonText;
	private ImageView buttonGoTop;
	private ImageView brandsButtonGoTop;
	/**
	 * Exactly one of the two drawer lists is visible after either call.
	 */
	public void showCategories(){
		brands_drawer.setVisibility(View.GONE);
		categories_drawer.setVisibility(View.VISIBLE);
	}
	public void showBrands(){
		brands_drawer.setVisibility(View.VISIBLE);
		categories_drawer.setVisibility(View.GONE);
	}
	/**
	 * Binds the drawer layout that the search icon opens and the close button shuts. The drawer
	 * starts on the category list.
	 */
	public void setHomeDrawerData() {
		mDrawerLayout = (DrawerLayout) mainView.findViewById(R.id.drawer_layout);  
		mDrawerLayout.setDrawerListener(new DrawerListener(){
			public void onDrawerClosed(View drawerView) {
			}
			public void onDrawerOpened(View drawerView) {
				// Each time the drawer opens, the close button image is set again.
				closeButton.setImageResource(R.drawable.close);
			}
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			public void onDrawerStateChanged(int newState) {
			}
		});
		showCategories();
	}
	private ImageView scanQRCode;
	/**
	 * Requests the cart list. The CARTLIST reply updates the cart badge through
	 * TabsFragment.setShoppingcartNum.
	 */
	public void setShoppingCart() {
		ShoppingCartModel cartModel = new ShoppingCartModel(mContext);
		cartModel.addResponseListener(this);
		cartModel.homeCartList();
	}
    /**
     * Sets up the main goods list and starts the model requests whose replies drive refreshShow.
     * It also keeps a single MsgModel, shared through its singleton, for the unread badge.
     */
    public void setDataModel()
    {
        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        // Pull-down refresh is off and load-more is on. The "More" replies turn load-more off once
        // paging reports no more pages.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
        	public void onScrollStateChanged(AbsListView view, int scrollState) { 
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int position = mListView.getFirstVisiblePosition();
					// The go-to-top button appears only when scrolling stops at or past the row
					// count set by SystemSetting.MinItemPositionBeforeShowGotoTopButton.
					if(position>=SystemSetting.MinItemPositionBeforeShowGotoTopButton){
						buttonGoTop.setVisibility(View.VISIBLE);
					}else{
						buttonGoTop.setVisibility(View.INVISIBLE);
					}
				}
			}	
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {		
			}	
		});
        
        // Uses the existing MsgModel singleton when there is one, so unread counts are shared with
        // other screens.
        if (MsgModel.getInstance() == null) {
            msgModel = new MsgModel(mContext);
        }
        else {
            msgModel = MsgModel.getInstance();
        }
        msgModel.addResponseListener(this);
        msgModel.getUnreadMessageCount();

        ConfigModel configModel = null;
        // The config is fetched here only when no ConfigModel instance exists yet; onResume
        // fetches it again on every resume anyway.
        if (ConfigModel.getInstance() == null)
        {
            configModel = new ConfigModel(mContext);
            configModel.getConfig();
        }

        top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);

        // The home data is fetched only when dataModel is first created. If the view is built
        // again on the same fragment, the existing model is reused and its listener is added once
        // more.
        if (dataModel == null)
        {
            dataModel = new HomeModel1(mContext);
            dataModel.fetchAllData();
        }
        dataModel.addResponseListener(this);
        
        //设置分类配置
        categoriesModel = new CategoriesModel(mContext);
        // Unlike dataModel and brandModel, the categories model is created and fetched anew on
        // every call.
        categoriesModel.addResponseListener(this);
        categoriesModel.fetchCategory();
        if (brandModel == null)
        {
        	brandModel = new AllBrandsModel(mContext);
        	brandModel.addResponseListener(this);
        	brandModel.getAllBrand("");
        }
        
        
        // Container for the 1x1 preload views that operateLoadPlayerImage adds.
        hiddenImageLoader = (LinearLayout) mainView.findViewById(R.id.HiddenImageLoader);
    }
    /**
     * Passed to the goods adapter to control whether the activity tag logo is shown on goods rows.
     */
    private boolean showActivity = SystemSetting.ShowActivityTagLogo;

    /**
     * Sets up the toolbar: hides every icon first, then turns on only the scan, search, share and
     * message controls this screen uses.
     */
    public void setTitle() {
		ToolbarHelper.HideAllToolBarIcons(mainView);
		back = (ImageView) mainView.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);
		
		scanQRCode = (ImageView) mainView.findViewById(R.id.scanQRCode);
		scanQRCode.setVisibility(View.VISIBLE);
		scanQRCode.setImageResource(R.drawable.zxing_main);
		scanQRCode.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Scanning needs a logged-in user. An empty stored uid sends the user to the login
				// screen, and otherwise the scanner opens and its result returns to
				// onActivityResult.
				String uid = LocalSharedHelper.ReadStringFromPre(mContext,"uid","");
				if (uid.equals("")) {
					intent = new Intent(getActivity(),LoginActivity.class);
		            startActivity(intent);
		            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				else {
		            intent = new Intent(getActivity(), CaptureActivity.class);
					startActivityForResult(intent, 3);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		
		title = (TextView) mainView.findViewById(R.id.top_view_text);
		Resources resource = this.getResources(); 

		String currentVersion = VersionHelper.getCurrentVersion(getActivity());
		String ecmobileStr = resource.getString(R.string.ecmobile);
		title.setText(ecmobileStr);

		title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
		// Stays invisible until the MSGUNREAD reply arrives and OnMessageResponse shows it.
		title_right_button.setVisibility(View.INVISIBLE);
		title_right_button.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				// Opening the notices zeroes the shared unread count and hides the badge straight
				// away, without waiting for a new count request.
				msgModel.unreadCount = 0;
	            headUnreadTextView.setVisibility(View.GONE);
				
				Intent intent = new Intent(mContext, ShopNotifyActivity.class);
				startActivity(intent);
				((EcmobileMainActivity) mContext).overridePendingTransition(
	                    R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
        ImageView searchImageView = (ImageView)mainView.findViewById(R.id.top_view_search);
        searchImageView.setVisibility(View.VISIBLE);
        
		headUnreadTextView = (TextView) mainView.findViewById(R.id.head_unread_num);
		
		searchImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The search icon opens the drawer that holds the search box and the category and
				// brand lists.
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		
		top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
		top_view_share.setVisibility(View.VISIBLE);
		top_view_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Context context = mContext;
				// Opens the share dialog with the site title, URL and about text taken from
				// resources and SystemSetting.
				ShareSDKHelper.showShare(context, context.getString(R.string.website_title) + "(4000000000)",
						context.getString(R.string.website_url), SystemSetting.AboutUs,
						"http://www.shop.example/themes/jingdong2014/images/android_logo.png", 
						context.getString(R.string.website_url),
						context.getString(R.string.website_url),
						context.getString(R.string.website_url),
						context.getString(R.string.website_url),
						false, null, false);

			}}); 
	}
    
    /**
     * Must run after setBannerView, because the topic list lives inside bannerView. Paging and
     * refresh are off because the list sits inside the main list's header.
     */
    public void setTopicView() {
    	
    	topicListView = (MyListView) bannerView.findViewById(R.id.topic_listview);
    	topicListView.setPullLoadEnable(false);
    	topicListView.setPullRefreshEnable(false);
    	topicListView.setOnScrollListener(new OnScrollListener() {
    		
    		@Override
    		public void onScrollStateChanged(AbsListView view, int scrollState) {
    			switch (scrollState) {
    			case OnScrollListener.SCROLL_STATE_IDLE:
    				// Only the idle state records a position; the touch and fling cases just print
    				// to the console.
    				position = view.getFirstVisiblePosition();
    				break;
    			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
    				System.out.println("--------手指滚动状态----------------");
    				break;
    			case OnScrollListener.SCROLL_STATE_FLING:
    				System.out.println("---------手指不动，屏幕还在滚动----------------");
    				break;
    			}
    		}
    		
    		@Override
    		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    			// Every scroll callback sets the list back to the row saved at the last idle
    			// state.
    			topicListView.setSelection(position);
    		}
    	});
    	topicListView.setRefreshTime();
	}
    
    /**
     * Builds the header view that holds the banner pager, its page indicator and the activity
     * buttons. The pager starts with an empty page list that addBannerView fills once the player
     * data arrives.
     */
    public void setBannerView() {
    	
    	bannerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.banner_scroll_view, null);
    	activitiesList = (HomeActivitiesViewList)bannerView.findViewById(R.id.home_activities);

        bannerViewPager = (ViewPager) bannerView.findViewById(R.id.banner_viewpager);
        ViewGroup.LayoutParams lp = bannerViewPager.getLayoutParams();
        // The banner keeps a 484:200 ratio on the screen's shorter side. On a 1080x1920 display
        // the width is 1080 and the height is (int)(1080.0 / 484 * 200) = 446.
        lp.width = getDisplayMetricsWidth();
        lp.height = (int) (lp.width * 1.0 / 484 * 200);
        bannerViewPager.setLayoutParams(lp);

		// This list is shared with the page adapter. addBannerView clears and refills it, then
		// hands it back to the adapter.
		bannerListView = new ArrayList<View>(); 
		bannerPageAdapter = new Bee_PageAdapter(bannerListView);
        
		bannerViewPager.setAdapter(bannerPageAdapter);
		bannerViewPager.setCurrentItem(0);
		mIndicator = (PageIndicator) bannerView.findViewById(R.id.indicator);
        mIndicator .setViewPager(bannerViewPager);  
        
        OnPageChangeListener mIndicatorPreListener = new OnPageChangeListener()
        {
            private int mPreviousState = ViewPager.SCROLL_STATE_IDLE;

            public void onPageScrolled(int position, float offset, int offsetInPixels)
            {

				// Keeps the handler's index on the page the user has reached, so the next
				// automatic step continues from there instead of jumping back.
				handler.setCurrentItemIndex(position);
            }

            public void onPageSelected(int position)
            {

				handler.setCurrentItemIndex(position);
            }

            public void onPageScrollStateChanged(int state)
            {
                // The pager is recorded as the touch target when a drag starts from rest, and
                // cleared once the pager starts to settle or comes to rest.
                if (mPreviousState == ViewPager.SCROLL_STATE_IDLE)
                {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    {
                        /** User has first touched the view */
						mTouchTarget = bannerViewPager;
                    }
                }
                else if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING)
                {
                    /**
                     * - User has let go off the view, we can no longer
                     * guarantee what's under his finger
                     */
					mTouchTarget = null;
                }
                mPreviousState = state;
            }
        };
        mIndicator.setOnPageChangeListener(mIndicatorPreListener);

        
    }
    private LinearLayout hiddenImageLoader = null;
    private Timer startPlayerTimer = null;
    
    /**
     * The timer fires once after 6000 ms, posts the first slide message with the handler's 3000 ms
     * delay, then cancels itself. From then on the handler keeps the rotation going by re-posting
     * its own message.
     */
    public void startPlayer() {
    	startPlayerTimer = new Timer();
		startPlayerTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessageDelayed(PlayerHandler.MSG_UPDATE_IMAGE,
						PlayerHandler.MSG_DELAY);
				startPlayerTimer.cancel();
			}
		}, 6000, 3000);
		
		// The handler is created after schedule returns but long before the 6 s first run, so the
		// task finds it assigned. It holds the fragment only through a weak reference.
		handler = new PlayerHandler(new WeakReference<HomeFragment_NEW>(this));
    }
    
    /**
     * Gives the nested topic list a fixed height equal to the sum of its rows, so every row shows
     * inside the outer list's header. It does nothing while there are no adverts.
     */
    public void refreshTopicLayoutHeight() {
    	if(dataModel.advertList != null && dataModel.advertList.size() > 0) {
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ListViewUtils.getTotalHeightofListView(topicListView));
    		topicListView.setLayoutParams(params);
    	}
    }
    /**
     * Same height fit for the category drawer list, skipped while there are no categories.
     */
    public void refreshCategoriesLayoutHeight() {
    	if(categoriesModel.categoryArrayList != null && categoriesModel.categoryArrayList.size() > 0) {
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ListViewUtils.getTotalHeightofListView(categories_drawer));
    		categories_drawer.setLayoutParams(params);
    	}
    	
    }
    
    /**
     * Copies the name, URL and picture of each middle button, in order, into a new ActivityButton
     * list for the header strip.
     */
    private List<ActivityButton> getHomeActivityModelList(HomeModel1 model) {
    	
    	List<ActivityButton> activityModelList = new ArrayList<ActivityButton>();
    	
    	for (int i = 0; i < model.middleButtonList.size(); i ++) {
    		activityModelList.add(new ActivityButton(model.middleButtonList.get(i).name, model.middleButtonList.get(i).url, model.middleButtonList.get(i).pic));
    	}
    	return activityModelList;
    }
    /**
     * Goes back to unfiltered goods: empties the current list, clears the goods bind flag so the
     * reply rebinds it, drops the filter and asks for goods with no filter.
     */
    public void showAllGoods() {
    	hasBindGoodsList = false;
    	dataModel.goodsList.clear();
        filter = null;
    	search_input.setText("");
    	hideSoftInputKeyboard();
        dataModel.fetchMoreGoods(false,filter);
	}
    public void filterGoodsByCategoryId(int category_id,String categoryName) {
		// Each filter method sets one criterion and leaves the others blank, with both prices 0.
		// The result is shown in a SearchResultFragment placed in tab 0's container rather than in
		// this list.
		FILTER filter = new FILTER();
			filter.category_id =	category_id + "";
		filter.brand_id = "";
		filter.keywords = "";
		filter.price_range = new PRICE_RANGE();
		filter.price_range.price_max = 0;
		filter.price_range.price_min = 0;
			
		search_input.setText("");
		hideSoftInputKeyboard();

		SearchResultFragment searchResultFragment = new SearchResultFragment(filter,"搜索分类-" + categoryName);
		TabsFragment.getInstance().replaceFragment(0, searchResultFragment,R.id.fragment_container);
    }
    public void filterGoodsBySearchText(String search_text) {
		FILTER filter = new FILTER();
			filter.category_id = "";
		filter.brand_id = "";
		filter.keywords = search_text;
		filter.price_range = new PRICE_RANGE();
		filter.price_range.price_max = 0;
		filter.price_range.price_min = 0;
		
	    search_input.setText("");
	    hideSoftInputKeyboard();
		
	    String searchTextInTitle = "";
	    // Titles keep at most 8 characters: "abcdefghij" becomes "abcdefgh...", while "abc" stays
	    // as it is.
	    if(search_text.length() <= 8){
	    	searchTextInTitle = search_text;
	    } else if(search_text.length() > 8){
	    	searchTextInTitle = search_text.substring(0, 8) + "...";
	    }

		SearchResultFragment searchResultFragment = new SearchResultFragment(filter,"搜索文字：" + searchTextInTitle);
		TabsFragment.getInstance().replaceFragment(0, searchResultFragment,R.id.fragment_container);
	}
    public void filterGoodsByBrandId(int brand_id,String brandName) {
    	search_input.setText("");
    	FILTER filter = new FILTER();
    		filter.category_id = "";
    	filter.brand_id = brand_id + "";
    	filter.keywords = "";
    	filter.price_range = new PRICE_RANGE();
    	filter.price_range.price_max = 0;
    	filter.price_range.price_min = 0;
    	
    	search_input.setText("");
    	hideSoftInputKeyboard();
    	
    	SearchResultFragment searchResultFragment = new SearchResultFragment(filter,"搜索品牌-" + brandName);
    	TabsFragment.getInstance().replaceFragment(0, searchResultFragment,R.id.fragment_container);
    }
    /**
     * Registers with ShareConst only while isActive is false. onStop clears it only when the app
     * has left the foreground, so switching screens inside the app does not register again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isActive == false) {
        	isActive = true;
        	ShareConst.registerApp(this);
        }
        LoginModel lmodel = new LoginModel(mContext);
        ConfigModel configModel = new ConfigModel(mContext);
        // A fresh config request goes out on every resume.
        configModel.getConfig();

        // Clears the ShareConst navigation flags each time home comes back.
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;
        
        // Pairs with onPageEnd in onPause so the analytics timing covers the time "Home" is on
        // screen.
        MobclickAgent.onPageStart("Home");
    }
    
    /**
     * Passes no flags, so no bind flag is cleared. Only lists not yet bound are bound, plus goods,
     * which refreshShow rebinds whenever it has items.
     */
    public void homeSetAdapter(){
    	refreshShow(false, false, false, false,false, false, false);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }
    private SharedPreferences share = null;
    private SharedPreferences.Editor editor = null;
    
    /**
     * Dispatches on the end of the request URL. Each data reply clears only its own list's bind
     * flag through refreshShow; the cart, unread and "More" replies have their own handling.
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith(ProtocolConst.HOMEADVERT)) {
        	refreshShow(false, true, false, false,false, false, false);
            
        } else if (url.endsWith(ProtocolConst.HOMEMIDDLEBUTTON)) {
        	refreshShow(false, false, false, true,false, false, false);
            
        } else if (url.endsWith(ProtocolConst.HOMEGOODS) || url.endsWith(ProtocolConst.SEARCH)) {
        	refreshShow(false, false, true, false,false, false, false);
        	
        }  else if (url.endsWith(ProtocolConst.HOMEPLAYER)) {
        	refreshShow(false, false, false, false,true, false, false);
        	
        	// After the banner pages are built, the same thumbnails are also added as 1x1 views in
        	// the hidden container.
        	operateLoadPlayerImage();
        	
        }   else if (url.endsWith(ProtocolConst.CATEGORY)) {
        	refreshShow(false, false, false, false,false, true, false);
        }   else if (url.endsWith(ProtocolConst.BRAND)) {
			refreshShow(false, false, false, false,false, false, true);
		}   else if (url.endsWith(ProtocolConst.CARTLIST)) {
			TabsFragment.setShoppingcartNum();
		}   else if (url.endsWith(ProtocolConst.MSGUNREAD)) {
			// The message button appears on the first unread reply, and the badge shows only when
			// the count is above 0.
			title_right_button.setVisibility(View.VISIBLE);
			headUnreadTextView.setText(String.valueOf(msgModel.unreadCount));
			headUnreadTextView.setVisibility(msgModel.unreadCount > 0 ? View.VISIBLE : View.GONE);
			
        } else if (url.endsWith(ProtocolConst.HOMEGOODS + "More") || url.endsWith(ProtocolConst.SEARCH + "More")) {
            // Ends any refresh or load-more spinner and records the time before the new page is
            // shown.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();

            // The first "More" page binds the adapter if no goods list has been bound yet; a
            // later one was added to the bound list, whose adapter is told.
            if (!hasBindGoodsList) {
            	refreshShow(false, false, true, false,false, false, false);
            } else {
            	goodsAdapter.notifyDataSetChanged();
            }
            
            if (jo != null) {
                PAGINATED paginated = PAGINATED.fromJson(jo
                        .optJSONObject("paginated"));
                // A reply whose paging data has more == 0 turns pull-to-load off; any other value
                // turns it back on.
                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        }
    }
	private DisplayImageOptions options; 
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}
	}
	private AnimateFirstDisplayListener animateListener = new AnimateFirstDisplayListener();
    private ImageLoaderConfiguration config = null;
	protected ImageLoader imageLoader = null;
    private View mTouchTarget;
    private View mainView;
	/**
	 * Adds a 1x1 WebImageView per player thumbnail to the hidden container. Each call adds to what
	 * earlier calls put there; the container is not emptied.
	 */
	private void operateLoadPlayerImage()
	{

		int playersListSize = dataModel.playersList.size();
		for (int i=0;i < playersListSize;i++) {
    		PLAYER playerItem = dataModel.playersList.get(i);
    		WebImageView listview_item_image = new WebImageView(mContext);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				1, 1);
    		listview_item_image.setLayoutParams(params);
    		listview_item_image.setImageWithURL(mContext,
    				playerItem.photo.thumb,
    				R.drawable.default_image);
            
    		hiddenImageLoader.addView(listview_item_image);
    	}
	}
    /**
     * Clears all six list bind flags but leaves hasCalucListViewHeight alone.
     */
    public void setShouldRefresh() {
        hasBindAdvertList = false;
        hasBindActivitiesList = false;
        hasBindPlayerList = false;
        hasBindGoodsList = false;
        hasBindCategoriesList = false;
        hasBindBrandsList = false;
    }

    /**
     * forceRefresh clears every bind flag, and otherwise each true argument clears just its own.
     * Then each list whose data is non-empty and whose flag is clear is bound and flagged. For
     * example, a HOMEADVERT reply clears only the advert flag, so only the topic list, and goods
     * if present, gets a new adapter.
     */
    public void refreshShow(final boolean forceRefresh, final boolean refreshAdvert, final boolean refreshGoods, final boolean refreshActivities, final boolean refreshPlayer, final boolean refreshCategories, final boolean refreshBrands) {

    	if (forceRefresh) {
    		setShouldRefresh();
    	}
    	else {
    		
    		if (refreshAdvert) 
    			hasBindAdvertList = false;
    		
    		if (refreshGoods) 
    			hasBindGoodsList = false;
    		
    		if (refreshActivities) 
    			hasBindActivitiesList = false;
    		
    		if (refreshPlayer) 
    			hasBindPlayerList = false;
    		
    		if (refreshCategories) {
    			hasBindCategoriesList = false;
    		}
    		if (refreshBrands) {
    			hasBindBrandsList = false;
    		}
    		
    	}

		// Ends the main list's refresh state on every call, whatever list triggered it.
		mListView.stopRefresh();
		mListView.setRefreshTime();

        if (dataModel.advertList != null && dataModel.advertList.size() > 0 && !hasBindAdvertList) {
        	String caption = mContext.getResources().getString(R.string.xstm_title);
			OneTopicListActivityAdapter adapter = new OneTopicListActivityAdapter(mContext, dataModel.advertList,2,caption);
			topicListView.setAdapter(adapter);
			hasBindAdvertList = true;

			Log.v("data_model", "AdvertList=" + dataModel.advertList.size());
        }

        // Goods has no bind-flag check, so any call with a non-empty goods list builds a new
        // adapter and the list goes back to the top.
        if (dataModel.goodsList != null && dataModel.goodsList.size() > 0) {

        	goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList,4,showActivity);
        	mListView.setAdapter(goodsAdapter);

			hasBindGoodsList = true;

			Log.v("data_model", "GoodsList=" + dataModel.goodsList.size());
        }

        if (dataModel.middleButtonList != null && dataModel.middleButtonList.size() > 0 && !hasBindActivitiesList) {
        	
        	activitiesList.setActivities(getHomeActivityModelList(dataModel));
        	// The banner view is the main list's one header: a later reply takes the earlier one off first.
        	mListView.removeHeaderView(bannerView);
        	mListView.addHeaderView(bannerView);
        	hasBindActivitiesList = true;

			Log.v("data_model", "MiddleList=" + dataModel.middleButtonList.size());
        } 

        // Builds the banner pages once per clear of the player flag. The index wrap in
        // PlayerHandler depends on the page list this fills.
        if (dataModel.playersList != null && dataModel.playersList.size() > 0 && !hasBindPlayerList) {

        	addBannerView();
			hasBindPlayerList = true;

			Log.v("data_model", "PlayerList=" + dataModel.playersList.size());
        }
        //左分类
        if (categoriesModel.categoryArrayList != null && categoriesModel.categoryArrayList.size() > 0 && !hasBindCategoriesList) {
			// The left drawer list holds categories and the right one holds brands; each is bound
			// at most once until its flag is cleared.
			OneCategoryListActivityAdapter adapter = new OneCategoryListActivityAdapter(mContext, categoriesModel.categoryArrayList);
			categories_drawer.setAdapter(adapter);
			hasBindCategoriesList = true;
        }
        
        //右品牌
        if (brandModel.brandList != null && brandModel.brandList.size() > 0 && !hasBindBrandsList) {
        	TwoBrandAdapter adapter = new TwoBrandAdapter(mContext, brandModel.brandList,0);
        	brands_drawer.setAdapter(adapter);   
        	hasBindBrandsList = true;
        }
        
        // The topic height fit waits until every list is bound, because the advert rows are only
        // final by then, and it runs once.
        if (hasBindAdvertList && hasBindActivitiesList && hasBindPlayerList && hasBindGoodsList && hasBindCategoriesList && hasBindBrandsList && !hasCalucListViewHeight) {
        	refreshTopicLayoutHeight();
        	hasCalucListViewHeight = true;
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void onDestroy() {
        super.onDestroy();
        // Only dataModel's listener is removed here. The banner stops playing: its timer and
        // the handler's pending slides go.
        dataModel.removeResponseListener(this);
        startPlayerTimer.cancel();
        handler.removeCallbacksAndMessages(null);
       

    }

	
	public boolean isActive = false;

    
    /**
     * Fetches all home data again; each reply passes through OnMessageResponse as before.
     */
    public void onRefresh(int id) {
        dataModel.fetchAllData();
    }

    /**
     * Asks for the next goods page with the current filter, and the reply is handled in the "More"
     * branch.
     */
    public void onLoadMore(int id) {

        dataModel.fetchMoreGoods(true,filter);
    }
    
    /**
     * Runs banner rotation on the thread whose Looper it was created on. An MSG_UPDATE_IMAGE
     * message moves to the next page and posts itself again after MSG_DELAY, so there is at most
     * one pending step at a time.
     */
    public static class PlayerHandler extends Handler
    {
        protected static final int MSG_UPDATE_IMAGE = 1;

        protected static final int MSG_KEEP_SILENT  = 2;

        protected static final int MSG_BREAK_SILENT = 3;

        protected static final int MSG_PAGE_CHANGED = 4;

        // 轮播间隔时间
        protected static final long MSG_DELAY       = 3000;

        // 使用弱引用避免Handler泄露
        private WeakReference<HomeFragment_NEW> weakReference;
        private int                     currentItem = 0;

        protected PlayerHandler(WeakReference<HomeFragment_NEW> wk)
        {
            weakReference = wk;
        }

        /**
         * Called from the page listener on every scroll and selection, so the stored index follows
         * manual swipes.
         */
        public void setCurrentItemIndex(int index)
        {
            currentItem = index;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            HomeFragment_NEW fragment = weakReference.get();
            if (fragment == null )
            {
                // Fragment已经回收，无需再处理UI了
                return;
            }
            // 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题；
            if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE))
            {
                // Because a pending step is dropped before every message, including
                // MSG_KEEP_SILENT, pausing only needs that message, and MSG_BREAK_SILENT starts
                // one fresh chain.
                fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what)
            {
                case MSG_UPDATE_IMAGE:
                    // The index wraps at the page count. With 3 pages, 2 steps to 3, which wraps
                    // to 0. With no pages yet, it is always reset to 0.
                    currentItem++;
                    if (currentItem >= fragment.bannerListView.size())
                    {
                        currentItem = 0;
                    }
                    fragment.bannerViewPager.setCurrentItem(currentItem);
                    // 准备下次播放
                    fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    Log.v("PlayerIndex",String.valueOf(currentItem));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the banner pages from playersList, one inflated WebImageView per player in list
     * order, then resets the pager adapter so the new page list is read.
     */
    public void addBannerView(){
        bannerListView.clear();
    	int playersListSize = dataModel.playersList.size();
    	for (int i=0;i < playersListSize;i++) {
    		PLAYER playerItem = dataModel.playersList.get(i);
    		WebImageView viewOne = (WebImageView) LayoutInflater.from(mContext).inflate(R.layout.banner_imageview, null);
    		String imageType = LocalSharedHelper.ReadStringFromPre(mContext,"imageType", "mind");
			imageLoader.displayImage(playerItem.photo.thumb, viewOne, options, animateListener);
        	
            try {
                // The player is stored as its JSON text in the view's tag, and the click handler
                // rebuilds a PLAYER from it. If toJson throws, the view keeps no tag.
                viewOne.setTag(playerItem.toJson().toString());
            }catch(Exception ex){

            }
        	
			bannerListView.add(viewOne);
    	
			viewOne.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String playerJSONString = (String)v.getTag();
	                try {
	                    // A tag that does not parse as JSON ends in the empty catch, and the click
	                    // is ignored.
	                    JSONObject playerJSONObject = new JSONObject(playerJSONString);
	                    PLAYER playerItem = PLAYER.fromJson(playerJSONObject);
	                    
	                    // A goods action opens the detail screen with action_id, and a category
	                    // action goes to the URL through UrlRedirectHelper. Any other player with
	                    // a non-blank URL tries the redirect first and falls back to a web view
	                    // when Redirect returns false. A blank URL does nothing.
	                    if( playerItem.action != null && playerItem.action.equals("goods") == true )
	                    {
	                        Intent intent = new Intent(mContext,GoodDetailActivity.class);
	                        intent.putExtra("good_id", playerItem.action_id);
	                        mContext.startActivity(intent);

	                        ((EcmobileMainActivity) mContext).overridePendingTransition(
	                                R.anim.push_right_in, R.anim.push_right_out);
	                    }
	                    else if( playerItem.action != null && playerItem.action.equals("category") == true  )
	                    {
	                        UrlRedirectHelper.Redirect(mContext, playerItem.url);
	                    }
	                    else if(playerItem.url != null && !"".equals(playerItem.url.trim())) {
						if(!UrlRedirectHelper.Redirect(mContext, playerItem.url)) {
							Intent intent = new Intent(mContext, BannerWebActivity.class);
							intent.putExtra("url", playerItem.url);
							startActivity(intent);
							((EcmobileMainActivity) mContext).overridePendingTransition(
									R.anim.push_right_in, R.anim.push_right_out);
						    }
					    }
						
	                }catch(JSONException ex){

	                }
				}});
		}
    	// Refreshes the indicator and sets the adapter again on the pager so it picks up the
    	// refilled page list.
    	mIndicator.notifyDataSetChanged();  
        bannerPageAdapter.mListViews = bannerListView;
        bannerViewPager.setAdapter(bannerPageAdapter);
	}

	/**
	 * Returns the shorter screen side, so the banner width is the same in portrait and landscape:
	 * 1080 for either 1080x1920 or 1920x1080.
	 */
	public int getDisplayMetricsWidth(){
		int width = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay()
            .getWidth();
		
		int height = ((EcmobileMainActivity) mContext).getWindowManager().getDefaultDisplay()
	            .getHeight();
		
		return Math.min(width, height);
	}
	

	/**
	 * isActive is cleared only when the app itself is no longer in the foreground, which lets
	 * onResume register again after the app comes back.
	 */
	public void onStop() {
		super.onStop();

		if (!isAppOnForeground()) {
			isActive = false;
		}
	}
	
    /**
     * True only when a running process named after this package has foreground importance. A null
     * process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
 
        List<RunningAppProcessInfo> appProcesses = activityManager
            .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
 
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

	@Override
	public void onRegisterResponse(boolean success) {
		
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the scanner launched from the scan button in setTitle.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                	// The scan text is read from the app object rather than from the result
                	// Intent.
                	String result = myApp.getApp().getResult();
                	Log.v("QRCode","result=" + result);
                	if (result != null) {
                		if (result.startsWith("error_code=")) {
                			// With limit -1, a trailing empty part is kept, so "error_code=" still
                			// gives two elements and index 1 is always present.
                			String[] error_code = result.split("=", -1);
                			// The codes are checked in the order 204, 203, 202, 201 with contains,
                			// so text holding more than one code gets the first match's toast.
                			// Text matching none shows nothing.
                			if (error_code[1].contains("204")) {
                				ToastView dialog = new ToastView(getActivity(), "您要查询的优惠券已过期或者已取消！");
                		    	dialog.setDuration(7000);
                		    	dialog.setGravity(Gravity.CENTER, 0, 0);
                		    	dialog.show();
                			} else if (error_code[1].contains("203")) {
                				ToastView dialog = new ToastView(getActivity(), "您的优惠券获得失败");
                		    	dialog.setDuration(7000);
                		    	dialog.setGravity(Gravity.CENTER, 0, 0);
                		    	dialog.show();
                			} else if (error_code[1].contains("202")) {
                				ToastView dialog = new ToastView(getActivity(), "您的优惠券已经存到您的库里");
                		    	dialog.setDuration(7000);
                		    	dialog.setGravity(Gravity.CENTER, 0, 0);
                		    	dialog.show();
                			} else if (error_code[1].contains("201")) {
                				ToastView dialog = new ToastView(getActivity(), "您已经获得过此优惠券，您只能获得一次");
                		    	dialog.setDuration(7000);
                		    	dialog.setGravity(Gravity.CENTER, 0, 0);
                		    	dialog.show();
                			}
                		} else if (result.startsWith("goods_id=")) {
                			String[] goods_info = result.split("=");
                			// String.split drops trailing empty strings, so "goods_id=" yields a
                			// single element. That case, like text that is no id, means the scan
                			// carried no id.
                			if(goods_info.length == 1 || !goods_info[1].matches("[0-9]{1,9}")){
                				ToastView dialog = new ToastView(mContext, "扫描的商品信息未录入！");
                				dialog.show();
                			}else{
                				// The pattern allows at most 9 digits, so the largest value,
                				// 999999999, fits in an int and parseInt cannot overflow.
                				int goods_id = Integer.parseInt(goods_info[1]);
                				UrlRedirectHelper.OperateGoodsDetail(mContext, goods_id);
                			}
                		}
                	}
                    break;
            }
        }
    }
	
}
