package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.external.activeandroid.util.ImageLoaderInstance;

/**
 * An ImageView that shows the picture at a URL, loaded through Universal Image Loader.
 */
public class WebImageView extends ImageView {

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWithURL(Context context, String url) {
		ImageLoaderInstance.getInstance().displayImage(context, url, this);
	}

	/**
	 * Shows defaultImage until the picture has arrived, and keeps it when the picture can't be had.
	 */
	public void setImageWithURL(Context context, String url, int defaultImage) {
		setImageResource(defaultImage);
		if (url != null && url.length() > 0) {
			setImageWithURL(context, url);
		}
	}
}
