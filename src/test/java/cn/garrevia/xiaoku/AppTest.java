package cn.garrevia.xiaoku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.common.lib.file.PathUtils;
import cn.garrevia.xiaoku.context.PathConstants;
import cn.garrevia.xiaoku.context.PersistenceCache;
import cn.garrevia.xiaoku.manager.ChannelManager;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayReporter;
import cn.garrevia.xiaoku.manager.PlayerManager;
import de.greenrobot.event.EventBus;
import xiaoku.server.ContentServer;

/**
 * Base of the tests: each test gets the stand-in content server on port 80, with nothing recorded
 * yet, and the app's singletons as a fresh start has them (statics live on across tests in one
 * sandbox). The server runs on for the whole test run, so a request still under way when a test
 * ends is answered, not retried into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ContentServer server;
    /** The test's activities not yet destroyed: they are closed after it, so none works on into the next. */
    private final List<Activity> open = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Runs before the server check so that every test, the first included, starts with fresh
        // singletons.
        restart();
        if (server == null) {
            server = new ContentServer(80);
            server.start();
        }
        server.reset();
        // Robolectric gives each test a new application, so these callbacks do not pile up across
        // tests.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { open.add(a); }
            public void onActivityDestroyed(Activity a) { open.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    @After
    public void closeActivities() {
        // Iterates over a copy because performDestroy calls onActivityDestroyed, which removes
        // from open.
        for (Activity a : new ArrayList<>(open)) {
            ReflectionHelpers.callInstanceMethod(a, "performDestroy");
        }
        // destroy drops the loader's configuration, so the app initializes it again in the next
        // test.
        ImageLoader.getInstance().destroy();
    }

    /** Forgets what the app keeps in memory, as a new process would; files and prefs stay. */
    protected static void restart() throws Exception {
        // Each class must keep a static field named "instance"; a rename fails here with
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {ChannelManager.class, OrderManager.class, DataRequestLogic.class,
                PlayReporter.class, PlayerManager.class}) {
            set(c, "instance", null);
        }
        set(EventBus.class, "defaultInstance", null);
        set(PersistenceCache.class, "cache", null);
        set(PersistenceCache.class, "path", PathUtils.getFilePath(PathConstants.DATA_DIR, "persistence.cfg"));
    }

    protected static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The null receiver only works for static fields.
        f.set(null, value);
    }

    /** Runs the main looper (with network answers arriving) until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Uses a wall-clock deadline because network answers arrive on real threads, not on the
        // paused looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle(10);
            // The sleep gives the HTTP threads time to deliver before the looper runs again.
            Thread.sleep(10);
        }
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Destroys the activities as the system does; then the bus and the channel and order managers hold nothing of them. */
    protected static void assertReleasedOnDestroy(Activity... activities) {
        for (Activity a : activities) {
            ReflectionHelpers.callInstanceMethod(a, "performDestroy");
        }
        // Map equality compares contents, so any empty map passes.
        assertEquals(Map.of(), ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber"));
        assertEquals(List.of(), ReflectionHelpers.getField(ChannelManager.getInstance(), "listeners"));
        assertEquals(List.of(), ReflectionHelpers.getField(OrderManager.getInstance(), "listeners"));
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity next(Activity from) throws Exception {
        // Each call removes the intent it returns, so a second call does not return it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        // setup takes the activity through create, start, resume and visible, as a normal launch
        // would.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
