/*
 * Shows the read-history screen by inflating its layout, and ignores clicks because onClickView
 * has an empty body.
 */
package com.torteren.suimi.activity.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;

public class ReadHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_history);
	}

	@Override
	protected void onClickView(View v) {
	}

}
