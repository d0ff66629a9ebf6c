package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvatra.gcb.constant.Constant;
import com.torvatra.gcb.server.GcbServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the server stand-in on a free port and points the app at it; helpers to drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GcbServer server;
    /** What an answer's callback threw; on a device each of these ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new GcbServer(0);
        Constant.baseUrl = server.url();
        Constant.loginUrl = server.url();
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** Points the app at a port where no server listens, as when the network is down. */
    protected static void unreachable() throws IOException {
        GcbServer gone = new GcbServer(0);
        gone.stop();
        Constant.baseUrl = gone.url();
    }

    /** Scrolls the list down to its end, as a user does to load more. */
    protected static void toEnd(RecyclerView rv) {
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 100000);
    }

    /** Runs the main looper, letting real time pass for the io threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets pending work finish when nothing on screen can be waited for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A finger tap: down and up on the view's centre, as a user taps it. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull that refreshes: SwipeRefreshLayout calls its listener once the spinner's animation
     * ends, which needs drawn frames that Robolectric does not draw.
     */
    protected static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Taps the view and opens the screen that the tap starts, as Android would. */
    protected static <T extends Activity> T open(View view, Class<T> screen) {
        tap(view);
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Taps a bottom tab of the main screen and returns the view of the fragment that it shows. */
    protected static View tab(FragmentActivity activity, int id) {
        tap(activity.findViewById(id));
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible()).reduce((a, b) -> b).get().getView();
    }

    /** The texts of the shown TextViews under root, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Logs the user with this mobile in on the server and stores the token as the login screen does. */
    protected String logIn(String mobile) {
        String token = server.login(mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("gcb", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        return token;
    }

    /** The activity that the app started last, checked to be of this class; its extras are read. */
    protected static Intent started(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
