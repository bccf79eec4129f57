/*
 * Shows the comments of one article and lets the user post a new one. onCreate reads the article
 * id from the launching intent, asks ForumModel for the comment list and looks up the views. The
 * model answers through OnMessageResponse, which routes by URL suffix. A list reply goes to
 * setData, which fills or swaps the list adapter. A send reply closes the screen on success.
 * Pull-to-refresh reissues the list request, and the send button checks the text before handing a
 * request to the model; the listener added in onCreate is removed in onDestroy.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.adapter.HaiTaoQuanCommentAdapter;
import com.meltarix.android.yabest.model.ForumModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class HaiTaoQuanCommentActivity extends SwipeBackActivity implements BusinessResponse,XListView.IXListViewListener,
		View.OnClickListener {

	private XListView forum_comment_list;

	private ForumModel forumModel;

	private ImageView forum_comment_back;
	private FrameLayout forum_comment_null_pager;
	private EditText forum_comment_text; // 评论
	private TextView forum_comment_send; // 评论

	private HaiTaoQuanCommentAdapter commentAdapter;
	/**
	 * Article id from the "article_id" extra, 0 when the extra is absent; it keys the list
	 * requests and is posted as single_id with each comment.
	 */
	private int id_value;
	/**
	 * List request built once in onCreate and reused as is by onRefresh.
	 */
	private JSONObject js;

	private InputMethodManager imm; // 输入法管理

	private FrameLayout forum_framelayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_haotaoquancomments);

		forumModel = new ForumModel(this);
		forumModel.addResponseListener(this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent it = getIntent();
		id_value = it.getIntExtra("article_id", 0);

		js = new JSONObject();
		try {
			js.put("id_value", id_value);
			// comment_type 2 is sent on every list request this class builds.
			js.put("comment_type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		forumModel.getCommentsList(js);

		initView();
	}

	private void initView() {

		forum_comment_list = (XListView) findViewById(R.id.forum_comment_list);
		// Pull-up loading is off and pull-down refresh is on; the listener id 1 is handed back to
		// onRefresh and onLoadMore, which do not read it.
		forum_comment_list.setPullLoadEnable(false);
		forum_comment_list.setPullRefreshEnable(true);
		forum_comment_list.setRefreshTime();
		forum_comment_list.setXListViewListener(this,1);

		forum_comment_back = (ImageView) findViewById(R.id.forum_comment_back);
		forum_comment_null_pager = (FrameLayout) findViewById(R.id.forum_comment_null_pager);
		forum_comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HaiTaoQuanCommentActivity.this.finish();
			}
		});

		forum_framelayout = (FrameLayout) findViewById(R.id.forum_framelayout);
		forum_framelayout.setOnClickListener(this);
		forum_comment_text = (EditText) findViewById(R.id.forum_comment_text);
		forum_comment_text.setSelection(0);
		forum_comment_send = (TextView) findViewById(R.id.forum_comment_send);
		forum_comment_send.setOnClickListener(this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// stopRefresh ends the pull-down indicator on every list reply, whether it answers the
		// first load or a refresh.
		if (url.endsWith(ProtocolConst.COMMENT_LIST)) {
			forum_comment_list.stopRefresh();
			setData();
		} else if (url.endsWith(ProtocolConst.SINGLE_HANDLER_COMMENT)) {

			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			// On success the screen closes rather than reloading the list; on failure the typed
			// text stays in the box for another try.
			if (responseStatus.succeed == 1) {
				Toast.makeText(HaiTaoQuanCommentActivity.this, "评论成功",
						Toast.LENGTH_SHORT).show();
				HaiTaoQuanCommentActivity.this.finish();
			} else {

				Toast.makeText(HaiTaoQuanCommentActivity.this, "评论失败,请重试",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Reads the list the model has just filled. The first non-empty result creates the adapter and
	 * shows the list; later ones point the existing adapter at the model's list and redraw. An
	 * empty result hides the list, shows the empty-page frame and a centred long toast.
	 */
	private void setData() {

		if (forumModel.comments_list.size() > 0) {
			if (commentAdapter == null) {
				forum_comment_list.setVisibility(View.VISIBLE);
				commentAdapter = new HaiTaoQuanCommentAdapter(this, forumModel.comments_list,1);
				forum_comment_list.setVisibility(View.VISIBLE);
				forum_comment_list.setAdapter(commentAdapter);
			} else {
				commentAdapter.mDatas = forumModel.comments_list;
				commentAdapter.notifyDataSetChanged();
			}
		} else {
			forum_comment_list.setVisibility(View.GONE);
			forum_comment_null_pager.setVisibility(View.VISIBLE);

			ToastView toast = new ToastView(HaiTaoQuanCommentActivity.this,
					R.string.no_commit);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	protected void onDestroy() {
		forumModel.removeResponseListener(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id_value", id_value);
			jsonObject.put("comment_type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		forumModel.getCommentsList(js);

	}

	@Override
	public void onLoadMore(int id) {
		JSONObject js = new JSONObject();
		try {
			js.put("id_value", id_value);
			js.put("comment_type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		forumModel.getMoreCommentsList(js);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取焦点
		case R.id.forum_framelayout:
			// A tap on the surrounding frame focuses the text box and, when the input method is
			// active, toggles the soft keyboard.
			forum_comment_text.setFocusable(true);
			forum_comment_text.requestFocus();

			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		// 发送评论
		case R.id.forum_comment_send:
			String comment_content = forum_comment_text.getText().toString();
			// Both checks compare raw text: a single space is not equal to "" and is sent, and
			// length counts chars, so 200 characters pass while 201 are rejected.
			if (comment_content.equals("")) {
				Toast.makeText(HaiTaoQuanCommentActivity.this, "评论不能为空,说点什么吧",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (comment_content.length() > 200) {
				Toast.makeText(HaiTaoQuanCommentActivity.this, "评论不能多于200字",
						Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject js = new JSONObject();
			try {
				js.put("content", comment_content);
				js.put("single_id", id_value);
				// parent_id and order_id are sent as 0 on every comment posted from here.
				js.put("parent_id", 0);
				js.put("order_id", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			forumModel.sendComment(js);

			// The keyboard is toggled as soon as the request is handed over, without waiting for
			// the reply.
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		}
	}

}
