/*
 * Handler for the Toggle Zoom menu item; it calls the view's toggleRecording and reports the click
 * handled.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class ToggleZoomListener implements MenuItem.OnMenuItemClickListener {
	final DiggerImpl activity;
	ToggleZoomListener(DiggerImpl activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		((DiggerView)DiggerImpl.gameView).toggleRecording();
		return true;
	}

}
