package com.external.activeandroid.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局图片加载，交给 Universal Image Loader
 */
public class ImageLoaderInstance {
	private static ImageLoaderInstance instance;

	public static ImageLoaderInstance getInstance() {
		if (instance == null) {
			instance = new ImageLoaderInstance();
		}
		return instance;
	}

	/**
	 * Loads url into imageView. The first call sets up the loader with UIL's default
	 * configuration for the application.
	 */
	public void displayImage(Context context, String url, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		imageLoader.displayImage(url, imageView);
	}
}
