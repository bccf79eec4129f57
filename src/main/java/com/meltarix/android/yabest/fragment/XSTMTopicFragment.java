/*
 * Shows XSTM adverts in a pull-to-load list under a title taken from a string resource, with back,
 * share and go-to-top controls. onCreateView builds the toolbar, creates the advert model and the
 * message model (reusing the MsgModel singleton when one exists), wires the list, binds any
 * adverts already loaded and requests the cart. Replies from these models come back through
 * OnMessageResponse. The first advert reply and later pages use hasBindAdvertList to choose
 * between creating the adapter and notifying it. onResume and onStop use isActive to re-register
 * with ShareConst only after the app returns from the background.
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
import com.meltarix.android.yabest.activity.ShopNotifyActivity;
import com.meltarix.android.yabest.adapter.OneTopicListActivityAdapter;
import com.meltarix.android.yabest.model.ConfigModel;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.MsgModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.model.XSTMModel;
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

/**
 * Shows XSTM adverts as a topic list under a fixed title. Responses are told apart by URL suffix.
 * Unlike TopicGoodsListFragment, the adapter is bound only once per view.
 */
public class XSTMTopicFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp
{
    public static final String FILTER = "filter";

    /**
     * Assigned in setDataModel; its listener is removed in onDestroy.
     */
    protected MsgModel msgModel;

    protected TextView title;
    protected ImageView back;
    protected TextView headUnreadTextView;
    protected LinearLayout title_right_button;
    protected ImageView top_view_share;
    protected ImageView top_view_htgroup;

