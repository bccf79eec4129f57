/*
 * Fills one specification row for advanced search: bindData first runs init to look up its child
 * views and clear old value views, then labels the row by whether the attribute is single or multi
 * select, and adds one value cell for each pair of values.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.SPECIFICATION;

public class AdvanceSearchCell extends LinearLayout {
	private TextView specNameTextView;
	private LinearLayout specValueLayout;
	private Context mContext;

	public AdvanceSearchCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	/**
	 * Views are looked up only on the first call; later calls reuse them and clear the value row
	 * so a rebound cell does not keep earlier rows.
	 */
	void init() {
		if (specNameTextView == null) {
			specNameTextView = (TextView) (findViewById(R.id.specification_name));
		}
		if (specValueLayout == null) {
			specValueLayout = (LinearLayout) (findViewById(R.id.specification_value));
		} else {
			specValueLayout.removeAllViews();
		}
	}

	public void bindData(SPECIFICATION specification) {
		init();

		// Any attr_type other than SINGLE_SELECT gets the multi-select suffix.
		if (specification.attr_type.compareTo(SPECIFICATION.SINGLE_SELECT) == 0) {
			specNameTextView.setText(specification.name + "(单选)");
		} else {
			specNameTextView.setText(specification.name + "(复选)");
		}
		// Steps by two, so five values give i = 0, 2, 4 and three cells, with valueSize 2, 2 and
		// 1.
		for (int i = 0; i < specification.value.size(); i = i + 2) {
			AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell) LayoutInflater.from(mContext).inflate(R.layout.advance_search_cell_value, null);
			int valueSize = specification.value.size() - i;
			if (valueSize >= 2)// 如果大于1，说明两个及以上
			{
				valueSize = 2;
			}
			specification.value.subList(i, i + valueSize);
			specValueLayout.addView(itemCell);
		}

	}
}
