/*
 * Loads only the ad topics of the ManJian response into advertList, using the same endpoint and
 * action name as ManJianModel. It reads and writes the same cache file. The constructor can
 * restore advertList from the cache. fetchAllData and fetchMoreAdvert send paged requests through
 * fetchAdvert, and the callback parses each response before listeners are notified. A first page
 * replaces advertList, a load-more page appends, and both the page number and addHasMore are based
 * on the ad array.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.ManJianTopic;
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

public class ManJianNewModel extends BaseModel
{
	/**
	 * Its size is the only input to the next load-more page number.
	 */
	public ArrayList<ManJianTopic> advertList = new ArrayList<ManJianTopic>();
    public int PAGE_COUNT = 10;
	private String topicName = "manjian";
	private String url = ProtocolConst.MANJIAN;

	public ManJianNewModel(Context context) {
		super(context);
		// Cached data is applied at construction, before any network request, when caching is
		// enabled.
		if (SystemSetting.UseDataCache)
			readAllDataCache();
	}
	
	public void readAllDataCache()
	{
		readAdvertDataCache();
	}
	
	public void fetchAllData()
	{
		fetchAdvert(false);
	}
	
	public void fetchMoreAdvert()
	{
	    fetchAdvert(true);
	}
	
	public void readAdvertDataCache()
	{
		// 读取缓存
	    String path = CacheReaderHelper.getManJianCacheFilePath(mContext);
		File cacheFile = new File(path);
		if (cacheFile.exists()) {
			InputStream is = null;
			InputStreamReader input = null;
			try {
				is = new FileInputStream(cacheFile);
				input = new InputStreamReader(is, "UTF-8");
				BufferedReader bf = new BufferedReader(input);
				// Hands the single cached line to operateAdvertData as a first page. An empty file
				// yields null, which is skipped.
				operateAdvertData(bf.readLine());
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
	
	public String advertDataCache(Context context)
	{
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getManJianCacheFilePath(mContext));
	}
	
	/**
	 * Any exception while parsing the text is printed, and advertList is left unchanged.
	 */
	public void operateAdvertData(String result)
	{
	    if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				operateAdvertData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void operateAdvertData(JSONObject jsonObject, boolean forMore)
	{
		try
		{
			if(jsonObject != null)
			{
				STATUS responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status")); 
				if(responseStatus.succeed==1)
				{
                    if (SystemSetting.UseDataCache && !forMore) {
                        // Only a first page is cached. This writes the same file ManJianModel
                        // reads, so either model restores whatever the other saved last.
                        FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getManJianCacheFilePath(mContext));
                    }
					JSONObject dataJsonObject=jsonObject.optJSONObject("data");
					if(dataJsonObject != null)
					{
						JSONArray advertJSONArray=dataJsonObject.optJSONArray("ad"); //获取活动的json
						// A length of zero or more passes, so any present ad array is accepted. On
						// a first page, even an empty array clears advertList and still reaches
						// addHasMore.
						if(advertJSONArray!=null && advertJSONArray.length() >= 0)
						{
							if (!forMore)
								advertList.clear();
							for(int i=0;i<advertJSONArray.length();i++)
							{
								JSONObject advertJsonObject=advertJSONArray.getJSONObject(i);
                                ManJianTopic topicItem= ManJianTopic.fromJson(advertJsonObject);
                                advertList.add(topicItem);
							}
							// Receives the ad array, which may be empty. A missing ad array inside
							// data skips this call entirely.
							JSONUtils.addHasMore(advertJSONArray, jsonObject, PAGE_COUNT);
						}
					}
                    else {
                        JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
                    }
				}
                else {
                    // A failed status still reaches addHasMore with a null array before the
                    // response is dispatched.
                    JSONUtils.addHasMore(null, jsonObject, PAGE_COUNT);
                }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void fetchAdvert(final boolean forMore)
	{
	    BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
			    // Runs before parsing, so an override of done sees advertList as it was before
			    // this response.
			    done(url, jo, status);
				try {
					operateAdvertData(jo, forMore);
					// 要在operateAdvertData方法后面才派发消息
					if(forMore)
						OnMessageResponse(url+"More", jo, status);
					else
						OnMessageResponse(url, jo, status);
				} catch (Exception e) {

				}
			}
		};

		PAGINATION pagination = new PAGINATION();
		if(forMore == false)
		{
			pagination.page = -1;
			pagination.count = -1;
		}
		else
		{
			// Example: 30 ads with PAGE_COUNT 10 gives ceil(3.0)+1 = 4, and an empty list gives
			// page 1.
			if(advertList != null && advertList.size() != 0)
				pagination.page = (int) (Math.ceil(advertList.size() * 1.0 / PAGE_COUNT) + 1);
			else	
				pagination.page = 1;
			pagination.count = PAGE_COUNT;
		}

		JSONObject requestJsonObject=new JSONObject();
		Map<String,String> params=new HashMap<String, String>();
		
		try {
			requestJsonObject.put("pagination",pagination.toJson());
			// Uses the same "manjian" action as ManJianModel, so the server receives the same
			// request shape.
			requestJsonObject.put("action",topicName);
		} catch (JSONException e) {
		}		
		params.put("json",requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}
}
