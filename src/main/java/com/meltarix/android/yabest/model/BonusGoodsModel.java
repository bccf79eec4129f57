/*
 * Keeps the goods list for one bonus type. It is filled from ProtocolConst.BONUSDETAIL replies
 * and, when SystemSetting.UseDataCache is on, from a cache file whose path depends on bonusTypeId
 * and which the constructor reads. Cached text and network replies both go through
 * operateGoodsData(JSONObject, boolean). fetchGoods builds a paged request carrying bonus_type_id
 * and, after parsing, notifies listeners through OnMessageResponse. The next page number comes
 * from the count of goods already held.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.protocol.STATUS;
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

public class BonusGoodsModel extends BaseModel{
	public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();

    public int PAGE_COUNT = 10;
    /**
     * The constructor assigns this before reading the cache, because it selects the cache file and
     * is sent with every request.
     */
    private int bonusTypeId = -1;
    private String topicName = "bonus_detail";
    private String url = ProtocolConst.BONUSDETAIL;
    public BonusGoodsModel(Context context,int bonusTypeId) {
		super(context);
		this.bonusTypeId = bonusTypeId;
		// Cached goods are loaded before any fetch, so the list can be shown before the first
		// reply.
		if (SystemSetting.UseDataCache) {
			readAllDataCache();
		}
	}

	public void readAllDataCache() {
		readGoodsDataCache();
	}
	
	public void fetchAllData() {  
		fetchGoods(false);
	}
	
	public void fetchMoreGoods() {
		fetchGoods(true);
	}
	
	public void readGoodsDataCache() {
		
		String path = CacheReaderHelper.getBonusGoodsCacheFilePath(mContext, this.bonusTypeId);
		File cacheFile=new File(path);
		
		if (cacheFile.exists()) {
			
		    InputStream instream;
			try {
				instream = new FileInputStream(cacheFile);
				
			    InputStreamReader inputreader = new InputStreamReader(instream,"UTF-8");
			    BufferedReader buffreader = new BufferedReader(inputreader);

			    // The cache is written from JSONObject.toString(), which puts the whole object on
			    // one line, so reading a single line is enough. An empty file yields null and
			    // nothing is parsed.
			    operateGoodsData((buffreader.readLine()));
			    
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
	
	public String goodsDataCache(Context context) {
		return CacheReaderHelper.readCacheFile(context,CacheReaderHelper.getBonusGoodsCacheFilePath(mContext, this.bonusTypeId));
	}
	
	public void operateGoodsData(String result) {
		if(result != null) {
			try {
				// Invalid JSON throws here and is printed, leaving goodsList unchanged.
				JSONObject jsonObject = new JSONObject(result);
				operateGoodsData(jsonObject, false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With forMore the goods are appended, otherwise they replace the list. Only a first-page reply
	 * with succeed == 1 is saved to the cache, so a failed reply or a later page leaves the cached
	 * one in place.
	 */
	public void operateGoodsData(JSONObject jsonObject, boolean forMore) {
		try {
			if(jsonObject != null) {
				STATUS responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status"));
				
				if(responseStatus.succeed == 1) {
					/*------store as cache file------*/
					if (SystemSetting.UseDataCache && !forMore) {
						FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getBonusGoodsCacheFilePath(mContext, this.bonusTypeId));
					}
					
					JSONObject dataJsonObject = jsonObject.optJSONObject("data");
					
					if(dataJsonObject != null) {
						JSONArray goodsJSONArray = dataJsonObject.optJSONArray("goods");
						
						// length() >= 0 never fails, so even an empty goods array clears the list
						// on a refresh. A reply whose data has no goods array changes nothing and
						// skips addHasMore.
						if (goodsJSONArray != null && goodsJSONArray.length() >= 0) {
							
							if(forMore == false){
								goodsList.clear();
							}
							for (int i = 0; i < goodsJSONArray.length(); i++) {
								JSONObject goodsJsonObject = goodsJSONArray.getJSONObject(i);
								SIMPLEGOODS goodsItem = SIMPLEGOODS.fromJson(goodsJsonObject);
								goodsList.add(goodsItem);
							}
							
							// The same jsonObject later reaches OnMessageResponse, so listeners
							// see it after addHasMore has processed it.
							JSONUtils.addHasMore(goodsJSONArray, jsonObject, PAGE_COUNT);
						}
					}
					else{
						// A successful reply with no data object still goes through addHasMore,
						// with no goods array.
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
	
	public void fetchGoods(final boolean forMore) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				// Empty protected hook that runs before parsing, so a subclass can act on the raw
				// reply.
				BonusGoodsModel.this.done(url, jo, status);
				
				try {
					operateGoodsData(jo, forMore);
					
					if(forMore) {
						// The "More" suffix separates appended pages from refreshes for listeners.
						// Exceptions here are swallowed with no output.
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
			// A refresh sends -1 for page and count instead of page 1.
			pagination.page = -1;
			pagination.count = -1;
		} else {
			if (goodsList == null || goodsList.size() == 0) {
				pagination.page = 1;
			} else {
				// With 10 goods held this gives ceil(1.0)+1 = 2; with 12 it gives ceil(1.2)+1 = 3.
				pagination.page = (int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1;
			}
			pagination.count = PAGE_COUNT;
		}
		JSONObject requestJsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			requestJsonObject.put("pagination", pagination.toJson());
			// The bonus type goes with every page so the server returns goods for this type only;
			// a JSONException here sends the request without these keys.
			requestJsonObject.put("bonus_type_id", this.bonusTypeId);
		} catch (JSONException e) {
			
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		// The progress dialog is attached through aq.progress before ajax starts the request.
		aq.progress(pd).ajax(cb);
	}

	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}
}
