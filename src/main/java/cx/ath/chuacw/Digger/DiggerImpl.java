/*
 * Activity that shows a single DiggerView and turns device input into the player's four direction
 * flags. Keys, trackball motion and touch gestures all write to board.digger.inputs, which is
 * looked up again on each event because loading a level replaces the digger. The view, the sound
 * flag and the game state are static so that the separate menu listener classes can reach them.
 * Each menu item built in onCreateOptionsMenu gets its own listener object.
 */
package cx.ath.chuacw.Digger;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DiggerImpl extends Activity {

	/**
	 * Every use casts this to DiggerView, so it must hold one; onCreate sets it.
	 */
	static View gameView;
	static boolean soundOn = true;
	static GameState gameState = GameState.GameNothing;
	GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	private void pauseGame() {
		// Only stops the music, and only while a game is running with sound on.
		if (gameState != GameState.GameStarted) return;

		if (soundOn) {
			((DiggerView) gameView).stopMusic();
		}
	}

	// Input slots: 0 = left, 1 = right, 2 = up, 3 = down.
	private void clearDirections() {
		Player pl = ((DiggerView) gameView).board.digger;
		pl.inputs[0] = false;
		pl.inputs[1] = false;
		pl.inputs[2] = false;
		pl.inputs[3] = false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are requested before setContentView, which
		// requestWindowFeature requires.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameView = new DiggerView(this);
		gameView.setId(0);
		setContentView(gameView);
		// Gestures are fed from onTouchEvent below, and the SwipeListener is given the view.
		gestureDetector = new GestureDetector(new SwipeListener(gameView));
		touchListener = new DiggerTouchListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem startItem = menu.add("Start");
		MenuItem pauseItem = menu.add("Pause");
		MenuItem stopItem = menu.add("Stop");
		MenuItem closeItem = menu.add("Exit");
		MenuItem aboutItem = menu.add("About");
		MenuItem nextLevelItem = menu.add("Next Level");
		// Next Level still gets a listener but stays hidden from the menu.
		nextLevelItem.setVisible(false);
		MenuItem resetItem = menu.add("Reset");
		MenuItem toggleItem = menu.add("Toggle Zoom");
		MenuItem soundItem = menu.add("Toggle Sound");

		aboutItem.setOnMenuItemClickListener(new AboutMenuListener(this));
		closeItem.setOnMenuItemClickListener(new FinishMenuListener(this));
		startItem.setOnMenuItemClickListener(new StartListener(this));
		stopItem.setOnMenuItemClickListener(new StopListener(this));
		pauseItem.setOnMenuItemClickListener(new PauseListener(this));
		nextLevelItem.setOnMenuItemClickListener(new NextLevelListener(this));
		resetItem.setOnMenuItemClickListener(new ResetListener(this));
		toggleItem.setOnMenuItemClickListener(new ToggleZoomListener(this));
		soundItem.setOnMenuItemClickListener(new SoundListener(this));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Player pl = ((DiggerView) gameView).board.digger;
		switch (keyCode) {
		// Each direction key sets one flag and consumes the event; the logged numbers are the
		// Android key codes of the D-pad keys.
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_I:
			pl.inputs[2] = true;
			Log.v("DiggerImpl", "pressed 19");
			return true;

		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_J:
			pl.inputs[0] = true;
			Log.v("DiggerImpl", "pressed 21");
			return true;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_K:
			pl.inputs[1] = true;
			Log.v("DiggerImpl", "pressed 22");
			return true;

		// Center is consumed without changing any flag.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			Log.v("DiggerImpl", "pressed 23");
			return true;

		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_M:
			pl.inputs[3] = true;
			Log.v("DiggerImpl", "pressed 20");
			return true;

		default:
			Log.v("DiggerImpl", "default called");
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release clears all four flags, so letting go of one key while holding another
		// also stops movement.
		clearDirections();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.v("DiggerImpl", "onPause()");
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.v("DiggerImpl", "onStart()");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("DiggerImpl", "onStop()");
		super.onStop();
		// Only the music is stopped when the activity leaves the screen; gameState is left
		// unchanged here.
		pauseGame();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		DiggerView view = (DiggerView)gameView;
		Player pl = view.board.digger;
		float x = event.getX();
		float y = event.getY();
		// Flags follow the signs of the trackball deltas: x=-0.5 and y=0.3 set left and down,
		// while a zero delta on an axis sets neither flag for it.
		view.clearInputs();
		if (x < 0) pl.inputs[0] = true;
		if (x > 0) pl.inputs[1] = true;
		if (y < 0) pl.inputs[2] = true;
		if (y > 0) pl.inputs[3] = true;
		Log.d("Digger","X: " + x + " Y: " + y);
		// The event still goes to the default handler after the flags are set.
		return super.onTrackballEvent(event);
	}

}
