/*
 * Robolectric tests for the entry screen. Each test builds EntryActivity through start(), which
 * waits until a dialog shows or an activity starts. The test then drives the notice AlertDialog,
 * the UpdateDialog and the download ProgressDialog, and checks the intents the screen starts.
 * PrefsHelper values such as PROMPT_ID and UPDATE_LAST_PROMPT_TIME, and the server's flags, carry
 * over between starts within one test, so the order of start() calls matters. click() and back()
 * idle 10 ms after the input so the app can react before the assertions.
 */
package cn.garrevia.xiaoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.common.lib.prefs.PrefsHelper;
import cn.garrevia.xiaoku.activity.EntryActivity;
import cn.garrevia.xiaoku.activity.MainActivity;
import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.utils.UpdateDialog;

/** Job 1, the start: splash, config, notice prompt, update dialog and download, then home or the lazy player. */
public class EntryTest extends AppTest {
    /**
     * One hour in milliseconds; updateShownHoursLater moves the stored prompt time back by whole
     * multiples of it.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void startShowsNoticeAndUpdateThenHomeAfterDelay() throws Exception {
        // With no stored prompt id, the first start stops at the notice dialog, before any update
        // dialog.
        EntryActivity entry = start();
        assertEquals("版本：1.0", ((TextView) entry.findViewById(R.id.tv_entry_vername)).getText().toString());
        // The first request the server saw must be the config request; the request text serves as
        // the failure message.
        assertTrue(server.requests().get(0), server.requests().get(0).contains("config"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("欢迎使用小酷！Welcome to Xiaoku.", shadowOf(notice).getMessage().toString());
        // Accepting the notice is what brings up the update dialog, so the latest dialog is now an
        // UpdateDialog.
        click(notice.getButton(AlertDialog.BUTTON_POSITIVE));
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The change log is read from the HTML the WebView last got through loadDataWithBaseURL.
        String page = shadowOf((WebView) update.findViewById(R.id.wvUpdateLog)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>2.1.0 2025-06-01</h1>") && page.contains("<li>搜索更快 Faster search</li>"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_update_dialog_button).getVisibility());
        click(update.findViewById(R.id.bt_update_dialog_cancel));
        assertFalse(update.isShowing());
        // Counted from closing the update dialog: at 2900 ms nothing has started, and by 3100 ms
        // home has, so the splash wait ends between these two marks.
        idle(2900);
        assertNull(shadowOf(entry).peekNextStartedActivity());
        idle(200);
        assertStarted(entry, MainActivity.class);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void noticeOncePerPromptIdAndStopOffersOnlyExit() throws Exception {
        EntryActivity first = start();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Back closes the update dialog, and the splash wait then still leads home.
        back(ShadowDialog.getLatestDialog());
        idle(3000);
        assertStarted(first, MainActivity.class);
        // same prompt id, update prompted less than 24 hours ago: no dialog, home at once
        EntryActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(again, MainActivity.class);

        // From here the server answers with the first config flag set; the next start shows a
        // notice whose only visible button exits.
        server.setConfigFlags(1, 0);
        EntryActivity stopped = start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, notice.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Back does not close this notice, so there is no way past it into the app.
        back(notice);
        assertTrue(notice.isShowing());
        click(notice.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(stopped.isFinishing());
        // After exit, no activity starts even once the full splash time has passed.
        idle(3000);
        assertNull(shadowOf(stopped).peekNextStartedActivity());
    }

    @Test
    public void updatePromptedThriceADayApartUnlessForced() throws Exception {
        // A stored prompt id of 3 lets start() skip the notice and stop at the update dialog; the
        // download tests below rely on this too.
        PrefsHelper.putInt("PROMPT_ID", 3).commit();
        // The shifts add up on the stored time. The first start prompts. Moving back 23 hours
        // stays under a day, so nothing shows. Two more hours make 25 and it shows. The next
        // 25-hour shift shows it again, and the one after that does not, making three prompts in
        // all.
        assertTrue(updateShownHoursLater(0));
        assertFalse(updateShownHoursLater(23));
        assertTrue(updateShownHoursLater(2));
        assertTrue(updateShownHoursLater(25));
        assertFalse(updateShownHoursLater(25));

        // The second config flag forces the update: back leaves it open, and its cancel button
        // becomes an exit that ends the app without going home.
        server.setConfigFlags(0, 1);
        EntryActivity entry = start();
        UpdateDialog forced = (UpdateDialog) ShadowDialog.getLatestDialog();
        back(forced);
        assertTrue(forced.isShowing());
        Button exit = forced.findViewById(R.id.bt_update_dialog_cancel);
        assertEquals("退出", exit.getText().toString());
        click(exit);
        assertTrue(entry.isFinishing());
        idle(3000);
        assertNull(shadowOf(entry).peekNextStartedActivity());
    }

    @Test
    public void updateDownloadsApkWithProgressAndHandsItToInstaller() throws Exception {
        PrefsHelper.putInt("PROMPT_ID", 3).commit();
        EntryActivity entry = start();
        View update = ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_dialog_update);
        // This uses performClick rather than click(), so the progress dialog is taken before any
        // time runs and is still showing.
        update.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The installer intent marks the end of the download; by then progress reads 100 and the
        // dialog is gone.
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI points at the downloaded file, named after the version and holding
        // the 4096 bytes the server sends.
        File apk = new File(install.getData().getPath());
        assertEquals("GarreVia_2.1.0.apk", apk.getName());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        assertEquals(4096, bytes.length);
        assertTrue(new String(bytes, StandardCharsets.UTF_8).startsWith("PK xiaoku 2.1.0\n"));
        // a second press installs the downloaded file without fetching it again
        click(update);
        assertEquals(install.getData(), shadowOf(entry).getNextStartedActivity().getData());
        // A single download request is made across both presses.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("/download/xiaoku.apk")).count());
    }

    @Test
    public void failedDownloadInstallsNothingAndBackLeavesIt() throws Exception {
        PrefsHelper.putInt("PROMPT_ID", 3).commit();
        EntryActivity entry = start();
        // Failing only after start() keeps the config answer, so the update dialog shows and only
        // the APK download fails.
        server.setFailing(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_dialog_update).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog turns cancelable when the download fails; that is what the wait
        // watches for.
        waitUntil(() -> shadowOf(progress).isCancelable());
        assertNull(shadowOf(entry).peekNextStartedActivity());
        // A failed download records no downloaded version and starts no installer.
        assertEquals("", PrefsHelper.getString("LAST_DOWNLOAD_VERSION", ""));
        back(progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void withoutConfigEntersHomeOrLazyPlayer() throws Exception {
        PrefsHelper.putBoolean("isAppRunning", true).commit(); // not the first run: no splash delay
        // With the config request failing, no notice or update is shown and home starts at once.
        server.setFailing(true);
        EntryActivity failed = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(failed, MainActivity.class);
        // a config answer that is no JSON enters the app as well
        Object config = ReflectionHelpers.callConstructor(Class.forName("cn.garrevia.xiaoku.activity.EntryConfigCallback"),
                ClassParameter.from(EntryActivity.class, failed));
        ReflectionHelpers.callInstanceMethod(config, "onSuccess", ClassParameter.from(String.class, "<html>"));
        assertStarted(failed, MainActivity.class);

        int asked = server.requests().size();
        PrefsHelper.putBoolean("IS_LAZY_MODE", true).commit();
        // Lazy mode together with no active network makes entry open the player in mode 4 on the
        // channel rid lazy, with no further request to the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EntryActivity entry = start();
        Intent play = assertStarted(entry, PlayActivity.class);
        assertEquals(4, play.getIntExtra("mode", 0));
        assertEquals("lazy", ((Order) play.getSerializableExtra("channel")).rid);
        assertTrue(entry.isFinishing());
        assertEquals(asked, server.requests().size());
    }

    /** A new start of the app; runs until the entry screen shows a dialog or starts an activity. */
    private EntryActivity start() throws Exception {
        restart();
        // Clearing earlier dialogs keeps getLatestDialog null unless this start shows one, which
        // the no-dialog checks depend on.
        ShadowDialog.reset();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Polls until either a dialog shows or an activity starts, rather than idling for a fixed
        // time.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(entry).peekNextStartedActivity() != null);
        return entry;
    }

    /** Starts the app the given hours after the last update prompt; a shown update dialog is left with back. */
    private boolean updateShownHoursLater(long hours) throws Exception {
        // Subtracts from the value already stored, so consecutive calls accumulate; with nothing
        // stored it starts from 0.
        PrefsHelper.putLong("UPDATE_LAST_PROMPT_TIME", PrefsHelper.getLong("UPDATE_LAST_PROMPT_TIME", 0) - hours * HOUR).commit();
        EntryActivity entry = start();
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null) {
            back(update);
            assertFalse(update.isShowing());
            // After backing out of the update, home only starts once the splash wait runs out,
            // which 3000 ms covers.
            idle(3000);
        }
        assertStarted(entry, MainActivity.class);
        return update != null;
    }

    private static Intent assertStarted(Activity from, Class<?> activity) {
        // Pops the next started intent, so each call sees a later start; when nothing started, the
        // null intent fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(View view) {
        view.performClick();
        idle(10);
    }

    private static void back(Dialog dialog) {
        // Both key down and key up are sent, since a dialog acts on back only when the key is
        // released.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(10);
    }
}
