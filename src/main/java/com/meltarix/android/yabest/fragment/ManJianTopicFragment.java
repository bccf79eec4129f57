/*
 * Builds the ManJian topic screen: a toolbar and a paginated list fed by a ManJianNewModel, with a
 * go-to-top button. onCreateView wires the toolbar, creates or reuses the model, binds any topics
 * already loaded and requests the cart list. The data and cart models report back through
 * OnMessageResponse, which chooses what to do from the URL suffix: the MANJIAN reply rebinds the
 * list, CARTLIST updates the tab's cart count, and the "More" reply stops the loading indicators
 * and sets pull-to-load from paginated.more. The isActive flag, set in onResume and cleared in
 * onStop once the app leaves the foreground, limits ShareConst.registerApp to once per foreground
 * period.
 */
package com.meltarix.android.yabest.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.meltarix.android.yabest.adapter.OneManJianTopicListActivityAdapter;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.ManJianNewModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.external.activeandroid.util.ShareSDKHelper;
import com.external.activeandroid.util.ToolbarHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.ListViewUtils;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManJianTopicFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp {
    public static final String FILTER = "filter";
    /**
     * Holds the most recently created fragment for getInstance; it is null until the first
     * onCreate, and each new fragment replaces the last.
     */
    private static ManJianTopicFragment instance = null;
    private ImageView back;

    private ManJianNewModel dataModel;
    private MsgModel msgModel;
    private View mainView;
    private TextView title;
    private LinearLayout title_right_button;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;

    private MyListView mListView;

    private MyListView topicListView;
    private OneManJianTopicListActivityAdapter topicListAdapter;
    /**
     * Once true, refreshShow only notifies the existing adapter instead of building a new one;
     * setShouldRefresh clears it.
     */
    private boolean hasBindAdvertList = false;
    private boolean hasBindGoodsList = false;

    /**
     * Set from the host activity in onCreate. Several handlers cast it to EcmobileMainActivity, so
     * the fragment must be hosted by that activity.
     */
    protected Context mContext = null;
    private TextView headUnreadTextView;

    private ImageView buttonGoTop = null;
    public boolean isActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        mContext = getActivity();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public static ManJianTopicFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params on the root of the XML are not applied against the
        // container.
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);

        // Order matters: setTitle looks up buttonGoTop, which the scroll listener in setDataModel
        // uses, and setDataModel sets mListView and dataModel, which homeSetAdapter reads.
        setTitle();
        setDataModel();
        homeSetAdapter();
        setShoppingCart();

        return mainView;
    }

    /**
     * Each call makes a new ShoppingCartModel that reports to this fragment, so its CARTLIST reply
     * arrives in OnMessageResponse.
     */
    public void setShoppingCart() {

        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mContext);
        shoppingCartModel.addResponseListener(this);
        shoppingCartModel.homeCartList();
    }

    public void setDataModel() {

        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // Routes the list's pull gestures to onRefresh and onLoadMore with id 0; pull-to-refresh
        // is off, so in practice only load-more reaches this fragment.
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The button's visibility is checked only once scrolling stops, not on every
                // scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // With a threshold of 10, idling with row 12 at the top shows the button and
                    // row 3 hides it.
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

        // The model outlives the view, so fetchAllData runs only on first creation; a recreated
        // view rebinds the lists the model already holds.
        if (dataModel == null) {
            dataModel = new ManJianNewModel(mContext);
            dataModel.fetchAllData();
        }
        dataModel.addResponseListener(this);
    }

    public void setTitle() {
        ToolbarHelper.HideAllToolBarIcons(mainView);

        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the shared TabsFragment instance, which must already exist.
                TabsFragment.getInstance().BackFragment();
            }
        });

        title = (TextView) mainView.findViewById(R.id.top_view_text);
        Resources resource = getResources();
        String titleText = resource.getString(R.string.manjian_title);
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
                ((EcmobileMainActivity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        headUnreadTextView = (TextView) mainView.findViewById(R.id.head_unread_num);

        top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
        // The share icon is shown and wired only when SystemSetting.UseShareSDK is set; otherwise
        // it takes no space.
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
                // Jumps straight to row 0 and hides the button at once, instead of waiting for the
                // scroll listener to do it.
                mListView.setSelection(0);
                buttonGoTop.setVisibility(View.INVISIBLE);
            }

        });


    }

    /**
     * Gives topicListView a MATCH_PARENT width and a height equal to the total that ListViewUtils
     * computes for its rows. With no topics loaded, the layout is left unchanged.
     */
    public void refreshTopicLayoutHeight() {
        if (null != dataModel.advertList && dataModel.advertList.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ListViewUtils.getTotalHeightofListView(topicListView));
            topicListView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards registration so that repeated resumes within one foreground period call
        // ShareConst.registerApp only once.
        if(!isActive) {
            isActive = true;
            ShareConst.registerApp(this);
        }

        new LoginModel(mContext);

        ConfigModel configModel = new ConfigModel(mContext);
        configModel.getConfig();

        // Each resume clears the three ShareConst navigation flags.
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;

        // Paired with onPageEnd in onPause, so the analytics page span covers exactly the resumed
        // period.
        MobclickAgent.onPageStart("Home");
    }


    /**
     * A new view's list gets the topics already loaded, so the flags are cleared first.
     */
    public void homeSetAdapter() {
        refreshShow(true);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Dispatches on the URL suffix; a reply that matches no branch is ignored.
        if (url.endsWith(ProtocolConst.MANJIAN)) {
            refreshShow(false);
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.MANJIAN + "More")) {
            // Ends both the refresh and the load-more indicators, whichever gesture started the
            // request.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // hasBindGoodsList is only ever set to false in this class, so this branch always runs
            // refreshShow(false), which re-notifies the topic adapter once it is bound.
            if (!hasBindGoodsList) {
                refreshShow(false);
            }

            if (jo != null) {
                // For example, more == 0 turns pull-to-load off so the last page sends no further
                // requests, while more == 1 keeps it on.
                PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        }
    }

    /**
     * Clearing both flags makes the next refreshShow build and set a fresh adapter, not just
     * notify the old one.
     */
    public void setShouldRefresh() {
        hasBindAdvertList = false;
        hasBindGoodsList = false;
    }

    public void refreshShow(boolean forceRefresh) {
        if (forceRefresh) {
            setShouldRefresh();
        }

        // Indicators are reset on every call, including the plain MANJIAN reply and the first bind
        // from onCreateView.
        mListView.stopRefresh();
        mListView.setRefreshTime();

        //更新广告数据
        if (null != dataModel.advertList && dataModel.advertList.size() > 0) {
            // The adapter is bound only once and later told of further pages. A null or empty list
            // binds nothing and leaves the flag false, so a later MANJIAN response can still bind
            // it. Pass forceRefresh true to clear the flags and force a rebind.
            if (!hasBindAdvertList) {
                // The adapter receives the same caption string that setTitle puts in the toolbar.
                String caption = mContext.getResources().getString(R.string.manjian_title);
                topicListAdapter = new OneManJianTopicListActivityAdapter(mContext, dataModel.advertList, caption);
                mListView.setAdapter(topicListAdapter);

                hasBindAdvertList = true;
                Log.v("data_model", "AdvertList=" + dataModel.advertList.size());
            } else {
                topicListAdapter.notifyDataSetChanged();
            }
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
        // Both gestures request topics with the same argument; the reply comes back through
        // OnMessageResponse.
        dataModel.fetchAdvert(true);
    }

    @Override
    public void onLoadMore(int id) {
        dataModel.fetchAdvert(true);
    }

    public int getDisplayMetricsWidth(){
        // Returns the shorter screen side, so a 1080x1920 display gives 1080 in either
        // orientation. Requires mContext to be an EcmobileMainActivity.
        int width = ((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((EcmobileMainActivity)mContext).getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    @Override
    public void onStop() {
        super.onStop();

        // isActive is cleared only when the app itself went to the background, so moving between
        // its own screens does not trigger a new registration on the next resume.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    // 在前台运行返回true，在后台运行返回false
    public boolean isAppOnForeground() {

        // Result is true only if a running process named exactly like the package has
        // IMPORTANCE_FOREGROUND. A null process list, or processes with other names, give false.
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
