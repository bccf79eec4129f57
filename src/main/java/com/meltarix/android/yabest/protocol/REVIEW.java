/*
 * Holds one user review: its id, author name, text and posting time in epoch seconds. fromJson
 * normalises the time from either a compact date-time string or a plain number, and toJson always
 * writes it back as that number.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
@Table(name = "REVIEW")
public class REVIEW extends Model {

    @Column(name = "comment_id")
    public int comment_id;

    @Column(name = "user_name")
    public String user_name;

    @Column(name = "content")
    public String content;

    @Column(name = "add_time")
    public long add_time;


    public REVIEW() {

    }

    public static REVIEW fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            REVIEW localItem = new REVIEW();
            localItem.comment_id = jsonObject.optInt("comment_id");
            localItem.user_name = jsonObject.optString("user_name");
            localItem.content = jsonObject.optString("content");

            String addTime = jsonObject.optString("add_time");    //"20130907190300"

            // A new formatter per call; the pattern is read in the device's default time zone, and
            // getTime() / 1000 turns the parsed milliseconds into seconds.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            try
            {
                Date currentDate = df.parse(addTime);
                localItem.add_time = currentDate.getTime() / 1000;
            } catch (ParseException e) {
                // Text the pattern cannot parse, including an empty or missing field, falls back
                // to reading the value as a number, which is 0 when absent.
                localItem.add_time = jsonObject.optLong("add_time");
            }
            return localItem;
        } else {
            return null;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("comment_id", comment_id);
        localItemObject.put("user_name", user_name);
        localItemObject.put("content", content);
        localItemObject.put("add_time", add_time);
        return localItemObject;
    }

}