    protected View mainView;
    protected MyListView mListView;
    /**
     * Stays null until refreshShow first sees a non-empty advert list in the current view.
     */
    protected OneTopicListActivityAdapter topicListAdapter = null;
    protected Context mContext = null;
    protected XSTMModel dataModel;
    private boolean hasBindAdvertList = false;
    private ImageView buttonGoTop = null;
    protected View mTouchTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContext can replace this value later; several methods call getActivity() directly
        // instead of using it.
        mContext = getActivity();
    }

    public void setContext(Context con){
        mContext = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mainView = inflater.inflate(R.layout.topic_nodrawer, null);

        // The order matters: setTitle creates buttonGoTop, which the scroll listener uses.
        // setDataModel creates dataModel and setTopicList finds mListView. homeSetAdapter needs
        // both of them, so it runs after these calls.
        setTitle();
        setDataModel();
        setTopicList();
        homeSetAdapter();
        setShoppingCart();

        return mainView;
    }

    public void setTitle(){
        ToolbarHelper.HideAllToolBarIcons(mainView);

        back = (ImageView) mainView.findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                TabsFragment.getInstance().BackFragment();
            }
        });
        back.setVisibility(View.VISIBLE);
        title = (TextView) mainView.findViewById(R.id.top_view_text);
        // The title comes from a fixed string resource, not from any reply, so no response branch
        // updates it.
        Resources r = getResources();
        String titleText = r.getString(R.string.xstm_title);
        title.setText(titleText);

        title_right_button = (LinearLayout) mainView.findViewById(R.id.top_right_button);
        title_right_button.setVisibility(View.INVISIBLE);
        title_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgModel.unreadCount = 0;
                headUnreadTextView.setVisibility(View.GONE);
                // Clears the unread count and hides the badge before opening the notification
                // screen with a slide-in transition.
                Intent shopnotify = new Intent(getActivity(), ShopNotifyActivity.class);
                startActivity(shopnotify);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        headUnreadTextView = (TextView)mainView.findViewById(R.id.head_unread_num);
        //分享按钮
        top_view_share = (ImageView) mainView.findViewById(R.id.top_view_share);
        if(SystemSetting.UseShareSDK) {
            top_view_share.setVisibility(View.VISIBLE);
            top_view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = mContext;
                    ShareSDKHelper.showShare(context, context.getString(R.string.website_title), context.getString(R.string.website_url), SystemSetting.AboutUs, "http://www.shop.example/themes/jingdong2014/images/android_logo.png", context.getString(R.string.website_url), context.getString(R.string.website_url), context.getString(R.string.website_url), context.getString(R.string.website_url), false, null, false);
                }
            });
        } else {
            top_view_share.setVisibility(View.GONE);
        }

        buttonGoTop = (ImageView)mainView.findViewById(R.id.fab);
        buttonGoTop.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               mListView.setSelection(0);
                                               buttonGoTop.setVisibility(View.INVISIBLE);
                                           }
                                       }
        );
    }

    public void setDataModel(){
        // dataModel outlives the view, so the first advert fetch starts only once. Views built
        // later reuse the adverts already loaded.
        if (dataModel == null) {
            dataModel = new XSTMModel(getActivity());
            dataModel.fetchAdvert(true);
        }
        // Reuses the shared MsgModel when one exists. This fragment registers as a listener and
        // asks for the unread count on every new view.
        if(MsgModel.getInstance()==null){
            msgModel = new MsgModel(getActivity());
        }else{
            msgModel = MsgModel.getInstance();
        }
        msgModel.addResponseListener(this);
        msgModel.getUnreadMessageCount();
        // Config is fetched here only if no ConfigModel instance exists yet; onResume fetches it
        // again on every resume regardless.
        if(ConfigModel.getInstance()==null){
            ConfigModel configmodel = new ConfigModel(getActivity());
            configmodel.getConfig();
        }
        dataModel.addResponseListener(this);
    }

    public void setTopicList(){
        mListView = (MyListView) mainView.findViewById(R.id.home_listview);
        // Loading more pages is on and pull-to-refresh is off; the id 0 passed below comes back to
        // onRefresh and onLoadMore, which ignore it.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()  {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    int position = mListView.getFirstVisiblePosition();
                    // Checked only when scrolling stops. The button shows once the first visible
                    // row reaches the configured position and hides below it.
                    if (position >= SystemSetting.MinItemPositionBeforeShowGotoTopButton){
                        buttonGoTop.setVisibility(View.VISIBLE);
                    }else{
                        buttonGoTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setShoppingCart() {
        ShoppingCartModel cartmodel = new ShoppingCartModel(getActivity());
        cartmodel.addResponseListener(this);
        cartmodel.homeCartList();
    }
    @Override
    public void onResume(){
        super.onResume();
        // Registers with ShareConst only when isActive is false, which holds on first resume and
        // after onStop found the app out of the foreground.
        if (!isActive){
            isActive = true;
            ShareConst.registerApp(this);
        }
        LoginModel loginmodel = new LoginModel(getActivity());
        ConfigModel configmodel = new ConfigModel(getActivity());
        configmodel.getConfig();
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        ShareConst.tosearch = false;
        // Paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Home"); //统计页面
    }

    /**
     * A new view's list gets the topics already loaded, so the flag is cleared first.
     */
    public void  homeSetAdapter(){
        hasBindAdvertList = false;
        refreshShow();

    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Binds on the first non-empty advert reply and notifies the existing adapter on any later
        // one.
        if(url.endsWith(ProtocolConst.XSTM)){
            refreshShow();
        }

        else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        } else if(url.endsWith(ProtocolConst.XSTM + "More")){
            // Both indicators are stopped, whichever gesture started the request.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            // Binds the list only if the first XSTM response left nothing bound, for example
            // because it held no adverts; otherwise the bound adapter is told of the new page.
            if (!hasBindAdvertList) {
                refreshShow();
            } else {
                topicListAdapter.notifyDataSetChanged();
            }

            if (jo != null)
            {
                // A paginated.more of 0 turns off further load-more; any other value turns it back
                // on. A null body leaves the setting unchanged.
                PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
                if(paginated.more == 0)
                {
                    mListView.setPullLoadEnable(false);
                }else{
                    mListView.setPullLoadEnable(true);
                }


            }
        }
    }

    /**
     * Stops the refresh indicator on every call. The adapter is created only for the first
     * non-empty list of a view (homeSetAdapter clears hasBindAdvertList); later calls tell it
     * the list changed.
     */
    public void refreshShow() {
        mListView.stopRefresh();
        mListView.setRefreshTime();

        // With a null or empty list nothing changes: the flag stays false, so a later reply can
        // still bind.
        if (dataModel.advertList != null && dataModel.advertList.size() > 0) {
            if(!hasBindAdvertList) {
                String name = mContext.getResources().getString(R.string.xstm_title);
                // The adapter gets the model's advert list, the value 2 as passed and the XSTM
                // title string, which is read from resources through mContext.
                topicListAdapter = new OneTopicListActivityAdapter(getActivity(), dataModel.advertList,2, name);
                mListView.setAdapter(topicListAdapter);
                hasBindAdvertList = true;
                Log.v("data_list", "AdvertList=" + dataModel.advertList.size());
            } else {
                topicListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both listeners this fragment added are removed here, so replies arriving after
        // destruction do not reach it.
        dataModel.removeResponseListener(this);
        msgModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh repeats the initial fetch with the same argument; load-more asks the model for
        // the next page through a separate call.
        dataModel.fetchAdvert(true);
    }

    @Override
    public void onLoadMore(int id) {
        dataModel.fetchMoreAdvert();
    }

    /**
     * Returns the shorter screen side whatever the orientation; for example, 720 by 1280 gives
     * 720.
     */
    public int getDisplayMetricsWidth() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height =getActivity().getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    @Override
    public void onRegisterResponse(boolean success) {

    }
    @Override
    public void onStop() {
        super.onStop();
        // Cleared only when the whole app has left the foreground, so returning from another
        // screen of the same app does not register again.
        if(!isAppOnForeground())
        {
            isActive = false;
        }
    }
    /**
     * Looks for a running process named after this package with foreground importance. A null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device

        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getActivity().getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * Public per-instance flag set in onResume and cleared in onStop; it gates the ShareConst
     * registration.
     */
    public boolean isActive = false;
}
