/*
 * Shows one forum article, chosen by the intent's article_id, as HTML in a WebView placed in the
 * list header, with its comments, a like button and a comment box under it. onCreate wires the
 * views and registers the activity as response listener on a ForumDailyModel and a ReviewModel,
 * then requests the article. OnMessageResponse routes each reply by URL suffix: the article detail
 * goes to setAllData, a like result updates the count and the saved like record, a posted comment
 * triggers a refetch, and a comment page goes to setComment. The yes_zan field, shared by
 * onCreate, onClick and the like reply, decides whether a tap on the like icon may send a request.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.AnalysisJSON;
import com.meltarix.android.yabest.Content;
import com.meltarix.android.yabest.adapter.ReviewAdapter;
import com.meltarix.android.yabest.model.ForumDailyModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ReviewModel;
import com.meltarix.android.yabest.model.SystemSetting;
import com.meltarix.android.yabest.model.ZanModel;
import com.meltarix.android.yabest.protocol.FORUM;
import com.meltarix.android.yabest.protocol.REVIEW;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.ShareSDKHelper;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛-每日发现
 */
public class DialyForumActivity_New extends Activity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener{
	

	/**
	 * Inflated from daily_forum_layout and added as the list header; the article, like and comment
	 * views are all looked up inside it.
	 */
	private View headView;
	private XListView xlistView;
	
	private WebView note;
	private TextView review_note;
	private ImageView share;
	private ArrayList<REVIEW> comment_list;
	private Button review_but;
	private ImageView zan_img;
	private TextView zan;
	private ReviewModel rModel;
	private LinearLayoutForListView reviewList;
	private ReviewAdapter reviewadapter;
	private ForumDailyModel dataModel;
	//评论是否可点赞
	private int yes_zan = 0;
	private int article_id;
	
