/*
 * Stop menu handler; it makes the same stopGame call as Pause and reports the click handled.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class StopListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	StopListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		((DiggerView)DiggerImpl.gameView).stopGame();
		return true;
	}

}
