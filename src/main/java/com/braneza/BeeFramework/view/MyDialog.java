/*
 * Wraps a Dialog built from dialog_layout with the dialog style. The constructor fills in the
 * title and message and exposes the two buttons; show and dismiss pass straight to the wrapped
 * dialog.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;

public class MyDialog
{
    private Dialog mDialog;
    public TextView positive;
    public TextView negative;

    /**
     * A title, a message and two buttons (dialog_layout); callers attach listeners to positive and
     * negative.
     */
    public MyDialog(Context context, String title, String message)
    {
    	LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_layout, null);

    	mDialog = new Dialog(context, R.style.dialog);
    	mDialog.setContentView(view);
        // A tap outside the dialog leaves it open.
        mDialog.setCanceledOnTouchOutside(false);

    	((TextView)view.findViewById(R.id.dialog_title)).setText(title);
    	((TextView)view.findViewById(R.id.dialog_message)).setText(message);
    	// No listener is set here, so a caller that wants a button to close the dialog calls
    	// dismiss in its own listener, as UpdateManager does.
    	positive = (TextView)view.findViewById(R.id.yes);
    	negative = (TextView)view.findViewById(R.id.no);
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
