/*
 * Pause menu handler; it makes the same stopGame call as the Stop item.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class PauseListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	PauseListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		((DiggerView)DiggerImpl.gameView).stopGame();
		return true;
	}

}
