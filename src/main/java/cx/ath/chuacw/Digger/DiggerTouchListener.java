/*
 * Forwards every touch event on the view to the gestureDetector held by the given DiggerImpl and
 * returns its onTouchEvent result as the handled flag.
 */
package cx.ath.chuacw.Digger;

import android.view.MotionEvent;
import android.view.View;

class DiggerTouchListener implements View.OnTouchListener {
    final DiggerImpl diggerImpl;
    DiggerTouchListener(DiggerImpl diggerImpl) {
        this.diggerImpl = diggerImpl;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return diggerImpl.gestureDetector.onTouchEvent(event);
    }}
