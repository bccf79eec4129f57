/*
 * Holds one voucher type as read from the server: its id, name, face value, spending limits,
 * sending and use periods and used flag. fromJson converts only the use end date into epoch
 * seconds and keeps the other three dates as the raw strings sent; toJson writes every field back
 * under the key it was read from.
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
 * 代金券
 */
@Table(name = "VOUCHERS")
public class VOUCHERS {

    @Column(name = "type_id")
    public int type_id;

    @Column(name = "type_name")
    public String type_name;

    @Column(name = "type_money")
    public Double type_money;

    @Column(name = "min_amount")
    public Double min_amount;

    @Column(name = "max_amount")
    public Double max_amount;

    @Column(name = "issent")
    public String issent;

    @Column(name = "send_start_date")
    public String send_start_date;

    @Column(name = "send_end_date")
    public String send_end_date;

    @Column(name = "use_start_date")
    public String use_start_date;

    /**
     * Epoch seconds, unlike the string-valued dates above.
     */
    @Column(name = "use_end_date")
    public long use_end_date;

    @Column(name = "min_goods_amount")
    public Double min_goods_amount;

    @Column(name = "is_used")
    public int is_used;



    public VOUCHERS() {

    }

    /**
     * Returns null for a null object; integer fields use optInt, so a missing type_id or is_used
     * is 0.
     */
    public static VOUCHERS fromJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            VOUCHERS localItem = new VOUCHERS();
            localItem.type_id = jsonObject.optInt("type_id");
            localItem.type_name = jsonObject.optString("type_name");
            // A missing or non-numeric amount gives 0, since JSONObject.put in toJson rejects NaN.
            localItem.type_money = jsonObject.optDouble("type_money", 0);
            localItem.min_amount = jsonObject.optDouble("min_amount", 0);
            localItem.max_amount = jsonObject.optDouble("max_amount", 0);
            localItem.send_start_date = jsonObject.optString("send_start_date");
            localItem.send_end_date = jsonObject.optString("send_end_date");
            localItem.use_start_date = jsonObject.optString("use_start_date");
            localItem.issent = jsonObject.optString("issent");
            localItem.min_goods_amount = jsonObject.optDouble("min_goods_amount", 0);
            localItem.is_used = jsonObject.optInt("is_used");

            String end_time = jsonObject.optString("use_end_date");    //"20130907190300"

            // The formatter reads the device's default time zone; a parsed value's milliseconds
            // are divided by 1000 to give seconds.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            try
            {
                Date currentDate = df.parse(end_time);
                localItem.use_end_date = currentDate.getTime() / 1000;
            } catch (ParseException e) {
                // An empty, missing or otherwise unparseable use_end_date falls back to its
                // numeric value, which is 0 when absent, so 0 can mean either no date or an
                // unreadable one.
                localItem.use_end_date  = jsonObject.optLong("use_end_date");
            }
            return localItem;
        } else {
            return null;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("type_id", type_id);
        localItemObject.put("type_name", type_name);
        // The boxed amounts are put as objects; a null one, possible only if a caller sets it,
        // removes the key instead of writing a value.
        localItemObject.put("type_money", type_money);
        localItemObject.put("min_amount", min_amount);
        localItemObject.put("max_amount", max_amount);
        localItemObject.put("issent", issent);
        localItemObject.put("send_start_date", send_start_date);
        localItemObject.put("send_end_date", send_end_date);
        localItemObject.put("use_start_date", use_start_date);
        localItemObject.put("use_end_date", use_end_date);
        localItemObject.put("min_goods_amount", min_goods_amount);
        localItemObject.put("is_used", is_used);

        return localItemObject;
    }

}
