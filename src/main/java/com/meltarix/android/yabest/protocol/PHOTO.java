/*
 * Resolves the three sizes of one product image, small, thumb and url, from server objects that
 * name them in two styles and may nest them under img. fromJson fills each size independently with
 * the same three-step lookup, and toJson writes only the short keys, so its output is read back
 * through the short-key fallback. The class is also a persistable model with one column per size
 * and implements Serializable.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PHOTO
 */
@Table(name = "PHOTO")
public class PHOTO extends Model implements Serializable {
    @Column(name = "small")
    public String small;

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "url")
    public String url;

    public PHOTO() {

    }

    /**
     * Builds a photo from goods-style keys (goods_img, goods_thumb, original_img) or short keys
     * (small, thumb, url); where both are filled the goods-style key wins. Returns null for a null
     * object.
     */
    public static PHOTO fromJson(JSONObject jsonObject) throws JSONException {
        // A null object yields null; otherwise every field ends non-null, because each lookup's
        // last branch sets an empty string.
        if (null != jsonObject) {
            PHOTO localItem = new PHOTO();
            // optString returns an empty string for an absent key, so an absent and an empty
            // goods_img both fall through to small.
            if(!jsonObject.optString("goods_img").equals("")){
                localItem.small = jsonObject.optString("goods_img");
            } else if(jsonObject.optString("goods_img").equals("") && !jsonObject.optString("small").equals("")){
                localItem.small = jsonObject.optString("small");
            } else if(jsonObject.optString("goods_img").equals("") && jsonObject.optString("small").equals("")){
                localItem.small = "";
            }
            // Only when both top-level keys were empty does the nested img object get a turn, with
            // the same order of keys; for example {"img":{"small":"s.jpg"}} gives small = "s.jpg".
            // A top-level value always wins over a nested one.
            if(localItem.small == null || localItem.small.equals("")){
                JSONObject imgObject = jsonObject.optJSONObject("img");
                // If img is absent or not an object, small stays the empty string set above.
                if(imgObject != null ){
                    if(!imgObject.optString("goods_img").equals("")){
                        localItem.small = imgObject.optString("goods_img");
                    } else if(imgObject.optString("goods_img").equals("") && !imgObject.optString("small").equals("")){
                        localItem.small = imgObject.optString("small");
                    } else if(imgObject.optString("goods_img").equals("") && imgObject.optString("small").equals("")){
                        localItem.small = "";
                    }
                }
            }

            // thumb repeats the lookup with goods_thumb, then thumb, then the same pair under img;
            // {"goods_thumb":"","thumb":"t.jpg"} gives thumb = "t.jpg".
            if(!jsonObject.optString("goods_thumb").equals("")){
                localItem.thumb = jsonObject.optString("goods_thumb");
            } else if(jsonObject.optString("goods_thumb").equals("") && !jsonObject.optString("thumb").equals("")){
                localItem.thumb = jsonObject.optString("thumb");
            } else if(jsonObject.optString("goods_thumb").equals("") && jsonObject.optString("thumb").equals("")){
                localItem.thumb = "";
            }
            if(localItem.thumb == null || localItem.thumb.equals("")){
                JSONObject imgObject = jsonObject.optJSONObject("img");
                if(imgObject != null ){
                    if(!imgObject.optString("goods_thumb").equals("")){
                        localItem.thumb = imgObject.optString("goods_thumb");
                    } else if(imgObject.optString("goods_thumb").equals("") && !imgObject.optString("thumb").equals("")){
                        localItem.thumb = imgObject.optString("thumb");
                    } else if(imgObject.optString("goods_thumb").equals("") && imgObject.optString("thumb").equals("")){
                        localItem.thumb = "";
                    }
                }
            }

            // url repeats it with original_img, then url, then the same pair under img.
            if(!jsonObject.optString("original_img").equals("")){
                localItem.url = jsonObject.optString("original_img");
            } else if(jsonObject.optString("original_img").equals("") && !jsonObject.optString("url").equals("")){
                localItem.url = jsonObject.optString("url");
            } else if(jsonObject.optString("original_img").equals("") && jsonObject.optString("url").equals("")){
                localItem.url = "";
            }
            if(localItem.url == null || localItem.url.equals("")){
                JSONObject imgObject = jsonObject.optJSONObject("img");
                if(imgObject != null ){
                    if(!imgObject.optString("original_img").equals("")){
                        localItem.url = imgObject.optString("original_img");
                    } else if(imgObject.optString("original_img").equals("") && !imgObject.optString("url").equals("")){
                        localItem.url = imgObject.optString("url");
                    } else if(imgObject.optString("original_img").equals("") && imgObject.optString("url").equals("")){
                        localItem.url = "";
                    }
                }
            }
            return localItem;
        } else {
            return null;
        }
    }


    /**
     * Writes the resolved values under the short keys only; goods-style keys and any img nesting
     * are not reproduced. A null field is dropped from the object, since JSONObject.put removes a
     * key given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("small", small);
        localItemObject.put("thumb", thumb);
        localItemObject.put("url", url);
        return localItemObject;
    }

}
