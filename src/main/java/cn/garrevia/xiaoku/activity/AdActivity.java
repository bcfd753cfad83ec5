/*
 * Shows an ad page from an Order passed in the "ad" extra. It reports the Order's rid through
 * DataRequestLogic, shows its title and loads its cover value as a URL in a WebView with
 * JavaScript enabled. It extends Activity directly, so unlike BaseActivity subclasses it is not
 * registered with MainApplication.
 */
package cn.garrevia.xiaoku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.DataRequestLogic;

import analytics.page.core.api.PageTracker;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class AdActivity extends Activity {

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		// The "ad" extra is required: without it channel is null and the rid read two lines down
		// throws.
		Order channel = (Order) this.getIntent().getSerializableExtra("ad");
		progressBar = (ProgressBar) findViewById(R.id.loading_processBar);
		// A plain AsyncHttpResponseHandler takes the reply, so nothing here reacts to the report's
		// result.
		DataRequestLogic.getInstance().reportAdvertise(channel.rid, new AsyncHttpResponseHandler());
		findViewById(R.id.iv_back).setOnClickListener(new AdActivityCloseListener(this));
		((TextView) findViewById(R.id.tv_ad_title)).setText(channel.title);
		WebView webView = (WebView) this.findViewById(R.id.wv_ad);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.loadUrl(channel.cover);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is paired with onPause, which ends the page under PageTracker.
		PageTracker.onPageStart(this, "ad page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd();
	}
}
