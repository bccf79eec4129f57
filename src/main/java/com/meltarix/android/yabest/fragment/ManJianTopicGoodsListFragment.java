/*
 * Shows the goods list for one ManJian activity, given by act_id, under a caption taken from the
 * constructor. Caption and act_id are stored in the arguments bundle and read back in onCreate, so
 * a screen recreated by the system keeps them. onCreateView builds the toolbar titled with the
 * caption, inflates a banner used as the list header, creates a ManJianTopicGoodsModel for act_id
 * and fetches its data, binds any goods already loaded and requests the cart list.
 * OnMessageResponse chooses what to do from the URL suffix: the MANJIANGOODS reply rebinds the
 * list, CARTLIST updates the tab's cart count, and the "More" reply binds or notifies the adapter
 * and sets pull-to-load from paginated.more. isActive limits ShareConst.registerApp to once per
 * foreground period.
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
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.ManJianTopicGoodsModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.external.activeandroid.util.ShareSDKHelper;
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

public class ManJianTopicGoodsListFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp {
    public static final String FILTER = "filter";
    /**
     * Holds the most recently created instance for getInstance; it is null until the first
     * onCreate.
     */
    private static ManJianTopicGoodsListFragment instance = null;
    private ImageView back;

    private ManJianTopicGoodsModel dataModel;
    private MsgModel msgModel;
    private View mainView;
    private TextView title;
    private LinearLayout title_right_button;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;
    private MyListView mListView;
    /**
     * Set once goods are bound; the "More" reply then only notifies goodsAdapter instead of
     * rebinding.
     */
    private boolean hasBindGoodsList = false;
    private OneGoodListActivityAdapter goodsAdapter;

    protected Context mContext = null;
    private TextView headUnreadTextView;

    private ImageView buttonGoTop = null;
    /**
     * Read from SystemSetting when the fragment is constructed and passed to each new goods
     * adapter.
     */
    private boolean showActivity = SystemSetting.ShowActivityTagLogo;
    public boolean isActive = false;

    private String caption;
    private int act_id;

    /**
     * Header row inflated by setBannerView; it must exist before setDataModel adds it to the list.
     */
    LinearLayout bannerView;


    /**
     * The system recreates the screen with this constructor and the arguments the others set.
     */
    public ManJianTopicGoodsListFragment() {
    }

    /**
     * Uses act_id 0. The context given here is replaced in onCreate by the host activity.
     */
    public ManJianTopicGoodsListFragment(Context context, String caption) {
        this(caption, 0);
        mContext = context;
    }

    public ManJianTopicGoodsListFragment(String caption, int act_id) {
        this.caption = caption;
        this.act_id = act_id;
        // Copies both values into arguments so that onCreate can restore them after recreation
        // through the no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putString("caption", caption);
        arguments.putInt("act_id", act_id);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        mContext = getActivity();
        // Requires an arguments bundle, which the two value constructors set; the fields set by
        // those constructors are overwritten with the same values.
        caption = getArguments().getString("caption");
        act_id = getArguments().getInt("act_id");
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public static ManJianTopicGoodsListFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);

        // Order matters: setTitle sets buttonGoTop for the scroll listener, setBannerView must run
        // before setDataModel adds the header, and homeSetAdapter needs mListView and dataModel.
        setTitle();
        setBannerView();
        setDataModel();
        homeSetAdapter();
        setShoppingCart();

        return mainView;
    }

    public void setShoppingCart() {

        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mContext);
        shoppingCartModel.addResponseListener(this);
        shoppingCartModel.homeCartList();
    }

    public void setDataModel() {

        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = mListView.getFirstVisiblePosition();
                    if (firstVisiblePosition >= SystemSetting.MinItemPositionBeforeShowGotoTopButton) {
                        buttonGoTop.setVisibility(View.VISIBLE);
                    } else {
                        buttonGoTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        if (dataModel == null) {
            // The model is built for the act_id read in onCreate and is fetched only on first
            // creation; a recreated view reuses its goods list.
            dataModel = new ManJianTopicGoodsModel(mContext, act_id);
            dataModel.fetchAllData();
        }
        dataModel.addResponseListener(this);
        // The header is added before homeSetAdapter sets any adapter, because on older Android
        // addHeaderView must come before setAdapter.
        mListView.addHeaderView(bannerView);
    }

    public void setTitle() {
        ToolbarHelper.HideAllToolBarIcons(mainView);

        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabsFragment.getInstance().BackFragment();
            }
        });

        title = (TextView) mainView.findViewById(R.id.top_view_text);
        // The toolbar shows the caption passed to the constructor rather than a fixed string.
        title.setText(caption);

        title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
        title_right_button.setVisibility(View.INVISIBLE);
        title_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgModel.unreadCount = 0;
                headUnreadTextView.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, ShopNotifyActivity.class);
                startActivity(intent);
                ((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        headUnreadTextView = (TextView) mainView.findViewById(R.id.head_unread_num);

        top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
        // The share icon is shown and wired only when SystemSetting.UseShareSDK is set.
        if(SystemSetting.UseShareSDK){
            top_view_share.setVisibility(View.VISIBLE);
            top_view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Context fragment_ctx = mContext;
                    ShareSDKHelper.showShare(fragment_ctx,
                            fragment_ctx.getString(R.string.website_title),
                            fragment_ctx.getString(R.string.website_url),
                            SystemSetting.AboutUs,
                            "http://www.store.example/themes/jingdong2014/images/android_logo.png",
                            fragment_ctx.getString(R.string.website_url),
                            fragment_ctx.getString(R.string.website_url),
                            fragment_ctx.getString(R.string.website_url),
                            fragment_ctx.getString(R.string.website_url),
                            false,
                            null,
                            false);
                }
            });
        }else{
            top_view_share.setVisibility(View.GONE);
        }
        buttonGoTop = (ImageView) mainView.findViewById(R.id.fab);
        buttonGoTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to row 0, where the banner header sits, and hides the button without
                // waiting for the scroll listener.
                mListView.setSelection(0);
                buttonGoTop.setVisibility(View.INVISIBLE);
            }

        });

    }

    public void setBannerView() {
        // Inflated with a null parent, so it carries no layout params until the list adds it as a
        // header.
        bannerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.baoyou_scroll_view, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isActive) {
            isActive = true;
            ShareConst.registerApp(this);
        }

        new LoginModel(mContext);

        ConfigModel configModel = new ConfigModel(mContext);
        configModel.getConfig();

        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;

        MobclickAgent.onPageStart("Home");
    }


    public void homeSetAdapter() {
        // Does not clear the flag; refreshShow here rebinds whenever goods exist anyway.
        refreshShow(false);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Dispatches on the URL suffix; a reply that matches no branch is ignored.
        if (url.endsWith(ProtocolConst.MANJIANGOODS)) {
            refreshShow(false);
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.MANJIANGOODS + "More")) {
            // Ends both the refresh and the load-more indicators, whichever gesture started the
            // request.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // A later page was added to the bound list, whose adapter is told.
            if (!hasBindGoodsList) {
                refreshShow(false);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }

            if (jo != null) {
                // For example, more == 0 turns pull-to-load off after the last page, and any other
                // value such as 1 keeps it on.
                PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        }
    }

    public void setShouldRefresh() {
        // Only resets the bind flag; refreshShow still builds a new adapter for any non-empty
        // list.
        hasBindGoodsList = false;
    }

    public void refreshShow(boolean forceRefresh) {
        if (forceRefresh) {
            setShouldRefresh();
        }

        // Indicators are reset on every call, including the first bind from onCreateView.
        mListView.stopRefresh();
        mListView.setRefreshTime();

        //更新商品数据
        if (null != dataModel.goodsList && dataModel.goodsList.size() > 0) {
            // Every call with a non-empty list builds a new adapter and sets it on the list, so
            // each MANJIANGOODS reply rebinds in full. An empty or null list binds nothing and
            // leaves the flag as it was.
            goodsAdapter = new OneGoodListActivityAdapter(mContext, dataModel.goodsList, 0, showActivity);
            mListView.setAdapter(goodsAdapter);

            hasBindGoodsList = true;
            Log.v("data_model", "GoodsList=" + dataModel.goodsList.size());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from the model, which is kept across views, so it stops calling back into a
        // destroyed fragment.
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        // Both gestures request goods with the same argument; the reply comes back through
        // OnMessageResponse.
        dataModel.fetchGoods(true);
    }

    @Override
    public void onLoadMore(int id) {
        dataModel.fetchGoods(true);
    }

    public int getDisplayMetricsWidth(){
        // Returns the shorter screen side, e.g. 720 for a 720x1280 display in either orientation.
        // Requires mContext to be an EcmobileMainActivity.
        int width = ((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    @Override
    public void onStop() {
        super.onStop();

        // isActive is cleared only when the app's own process has left the foreground, so the next
        // onResume registers again.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    // 在前台运行返回true，在后台运行返回false
    public boolean isAppOnForeground() {

        // Result is true only if a running process named exactly like the package has
        // IMPORTANCE_FOREGROUND. A null list from ActivityManager gives false.
        boolean isForeground = false;

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {
            return isForeground;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }

        return isForeground;

    }

    /**
     * The registration result is not used.
     */
    @Override
    public void onRegisterResponse(boolean success) {
    }
}
