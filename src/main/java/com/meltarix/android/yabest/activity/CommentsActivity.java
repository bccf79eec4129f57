/*
 * Shows the comments_layout screen and does nothing beyond setting its content view.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meltarix.android.ergouhaitao.R;

public class CommentsActivity extends Activity{
	private String TAG = "CommentsActivity-------评论页";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_layout);
	}
}
