/*
 * Loads the four parts of a home screen (carousel players, adverts, middle activity buttons and
 * goods), and each part goes through the same steps. A fetch method sends a request through aq
 * with a BeeCallback. The callback calls done, parses the reply into the matching public list and
 * then notifies listeners through OnMessageResponse. Successful replies can be saved to a cache
 * file for each part, and when SystemSetting.UseDataCache is set the constructor replays those
 * files through the same parse methods. Adverts and goods are paged by PAGE_COUNT and can append
 * on load-more, while players and buttons are replaced as a whole.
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

public class HomeModel1  extends BaseModel{

	/**
	 * Filled by operateAdvertData: a refresh replaces it, a load-more appends to it, and its size
	 * sets the next advert page number.
	 */
	public ArrayList<Topic> advertList = new ArrayList<Topic>();
	public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();
	public ArrayList<ActivityButton> middleButtonList = new ArrayList<ActivityButton>();
	/**
	 * Page size sent on load-more and passed to JSONUtils.addHasMore; it is also the divisor that
	 * turns a list size into the next page number.
	 */
	public int PAGE_COUNT = 10;

	public HomeModel1(Context context) {
		super(context);
		// Cache replay runs inside the constructor, so the lists can already hold the last saved
		// replies before any fetch is made.
		if (SystemSetting.UseDataCache) {
			readAllDataCache();
		}
	}

	// 读所有数据缓存
	public void readAllDataCache() {
		readPlayerDataCache();
		readAdvertDataCache();
		readMiddleButtonDataCache();
		readGoodsDataCache();
	}
	// 所有数据
	public void fetchAllData() {
		// The four requests are sent one after another without waiting; each callback fills only
		// its own list, so replies may arrive in any order.
		fetchPlayer();
		fetchAdvert(false);
		fetchMiddleButton();
		// A null filter selects the home goods endpoint, and false asks for the first page, which
		// replaces goodsList.
		fetchGoods(false, null);
	}

	// 本商品列表
	public void fetchMoreGoods( boolean forMore, FILTER filter) {
		fetchGoods( forMore,  filter);
	}

	// 广告
	public void fetchMoreAdvert() {
		fetchAdvert( true );
	}

	// 读取本地轮播缓存[首页]
	public void readPlayerDataCache() {
		String response = null;
		String listcacheFilePath = CacheReaderHelper.getHomePlayerCacheFilePath(mContext);
		File listcacheFile = new File(listcacheFilePath);
		if (listcacheFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(listcacheFile);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,	"UTF-8");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				// Only the first line is read; it holds the whole reply because the file is
				// written from JSONObject.toString(), which puts no line breaks in its output.
				response = reader.readLine();
				// A cached reply goes through the same parse path as a live one, so with caching
				// on, the file is written back with the same content.
				operatePlayerData(response);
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

	// 轮播缓存数据[首页]
	public String playerDataCache() {
		// Returns the raw cached text without touching playersList.
		return CacheReaderHelper.readCacheFile(mContext, CacheReaderHelper.getHomePlayerCacheFilePath(mContext));
	}

	// 解析数据[首页 ]
	public void operatePlayerData(String response) {
		// A null string is skipped; malformed JSON throws inside the try and is only printed,
		// leaving playersList unchanged.
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				this.operatePlayerData(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void operatePlayerData(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
				// A reply whose status is not succeed == 1 is ignored: there is no cache write and
				// no list change.
				if (status.succeed == 1) {
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					if (dataJsonObject == null) {
						return;
					}
					// The cache is written only after a data object is found but before the
					// playerList check, so a reply with an empty list is still saved.
					if (SystemSetting.UseDataCache) {
						FileUtils.fileSave(jsonObject.toString(),
								CacheReaderHelper.getHomePlayerCacheFilePath(mContext));
					}
					JSONArray playerJSONArray = dataJsonObject.optJSONArray("playerList");
					// A missing or empty playerList returns before clear(), so the previous
					// carousel entries are kept.
					if (playerJSONArray == null || playerJSONArray.length() <= 0) {
						return;
					}
					playersList.clear();
					for (int i = 0; i < playerJSONArray.length(); i++) {
						JSONObject playerJsonObject = playerJSONArray.getJSONObject(i);
						PLAYER playItem = PLAYER.fromJson(playerJsonObject);
						playersList.add(playItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 抓取数据[首页]
	public void fetchPlayer() {
		String url = ProtocolConst.HOMEPLAYER;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// done runs first, so an override sees the raw reply before playersList changes;
				// listeners are told afterwards and can read the updated list.
				done(url, jo, status);
				try {
					operatePlayerData(jo);
					// Any exception thrown here, including one from a listener, is caught and
					// dropped without a trace.
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {

				}
			}
		};
		cb.url(url).type(JSONObject.class);
		// A new ProgressDialog is built for every request and handed to aq.progress for this call
		// only.
		ProgressDialog m_progressDlg = new ProgressDialog(mContext);
		m_progressDlg.setMessage("请稍后...");
		aq.progress(m_progressDlg).ajax(cb);
	}

	
	// 读取本地广告缓存[首页]
	public void readAdvertDataCache() {
		String response = null;
		String listcacheFilePath = CacheReaderHelper.getHomeAdvertCacheFilePath(mContext);
		File listcacheFile = new File(listcacheFilePath);
		if (listcacheFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(listcacheFile);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,	"UTF-8");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				response = reader.readLine();
				operateAdvertData(response);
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

	// 广告缓存数据[首页]
	public String advertDataCache(Context context) {
		// The file path is built from mContext, while the read itself uses the context argument.
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getHomeAdvertCacheFilePath(mContext));
	}

	// 解析数据[广告]
	public void operateAdvertData(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				this.operateAdvertData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cache is saved on any succeed == 1 first-page response, before the data checks. Without
	 * isLoadMore the list is replaced; with it, new items are appended. JSONUtils.addHasMore writes the
	 * paging result into jsonObject for listeners, and gets null when there is no data or the
	 * status failed. An empty advertList returns without calling it.
	 */
	public void operateAdvertData(JSONObject jsonObject, boolean isLoadMore) {
		try {
			if (jsonObject != null) {
				STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
				if (status.succeed == 1) {
					if (SystemSetting.UseDataCache && !isLoadMore) {
						FileUtils.fileSave(jsonObject.toString(),
								CacheReaderHelper.getHomeAdvertCacheFilePath(mContext));
					}
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					if (dataJsonObject == null) {
						JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
						return;
					}
					JSONArray advertJSONArray = dataJsonObject.optJSONArray("advertList");
					if (advertJSONArray == null || advertJSONArray.length() <= 0) {
						return;
					}
					if (!isLoadMore) {
						advertList.clear();
					}					
					for (int i = 0; i < advertJSONArray.length(); i++) {
						JSONObject advertJsonObject = advertJSONArray.getJSONObject(i);
						// Each advert is parsed with the fixed second argument 1.
						Topic topicItem = Topic.fromJson(advertJsonObject,1);
						advertList.add(topicItem);
					}
					JSONUtils.addHasMore(advertJSONArray, jsonObject, PAGE_COUNT);
				}else{
					JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 抓取数据[广告]
	public void fetchAdvert( final boolean forMore ) {
		String url = ProtocolConst.HOMEADVERT;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				done(url, jo, status);
				try {
					// forMore decides both whether operateAdvertData appends and which message key
					// listeners receive.
					operateAdvertData(jo, forMore);
					if (forMore) {
						// Load-more replies are announced under the URL plus "More", so listeners
						// can tell them apart from a refresh of the same endpoint.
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
			// A refresh sends -1 for both page and count instead of a page number.
			pagination.page = -1;
			pagination.count = -1;
		} else {
			if (advertList == null || advertList.size() == 0) {
				pagination.page = 1;
			} else {
				// The next page is derived from what is already loaded: 20 adverts with PAGE_COUNT
				// 10 give ceil(2.0)+1 = 3, and 25 give ceil(2.5)+1 = 4.
				pagination.page = (int) Math.ceil(advertList.size() * 1.0 / PAGE_COUNT) + 1;
			}

			pagination.count = PAGE_COUNT;
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If adding the pagination throws, the exception is ignored and the request goes out
			// with an empty JSON object.
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}
		// The whole request body travels as a single form parameter named json that holds the
		// serialized object.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog m_progressDlg = new ProgressDialog(mContext);
		m_progressDlg.setMessage("请稍后...");
		aq.progress(m_progressDlg).ajax(cb);	

	}
	
	// 读取本地中间按钮缓存[首页]
	public void readMiddleButtonDataCache() {
		String response = null;
		String listcacheFilePath = CacheReaderHelper.getHomeMiddleButtonCacheFilePath(mContext);
		File listcacheFile = new File(listcacheFilePath);
		if (listcacheFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(listcacheFile);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,	"UTF-8");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				response = reader.readLine();
				operateMiddleButtonData(response);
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

	// 中间按钮缓存数据[首页]
	public String middleButtonDataCache(Context context) {
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getHomeMiddleButtonCacheFilePath(mContext));
	}

	// 解析数据[首页 ]
	public void operateMiddleButtonData(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				this.operateMiddleButtonData(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void operateMiddleButtonData(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
				if (status.succeed == 1) {
					// Unlike the carousel, the cache is written before the data check, so every
					// successful reply replaces the saved file.
					if (SystemSetting.UseDataCache) {
						FileUtils.fileSave(jsonObject.toString(),
								CacheReaderHelper.getHomeMiddleButtonCacheFilePath(mContext));
					}
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					if (dataJsonObject == null) {
						return;
					}
					// Buttons are read from the key middlebutton inside data.
					JSONArray middleButtonJSONArray = dataJsonObject.optJSONArray("middlebutton");
					if (middleButtonJSONArray == null || middleButtonJSONArray.length() <= 0) {
						return;
					}
					middleButtonList.clear();
					for (int i = 0; i < middleButtonJSONArray.length(); i++) {
						JSONObject middleButtonJsonObject = middleButtonJSONArray.getJSONObject(i);
						ActivityButton buttonItem = ActivityButton.fromJson(middleButtonJsonObject);
						middleButtonList.add(buttonItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 抓取数据[首页--中间活动按钮]
	public void fetchMiddleButton() {
		String url = ProtocolConst.HOMEMIDDLEBUTTON;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				done(url, jo, status);
				try {
					operateMiddleButtonData(jo);
					OnMessageResponse(url, jo, status);
				} catch (Exception e) {

				}
			}
		};
		cb.url(url).type(JSONObject.class);
		ProgressDialog m_progressDlg = new ProgressDialog(mContext);
		m_progressDlg.setMessage("请稍后...");
		aq.progress(m_progressDlg).ajax(cb);
	}
	
	// 读取本地商品缓存[首页]
	public void readGoodsDataCache() {
		String response = null;
		String listcacheFilePath = CacheReaderHelper.getHomeGoodsCacheFilePath(mContext);
		File listcacheFile = new File(listcacheFilePath);
		if (listcacheFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(listcacheFile);
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream,	"UTF-8");
				BufferedReader reader = new BufferedReader(inputStreamReader);
				response = reader.readLine();
				operateGoodsData(response);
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

	// 商品列表缓存数据[首页]
	public String goodsDataCache(Context context) {
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getHomeGoodsCacheFilePath(mContext));
	}

	// 解析数据[首页 ]
	public void operateGoodsData(String response) {
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				this.operateGoodsData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void operateGoodsData(JSONObject jsonObject, boolean isLoadMore) {
		if (null != jsonObject) {
			try {
				STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
				if (status.succeed == 1) { // 云端正常返回
					if (SystemSetting.UseDataCache && !isLoadMore) {
						FileUtils.fileSave(jsonObject.toString(),
								CacheReaderHelper.getHomeGoodsCacheFilePath(mContext));
					}
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					// data may be an object holding goodsList or the goods array itself; both
					// shapes are accepted.
					JSONArray goodsJSONArray = null;
					if(null!=dataJsonObject){
						goodsJSONArray = dataJsonObject.optJSONArray("goodsList");
					}else{
						goodsJSONArray = jsonObject.optJSONArray("data");
					}
					if (null != goodsJSONArray) {

						// length() >= 0 holds for any array, so on refresh an array reply with no
						// goods still clears goodsList.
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
						// addHasMore gets the page array when one was found and null otherwise; a
						// failed status skips it, unlike operateAdvertData.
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
	public void fetchGoods( final boolean forMore,
			FILTER filter) {
		String url = ProtocolConst.HOMEGOODS;
		// A filter switches the request to the SEARCH endpoint, but the reply still goes through
		// operateGoodsData into goodsList and its cache file.
		if(null==filter){
			url = ProtocolConst.HOMEGOODS;
		}else{
			url = ProtocolConst.SEARCH;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				done(url, jo, status);
				try {
					operateGoodsData(jo, forMore);
					if (forMore) {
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
			// A refresh asks for page 1 with PAGE_COUNT items, unlike fetchAdvert, which sends -1
			// for both.
			pagination.page = 1;
			pagination.count = PAGE_COUNT;
		} else {
			if (goodsList == null || goodsList.size() == 0) {
				pagination.page = 1;
			} else {
				// With PAGE_COUNT 10, 10 loaded goods give ceil(1.0)+1 = 2, so load-more asks for
				// page 2.
				pagination.page = (int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1;
			}

			pagination.count = PAGE_COUNT;
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (null!=filter) {
				// The filter is added to the body only when one is given; the pagination is always
				// added.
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
