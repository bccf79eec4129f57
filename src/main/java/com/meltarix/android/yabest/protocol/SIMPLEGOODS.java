/*
 * Describes one product as shown in lists: prices as strings, ids, name, image, country and
 * promotion state. fromJson reads a flat server object, accepting alternative key names and
 * picking the first non-empty one, and delegates the image and country to PHOTO.fromJson and
 * COUNTRY.fromJson on that same object. toJson writes a nested img object and the remaining fields
 * under fixed keys.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单商品
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model{

    @Column(name = "shop_price")
    public String shop_price;

    @Column(name = "market_price")
    public String market_price;

    /**
     * Declared unique in the table and stored under a column name that differs from the field; it
     * mirrors goods_id when the source has no id.
     */
    @Column(name = "SIMPLEGOODS_id", unique = true)
    public int id;

    @Column(name = "name")
    public String name;

    @Column(name = "goods_id")
    public int goods_id;

    @Column(name = "img")
    public PHOTO img;

    @Column(name = "brief")
    public String brief;

    @Column(name = "promote_price")
    public String promote_price;

    @Column(name = "sales_num")
    public String sales_num;

    @Column(name = "country")
    public COUNTRY country;

    @Column(name = "endTime")
    public long endTime;

    @Column(name = "activity_type")
    public int activity_type;//是否正在做活动，不是0表示正在做活动

    @Column(name = "activity_id")
    public String activity_id;//活动id

    @Column(name = "activity_name")
    public String activity_name;//活动名称

    public SIMPLEGOODS() {

    }

    public static SIMPLEGOODS fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            SIMPLEGOODS localItem = new SIMPLEGOODS();
            // A missing or zero id falls back to goods_id: {"goods_id":12} gives id 12, while
            // {"id":5,"goods_id":12} gives 5.
            localItem.id = jsonObject.optInt("id") == 0 ? jsonObject.optInt("goods_id")  : jsonObject.optInt("id");
            localItem.shop_price = jsonObject.optString("shop_price");
            localItem.market_price = jsonObject.optString("market_price");
            // goods_name takes precedence; only an empty or absent goods_name uses name.
            localItem.name = jsonObject.optString("goods_name").equals("") ? jsonObject.optString("name") : jsonObject.optString("goods_name");
            localItem.goods_id = jsonObject.optInt("goods_id");

            // The image keys are read from this same object, top level first and then under img,
            // so a product without image keys gets a PHOTO of empty strings rather than null.
            localItem.img = PHOTO.fromJson(jsonObject);
            localItem.brief = jsonObject.optString("brief");
            localItem.promote_price = jsonObject.optString("promote_price");
            if(jsonObject.optString("sales_num")!=null) {
                localItem.sales_num = jsonObject.optString("sales_num");
            }else{
                localItem.sales_num ="";
            }
            localItem.country = COUNTRY.fromJson(jsonObject);

            // A non-empty activity_type such as "3" becomes 3; a missing or empty one gives 0,
            // meaning no activity. Text that is not an integer makes parseInt throw
            // NumberFormatException, which is not a JSONException.
            if(jsonObject.optString("activity_type")!=null && !jsonObject.optString("activity_type").equals(""))
            {
                localItem.activity_type = Integer.parseInt(jsonObject.optString("activity_type"));
            }else{
                localItem.activity_type = 0;
            }

            if(jsonObject.optString("activity_id")!=null && !jsonObject.optString("activity_id").equals(""))
            {
                localItem.activity_id = jsonObject.optString("activity_id");
            }else{
                localItem.activity_id = "";
            }
            if(jsonObject.optString("activity_name")!=null && !jsonObject.optString("activity_name").equals(""))
            {
                localItem.activity_name = jsonObject.optString("activity_name");
            }else{
                localItem.activity_name = "";
            }
            return localItem;
        } else {
            return null;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("shop_price", shop_price);
        localItemObject.put("market_price", market_price);
        localItemObject.put("name", name);
        localItemObject.put("goods_id", goods_id);
        // The image is nested as its own object with short keys, unlike the flat keys fromJson
        // reads; fromJson(toJson()) still finds it through PHOTO's img fallback.
        if (img != null) {
            localItemObject.put("img", img.toJson());
        }
        localItemObject.put("brief", brief);
        localItemObject.put("promote_price", promote_price);
        localItemObject.put("sales_num", sales_num);

        if (country != null) {
            country.toJson(localItemObject);
        } else {
            country.toJsonWithEmptyValue(localItemObject);
        }
        localItemObject.put("endTime", endTime);

        // activity_type is written as a number; fromJson reads it back through optString, which
        // turns the number into text before parsing.
        localItemObject.put("activity_type", activity_type);
        localItemObject.put("activity_id", activity_id);
        localItemObject.put("activity_name", activity_name);
        return localItemObject;
    }

}
