/*
 * Gesture listener that turns drags into digger directions: onScroll measures the total offset
 * from the gesture's first event to the current one and hands it to DiggerView.handleSwipe. All
 * other gestures are ignored and report unhandled.
 */
package cx.ath.chuacw.Digger;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SwipeListener implements GestureDetector.OnGestureListener {

    private DiggerView view;

    /**
     * The view must be a DiggerView; any other View fails the cast here.
     */
    public SwipeListener(View v) {
        super();
        this.view = (DiggerView)v;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        Log.v("Swipe", "onScroll");
        Log.v("Swipe", String.format("e1.Y={%.3f} e2.Y={%.3f} vY={%.3f}", e1.getY(), e2.getY(), dy));
        Log.v("Swipe", String.format("e1.X={%.3f} e2.X={%.3f} vX={%.3f}", e1.getX(), e2.getX(), dx));
        // y >0, finger went down
        // x >0, finger went to right
        float y = e2.getY() - e1.getY();
        float x = e2.getX() - e1.getX();
        Log.v("Swipe", String.format("dY = {%.3f}", y));
        Log.v("Swipe", String.format("dX = {%.3f}", x));
        view.handleSwipe(x, y, dx, dy);
        // Returns false so the event is reported as not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
