/*
 * Loads a paged list of brands from the MPZGDATA endpoint into brandList and keeps the latest
 * successful first-page response in a local cache file. The constructor restores that cache when
 * SystemSetting.UseDataCache is set, so brandList can hold data before any request is made.
 * fetchAllData and fetchMoreBrands both go through fetchBrands. Its callback runs done, then
 * operateBrandsData, then OnMessageResponse, so listeners are told only after brandList has
 * changed. A first page replaces the list, and a load-more page appends to it.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.BRAND;
import com.meltarix.android.yabest.protocol.PAGINATION;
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

public class MPZGModel extends BaseModel
{
	/**
	 * Shared by every caller. First-page parses clear it and load-more parses append to it, and
	 * its size decides which page fetchMoreBrands asks for.
	 */
	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
    /**
     * Page size sent as pagination.count on load-more requests, also passed to
     * JSONUtils.addHasMore.
     */
    public int PAGE_COUNT = 20;
	private String topicName = "mpzg";
	private String url = ProtocolConst.MPZGDATA;

	public MPZGModel(Context context) {
		super(context);
		if (SystemSetting.UseDataCache)
			readAllDataCache();
	}
	
	public void readAllDataCache()
	{
		readBrandsDataCache();
	}
	
	public void fetchAllData()
	{
		fetchBrands(false);
	}
	
	public void fetchMoreBrands()
	{
	    fetchBrands(true);
	}
	
	public void readBrandsDataCache()
	{
		// 读取缓存
	    String path = CacheReaderHelper.getMPZGCacheFilePath(mContext);
		File cacheFile = new File(path);
		if (cacheFile.exists()) {
			InputStream is = null;
			InputStreamReader input = null;
			try {
				is = new FileInputStream(cacheFile);
				input = new InputStreamReader(is, "UTF-8");
				BufferedReader bf = new BufferedReader(input);
				// Only the first line is parsed, which is enough because the cache holds one
				// JSONObject.toString() result with no line breaks.
				operateBrandsData(bf.readLine());
				bf.close();
				input.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Reads the same cache file as raw text. The path is built from mContext, while the context
	 * argument is only handed to readCacheFile.
	 */
	public String brandsDataCache(Context context)
	{
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getMPZGCacheFilePath(mContext));
	}
	
	public void operateBrandsData(String result)
	{
	    // A null line, as readLine returns for an empty file, is skipped. Unparsable JSON is
	    // printed and dropped, leaving brandList as it was.
	    if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				operateBrandsData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void operateBrandsData(JSONObject jsonObject, boolean forMore)
	{
		try
		{
			if(jsonObject != null)
			{
				STATUS responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status")); 
				// Any status other than succeed == 1 leaves both brandList and the cache file
				// untouched.
				if(responseStatus.succeed==1)
				{
                    if (SystemSetting.UseDataCache && !forMore) {
                        // Every successful first-page response overwrites the cache; load-more
                        // pages leave it as it is.
                        FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getMPZGCacheFilePath(mContext));
                    }
					JSONArray dataJsonArray=jsonObject.optJSONArray("data"); //获取品牌的json
                    if (dataJsonArray != null) {
                        // A present but empty array keeps the current list and skips addHasMore.
                        if (dataJsonArray != null && dataJsonArray.length() > 0) {
                            if (!forMore)
                                brandList.clear();
                            for(int i=0;i<dataJsonArray.length();i++)
                            {
                                JSONObject brandJsonObject = dataJsonArray.getJSONObject(i);
                                BRAND brandItem = BRAND.fromJson(brandJsonObject);
                                brandList.add(brandItem);
                            }
                            JSONUtils.addHasMore(dataJsonArray, jsonObject, PAGE_COUNT);
                        }
                    }
                    else {
                        JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
                    }
				}
                else {
                    JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
                }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void fetchBrands(final boolean forMore)
	{
	    BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
			    // done runs before parsing, so an override sees the response while brandList still
			    // holds the earlier data.
			    done(url, jo, status);
				try {
					 operateBrandsData(jo, forMore);
					// 要在operateBrandsData方法后面才派发消息
					if(forMore)
						OnMessageResponse(url+"More", jo, status);
					else
						OnMessageResponse(url, jo, status);
				} catch (Exception e) {

				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		// A first-page request sends -1 for both page and count instead of real numbers.
		if(forMore == false)
		{
			pagination.page = -1;
			pagination.count = -1;
		}
		else
		{
			// The next page is derived from what is already loaded. With 40 brands and PAGE_COUNT
			// 20 this gives ceil(2.0)+1 = 3, and 25 brands also gives ceil(1.25)+1 = 3.
			if(brandList != null && brandList.size() != 0)
				pagination.page = (int) (Math.ceil(brandList.size() * 1.0 / PAGE_COUNT) + 1);
			else	
				pagination.page = 1;
			pagination.count = PAGE_COUNT;
		}

		JSONObject requestJsonObject=new JSONObject();
		Map<String,String> params=new HashMap<String, String>();
		
		try {
			requestJsonObject.put("pagination",pagination.toJson());
			requestJsonObject.put("action",topicName);
		} catch (JSONException e) {
		}		
		// The server gets one form field, json, holding the pagination object and the action
		// topicName. A JSONException while building it leaves keys out, but the request is still
		// sent.
		params.put("json",requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}
}
