/*
 * Reset menu handler that reloads level 0 rather than the current level, then redraws.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class ResetListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	ResetListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		((DiggerView)DiggerImpl.gameView).board.restartLevel();
		DiggerImpl.gameView.invalidate();
		return true;
	}

}
