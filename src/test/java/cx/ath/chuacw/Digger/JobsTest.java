/*
 * Each test starts a new activity through Host.start in open and drives it only as a user could:
 * by menu titles, keys, swipes, trackball motion and window focus. It then checks the board,
 * DiggerImpl.gameState, the view's private music player, toasts, dialogs or pixels of the drawn
 * screen. close ends the game after every test. Tests that wait spend real milliseconds while the
 * board ticks.
 */
package cx.ath.chuacw.Digger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of ../shared/JOBS.md, each started as Android starts the program. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    private ActivityController<DiggerImpl> controller;
    private DiggerImpl activity;
    private DiggerView view;

    @Before
    public void open() {
        controller = Host.start();
        activity = controller.get();
        view = Host.view();
    }

    @After
    public void close() {
        view.stopGame();
    }

    private Position digger() {
        return view.board.indexOf(view.board.digger);
    }

    private MediaPlayer music() throws Exception {
        // music is read by reflection; null means the view holds no player at that moment.
        Field field = DiggerView.class.getDeclaredField("music");
        field.setAccessible(true);
        return (MediaPlayer) field.get(view);
    }

    /** The colour that the screen shows at canvas point (x, y) of the stretched 320x256 picture. */
    private static int pixel(Bitmap screen, int x, int y) {
        // Integer scaling from picture to screen: on a 640x512 view, (24, 56) reads pixel (48,
        // 112).
        return screen.getPixel(x * screen.getWidth() / 320, y * screen.getHeight() / 256);
    }

    @Test
    public void opensOnCaveOne() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(0, view.board.levelIndex);
        assertEquals(new Position(18, 6), digger());
        assertEquals(12, view.board.target);
        Bitmap screen = Host.screen();
        // The probes take cell centres at (16x + 8, 16y + 40). The digger's cell (18, 6) gives
        // (296, 136), cell (0, 0) gives (8, 40) and cell (1, 1) gives (24, 56).
        assertEquals(Color.rgb(255, 230, 0), pixel(screen, 18 * 16 + 8, 6 * 16 + 40)); // digger
        assertEquals(Color.rgb(80, 90, 200), pixel(screen, 8, 40));                   // wall
        assertEquals(Color.rgb(110, 60, 20), pixel(screen, 24, 56));                  // earth
        int white = 0;
        // Row 11 lies above the first cell row at 32, so white pixels there are taken as status
        // text; more than 20 counts as drawn.
        for (int x = 0; x < 320; x++) if (pixel(screen, x, 11) == Color.WHITE) white++;
        assertTrue("status text drawn", white > 20);
    }

    @Test
    public void startRunsTheTimerAndTheTune() throws Exception {
        // Next Level comes first, so the levelIndex of 0 checked below shows that Start returns to
        // cave one.
        Host.menu(activity, "Next Level");
        Host.menu(activity, "Start");
        assertEquals(0, view.board.levelIndex);
        assertEquals(GameState.GameStarted, DiggerImpl.gameState);
        assertTrue(music().isPlaying());
        Host.waitMs(300);
        // Two ticks within 300 ms show that the timer is running.
        assertTrue(view.tickCount >= 2);
    }

    @Test
    public void keysMoveTheDiggerAndKeyUpClearsAll() throws Exception {
        Host.menu(activity, "Start");
        Host.key(activity, KeyEvent.KEYCODE_DPAD_DOWN); // left to DiggerImpl by the view
        assertEquals(new Position(18, 7), digger());
        // KEYCODE_I moves up as well, taking the digger back to (18, 6).
        Host.key(activity, KeyEvent.KEYCODE_I);
        assertEquals(new Position(18, 6), digger());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // J is released while DPAD_UP is still held, yet neither direction may stay set: any
        // key-up clears them all.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_J));
        assertFalse(view.board.digger.inputs[0] || view.board.digger.inputs[2]);
    }

    @Test
    public void swipeMovesTheDigger() throws Exception {
        Host.menu(activity, "Start");
        // A mostly leftward swipe of 100 pixels moves the digger one cell left.
        Host.swipe(activity, -100, 10);
        Host.waitMs(450);
        assertEquals(new Position(17, 6), digger());
    }

    @Test
    public void trackballMovesTheDigger() throws Exception {
        Host.menu(activity, "Start");
        // A trackball move with y of 0.5 moves the digger one cell down.
        Host.trackball(activity, 0, 0.5f);
        Host.waitMs(450);
        assertEquals(new Position(18, 7), digger());
    }

    @Test
    public void ticksPlayTheCave() throws Exception {
        Host.menu(activity, "Start");
        Host.key(activity, KeyEvent.KEYCODE_DPAD_LEFT); // onto a diamond
        assertEquals(new Position(17, 6), digger());
        // One diamond gives collected 1 and score 3, and the timer has dropped below its starting
        // 5000.
        assertEquals(1, view.board.collected);
        assertEquals(3, view.board.score);
        assertTrue(view.board.timer < 5000);
        assertFalse(view.board.getTile(4, 2) instanceof DoubleMover); // the monster walked on
    }

    @Test
    public void pauseAndStopEndTheGame() throws Exception {
        for (String item : new String[] {"Pause", "Stop"}) {
            Host.menu(activity, "Start");
            // Both items are tried on a freshly started game. Each must drop the player and freeze
            // tickCount for 250 ms.
            Host.menu(activity, item);
            assertEquals(GameState.GameStopped, DiggerImpl.gameState);
            assertNull(music());
            int ticks = view.tickCount;
            Host.waitMs(250);
            assertEquals(ticks, view.tickCount);
        }
    }

    @Test
    public void resetReloadsCaveOne() throws Exception {
        Host.menu(activity, "Start");
        Host.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        Host.menu(activity, "Stop");
        // Reset after Stop puts the digger back at its start and clears the diamond just
        // collected.
        Host.menu(activity, "Reset");
        assertEquals(new Position(18, 6), digger());
        assertEquals(0, view.board.collected);
    }

    @Test
    public void nextLevelWalksAllCavesAndWraps() {
        Host.menu(activity, "Next Level");
        assertEquals(1, view.board.levelIndex);
        assertEquals(new Position(3, 6), digger());
        // Picks 2 to 30 make thirty in all from cave 0, and the last one wraps back to cave 0, so
        // there are thirty caves.
        for (int cave = 2; cave <= 30; cave++) Host.menu(activity, "Next Level");
        assertEquals(0, view.board.levelIndex);
        assertEquals(new Position(18, 6), digger());
    }

    @Test
    public void toggleZoomSwitchesToUnscaledDrawing() {
        int x = 8, y = 300; // below the 256 rows of the unscaled picture
        // Stretched drawing reaches row 300 and shows the wall of the left column there, while
        // unscaled drawing leaves it black. This needs a view more than 300 pixels tall.
        assertEquals(Color.rgb(80, 90, 200), Host.screen().getPixel(x, y));
        Host.menu(activity, "Toggle Zoom");
        assertEquals(Color.BLACK, Host.screen().getPixel(x, y));
    }

    @Test
    public void toggleSoundSilencesAndResumesTheTune() throws Exception {
        Host.menu(activity, "Start");
        Host.menu(activity, "Toggle Sound");
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
        // Sound off may either release or pause the player, so both outcomes pass.
        assertTrue(music() == null || !music().isPlaying());
        Host.menu(activity, "Toggle Sound");
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        assertTrue(music().isPlaying());
    }

    @Test
    public void aboutShowsTheDialog() {
        Host.menu(activity, "About");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Digger v1.0"));
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void exitFinishes() {
        Host.menu(activity, "Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tuneFollowsFocusAndStops() throws Exception {
        Host.menu(activity, "Start");
        // Losing window focus drops the player and regaining it starts a new one. Pausing and then
        // stopping the activity drops it again.
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        assertNull(music());
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertTrue(music().isPlaying());
        controller.pause().stop();
        assertNull(music());
    }
}
