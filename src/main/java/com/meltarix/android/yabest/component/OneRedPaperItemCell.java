/*
 * Shows one voucher in a list cell with its amount, type name, type id and end date, and answers a
 * tap on the check image with a short toast. init caches the views, and bindData, which calls it,
 * fills them.
 */
package com.meltarix.android.yabest.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.protocol.VOUCHERS;

public class OneRedPaperItemCell extends LinearLayout {
    Context mContext;

    private LinearLayout voucher_cell;
    private TextView bouns_money;
    private TextView permissions;
    private TextView bouns_id;
    private  TextView bouns_time;
    private ImageView voucher_item_checked;
    private String caption;
    
    public OneRedPaperItemCell(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }
    
    /**
     * Views are looked up once while their fields are null, all below voucher_cell, so the cell's
     * layout must already be inflated.
     */
    void init(){
        if (voucher_cell == null){
            voucher_cell = (LinearLayout) findViewById(R.id.voucher_Item_cell);}
        
        if (bouns_money == null) {
            bouns_money = (TextView) voucher_cell.findViewById(R.id.vouchers_item_money);
        }

        if (permissions == null) {
            permissions = (TextView) voucher_cell.findViewById(R.id.vouchers_permissions);
        }

        if (bouns_id == null) {
            bouns_id = (TextView) voucher_cell.findViewById(R.id.vouchers_item_id);
        }

        if (bouns_time == null) {
            bouns_time = (TextView) voucher_cell.findViewById(R.id.vouchers_time);
        }
        if (voucher_item_checked == null) {
            voucher_item_checked = (ImageView) voucher_cell.findViewById(R.id.voucher_item_checked);
        }
    }

    public void bindData(final VOUCHERS vouchers, String captionIn) {
        caption = captionIn;
        init();


        // A null voucher leaves the texts as they were. Each value is turned into a string by
        // appending "", so a type_money of 10 shows as 10.
        if (vouchers != null) {
            bouns_money.setText(vouchers.type_money + "");
            permissions.setText(vouchers.type_name);
            bouns_id.setText(vouchers.type_id + "");
            bouns_time.setText(vouchers.use_end_date + "");
        }
        // The listener is set even when vouchers is null; a tap shows the short toast 领取红包 (claim
        // red packet) and sends no request from this code.
        voucher_item_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"领取红包",Toast.LENGTH_SHORT).show();

            }
        });
    }

}
