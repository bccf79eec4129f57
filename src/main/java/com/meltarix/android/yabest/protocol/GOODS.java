/*
 * Product detail parsed from one JSON object. The keys goods_id and goods_name fill id and name.
 * The prices and stock stay as text, the picture is built from the same object, and each
 * specification goes through SPECIFICATION.fromJson. Only parsing is offered, with no toJson.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
@Table(name = "GOODS")
public class GOODS extends Model {

    /**
     * Read from the JSON key goods_id, not "id".
     */
    @Column(name = "GOODS_id")
    public int id;

    @Column(name = "name")
    public String name;

    @Column(name = "shop_price")
    public String shop_price;

    @Column(name = "market_price")
    public String market_price;

    @Column(name = "promote_price")
    public String promote_price;

    /** 库存，整数字符串 */
    @Column(name = "goods_number")
    public String goods_number;

    @Column(name = "brief")
    public String brief;

    @Column(name = "img")
    public PHOTO img;

    /**
     * Starts empty rather than null. Having no Column annotation, it is not part of the table row.
     */
    public ArrayList<SPECIFICATION> specification = new ArrayList<SPECIFICATION>();

    public static GOODS fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        GOODS localItem = new GOODS();
        // A missing or non-numeric goods_id reads as 0.
        localItem.id = jsonObject.optInt("goods_id");
        localItem.name = jsonObject.optString("goods_name");
        localItem.shop_price = jsonObject.optString("shop_price");
        localItem.market_price = jsonObject.optString("market_price");
        localItem.promote_price = jsonObject.optString("promote_price");
        localItem.goods_number = jsonObject.optString("goods_number");
        localItem.brief = jsonObject.optString("brief");
        // PHOTO is given the whole goods object, not a nested one.
        localItem.img = PHOTO.fromJson(jsonObject);
        JSONArray specificationArray = jsonObject.optJSONArray("specification");
        if (specificationArray != null) {
            for (int i = 0; i < specificationArray.length(); i++) {
                // A non-object element makes getJSONObject throw, ending the parse of the whole
                // product.
                localItem.specification.add(SPECIFICATION.fromJson(specificationArray.getJSONObject(i)));
            }
        }
        return localItem;
    }
}
