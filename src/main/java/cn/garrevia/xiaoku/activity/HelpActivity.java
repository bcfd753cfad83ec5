/*
 * Static help screen built from activity_help, whose back button is handled by
 * HelpCloseClickListener. It reports resume and pause to AnalyticsTracker and the "help page"
 * start and end to PageTracker.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Bundle;

import cn.garrevia.xiaoku.R;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		findViewById(R.id.iv_back).setOnClickListener(new HelpCloseClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onResume(this);
		PageTracker.onPageStart(this, "help page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
		PageTracker.onPageEnd();
	}
}
