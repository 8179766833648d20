/*
 * Start menu handler that reloads level 0 before starting, so each start begins from the first
 * level.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class StartListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	StartListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final DiggerView view = (DiggerView)DiggerImpl.gameView;
		view.board.restartLevel();

		view.startGame();
		return true;
	}

}
