/*
 * Shows one forum post, with its author, pictures and comments, a like toggle, a link to the
 * comment screen and a link to the product page. onCreate looks up the views, registers with
 * ForumModel and requests the post by single_id. OnMessageResponse then fills the views from the
 * detail reply, or updates the like icon from the like reply. status_id carries the like state
 * from the launching intent through the like button to the result sent back on leaving, which the
 * back icon and the hardware back key both produce.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.adapter.HaiDetailPicListAdapter;
import com.meltarix.android.yabest.adapter.HaiTaoQuanCommentAdapter;
import com.meltarix.android.yabest.model.ForumModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.COMMENT_LIST;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.CommentsListView;
import com.braneza.BeeFramework.view.RoundedWebImageView;
import com.external.activeandroid.util.ImageLoaderInstance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaiTaoQuanDetailActivity extends SwipeBackActivity implements
		BusinessResponse, View.OnClickListener {

	private ImageView back;

	private CommentsListView hai_detail_pictures;

	private RoundedWebImageView hai_detail_head_img;

	private TextView hai_detail_name;

	private CommentsListView hai_detail_comments;
	/**
	 * Filled only from the detail reply's comment_list; entries are appended and never cleared.
	 */
	public ArrayList<COMMENT_LIST> comments_list = new ArrayList<COMMENT_LIST>();
	private ForumModel mModel;

	private LinearLayout hai_detail_zan_layout;
	private ImageView hai_detail_zan_img;
	private LinearLayout hai_detail_comment_layout;
	private LinearLayout hai_detail_wanttobuy_layout;

	private HaiTaoQuanCommentAdapter commentAdapter;
	private HaiDetailPicListAdapter picListAdapter;

	private JSONObject js;
	private int id_value;
	private int status_id;
	private List<String> picList;
	/**
	 * Product id from the detail reply; it is 0 until that reply arrives, and 0 is what the buy
	 * button sends before then.
	 */
	private int goods_id;
	/**
	 * -1 is also passed as the default for the "position" extra, so a caller that supplies none
	 * gets -1 back in the result.
	 */
	private int position = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haitaoquandetail);
		// initView has to run before the like-icon update at the end of onCreate, since
		// hai_detail_zan_img is one of the views it looks up.
		initView();
		mModel = new ForumModel(this);
		mModel.addResponseListener(this);
		js = new JSONObject();
		picList = new ArrayList<String>();

		Intent intent = getIntent();
		id_value = intent.getIntExtra("article_id", 0);
		status_id = intent.getIntExtra("status_id", 0);

		// Kept only to be echoed back in the result when the screen is left.
		position = intent.getIntExtra("position", position);

		try {
			js.put("single_id", id_value);
			mModel.getHaiTaoQuanDetail(js);
		} catch (JSONException e) {

			e.printStackTrace();

		}

		// 1 shows the red heart and -1 the shadow heart; any other value, such as 0 when the extra
		// is missing, keeps the layout's own image.
		if (status_id == 1) {
			hai_detail_zan_img.setImageResource(R.drawable.forum_item_heart_red);
		} else if (status_id == -1) {
			hai_detail_zan_img.setImageResource(R.drawable.forum_item_heart_shadow);
		} 
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.hai_detail_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putInt("status", status_id);
				intent.putExtras(bundle);

				// Result code 1 carries the position received and the latest status_id back to the
				// caller.
				setResult(1, intent);
				HaiTaoQuanDetailActivity.this.finish();
			}
		});

		hai_detail_pictures = (CommentsListView) findViewById(R.id.hai_detail_pictures);

		hai_detail_head_img = (RoundedWebImageView) findViewById(R.id.hai_detail_head_img);
		hai_detail_name = (TextView) findViewById(R.id.hai_detail_name);
		hai_detail_comments = (CommentsListView) findViewById(R.id.hai_detail_comments);

		hai_detail_zan_layout = (LinearLayout) findViewById(R.id.hai_detail_zan_layout);
		hai_detail_zan_layout.setOnClickListener(this);
		hai_detail_zan_img = (ImageView) findViewById(R.id.hai_detail_zan_img);

		hai_detail_comment_layout = (LinearLayout) findViewById(R.id.hai_detail_comment_layout);
		hai_detail_comment_layout.setOnClickListener(this);

		hai_detail_wanttobuy_layout = (LinearLayout) findViewById(R.id.hai_detail_wanttobuy_layout);
		hai_detail_wanttobuy_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.hai_detail_comment_layout: {

			Intent it_to_comment = new Intent(HaiTaoQuanDetailActivity.this,HaiTaoQuanCommentActivity.class);
			// HaiTaoQuanCommentActivity reads this same "article_id" extra into its id_value.
			it_to_comment.putExtra("article_id", id_value);
			startActivity(it_to_comment);

		}

			break;

		case R.id.hai_detail_zan_layout: {

			// The request asks for the opposite of the current state: a liked post (1) sends
			// single_like -1, any other value sends 1. status_id itself changes only when the
			// server replies.
			if (status_id == 1) {
				// 取消点赞
				JSONObject js = new JSONObject();
				try {
					js.put("single_id", id_value);
					js.put("single_like", -1);
					mModel.setZan(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// 点赞
				JSONObject js = new JSONObject();
				try {
					js.put("single_id", id_value);
					js.put("single_like", 1);
					mModel.setZan(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

			break;

		case R.id.hai_detail_wanttobuy_layout:
			// 去购买
			Intent intent = new Intent(this, GoodDetailActivity.class);

			intent.putExtra("good_id", goods_id);
			startActivity(intent);

			break;

		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith(ProtocolConst.SINGLE_EDTAIL)) {

			STATUS status_result = STATUS.fromJson(jo.optJSONObject("status"));
			if (status_result.succeed == 1) {

				JSONObject json_result = jo.optJSONObject("data");

				String header_image = json_result.optString("header_image");
				// Saved here for the buy button before any view is filled.
				goods_id = json_result.optInt("goods_id");
				// The head image is loaded only for a non-empty URL; otherwise the layout's image
				// stays.
				if (!header_image.equals("")) {
					ImageLoaderInstance.getInstance().displayImage(this, header_image,
							hai_detail_head_img);
				}
				hai_detail_name.setText(json_result.optString("author"));

				JSONArray picArray = json_result.optJSONArray("pic");

				// Each "pic" entry adds its "img" URL to picList; a missing "pic" adds none. A new
				// adapter is then built over that list.
				for (int i = 0; picArray != null && i < picArray.length(); i++) {
					JSONObject jsonObject = picArray.getJSONObject(i);
					String picUrl = jsonObject.optString("img");
					picList.add(picUrl);
				}

				picListAdapter = new HaiDetailPicListAdapter(this, picList);
				hai_detail_pictures.setAdapter(picListAdapter);

				JSONArray commentArray = json_result.optJSONArray("comment_list");
				// The comment adapter is built only when comment_list has entries; an absent or
				// empty array leaves that list with no adapter.
				if (commentArray != null && commentArray.length() > 0) {

					for (int i = 0; i < commentArray.length(); i++) {
						JSONObject jsonObject = commentArray.getJSONObject(i);
						COMMENT_LIST comments = COMMENT_LIST
								.fromJson(jsonObject);
						comments_list.add(comments);
					}

					commentAdapter = new HaiTaoQuanCommentAdapter(
							HaiTaoQuanDetailActivity.this,
							comments_list, 0);
					hai_detail_comments.setAdapter(commentAdapter);

				}
			}
		} else if (url.endsWith(ProtocolConst.SINGLE_HANDLER)) {
			// 点赞
			STATUS st = STATUS.fromJson(jo.optJSONObject("status"));
			if (st.succeed == 1) {
				JSONObject json_data = jo.optJSONObject("data");

				int likeStatus = json_data.optInt("status");
				// The server's status replaces status_id, so the next tap and the result on exit
				// follow the reply rather than the tap: a reply with status 1 turns the heart red
				// and makes the next tap send -1.
				status_id = likeStatus;
				if (likeStatus == 1) {
					hai_detail_zan_img
							.setImageResource(R.drawable.forum_item_heart_red);
				} else {
					hai_detail_zan_img
							.setImageResource(R.drawable.forum_item_heart_shadow);
				}
				Toast.makeText(HaiTaoQuanDetailActivity.this, "更新成功！",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HaiTaoQuanDetailActivity.this, "点赞失败，请重试",Toast.LENGTH_SHORT).show();
			}
		}

	}

	protected void onResume() {
		super.onResume();
		// Statistics hooks: resume is reported here, and pause in onStop and again in onDestroy.
		StatService.onResume(this);
	}

	protected void onStop() {
		super.onStop();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Detaches this screen from the model before teardown.
		mModel.removeResponseListener(this);
		super.onDestroy();
		StatService.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key reuses the back icon's handler, so both exits set the same result; the
			// key is then reported as consumed.
			back.performClick();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
