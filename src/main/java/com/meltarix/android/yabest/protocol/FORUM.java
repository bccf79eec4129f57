/*
 * Parses an article, its REVIEW comments and nested history articles from JSON and writes them
 * back. When the picture size is missing, fromJson asks FileUtils for it. add_time is read first
 * as a yyyyMMddHHmmss string and kept as epoch seconds; a string that does not fit is read as a
 * plain number instead.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.external.activeandroid.util.FileUtils;
import com.external.activeandroid.util.ImageSize;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**社区实体类*/
@Table(name = "FORUM")
public class FORUM {
	
	/**
	 * optInt gives 0 when article_id is missing or not numeric.
	 */
	@Column(name = "article_id")
	public int article_id;
	/**标题*/
	@Column(name = "title")
	public String title;
	/**内容*/
	@Column(name = "content")
	public String content;
	/**作者*/
	@Column(name = "author")
	public String author;
	/**链接*/
	@Column(name = "url")
	public String url;
	/**发布时间*/
	@Column(name = "add_time")
	public long add_time;
	/**图片*/
	@Column(name = "pic")
	public String pic;
	/**图片宽*/
	@Column(name = "picWidth")
	public int picWidth;
	/**图片高*/
	@Column(name = "picHeight")
	public int picHeight;
	
	/**点赞次数*/
	@Column(name = "praise_count")
	public int praise_count;
	
	/**
	 * Filled from the comment_list array; stays empty when the key is absent.
	 */
	public ArrayList<REVIEW> comment_list = new ArrayList<REVIEW>();
	
	/**
	 * Nested articles parsed by the same fromJson, so each can carry its own comments and history.
	 */
	public ArrayList<FORUM> history_list = new ArrayList<FORUM>();
	
	public static FORUM fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		FORUM item = new FORUM();
		item.article_id = jsonObject.optInt("article_id");
		item.title = jsonObject.optString("title");
		item.content = jsonObject.optString("content");
		item.author = jsonObject.optString("author");
		item.url = jsonObject.optString("url");
		item.pic = jsonObject.optString("pic");
		item.picWidth = jsonObject.optInt("picWidth");
		item.picHeight = jsonObject.optInt("picHeight");
		// Only when both sizes are 0 and pic is non-empty is the size looked up; a single nonzero
		// dimension is kept as sent.
		if (item.picWidth == 0 && item.picHeight == 0 && item.pic != null && !item.pic.equals("")) {
			ImageSize imageSize = FileUtils.getImageSize(item.pic);
			item.picWidth = imageSize.imageWidth;
			item.picHeight = imageSize.imageHeight;
		}
		item.praise_count = jsonObject.optInt("praise_count");
		
		JSONArray commentArray = jsonObject.optJSONArray("comment_list");
		if (commentArray != null) {
			for (int i = 0; i < commentArray.length(); ++i) {
				// getJSONObject throws if an element is not an object, which aborts the whole
				// parse.
				JSONObject subItemObject = commentArray.getJSONObject(i);
				REVIEW subItem = REVIEW.fromJson(subItemObject);
				item.comment_list.add(subItem);
			}
		}
		
		JSONArray historyArray = jsonObject.optJSONArray("history_list");
		if (historyArray != null) {
			for (int i = 0; i < historyArray.length(); ++i) {
				JSONObject subItemObject = historyArray.getJSONObject(i);
				FORUM subItem = FORUM.fromJson(subItemObject);
				item.history_list.add(subItem);
			}
		}
		String addTime = jsonObject.optString("add_time");
		// The pattern is read in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentDate;
		try {
			currentDate = df.parse(addTime);
			// Milliseconds become seconds, e.g. 1,500,000,000,000 ms is stored as 1,500,000,000.
			item.add_time = currentDate.getTime() / 1000;
		} catch (ParseException e) {
			// Reached when the string does not fit the pattern, such as "" for a missing key;
			// optLong then gives 0 unless the value is numeric.
			item.add_time = jsonObject.optLong("add_time");
		}
		return item;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		JSONArray commentJsonArray = new JSONArray();
		JSONArray historyJsonArray = new JSONArray();
		item.put("article_id", article_id);
		item.put("title", title);
		item.put("content", content);
		item.put("author", author);
		// Written as the stored seconds number, not in the yyyyMMddHHmmss form that fromJson tries
		// first.
		item.put("add_time", add_time);
		item.put("pic", pic);
		item.put("picWidth", picWidth);
		item.put("picHeight", picHeight);
		item.put("praise_count", praise_count);
		
		for (int i = 0; i < comment_list.size(); i++) {
			REVIEW itemData = comment_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			commentJsonArray.put(itemJSONObject);	
		}
		
		for (int i = 0; i < history_list.size(); i++) {
			FORUM itemData = history_list.get(i);
			// Recurses into each history article, including its own comment and history lists.
			JSONObject itemJSONObject = itemData.toJson();
			historyJsonArray.put(itemJSONObject);	
		}
		
		
		item.put("comment_list", commentJsonArray);
		item.put("history_list", historyJsonArray);
		item.put("url", url);
		
		return item;
	}
}
