/*
 * Shows a dialog with three image options that share one click listener. Tapping an option stores
 * its number and swaps images so the tapped one shows its light drawable and the other two their
 * shadow drawable. Callers wire positive and negative themselves and read selectPayType once the
 * user has chosen.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;

public class MyDialog2 implements
        View.OnClickListener
{
    private Dialog mDialog;
    private TextView dialog_title;

    private ImageView pay_zfb;
    /**
     * Stays 0 until an option is tapped, then holds 1, 2 or 3 as set in onClick.
     */
    private int payType;
    private ImageView pay_wap;
    private ImageView pay_wx;
    public TextView positive;
    public TextView negative;

    public MyDialog2(Context context, String title, String message)
    {
    	LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_layout2, null);
    	
    	mDialog = new Dialog(context, R.style.dialog);
    	mDialog.setContentView(view);
        // Outside touches do not close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
    	
    	dialog_title = (TextView)view.findViewById(R.id.dialog_title2);
        pay_zfb = (ImageView) view.findViewById(R.id.dia_pay_zfb);
        pay_wap = (ImageView) view.findViewById(R.id.dia_pay_wap);
        pay_wx = (ImageView) view.findViewById(R.id.dia_pay_wx);
    	
    	dialog_title.setText(title);
        positive = (TextView)view.findViewById(R.id.yes2);
        negative = (TextView)view.findViewById(R.id.no2);

        //这个是点击后回调方法。
        pay_wap.setOnClickListener(this);
        pay_zfb.setOnClickListener(this);
        pay_wx.setOnClickListener(this);
    }
    
    public void show()
    {
		mDialog.show();
    }
    
    public void dismiss()
    {
    	mDialog.dismiss();
    }

    /**
     * Returns the last tapped option, or 0 if none was tapped; reading it does not reset it, and
     * show does not either.
     */
    public int selectPayType()
    {
        return payType;
    }

    @Override
    public void onClick(View v)
    {
        // Each case sets the type and repaints all three images, so only one is lit however often
        // they are tapped; for example, tapping dia_pay_wx gives payType 3 with wx light and zfb
        // and wap shadow.
        switch (v.getId())
        {
            case R.id.dia_pay_zfb:
                payType = 1;

                pay_zfb.setImageResource(R.drawable.pay_zfb_light);
                pay_wap.setImageResource(R.drawable.pay_wap_shadow);
                pay_wx.setImageResource(R.drawable.pay_wx_shadow);
                break;
            case R.id.dia_pay_wx:
                payType = 3;

                pay_wx.setImageResource(R.drawable.pay_wx_light);
                pay_zfb.setImageResource(R.drawable.pay_zfb_shadow);
                pay_wap.setImageResource(R.drawable.pay_wap_shadow);
                break;
            case R.id.dia_pay_wap:
                payType = 2;

                pay_wap.setImageResource(R.drawable.pay_wap_light);
                pay_zfb.setImageResource(R.drawable.pay_zfb_shadow);
                pay_wx.setImageResource(R.drawable.pay_wx_shadow);
                break;

            // Any other view id leaves payType and the images unchanged.
            default:
                break;
        }
    }

}
