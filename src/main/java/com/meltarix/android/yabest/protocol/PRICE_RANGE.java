/*
 * Holds a whole-number price bound pair, read from and written to a server object under price_min
 * and price_max.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PRICE_RANGE
 */
public class PRICE_RANGE extends Model{
    @Column(name = "price_min")
    public int price_min;

    @Column(name = "price_max")
    public int price_max;


    public PRICE_RANGE() {

    }



    public static PRICE_RANGE fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            PRICE_RANGE localItem = new PRICE_RANGE();
            // optInt gives 0 for a missing or non-numeric value and truncates fractions, so "99.9"
            // becomes 99; a missing bound cannot be told apart from a real 0.
            localItem.price_min = jsonObject.optInt("price_min");
            localItem.price_max = jsonObject.optInt("price_max");
            return localItem;
        } else {
            return null;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("price_min", price_min);
        localItemObject.put("price_max", price_max);
        return localItemObject;
    }


}
