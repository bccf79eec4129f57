/*
 * Measures each row the adapter builds, with no size limit, and adds the dividers to give a list's
 * full height; a list with no adapter gives 0.
 */
package com.braneza.BeeFramework.Utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

	/**
	 * The height a list needs to show every row and divider without scrolling.
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: three 40px rows with 2px dividers give 120 + 2 × 2 =
		// 124.
		return totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
	}
}
