/*
 * Launch screen: it shows a screen-sized splash image and the version name, resets the update
 * prompt count when UpdateLogRenderer reports a version change, then requests config when online
 * or goes straight to enterApp. EntryConfigCallback receives the config reply. handleUpdateInfo
 * uses promptTimes and lastPromptTime, read in onCreate, to decide between an UpdateDialog and
 * enterApp. enterApp waits 3 seconds only when the isAppRunning preference is unset, and openHome
 * opens PlayActivity in lazy mode or MainActivity, then finishes this screen.
 */
package cn.garrevia.xiaoku.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.context.MainApplication;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.utils.BitmapUtils;
import cn.garrevia.xiaoku.utils.UpdateDialog;
import cn.garrevia.xiaoku.utils.UpdateLogRenderer;

import cn.common.lib.prefs.PrefsHelper;
import cn.common.lib.app.AppContext;
import cn.common.lib.log.Logger;
import cn.common.lib.net.NetworkMonitor;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;

import org.json.JSONObject;

public class EntryActivity extends BaseActivity {
	private Activity activity;
	/**
	 * Non-forced update prompts shown so far for the current version, loaded from preferences;
	 * handleUpdateInfo stops prompting once it reaches 3.
	 */
	private int promptTimes = 0;
	private UpdateLogRenderer updateChecker;
	private Bitmap splashBitmap;
	private UpdateDialog updateDialog;
	/**
	 * Time in epoch milliseconds of the last non-forced prompt; 0 when none, so the first check
	 * sees a very large elapsed time.
	 */
	private long lastPromptTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Logger.debug("EntryActivity", "onCreate");
		activity = this;
		AnalyticsTracker.init(this);
		setContentView(R.layout.activity_entry);
		ImageView bg = (ImageView) findViewById(R.id.iv_entry_bg);
		try {
			// This one channel name gets the watermarked splash, decoded with the last flag true;
			// every other channel gets the plain one with false.
			if ("小米".equals(MainApplication.channelName)) {
				splashBitmap = BitmapUtils.decodeBitmap(activity,
						R.drawable.entry_bg_watermark,
						AppContext.screenWidth, AppContext.screenHeight, true);
				bg.setImageBitmap(splashBitmap);
			} else {
				splashBitmap = BitmapUtils.decodeBitmap(activity, R.drawable.entry_bg,
						AppContext.screenWidth, AppContext.screenHeight,
						false);
				bg.setImageBitmap(splashBitmap);
			}
		} catch (OutOfMemoryError ooe) {
			((TextView) findViewById(R.id.tv_entry_vername)).setText("版本：" + AppContext.versionName);
			// Reached only when decoding the splash ran out of memory: the same startup steps as
			// the normal path run without an image, then onCreate returns.
			updateChecker = new UpdateLogRenderer(this);
			if (updateChecker.isVersionChanged()) {
				PrefsHelper.putInt("UPDATE_PROMPT_TIMES", 0).commit();
				updateChecker.saveVersion();
			}
			promptTimes = PrefsHelper.getInt("UPDATE_PROMPT_TIMES", 0);
			lastPromptTime = PrefsHelper.getLong("UPDATE_LAST_PROMPT_TIME", 0l);
			if (NetworkMonitor.getInstance().isConnected()) {
				new DataRequestLogic().getConfig(new EntryConfigCallback(this));
			} else {
				enterApp();
			}
			return;
		}
		((TextView) findViewById(R.id.tv_entry_vername)).setText("版本：" + AppContext.versionName);
		updateChecker = new UpdateLogRenderer(this);
		// A changed version resets the stored count to 0 before it is read back below, so each new
		// version starts with its own three prompts.
		if (updateChecker.isVersionChanged()) {
			PrefsHelper.putInt("UPDATE_PROMPT_TIMES", 0).commit();
			updateChecker.saveVersion();
		}
		promptTimes = PrefsHelper.getInt("UPDATE_PROMPT_TIMES", 0);
		lastPromptTime = PrefsHelper.getLong("UPDATE_LAST_PROMPT_TIME", 0l);
		// Offline, no config is requested, so no update check runs on this launch.
		if (NetworkMonitor.getInstance().isConnected()) {
			new DataRequestLogic().getConfig(new EntryConfigCallback(this));
		} else {
			enterApp();
		}
	}

	/**
	 * When isAppRunning is already stored true the home screen opens at once; otherwise the flag
	 * is stored and EntryDelayRunnable runs after 3000 ms.
	 */
	public void enterApp() {
		boolean isRunning = PrefsHelper.getBoolean("isAppRunning", false);
		if (isRunning) {
			openHome();
		} else {
			PrefsHelper.putBoolean("isAppRunning", true).commit();
			new Handler().postDelayed(new EntryDelayRunnable(this), 3000);
		}
	}

	/**
	 * Lazy mode opens PlayActivity in mode 4 with a built Order whose rid is Constants.lazyTag;
	 * otherwise MainActivity opens.
	 */
	final void openHome() {
		boolean isLazyMode = PrefsHelper.getBoolean("IS_LAZY_MODE", false);
		if (isLazyMode) {
			Intent intent = new Intent(this, PlayActivity.class);
			intent.putExtra("mode", 4);
			Order channel = new Order();
			channel.title = "懒人频道";
			channel.rid = Constants.lazyTag;
			intent.putExtra("channel", channel);
			startActivity(intent);
			AnalyticsTracker.onEvent(this, "START_LAZY_MODE_ENTRY");
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		// Finishing removes the splash, so Back from the opened screen does not return to it.
		finish();
	}

	/**
	 * Without a "force" key optInt gives 0, the non-forced path; a missing "version" gives "",
	 * which matches the default last-prompt version and so does not reset the count.
	 */
	public void handleUpdateInfo(JSONObject info) {
		String lastPromptVersion = PrefsHelper.getString("LAST_PROMPT_VERSION", "");
		boolean isNewVersion = !lastPromptVersion.equals(info.optString("version"));
		int isForce = info.optInt("force");
		// A version string different from the last one prompted resets the count, both stored and
		// the value read in onCreate.
		if (isNewVersion) {
			PrefsHelper.putInt("UPDATE_PROMPT_TIMES", 0).commit();
			promptTimes = 0;
		}
		// Forced updates always show the dialog and are not counted against the limit of 3.
		if (isForce == 1) {
			updateDialog = new UpdateDialog(this, info);
			updateDialog.show();
		} else {
			// Whole hours since the last prompt: 90,000,000 ms / 3,600,000 = 25 passes the 24-hour
			// check, while 23 hours 59 minutes truncates to 23 and fails.
			long duration = System.currentTimeMillis() - lastPromptTime;
			duration = duration / (1000 * 60 * 60);
			if (promptTimes < 3 && duration >= 24) {
				updateDialog = new UpdateDialog(this, info);
				// Pre-increment stores the new count, so with 2 prompts shown this saves 3 and the
				// next non-forced check fails.
				PrefsHelper.putInt("UPDATE_PROMPT_TIMES", ++promptTimes).commit();
				PrefsHelper.putLong("UPDATE_LAST_PROMPT_TIME", System.currentTimeMillis()).commit();
				PrefsHelper.putString("LAST_PROMPT_VERSION", info.optString("version")).commit();
				updateDialog.show();
			} else {
				enterApp();
			}
		}
	}

	/**
	 * force 0 gives a button handled by EntryPromptClickListener with the update JSON; any other
	 * value gives the exit button handled by EntryExitClickListener. Being non-cancelable, the
	 * dialog closes only through that button.
	 */
	public void showNoticeDialog(String noticeText, int force, JSONObject update) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(noticeText);
		if (force == 0) {
			builder.setPositiveButton("确定", new EntryPromptClickListener(this, update));
		} else {
			builder.setPositiveButton("退出", new EntryExitClickListener(this));
		}
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onResume(this);
		PageTracker.onPageStart(this, "entry page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
		PageTracker.onPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the out-of-memory path, where no splash bitmap was set.
		if (splashBitmap != null && !splashBitmap.isRecycled()) {
			splashBitmap.recycle();
			System.gc();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
