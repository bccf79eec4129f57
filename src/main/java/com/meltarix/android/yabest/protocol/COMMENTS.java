/*
 * A product comment: author, text, avatar and its images. fromJson reads the images through
 * COMMENTIMAGE.fromJson and toJson writes them back the same way. The images list is private but
 * handed out as the live list, so callers that add to it change the comment itself. It has no
 * Column annotation, so the images stay out of the COMMENTS table row.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论
 */
@Table(name = "COMMENTS")
public class COMMENTS extends Model {

	/**评论人*/
	@Column(name = "author")
	public String author;

	/**评论内容*/
	@Column(name = "content")
	public String content;

	/**评论人头像，没有时为空字符串*/
	@Column(name = "header_image")
	public String header_image;

	/**
	 * Starts empty rather than null. A missing "images" array leaves it empty.
	 */
	private ArrayList<COMMENTIMAGE> images = new ArrayList<COMMENTIMAGE>();

	public COMMENTS() {

	}

	/**
	 * Returns the field itself, not a copy. Changes made through it show up in toJson.
	 */
	public ArrayList<COMMENTIMAGE> getImages() {
		return images;
	}

	/**
	 * Returns null for a null object. Missing text keys become "" rather than null.
	 */
	public static COMMENTS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		COMMENTS item = new COMMENTS();
		item.author = jsonObject.optString("author");
		item.content = jsonObject.optString("content");
		item.header_image = jsonObject.optString("header_image");
		JSONArray array = jsonObject.optJSONArray("images");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject subItemObject = array.getJSONObject(i);
				// A non-object element makes getJSONObject throw and ends the parse. So after
				// parsing the list holds no nulls.
				item.images.add(COMMENTIMAGE.fromJson(subItemObject));
			}
		}
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		JSONArray jsArray = new JSONArray();
		item.put("author", author);
		item.put("content", content);
		item.put("header_image", header_image);
		for (int i = 0; i < images.size(); i++) {
			jsArray.put(images.get(i).toJson());
		}
		// Always written, as an empty array when there are no images.
		item.put("images", jsArray);
		return item;
	}
}
