/*
 * Shrinks a bitmap so it fits 480x800 in either orientation, never enlarging it. It then
 * re-encodes it as JPEG at falling quality until it is under 100KB or the quality reaches 10, and
 * decodes those bytes into the bitmap it returns.
 */
package com.meltarix.android.yabest.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class ImageUtils {

	/** 长边不超过800、短边不超过480 */
	private static final float MAX_LONG = 800f;
	private static final float MAX_SHORT = 480f;
	/** JPEG不超过100KB */
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * 先按比例缩小到480x800以内，再逐步降低JPEG质量（最低10）直到不超过100KB，返回压缩后的图片
	 */
	public static Bitmap comp(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		// Example: 1600x1200 gives 800/1600 = 0.5 and 480/1200 = 0.4, so the scale is 0.4 and the
		// result is 640x480. The outer min with 1 stops small images from growing.
		float scale = Math.min(1f, Math.min(MAX_LONG / Math.max(w, h), MAX_SHORT / Math.min(w, h)));
		if (scale < 1f) {
			// Math.max(1, ...) keeps each side at least one pixel for very thin images.
			image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps 100, 90, ... 10, so there are at most ten encodes. At quality 10 the
		// result may still be over 100KB.
		while (baos.size() > MAX_BYTES && quality > 10) {
			// Without the reset, each encode would be appended to the previous one and the size
			// check would count both.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
	}
}
