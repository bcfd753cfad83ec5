package cn.garrevia.xiaoku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.DataRequestLogic;

import a.a.a.a.AdReportCallback;
import a.d.a.a.StatsAgent;

public class AdActivity extends Activity {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		// Requires an Order extra under "ad". If it is missing, channel is null and the next lines
		// throw. The cover field holds the URL to load.
		Order channel = (Order) this.getIntent().getSerializableExtra("ad");
		progressBar = (ProgressBar) findViewById(R.id.loading_processBar);
		DataRequestLogic.getInstance().reportAdvertise(channel.rid, new AdReportCallback());
		findViewById(R.id.iv_back).setOnClickListener(new AdActivityCloseListener(this));
		((TextView) findViewById(R.id.tv_ad_title)).setText(channel.title);
		WebView webView = (WebView) this.findViewById(R.id.wv_ad);
		// JavaScript is enabled and page navigation is routed through AdWebViewClient.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.loadUrl(channel.cover);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.a(this, "ad page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.b();
	}
}
