/*
 * Builds a Dialog from an inflated layout with a title, an editable message field and two button
 * views. Callers read edit_layout, attach their own listeners to positive and negative, then call
 * show and dismiss.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;

public class MyDialog1
{	
    private Dialog mDialog;
    private TextView title_layout;
    /**
     * Public so callers can read or preset the entered text directly.
     */
    public EditText edit_layout;
    public TextView positive;
    public TextView negative;
    public MyDialog1(Context context, String title)
    {
    	LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout_ attributes are ignored and the Dialog
		// window sizes it.
		View view = inflater.inflate(R.layout.dialog_layout1, null);
    	
    	mDialog = new Dialog(context, R.style.dialog);
    	mDialog.setContentView(view);
        // Outside touches do not close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
    	
    	title_layout = (TextView)view.findViewById(R.id.dialog1_title);
    	edit_layout = (EditText)view.findViewById(R.id.dialog1_message);
    	
    	positive = (TextView)view.findViewById(R.id.yes1);
    	negative = (TextView)view.findViewById(R.id.no1);
    	
    	title_layout.setText(title);
    }
    
    public void show()
    {
		mDialog.show();
    }
    
    public void dismiss()
    {
    	mDialog.dismiss();
    }
}
