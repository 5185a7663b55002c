/*
 * Drives the app under Robolectric for screen tests. start() brings up AppServer and a fully
 * set-up MainActivity, and the other helpers open screens through FragmentRegistry, send touches
 * through the activity and run the main looper. Every helper that changes the UI ends with idle(),
 * so work posted by that change runs before the caller looks. Replies come in on other threads, so
 * tests poll with waitFor(), which keeps idling until its condition holds or ten seconds pass.
 * dropCalls() and answered() work on the request queue that RequestManager keeps.
 */
package lhzy.com.bluebee;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.RequestManager;
import lhzy.com.bluebee.m.Download.AppUpdateDialogHelper;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;

/** Test helper: starts the program the way Android does and opens its screens through the registry. */
public final class Screens {
    private Screens() {
    }

    /** Starts the program as on a later start of the install (the first one shows the guide). */
    public static MainActivity start() {
        AppServer.start();
        // The flag is set before the activity is built, so it is already in place while the
        // activity starts.
        AppUpdateDialogHelper.setFirstEnter(RuntimeEnvironment.getApplication(), false);
        // as on a device, a missing or broken picture file decodes to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then runs what those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds of real time; each pass runs the looper, then sleeps 10 ms
        // so other threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any idling, so one already true returns at once,
            // after the final idle below.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more pass runs whatever the reply posted alongside the state the condition saw.
        idle();
    }

    /**
     * Ends a test: drops the app's calls still on their way. Their replies would otherwise reach the next test, from a
     * reset stand-in, even while Robolectric sets that test up.
     */
    public static void dropCalls(MainActivity activity) {
        if (activity != null) {
            // The filter matches every request, so all pending ones are cancelled; a null
            // activity, from a test that failed before building one, is skipped.
            RequestManager.getInstance(activity).getRequestQueue().cancelMatching(request -> true);
        }
    }

    /** No call of the app is on its way: a reply still to come could change the screen under the next step. */
    public static boolean answered() {
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] running = {false};
        RequestManager.getInstance(null).getRequestQueue().cancelMatching(request -> { // only looks: cancels none
            running[0] |= !request.isCanceled();
            return false;
        });
        return !running[0];
    }

    /** Waits until the latest toast shows that text. */
    public static void toast(String text) {
        // Only the latest toast is compared, so an equal toast that a later one replaced does not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Empties a static field: a singleton an earlier test made with its own (now gone) activity, a kept queue. */
    public static void drop(Class<?> owner, String field) throws Exception {
        // getDeclaredField finds only fields the owner itself declares, not inherited ones; a
        // missing name throws NoSuchFieldException.
        java.lang.reflect.Field kept = owner.getDeclaredField(field);
        kept.setAccessible(true);
        // A static field takes a null target; setAccessible lets private fields be emptied too.
        kept.set(null, null);
    }

    /** The screen the registry shows now (it adds each screen with its id's name as tag). */
    public static Fragment shown(MainActivity activity) {
        // Gives null when no fragment carries the current id's name as its tag.
        return activity.getSupportFragmentManager().findFragmentByTag(FragmentRegistry.getInstance().getCurrentFragment().name());
    }

    public static Fragment open(MainActivity activity, FragmentId id, Bundle args) {
        // idle() lets the fragment transaction commit before shown() looks the screen up.
        FragmentRegistry.getInstance().showFragment(id, false, args, true);
        idle();
        return shown(activity);
    }

    /** The view's middle in window coordinates, where a finger touches it. */
    public static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position plus half the size: a view at (100, 200) sized 50 by 30 gives (125,
        // 215).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A finger's touch at (x, y) of the window, handed to the activity as the screen hands it on. */
    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch, so a handler must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** A finger's drag through the window: down at from, a few moves on to to, up there. */
    public static void drag(Activity activity, float[] from, float[] to) {
        touch(activity, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Four moves at quarter steps, the last exactly at to: from (0, 0) to (100, 40) the moves
        // pass (25, 10), (50, 20), (75, 30) and (100, 40).
        for (int i = 1; i <= 4; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 4, from[1] + (to[1] - from[1]) * i / 4);
        }
        touch(activity, MotionEvent.ACTION_UP, to[0], to[1]);
    }
}
