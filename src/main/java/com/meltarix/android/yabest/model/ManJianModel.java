/*
 * Loads a promotion screen made of two lists: topics from data.ad into advertList and goods from
 * data.goods into goodsList. Both come from one paged response. fetchAllData and
 * fetchMoreAdvertGoods go through fetchAdvertGoods, whose callback parses the response before
 * dispatching it to listeners. When caching is on, each successful first-page response is saved to
 * the ManJian cache file and reparsed as a first page when a new model is constructed. Paging is
 * driven by goodsList alone: its size picks the next page, and only the goods array feeds
 * JSONUtils.addHasMore.
 */
package com.meltarix.android.yabest.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.meltarix.android.yabest.protocol.ManJianTopic;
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

public class ManJianModel extends BaseModel
{
	/**
	 * Cleared only by a first page that has a non-empty ad array. A load-more page that repeats
	 * the ads appends them again.
	 */
	public ArrayList<ManJianTopic> advertList = new ArrayList<ManJianTopic>();
    /**
     * Its size, not advertList's, decides the page number of the next load-more request.
     */
    public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
    private String pkName;
    public String rootpath;
    public int PAGE_COUNT = 10;
	private String topicName = "manjian";
	private String url = ProtocolConst.MANJIAN;

	public ManJianModel(Context context) {
		super(context);
		// Restores both lists from the last cached first page before any network call.
		if (SystemSetting.UseDataCache)
			readAllDataCache();
	}
	
	public void readAllDataCache()
	{
		readAdvertGoodsDataCache();
	}
	
	public void fetchAllData()
	{
		fetchAdvertGoods(false);
	}
	
	public void fetchMoreAdvertGoods()
	{
	    fetchAdvertGoods(true);
	}
	
	public void readAdvertGoodsDataCache()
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
				// The cached text is one line, because it is saved with JSONObject.toString().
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
	
	/**
	 * Returns the cached response as raw text without parsing it. The path comes from mContext,
	 * not from the argument.
	 */
	public String advertDataCache(Context context)
	{
		return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getManJianCacheFilePath(mContext));
	}
	
	/**
	 * Parses cached text as a first page, so it replaces rather than appends. Null input, from an
	 * empty file, is ignored.
	 */
	public void operateAdvertData(String result)
	{
	    if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				operateAdvertGoodsData(jsonObject, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void operateAdvertGoodsData(JSONObject jsonObject, boolean forMore)
	{
		try
		{
			if(jsonObject != null)
			{
				STATUS responseStatus = STATUS.fromJson(jsonObject.optJSONObject("status")); 
				// Nothing is cached or parsed unless status.succeed is exactly 1.
				if(responseStatus.succeed==1)
				{
                    if (SystemSetting.UseDataCache && !forMore) {
                        // Each successful first-page response overwrites the cache; load-more
                        // pages leave it as it is.
                        FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getManJianCacheFilePath(mContext));
                    }
					JSONObject dataJsonObject=jsonObject.optJSONObject("data");
					// A response with no data object still gets addHasMore with a null array.
					if(dataJsonObject != null)
					{
						JSONArray advertJSONArray=dataJsonObject.optJSONArray("ad"); //获取活动的json
						// The ad and goods arrays are handled independently. An empty array leaves
						// its list as it was, even on a first page.
						if(advertJSONArray!=null && advertJSONArray.length() > 0)
						{
							if (!forMore)
								advertList.clear();
							for(int i=0;i<advertJSONArray.length();i++)
							{
								JSONObject advertJsonObject=advertJSONArray.getJSONObject(i);
								ManJianTopic topicItem= ManJianTopic.fromJson(advertJsonObject);
								advertList.add(topicItem);
							}
						}
						
						JSONArray goodsJSONArray=dataJsonObject.optJSONArray("goods"); //获取商品的json
						if(goodsJSONArray!=null && goodsJSONArray.length() > 0)
						{
						    if (!forMore)
						        goodsList.clear();
						    for(int i=0;i<goodsJSONArray.length();i++)
						    {
						        JSONObject goodsJsonObject=goodsJSONArray.getJSONObject(i);
						        SIMPLEGOODS goodsItem= SIMPLEGOODS.fromJson(goodsJsonObject);
						        goodsList.add(goodsItem);
						    }
						    // Only the goods array and PAGE_COUNT go to addHasMore. If goods is
						    // absent or empty, this call is skipped even when ads were added.
						    JSONUtils.addHasMore(goodsJSONArray, jsonObject, PAGE_COUNT);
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

	public void fetchAdvertGoods(final boolean forMore)
	{
	    BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
			    // done is an empty hook that runs first, while both lists still hold the previous
			    // data.
			    done(url, jo, status);
				try {
					// Parsing must finish before OnMessageResponse, because listeners read
					// advertList and goodsList directly.
					operateAdvertGoodsData(jo, forMore);
					// 要在operateAdvertGoodsData方法后面才派发消息
					if(forMore)
						OnMessageResponse(url+"More", jo, status);
					else
						OnMessageResponse(url, jo, status);
				} catch (Exception e) {

				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		// A first-page request sends -1 for page and count.
		if(forMore == false)
		{
			pagination.page = -1;
			pagination.count = -1;
		}
		else
		{
			// Example: 15 goods with PAGE_COUNT 10 gives ceil(1.5)+1 = 3, and 10 goods gives
			// ceil(1.0)+1 = 2. An empty list asks for page 1.
			if(goodsList != null && goodsList.size() != 0)
				pagination.page = (int) (Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1);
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
		// The request body is one form field, json, containing the pagination object and the
		// action "manjian".
		params.put("json",requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params);
		ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("请稍后...");
		aq.progress(pd).ajax(cb);
	}
	
	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}
}
