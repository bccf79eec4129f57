/*
 * Adds nothing to XListView but its two constructors, one for code and one for layout inflation
 * with attributes.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

/**
 * The pull-to-refresh list the goods screens use.
 */
public class MyListView extends XListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
