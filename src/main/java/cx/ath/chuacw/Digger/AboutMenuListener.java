/*
 * Shows an About dialog with an OK button when its menu item is clicked, taking the dialog's
 * context from the static game view rather than the stored activity.
 */
package cx.ath.chuacw.Digger;

import android.app.AlertDialog;
import android.view.MenuItem;

class AboutMenuListener implements MenuItem.OnMenuItemClickListener {

  final DiggerImpl activity;

  AboutMenuListener(DiggerImpl activity) {
    super();
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    AlertDialog.Builder builder = new AlertDialog.Builder(DiggerImpl.gameView.getContext());
    builder.setTitle("About").setMessage("Digger v1.0\nby Alex Sample (author@mail.example)\nDonations (by paypal), comments are welcomed").setPositiveButton(android.R.string.ok, null).show();
    // Returning true tells Android the click was handled.
    return true;
  }
}
