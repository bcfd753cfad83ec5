/*
 * Runs the whole app from EntryActivity to the home screen in Robolectric against a content server
 * on port 80. It steps the main looper in small slices and answers each dialog that shows. Each
 * time the current activity starts another, it builds that activity from the same intent, until a
 * MainActivity is reached or 30 seconds pass. It then lets the home data load, prints the visible
 * texts and draws the decor view to a PNG. The server is stopped even if a step throws.
 */
package cn.garrevia.xiaoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.garrevia.xiaoku.activity.EntryActivity;
import cn.garrevia.xiaoku.activity.MainActivity;
import xiaoku.server.ContentServer;

/**
 * The start: does the host's part only. Starts the stand-in content server, launches EntryActivity,
 * runs the looper through the splash (answering its notice and update dialogs as a user would),
 * follows each started activity to the home screen, prints what it shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(80);
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
            // A wall-clock limit, so a splash that never moves on ends the loop instead of hanging
            // the run.
            long end = System.currentTimeMillis() + 30000;
            while (!(activity instanceof MainActivity) && System.currentTimeMillis() < end) {
                // Advances 100 ms of looper time, then sleeps 10 ms of real time so server replies
                // on other threads can arrive.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog: " + dialog.getClass().getSimpleName());
                    if (dialog instanceof cn.garrevia.xiaoku.utils.UpdateDialog) {
                        // An UpdateDialog is dismissed with a back key press. Any other
                        // AlertDialog is confirmed with its positive button.
                        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    } else if (dialog instanceof AlertDialog) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    }
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("started: " + next.getComponent().getShortClassName());
                    // The next class is loaded by name and given the same intent, so the extras
                    // reach it just as they would on a device.
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                }
            }
            // let the home screen's data arrive
            for (int i = 0; i < 100; i++) {
                // 100 rounds of 50 ms looper time and 20 ms of sleep: about 5 s of app time and 2
                // s of real time.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getSimpleName());
            print(root);
            // NATIVE graphics mode makes draw produce real pixels. The size comes from the decor
            // view's layout.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
