package cn.garrevia.xiaoku.activity;

import android.os.Bundle;

import cn.garrevia.xiaoku.R;

import a.c.a.AnalyticsTracker;
import a.d.a.a.StatsAgent;

/**
 * Static help page. It only wires up the back button and reports analytics.
 */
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
		AnalyticsTracker.b(this);
		StatsAgent.a(this, "help page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.a(this);
		StatsAgent.b();
	}
}
