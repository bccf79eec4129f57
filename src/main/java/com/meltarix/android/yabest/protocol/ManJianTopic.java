/*
 * Holds one full-reduction promotion topic: an id, a name, an image and the threshold and
 * reduction amounts, all kept as strings. fromJson copies the five same-named keys from a server
 * object and toJson writes them back under the same keys, so toJson output can be fed to fromJson
 * again.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 满减专题
 */
@Table(name = "ManJianTopic")
public class ManJianTopic {
    @Column(name="act_id")
    public String act_id;//专题id
    @Column(name="act_name")
    public String act_name;//专题名称
    @Column(name="ad_img")
    public String ad_img;//专题相关图片
    @Column(name="min_amount")
    public String min_amount;//满额
    @Column(name="act_type_ext")
    public String act_type_ext;//减额


    public ManJianTopic() {

    }
    /**
     * Returns null for a null object; each missing key becomes an empty string through optString,
     * so no field of a parsed item is null.
     */
    public static ManJianTopic fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            ManJianTopic localItem = new ManJianTopic();
            localItem.act_id = jsonObject.optString("act_id");
            localItem.act_name = jsonObject.optString("act_name");
            localItem.ad_img = jsonObject.optString("ad_img");
            localItem.min_amount = jsonObject.optString("min_amount");
            localItem.act_type_ext = jsonObject.optString("act_type_ext");
            return localItem;
        } else {
            return null;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("act_id", act_id);
        localItemObject.put("act_name", act_name);
        localItemObject.put("ad_img", ad_img);
        localItemObject.put("min_amount", min_amount);
        localItemObject.put("act_type_ext", act_type_ext);
        return localItemObject;
    }
}
