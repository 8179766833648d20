package cx.ath.chuacw.Digger;

import android.view.MenuItem;
import android.widget.Toast;

class SoundListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	SoundListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Flip first so the toast and the music both reflect the new setting. Turning it off stops
		// the music at once; outside a running game the music is always stopped.
		DiggerImpl.soundOn = !DiggerImpl.soundOn;
		Toast.makeText(this.activity.getApplicationContext(), "Sound " + (DiggerImpl.soundOn?"on":"off"), Toast.LENGTH_SHORT).show();
		if (!DiggerImpl.soundOn || DiggerImpl.gameState != GameState.GameStarted)
			((DiggerView)DiggerImpl.gameView).stopMusic();
		else
			((DiggerView)DiggerImpl.gameView).playMusic();
		return true;
	}

}
