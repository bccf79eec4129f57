/*
 * Holds one promotional banner or topic entry parsed from an ad-style server object, renaming the
 * ad_ keys to shorter fields such as pic, url and name. The caller's type decides whether end_time
 * is read or left at 0. toJson writes the short field names, so its output does not carry the ad_
 * keys fromJson reads and cannot be parsed back by it.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
@Table(name = "Topic")
public class Topic {
    @Column(name="id")
    public String id;
    @Column(name="pic")
    public String pic;
    @Column(name="url")
    public String url;
    @Column(name="action")
    public String action;
    @Column(name="price")
    public String price;
    @Column(name="name")
    public String name;
    @Column(name="description")
    public String description;
    @Column(name="logo")
    public String logo;
    @Column(name="end_time")
    public long end_time;
    @Column(name="act")
    public String act;
    @Column(name="picWidth")
    public int picWidth;
    @Column(name="picHeight")
    public int picHeight;

    public Topic() {

    }
    /**
     * Returns null for a null object; every string field defaults to empty when its key is absent.
     */
    public static Topic fromJson(JSONObject jsonObject,int type) throws JSONException {
        if (null != jsonObject) {
            Topic localItem = new Topic();
            localItem.id = jsonObject.optString("ad_id");
            localItem.pic = jsonObject.optString("ad_code");
            localItem.url = jsonObject.optString("ad_link");
            localItem.action = jsonObject.optString("action");
            localItem.price = jsonObject.optString("ad_price");
            localItem.name = jsonObject.optString("ad_link_man");
            localItem.description = jsonObject.optString("ad_link_email");
            localItem.logo = jsonObject.optString("ad_img");
            // Missing or non-numeric picture sizes become 0.
            localItem.picWidth = jsonObject.optInt("picWidth");
            localItem.picHeight = jsonObject.optInt("picHeight");
            // 仅类型1带结束时间
            if (type==1){
                // Read like REVIEW's add_time: a yyyyMMddHHmmss string in the default time zone
                // becomes epoch seconds, and anything unparseable falls back to its numeric value,
                // 0 if absent. Any other type sets 0 even when end_time is present.
                String end_time = jsonObject.optString("end_time");    //"20130907190300"

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                try
                {
                    Date currentDate = df.parse(end_time);
                    localItem.end_time = currentDate.getTime() / 1000;
                } catch (ParseException e) {
                    localItem.end_time  = jsonObject.optLong("end_time");
                }
            }else{
                localItem.end_time  =0;
            }
            return localItem;
        } else {
            return null;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("pic", pic);
        localItemObject.put("url", url);
        localItemObject.put("action", action);
        localItemObject.put("price", price);
        localItemObject.put("name", name);
        localItemObject.put("description", description);
        localItemObject.put("logo", logo);
        localItemObject.put("end_time", end_time);
        localItemObject.put("act", act);
        return localItemObject;
    }
}
