package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of up to two specification values in AdvanceSearchCell (layout advance_search_cell_value).
 */
public class AdvanceSearchValueCell extends LinearLayout {

	public AdvanceSearchValueCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
