/*
 * Holds one user-posted item with its images and like, audit, description, name and id text.
 * fromJson builds the image list by passing each entry of images to ImageItem.fromJson and copies
 * the text fields; toJson rebuilds the images array from each ImageItem's toJson, so list order is
 * kept both ways.
 */
package com.meltarix.android.yabest.protocol;

import com.meltarix.android.yabest.photo.util.ImageItem;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SINGLE
 */
@Table(name = "SINGLE")
public class SINGLE extends Model{
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    @Column(name = "single_like")
    public String single_like;

    @Column(name = "is_audit")
    public String is_audit;

    @Column(name = "single_description")
    public String single_description;

    @Column(name = "single_name")
    public String single_name;

    @Column(name = "single_id")
    public String single_id;

    public SINGLE() {

    }

    public static SINGLE fromJson(JSONObject jsonObject) throws JSONException {
        // A null input returns null; a missing or non-array images key leaves the list empty,
        // while an entry that is not an object makes getJSONObject throw JSONException.
        SINGLE localItem = null;
        if (null != jsonObject) {

            localItem= new SINGLE();
            JSONArray jsonArray = jsonObject.optJSONArray("images");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    ImageItem item = ImageItem.fromJson(itemObject);
                    localItem.images.add(item);
                }
            }




            // Text fields default to empty strings when their keys are absent.
            localItem.single_like = jsonObject.optString("single_like");
            localItem.is_audit = jsonObject.optString("is_audit");
            localItem.single_description = jsonObject.optString("single_description");
            localItem.single_name = jsonObject.optString("single_name");
            localItem.single_id = jsonObject.optString("single_id");
        }
        return localItem;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < images.size(); i++) {
            ImageItem data = images.get(i);
            JSONObject itemJSONObject = data.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("images", itemJSONArray);
        localItemObject.put("single_like", single_like);
        localItemObject.put("is_audit", is_audit);
        localItemObject.put("single_description", single_description);
        localItemObject.put("single_name", single_name);
        localItemObject.put("single_id", single_id);
        return localItemObject;
    }

}
