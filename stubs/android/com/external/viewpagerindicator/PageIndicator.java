package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for Jake Wharton's ViewPagerIndicator (not served by any registry): an indicator that
 * follows a ViewPager's pages.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	/** The pager's page changes go to the indicator, and from it to this listener. */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
