/*
 * Holds a topic's id and title; fromJson reads the title from topic_name and toJson writes it back
 * under topic_name, so the two methods round-trip.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题信息
 */
@Table(name = "TopicInfo")
public class TopicInfo {
    @Column(name="topic_id")
    public String topic_id;
    @Column(name="title")
    public String title;


    public TopicInfo() {

    }
    /**
     * Returns null for a null object; absent keys give empty strings.
     */
    public static TopicInfo fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            TopicInfo localItem = new TopicInfo();
            localItem.topic_id = jsonObject.optString("topic_id");
            localItem.title = jsonObject.optString("topic_name");
            return localItem;
        } else {
            return null;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("topic_id", topic_id);
        localItemObject.put("topic_name", title);
        return localItemObject;
    }

}
