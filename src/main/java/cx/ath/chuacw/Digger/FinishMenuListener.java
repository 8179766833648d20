/*
 * Finishes the given activity when its menu item is clicked, and reports the click as handled.
 */
package cx.ath.chuacw.Digger;

import android.view.MenuItem;

class FinishMenuListener implements MenuItem.OnMenuItemClickListener {
  final DiggerImpl activity;

  FinishMenuListener(DiggerImpl activity) {
    super();
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    activity.finish();
    return true;
  }
}
