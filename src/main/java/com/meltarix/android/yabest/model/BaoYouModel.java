/*
 * Holds the ad topics and goods list for one screen, filled from JSON replies fetched from
 * ProtocolConst.BAOYOU and, when SystemSetting.UseDataCache is on, from a cache file that the
 * constructor reads. Both paths end in operateAdvertGoodsData. The cache reader parses the file's
 * first line as a JSON object. fetchAdvertGoods posts a paged request and passes the reply to the
 * same parser before notifying listeners through OnMessageResponse. A refresh replaces the lists
 * and a "more" fetch appends, with the next page number derived from how many goods are already
 * held.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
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

public class BaoYouModel extends BaseModel{
    
	public ArrayList<Topic> advertList = new ArrayList<Topic>();
	public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
	
	/**
	 * Page size sent on paged requests and used to work out the next page number; it is public and
	 * not final, so changing it after goods are loaded shifts that arithmetic.
	 */
	public int PAGE_COUNT = 10;
	
    /**
     * Stamped onto every parsed ad as its act value and sent as the request's action.
     */
    private String topicName = "baoyou";
    private String url = ProtocolConst.BAOYOU;
	
	public BaoYouModel(Context context) {
		super(context);
		
		// The cache is read before any fetch can start, so the lists may show the last saved reply
		// until the first network reply arrives.
		if (SystemSetting.UseDataCache) {
			readAllDataCache();
		}
	}
	
	public void readAllDataCache() {
		readAdvertGoodsDataCache();
	}
	
	public void fetchAllData() { 
		fetchAdvertGoods(false);
	}
	
	public void fetchMoreAdvertGoods() {
		fetchAdvertGoods(true);
	}
	
	/*----------read data cache begin-----------*/
	public void readAdvertGoodsDataCache() {
		
		String path = CacheReaderHelper.getBaoYouCacheFilePath(mContext);
		File cacheFile=new File(path);
		
		if (cacheFile.exists()) {
			
		    InputStream instream;
			try {
				instream = new FileInputStream(cacheFile);
				
			    InputStreamReader inputreader = new InputStreamReader(instream,"UTF-8");
			    BufferedReader buffreader = new BufferedReader(inputreader);

			    // Only the first line is parsed, which holds the whole object because the cache is
			    // written from JSONObject.toString(); that output escapes line breaks inside
			    // strings and adds none of its own. An empty file gives null here, which
			    // operateAdvertData ignores.
			    operateAdvertData((buffreader.readLine()));
			    
			    buffreader.close();
			    
			    inputreader.close();
			    
			    instream.close();
			    
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String advertDataCache(Context context) {
		return CacheReaderHelper.readCacheFile(context,CacheReaderHelper.getBaoYouCacheFilePath(mContext));
	}
	
	public void operateAdvertData(String result) {
		if(result != null) {
			try {
				// Text that is not valid JSON throws here; the exception is printed and the lists
				// are left as they were.
				JSONObject jsonObject = new JSONObject(result);
				operateAdvertGoodsData(jsonObject, false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*----------read data cache end-----------*/
	
	public void operateAdvertGoodsData(JSONObject jsonObject, boolean forMore) {
		// With forMore the items are appended, otherwise they replace the lists. Only a first-page
		// reply with succeed == 1 is saved to the cache, so a failed reply or a later page leaves
		// the cached one in place.
		// Reading the cache passes through here too and saves the same content again.
		try {
			if(jsonObject != null) {
				// The reply must carry status.succeed == 1 before anything is cached or parsed;
				// any other value only reaches addHasMore with no goods.
				STATUS responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status"));
				
				if (responseStatus.succeed == 1) {
					/*------store as cache file------*/
					if (SystemSetting.UseDataCache && !forMore) {
						FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getBaoYouCacheFilePath(mContext));
					}
					
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					
					if(dataJsonObject != null) {
						JSONArray advertJSONArray = dataJsonObject.optJSONArray("ad");
						
						// Ads are cleared only when a non-empty ad array arrives, so a refresh
						// whose reply has no ads keeps the previous ones.
						if (advertJSONArray != null && advertJSONArray.length() > 0) {
							if(forMore == false){
								advertList.clear();
							}
							for (int i = 0; i < advertJSONArray.length(); i++) {
								Topic topicItem = Topic.fromJson(advertJSONArray.getJSONObject(i),0);
								
								topicItem.act = this.topicName;
								advertList.add(topicItem);
								
							}
						}
						JSONArray goodsJSONArray = dataJsonObject.optJSONArray("goods");
						
						// length() >= 0 is always true, so any goods array that is present, even
						// an empty one, clears the list on a refresh. A missing array leaves
						// goodsList untouched and skips addHasMore.
						if (goodsJSONArray != null && goodsJSONArray.length() >= 0) {
							
							if(forMore == false){
								goodsList.clear();
							}
							for (int i = 0; i < goodsJSONArray.length(); i++) {
								JSONObject goodsJsonObject = goodsJSONArray.getJSONObject(i);
								SIMPLEGOODS goodsItem = SIMPLEGOODS.fromJson(goodsJsonObject);
								goodsList.add(goodsItem);
							}
							// Runs on the same object that is later passed to OnMessageResponse,
							// so listeners get the reply after addHasMore has processed it.
							JSONUtils.addHasMore(goodsJSONArray, jsonObject, PAGE_COUNT);
						}
					}
					else{
						JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
					}
				}
				else{
					JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*----------data response operate begin-----------*/
	
	public void fetchAdvertGoods(final boolean forMore) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url,JSONObject jo,AjaxStatus status) {
				
				// done is an empty protected hook that runs before parsing, so a subclass sees the
				// raw reply first.
				BaoYouModel.this.done(url, jo, status);
				
				try {
					operateAdvertGoodsData(jo, forMore);
					
					if(forMore) {
						// The "More" suffix lets listeners tell an appended page from a refresh.
						// Any exception from parsing or notifying is dropped without a trace.
						OnMessageResponse(url+"More", jo, status);
					}
					else{
						OnMessageResponse(url, jo, status);
					}
				}
				catch (Exception e) {
					
				}
			}
		};
		
		PAGINATION pagination = new PAGINATION();
		
		if (forMore == false) {
			// A refresh sends -1 for both page and count rather than page 1.
			pagination.page = -1;
			pagination.count = -1;
		} else {
			if (goodsList == null || goodsList.size() == 0) {
				pagination.page = 1;
			} else {
				// The next page is one past the pages already held, with a partial page rounded
				// up: 20 goods give ceil(2.0)+1 = 3, and 25 give ceil(2.5)+1 = 4.
				pagination.page = (int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1;
			}
			pagination.count = PAGE_COUNT;
		}
		JSONObject requestJsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("action", topicName);
		} catch (JSONException e) {
			
		}
		// The whole request travels as one form parameter named json. If building it threw a
		// JSONException, it goes out without those keys.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// The dialog is attached to this request through aq.progress before ajax starts it.
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}

}
