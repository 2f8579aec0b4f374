package velrivex.landiis.co.tz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared fixture of the job tests: the stand-in backend runs (fresh seed state for each test), and
 * helpers drive the app's own screens as Robolectric hosts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @BeforeClass
    public static void startBackend() {
        StandInServer.start();
    }

    @Before
    public void resetBackend() {
        StandInServer.reset();
    }

    /**
     * The homes start java.util.Timers that they never cancel; left running, their ticks post an
     * earlier test's activity work (badge, expiry dialog, location) into the next test's looper.
     * Cancels every Timer thread as Timer.cancel() does (empty queue, no new tasks, notify).
     */
    @After
    public void cancelLeftTimers() throws Exception {
        java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
        Class<?> timerThread = Class.forName("java.util.TimerThread");
        long queueAt = unsafe.objectFieldOffset(timerThread.getDeclaredField("queue"));
        long moreAt = unsafe.objectFieldOffset(timerThread.getDeclaredField("newTasksMayBeScheduled"));
        long sizeAt = unsafe.objectFieldOffset(Class.forName("java.util.TaskQueue").getDeclaredField("size"));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (timerThread.isInstance(t)) {
                Object queue = unsafe.getObject(t, queueAt);
                synchronized (queue) {
                    unsafe.putInt(queue, sizeAt, 0);
                    unsafe.putBoolean(t, moreAt, false);
                    queue.notify();
                }
            }
        }
    }

    /** Runs the main looper (where Volley delivers replies) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what the code's own timers post. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of every shown TextView (buttons and fields included) under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The next activity that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds, creates and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
