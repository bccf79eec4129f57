/*
 * Follows the same fetch, parse and cache flow as MPZGModel, but requests MPZGDATA1 with pages of
 * 10 brands. It reads and writes the same MPZG cache file path, so the cache may hold a response
 * saved by either model. Calling fetchAllData or fetchMoreBrands builds a request in fetchBrands.
 * The callback parses the response into brandList before dispatching it, so listeners find the
 * list already updated. A first page replaces brandList, a load-more page appends, and only first
 * pages are written to the cache.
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

public class MPZGModel1 extends BaseModel
{
    public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
    /**
     * Half the page size of MPZGModel. Used both to compute the next page number and as the count
     * sent on load-more.
     */
    public int PAGE_COUNT = 10;
    private String topicName = "mpzg";
    /**
     * A different endpoint from MPZGModel, although both share the topic name and the cache path.
     */
    private String url = ProtocolConst.MPZGDATA1;

    public MPZGModel1(Context context) {
        super(context);
        // The cache is parsed before any request, so brandList may start with the brands of
        // whichever MPZG model saved last.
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
                // The whole cached response sits on one line, because it was written with
                // JSONObject.toString().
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
    
    public String brandsDataCache(Context context)
    {
        return CacheReaderHelper.readCacheFile(context, CacheReaderHelper.getMPZGCacheFilePath(mContext));
    }
    
    /**
     * Cache entry point. A cached response is always treated as a first page, so it clears
     * brandList before filling it.
     */
    public void operateBrandsData(String result)
    {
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
                // Failed responses still go to addHasMore with a null array, but brandList and the
                // cache are left as they were.
                if(responseStatus.succeed==1)
                {
                    if (SystemSetting.UseDataCache && !forMore) {
                        // This overwrites the shared MPZG cache file with a first-page response;
                        // load-more pages leave it as it is.
                        FileUtils.fileSave(jsonObject.toString(), CacheReaderHelper.getMPZGCacheFilePath(mContext));
                    }
                    JSONArray dataJsonArray=jsonObject.optJSONArray("data"); //获取品牌的json
                    if (dataJsonArray != null) {
                        // An empty array on a first page does not clear brandList, so stale
                        // entries from the cache stay visible.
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
        // The callback closes over forMore, so each request's response is applied with the mode it
        // was sent in.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status){
                done(url, jo, status);
                // Exceptions from parsing or from listeners inside OnMessageResponse are caught
                // here and dropped without output.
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
        if(forMore == false)
        {
            pagination.page = -1;
            pagination.count = -1;
        }
        else
        {
            // Worked example: if the cache restored 20 brands saved at page size 20, ceil(20/10)+1
            // asks for page 3 with count 10.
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
        params.put("json",requestJsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params);
        // The dialog is given to aq together with this request, so it belongs to this single call.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("请稍后...");
        aq.progress(pd).ajax(cb);
    }
    
    protected void done(String url, JSONObject jo, AjaxStatus status) {
        
    }
}
