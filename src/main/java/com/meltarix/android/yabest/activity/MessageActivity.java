/*
 * Displays the message page layout on creation and has no other behavior; it keeps no state
 * besides a log tag.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meltarix.android.ergouhaitao.R;

public class MessageActivity extends Activity{

	private String TAG = MessageActivity.class.getSimpleName() +"-----留言页";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.message_layout);
	}

}
