/*
 * Replays a scripted session from the play system property. Each comma-separated item is split at
 * colons and tried first as a menu title, then as wait, swipe or trackball, and last as a key
 * code. After each item the looper is idled and any new toast or dialog is printed. At the end the
 * screen is saved as a PNG and the game is stopped.
 */
package cx.ath.chuacw.Digger;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs DiggerImpl in its host and carries out the input in -Dplay, one comma-separated
 * item after another: a menu title, a key (UP, DOWN, LEFT, RIGHT, CENTER or a letter),
 * swipe:DX:DY, trackball:X:Y or wait:MS. Then saves the screen to target/play.png.
 * Run: mvn -q test -Dtest=Play -Dplay="Start,LEFT,DOWN,wait:1000"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        DiggerImpl activity = Host.start().get();
        // The last toast count and dialog seen, so each one is printed only once.
        int toasts = 0;
        AlertDialog dialog = null;
        // An unset property gives a single empty item, which is skipped below.
        for (String input : System.getProperty("play", "").split(",")) {
            String[] part = input.trim().split(":");
            // A single character is looked up as it is, anything longer with DPAD_ in front: LEFT
            // becomes DPAD_LEFT.
            int keyCode = KeyEvent.keyCodeFromString(part[0].length() == 1 ? part[0] : "DPAD_" + part[0]);
            if (part[0].isEmpty()) continue;
            // Menu titles are tried first, so a title equal to wait, swipe or trackball would be
            // picked as a menu item.
            if (Host.menu(activity, part[0])) {
                System.out.println("menu: " + part[0]);
            } else if (part[0].equals("wait")) {
                // A missing or non-numeric argument throws and ends the run.
                Host.waitMs(Long.parseLong(part[1]));
            } else if (part[0].equals("swipe")) {
                Host.swipe(activity, Float.parseFloat(part[1]), Float.parseFloat(part[2]));
            } else if (part[0].equals("trackball")) {
                Host.trackball(activity, Float.parseFloat(part[1]), Float.parseFloat(part[2]));
            } else if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                Host.key(activity, keyCode);
            } else {
                System.out.println("unknown input: " + input);
            }
            Host.idle();
            // Only the latest toast is printed, even when one item showed several.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
        File file = new File("target/play.png");
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Host.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        System.out.println("finished: " + activity.isFinishing());
        Host.view().stopGame();
    }
}
