/*
 * Holds one picture's id, thumbnail path and full-size path. It maps them to and from JSON under
 * the same three names, so a round trip keeps the values.
 */
package com.meltarix.android.yabest.photo.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一张图片：相册里的图片，或晒单带的图片
 */
public class ImageItem {
	public String imageId;
	/**缩略图路径*/
	public String thumbnailPath;
	/**原图路径*/
	public String imagePath;

	public ImageItem() {

	}

	/**
	 * Returns null for a null object. Missing keys become "".
	 */
	public static ImageItem fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ImageItem item = new ImageItem();
		item.imageId = jsonObject.optString("imageId");
		item.thumbnailPath = jsonObject.optString("thumbnailPath");
		item.imagePath = jsonObject.optString("imagePath");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// A field still null is left out, because put with null removes the key. fromJson then
		// reads it back as "" rather than null.
		item.put("imageId", imageId);
		item.put("thumbnailPath", thumbnailPath);
		item.put("imagePath", imagePath);
		return item;
	}
}
