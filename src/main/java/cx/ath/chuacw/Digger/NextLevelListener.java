/*
 * Menu handler that advances the board one level, wrapping from level 29 back to 0.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class NextLevelListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	NextLevelListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		((DiggerView)DiggerImpl.gameView).board.nextLevel();
		// Redraw so that the newly loaded level appears.
		DiggerImpl.gameView.invalidate();
		return true;
	}

}
