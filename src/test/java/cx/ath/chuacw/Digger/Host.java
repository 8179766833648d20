/*
 * Stands in for Android around DiggerImpl. start resets the activity's statics, registers the tune
 * with Robolectric's media shadow and builds the activity. After that, menu, key, swipe and
 * trackball feed it input, while idle and waitMs run whatever it has posted to the main looper.
 * view and screen read DiggerImpl.gameView, so start must have run first. key and waitMs count
 * real time on the wall clock, so each call takes that long.
 */
package cx.ath.chuacw.Digger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, done here by Robolectric as Android does it on a device: starts DiggerImpl and
 * hands it menu picks, keys, touches, trackball motion and time. It holds no game logic.
 */
final class Host {
    private Host() { }

    /** A new process: the statics start as Java sets them, and the tune is known to the player. */
    static ActivityController<DiggerImpl> start() {
        // These statics outlive any one activity, so without this a value left by an earlier test
        // would reach the new one.
        DiggerImpl.soundOn = true;
        DiggerImpl.gameState = GameState.GameNothing;
        // ShadowMediaPlayer only plays a data source it has info for. MediaInfo(1000, 0) gives a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://cx.ath.chuacw.Digger/" + R.raw.popcorn),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() carries the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(DiggerImpl.class).setup();
    }

    static DiggerView view() {
        return (DiggerView) DiggerImpl.gameView;
    }

    /** Picks an item by its title from the options menu that the activity builds. */
    static boolean menu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles must match exactly and the first match is clicked. The menu is rebuilt on
            // every call.
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                ((RoboMenuItem) menu.getItem(i)).click();
                // Runs what the click posted, so callers see its effect as soon as this returns.
                idle();
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the game's Timer run for ms milliseconds while the main looper runs what it posts. */
    static void waitMs(long ms) throws InterruptedException {
        // A do-while, so even an ms of 0 sleeps 5 ms and idles once.
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(5);
            idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Holds a key down until a board tick has passed (half a second at most), then lets it go. */
    static void key(Activity activity, int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Waiting for two increments from a count read mid-interval means at least one full tick
        // ran with the key down. The 500 ms limit keeps a stopped game from hanging here.
        int ticks = view().tickCount;
        long end = System.currentTimeMillis() + 500;
        while (view().tickCount < ticks + 2 && System.currentTimeMillis() < end) waitMs(5);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A finger put down mid-screen, moved by (dx, dy) and lifted. */
    static void swipe(Activity activity, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Every swipe starts at (160, 200). The three events share downTime t and are 50 ms apart.
        float x = 160, y = 200;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void trackball(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTrackballEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    /** The view drawn as the screen shows it. */
    static Bitmap screen() {
        DiggerView view = view();
        // Sized to the laid-out view, so the bitmap has the view's own pixel size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
