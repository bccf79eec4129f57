/*
 * Loads the home goods list into goodsList from one combined endpoint, or from the search endpoint
 * when a filter is given. fetchAll records the filter in goodsFilter and sends a paged request
 * through aq. Its callback calls done, then operateAllData, then OnMessageResponse. When
 * SystemSetting.UseDataCache is set, the constructor replays the saved first page through
 * operateAllData, and later successful first pages of the home goods overwrite that file.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.ActivityButton;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.PLAYER;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.protocol.Topic;
import com.external.activeandroid.util.CacheReaderHelper;
import com.external.activeandroid.util.FileUtils;
import com.external.activeandroid.util.JSONUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel2  extends BaseModel{
	public ArrayList<Topic> advertList = new ArrayList<Topic>();
	public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();
	public ArrayList<ActivityButton> middleButtonList = new ArrayList<ActivityButton>();
	/**
	 * Page size sent on load-more, and the divisor that turns the goodsList size into the next
	 * page number.
	 */
	public int PAGE_COUNT = 10;
	/** The filter goodsList was fetched with; null while it holds the home goods. */
	private FILTER goodsFilter = null;

	public HomeModel2(Context context) {
		super(context);
		if (SystemSetting.UseDataCache) {
			// goodsFilter is still null here, so replaying the cache writes the same reply back to
			// the cache file.
			readAllDataCache();
		}
	}
	// 所有数据
	public void fetchAllData() {
		// Asks for the first page of the home goods, which replaces goodsList.
		fetchAll(false, null);
	}
		// 本商品列表
	public void fetchMoreGoods(FILTER filter) {
		// A non-null filter sends the request to SEARCH with the filter in the body. The next page
		// is asked for only while goodsList holds this filter's goods; otherwise the first page
		// replaces them.
		fetchAll(filter == goodsFilter, filter);
	}

	// 读所有数据缓存
	public void readAllDataCache() {
		String response = null;
		String listcacheFilePath = CacheReaderHelper.getHomeAllCacheFilePath(mContext);
		File listcacheFile = new File(listcacheFilePath);
		if (listcacheFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(listcacheFile);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,	"UTF-8");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				// Only the first line is read; the file is written from JSONObject.toString(),
				// which holds no line breaks.
				response = reader.readLine();
				operateAllData(response);
				reader.close();
				inputStreamReader.close();
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	

	// 所有数据缓存[首页]
	public String allDataCache() {
		// Returns the raw cached text without parsing it or changing goodsList.
		return CacheReaderHelper.readCacheFile(mContext, CacheReaderHelper.getHomeAllCacheFilePath(mContext));
	}

	// 解析数据[首页 ]
	public void operateAllData(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				this.operateAllData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same parsing rules as the goods list. Data may be an object holding goodsList or an array,
	 * and a refresh clears the list even for an empty array. A successful first page of the home
	 * goods (not a search) is written to the cache.
	 */
	public void operateAllData(JSONObject jsonObject, boolean isLoadMore) {
		if (null != jsonObject) {
			try {
				STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
				if (status.succeed == 1) { // 云端正常返回
					if (SystemSetting.UseDataCache && !isLoadMore && null == goodsFilter) {
						FileUtils.fileSave(jsonObject.toString(),
								CacheReaderHelper.getHomeAllCacheFilePath(mContext));
					}
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					JSONArray goodsJSONArray = null;
					if(null!=dataJsonObject){
						goodsJSONArray = dataJsonObject.optJSONArray("goodsList");
					}else{
						goodsJSONArray = jsonObject.optJSONArray("data");
					}
					if (null != goodsJSONArray) {

						if (goodsJSONArray != null && goodsJSONArray.length() >= 0) {
							if (!isLoadMore) {
								goodsList.clear();
							}
							for (int i = 0; i < goodsJSONArray.length(); i++) {
								JSONObject goodsJsonObject = goodsJSONArray.getJSONObject(i);
								SIMPLEGOODS goodsItem = SIMPLEGOODS.fromJson(goodsJsonObject);
								goodsList.add(goodsItem);
							}
						}
						JSONUtils.addHasMore(goodsJSONArray, jsonObject, PAGE_COUNT);
					} else {
						JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 抓取商品列表数据
	/**
	 * @param forMore
	 *            : 请求动作(true:加载更多  false:下拉刷新)
	 */
	public void fetchAll( final boolean forMore,
			FILTER filter) {
		String url = ProtocolConst.HOMEALL;
		// goodsFilter changes when the request is sent, but operateAllData reads it only when the
		// reply arrives, so a later fetchAll decides whether an earlier first-page reply is
		// cached.
		goodsFilter = filter;
		if(null==filter){
			url = ProtocolConst.HOMEALL;
		}else{
			url = ProtocolConst.SEARCH;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				done(url, jo, status);
				try {
					operateAllData(jo, forMore);
					if (forMore) {
						// Load-more replies are announced under the URL plus "More", so listeners
						// can tell them apart from a refresh.
						OnMessageResponse(url + "More", jo, status);
					} else {
						OnMessageResponse(url, jo, status);
					}
				} catch (Exception e) {

				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		if (!forMore) {
			// A refresh sends -1 for both page and count rather than a page number.
			pagination.page = -1;
			pagination.count = -1;
		} else {
			if (goodsList == null || goodsList.size() == 0) {
				pagination.page = 1;
			} else {
				// With PAGE_COUNT 10, 30 loaded goods give ceil(3.0)+1 = 4.
				pagination.page = (int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1;
			}

			pagination.count = PAGE_COUNT;
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (null!=filter) {
				// The filter goes into the body only when one is given; if a put throws, the body
				// is sent without it.
				requestJsonObject.put("filter", filter.toJson());
			}
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog m_progressDlg = new ProgressDialog(mContext);
		m_progressDlg.setMessage("请稍后...");
		aq.progress(m_progressDlg).ajax(cb);
	}
	
	 /**
	  * Empty hook called at the start of every callback, before parsing; subclasses can override
	  * it to see each raw reply.
	  */
	 protected void done(String url, JSONObject json, AjaxStatus status) {		 
	 }

}
