package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for Maxwin's pull-to-refresh XListView (not served by any registry): a ListView whose
 * header refreshes when the list is pulled down at its top, and whose footer loads the next page
 * when tapped. Both call back the IXListViewListener with the id it was set with.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	private IXListViewListener mListener;
	private int mId;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private float mDownY = -1;
	private TextView mHeaderText;
	private TextView mFooterText;
	private String mRefreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, 20, 0, 20);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Records now as the time of the last refresh, shown in the header while refreshing.
	 */
	public void setRefreshTime() {
		mRefreshTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore(mId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// A pull of more than a fifth of the list's height at its top refreshes it.
			if (mDownY >= 0 && mPullRefresh && !mRefreshing && mListener != null
					&& getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > getHeight() / 5f) {
				mRefreshing = true;
				mHeaderText.setText("正在刷新... " + mRefreshTime);
				mHeaderText.setVisibility(View.VISIBLE);
				mListener.onRefresh(mId);
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