	/**
	 * Shared-preferences file that holds the last like record under the keys user_name, article_id
	 * and click.
	 */
	public static final String CLICL_ZAN = "zan"; //点赞信息
	private String user_name;
	private View null_paView;
	//webview 里面填充的主要内容，暂时没用
	WebView web_content;
	String json;
	List<Content> list;
	private String path="json/news.json";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_daily_list);
		
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText(getResources().getString(R.string.forum_title));
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0){
				DialyForumActivity_New.this.finish();
			}
		});
		
        share = (ImageView)findViewById(R.id.top_view_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) share.getLayoutParams();
        params.rightMargin = AutoSizeHelper.dip2px(10);
        share.setLayoutParams(params);
        
        // Defaults to 0 when the extra is missing; every detail, like, comment and paging request
        // uses this id.
        article_id = getIntent().getIntExtra("article_id", 0);
        //保存的用户名
        user_name = LocalSharedHelper.ReadStringFromPre(this, "name", "");
        //点赞的用户名
        String zan_user_name = LocalSharedHelper.ReadStringFromPre(this, CLICL_ZAN, "user_name", "");
        //点赞的文章id
        int zan_article_id = LocalSharedHelper.ReadIntFromPre(this, CLICL_ZAN, "article_id", 0);
        //是否点赞
        boolean zan_clicked = LocalSharedHelper.ReadBooleanFromPre(this, CLICL_ZAN, "click", false);

        // Inflated with no parent because the list, not a container, takes it as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.daily_forum_layout, null);
        
        xlistView = (XListView) findViewById(R.id.forum_detail_list);
        xlistView.addHeaderView(headView);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        // The article and its comments live inside the header view, so no row adapter is supplied.
        xlistView.setAdapter(null);
        xlistView.setXListViewListener(DialyForumActivity_New.this,1);
        
        LinearLayout  lin=(LinearLayout)findViewById(R.id.forum_daily_lin);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideSoftInputKeyboard();
            }
        });
        
        zan_img = (ImageView)headView.findViewById(R.id.forum_daily_zan);
        zan = (TextView)headView.findViewById(R.id.forum_daily_zan_tv);
        note = (WebView)headView.findViewById(R.id.forum_daily_note);
        reviewList = (LinearLayoutForListView)headView.findViewById(R.id.forum_daily_review);
        review_but = (Button)headView.findViewById(R.id.review_write_but);
        review_note = (TextView)headView.findViewById(R.id.review_write_note);
        
        review_but.setOnClickListener(this);
       
        rModel = new ReviewModel(this);
        rModel.addResponseListener(this);
        zan_img.setOnClickListener(this);
        dataModel = new ForumDailyModel(this);
        dataModel.addResponseListener(this);
	
        // The reply comes back through OnMessageResponse under the FORUM_DAILY suffix, which
        // renders it in setAllData.
        dataModel.fetchForumDetail(article_id);
        
        reviewList.setEnabled(false);
        
        //判断用户是否可以评论点赞
        if(zan_article_id == article_id && zan_user_name.equals(user_name) && zan_clicked == true){
        	zan_img.setImageDrawable(getResources().getDrawable(R.drawable.forum_daily_img_zan_red_03));
        	yes_zan = 0;
        }else{
        	zan_img.setImageDrawable(getResources().getDrawable(R.drawable.forum_daily_img_zan_grey_03));
        	yes_zan = 1;
        }
	}
	
	/**
	 * Ignores jo and reads dataModel.forumDetail, which the model fills before calling back. Every
	 * "<hr/>" is dropped and every "fieldset" substring, so both opening and closing tags, becomes
	 * "div". The comments are copied into rModel.review_list, which the FORUM_COMMENT branch of
	 * OnMessageResponse later reads back.
	 */
	public void setAllData(JSONObject jo){
		 FORUM item = dataModel.forumDetail;
		 String html = item.content.replaceAll("<hr/>","").replace("fieldset", "div");
			getAssetsData();
			// The base URL lets relative links and image paths in the article resolve against
			// SystemSetting.BaseURL.
			note.loadDataWithBaseURL(SystemSetting.BaseURL, html, "text/html", "utf-8", null);
         
		 rModel.review_list = item.comment_list;
		 setComment(item.comment_list);
		 zan.setText(item.praise_count + "个人点赞");
	}
	
	/**
	 * Reads the asset at path into memory in 1 KB chunks, decodes it with the platform default
	 * charset and parses it into the list field. On IOException it prints the trace and returns
	 * whatever list already held, which is null if no read has succeeded.
	 */
	public  List<Content> getAssetsData(){
		
	    AssetManager am= getAssets();
	    try {
	        InputStream is=am.open(path);
	        ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
	        byte []bt=new byte[1024];
	        int len=0;
	        while ((len=is.read(bt))!=-1) {
				outputStream.write(bt, 0, len);
			}
	        outputStream.close();
			is.close();
			json = outputStream.toString();	        
			list=AnalysisJSON.getContents(json);	        
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	 /**
	  * Joins list into one HTML string: image entries become an img tag whose src is the entry's
	  * details, other entries are appended as is. Needs getAssetsData to have filled list first,
	  * otherwise the loop throws NullPointerException.
	  */
	 public String setStr(){
         StringBuffer con = new StringBuffer();
          String str = null;
          for(Content c:list){
              if(c.isImg()){
                  str ="<img src=\""+c.getDetails()+"\" >";                 
                  con.append(str);
              }else{
                  con.append(c.getDetails());
              }
          }
		return con.toString();
	}
	
	
	
	/**
	 * 设置评论
	 * @param comment
	 */
	public void setComment(ArrayList<REVIEW> comment){
		if(comment .size()!=0) {
			if(reviewadapter != null) {
				reviewList.removeAllViews();
        		reviewadapter = new ReviewAdapter(this, comment);
        		reviewList.setAdapter(reviewadapter);
        	} else {
        		reviewadapter = new ReviewAdapter(this,comment);
        		reviewList.setAdapter(reviewadapter);
        	}
			
			//加载更多的数据
			if(comment.size()%10 > 0){
        		xlistView.setPullLoadEnable(false);
        	}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forum_daily_zan:
			ZanModel zanModel = new ZanModel(this);
			
			//判断点赞
			if(yes_zan == 1){
				//点赞，回复前再点不再发送
				yes_zan = 0;
				zanModel.ClickZan(article_id);
				zan_img.setImageDrawable(getResources().getDrawable(R.drawable.forum_daily_img_zan_red_03));
				zanModel.addResponseListener(this);
			}
			
			break;
		case R.id.review_write_but:
			// Taps within 2 seconds of the last accepted tap are ignored, so a double tap posts a
			// comment once.
			if(!Utils.isFastClick()){
				String text = review_note.getText().toString();
				if("".equals(text) || text == null){
					ToastView toast = new ToastView(this, "请输入评论内容");
					toast.show();
				}else{
					// The comment is posted under the user name read from preferences in onCreate;
					// success is handled in the COMMENTS_UPLOAD branch.
					rModel.upload(article_id, review_note.getText().toString(),user_name);
					hideSoftInputKeyboard();
				rModel.addResponseListener(this);
				}
			}
			break;
		case R.id.top_view_share:
			// Shares the loaded article's url, title and pic, so it relies on the detail reply
			// having filled dataModel.forumDetail.
			ShareSDKHelper.showShare(this.getApplicationContext(), this.getString(R.string.haitaoquan), dataModel.forumDetail.url, dataModel.forumDetail.title,  dataModel.forumDetail.pic,
					dataModel.forumDetail.url, this.getString(R.string.share), this.getString(R.string.app_name) , dataModel.forumDetail.url, false, null ,false);
			break;

		}
	}
	
	/**
	 * lastClickTime is static, so the 2-second window is shared by every instance in the process.
	 * With a tap accepted at 10000 ms, a tap at 11500 gives 1500 < 2000 and is rejected without
	 * moving the mark; a tap at 12100 gives 2100, is accepted and becomes the new mark. The mark
	 * starts at 0, so the first tap passes.
	 */
	static class Utils {
		private static long lastClickTime;
		public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if ( time - lastClickTime < 2000) {
		return true;
		}
		lastClickTime = time;
		return false;
		}
		}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith(ProtocolConst.FORUM_DAILY)){
			setAllData(jo);
		}else if(url.endsWith(ProtocolConst.ADDZAN)){ //点赞
			STATUS result = STATUS.fromJson(jo.optJSONObject("status"));
			if(result.succeed == 1){
				System.out.println("点赞成功------");
				// The count shown is the fetched praise_count plus one; no refetch is made.
				zan.setText((dataModel.forumDetail.praise_count + 1) + "个人点赞");
				//保存点赞的用户和文章id
				LocalSharedHelper.SaveStringToPre(this, CLICL_ZAN, "user_name", user_name);
				LocalSharedHelper.SaveIntToPre(this, CLICL_ZAN, "article_id", article_id);
				LocalSharedHelper.SaveBooleanToPre(this, CLICL_ZAN, "click", true);
				yes_zan = 0;
			}else{
				yes_zan = 1;
			}
		}else if(url.endsWith(ProtocolConst.COMMENTS_UPLOAD)){ //评论
			STATUS result = STATUS.fromJson(jo.optJSONObject("status"));
			if(result.succeed == 1){
				ToastView toast = new ToastView(this.getApplicationContext(), "发布评论成功");
				toast.show();
				review_note.setText("");
				// Refetching the detail makes the new comment appear through setAllData.
				dataModel.fetchForumDetail(article_id);
			}
		}else if(url.endsWith(ProtocolConst.FORUM_COMMENT)){
			// Reply to onLoadMore; the next page is read from rModel.review_list.
			comment_list = rModel.review_list;
			setComment(comment_list);
		}

	}
	
	// 隐藏软键盘
	private void hideSoftInputKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(review_note.getWindowToken(), 0);
	}

	@Override
	public void onRefresh(int id) {
		xlistView.stopRefresh();
		dataModel.fetchForumDetail(article_id);
		if(dataModel.forumDetail.comment_list.size() % 10 > 0){
			xlistView.setPullLoadEnable(false);
        }else{
        	xlistView.setPullLoadEnable(true);
        }
	}

	@Override
	public void onLoadMore(int id) {
		xlistView.stopLoadMore();
		rModel.getReviewsMore(article_id);
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	}
}
