/*
 * Full-screen dialog that shows a release log and offers to download the update or skip it. The
 * constructor reads force, url, version, time and log from the JSON, has UpdateLogRenderer turn
 * them into HTML with screen-dependent CSS and asks it whether the version is new; onCreate then
 * wires the buttons and loads the HTML. A force value of 1 makes the update mandatory: back does
 * not leave, and cancelling finishes the activity instead of calling enterApp.
 */
package cn.garrevia.xiaoku.utils;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.activity.EntryActivity;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.common.lib.prefs.PrefsHelper;

import org.json.JSONObject;

public class UpdateDialog extends AlertDialog implements View.OnClickListener {
	private LinearLayout buttonLayout;
	private EntryActivity activity;
	
	private String version;
	private String url;
	private String html;
	private UpdateLogRenderer renderer;

	private WebView webView;

	private boolean showUpdateButton = false;
	
	private int forceLevel = 0;

    private DataRequestLogic reporter;

	public UpdateDialog(EntryActivity context, JSONObject updateInfo) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activity = context;
		
		forceLevel = updateInfo.optInt("force");
		
		url = updateInfo.optString("url");

		String css;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// A density of 2.0 at 1920 px wide gets the smaller font sizes; every other screen uses
		// the larger set.
		if (metrics.density == 2.0 && metrics.widthPixels == 1920) {
			css = "body {color:#6b8395;}\n" +
				  "h1 { margin-left: 0px; font-size: 1.5em; }\n" +
				  "li { margin-left: 0px; font-size: 1.125em;}\n" +
				  "ul { padding-left: 1.5em; }";
		} else {
			css = "body {color:#6b8395;}\n" +
				  "h1 { margin-left: 0px; font-size: 2.0em; }\n" +
				  "li { margin-left: 0px; font-size: 1.5em;}\n" +
				  "ul { padding-left: 2em; }";
		}
		
		renderer = new UpdateLogRenderer(activity, css);
		
		version = updateInfo.optString("version");
		html = renderer.render(version, updateInfo.optString("time"), updateInfo.optString("log"));
		// Decides whether onCreate makes the button row visible.
		showUpdateButton = renderer.isNewVersion(updateInfo.optString("version"));

        reporter = new DataRequestLogic();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// For forced updates back neither dismisses nor enters the app, and onCreate also
			// makes the dialog non-cancelable.
			if (forceLevel != 1) {
				dismiss();
				activity.enterApp();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_update_logs);
		setCanceledOnTouchOutside(false);

		Button bUpdate = (Button) findViewById(R.id.bt_update_dialog_update);
		bUpdate.setOnClickListener(this);
		// Focus starts on the update button so key navigation begins there.
		bUpdate.requestFocus();
		
		Button bCancel = (Button) findViewById(R.id.bt_update_dialog_cancel);
		bCancel.setOnClickListener(this);

		buttonLayout = (LinearLayout) findViewById(R.id.ll_update_dialog_button);

		webView = (WebView) findViewById(R.id.wvUpdateLog);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		if (showUpdateButton) {
			buttonLayout.setVisibility(View.VISIBLE);
		}
		
		if (forceLevel == 1) {
			// Resets the stored prompt counter each time a forced update is shown.
			PrefsHelper.putInt("UPDATE_PROMPT_TIMES", 0).commit();
			
			bCancel.setText("退出");
			setCancelable(false);
		}
		
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_update_dialog_update:
			if (url != null) {
				ApkDownloader downloader = new ApkDownloader(activity, url, version);
				// The dialog is not dismissed here; the download shows its own progress dialog.
				downloader.startDownload();
			}
			break;
		case R.id.bt_update_dialog_cancel:
			cancel();
			if (forceLevel == 1) {
				activity.finish();
			} else {
				activity.enterApp();
			}
			break;
		default:
			break;
		}
	}
}
