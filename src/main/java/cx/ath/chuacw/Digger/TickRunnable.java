/*
 * Runs one DiggerView tick; TickTask posts it onto the view's UI thread.
 */
package cx.ath.chuacw.Digger;

class TickRunnable implements Runnable {
    final TickTask task;

    TickRunnable(TickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.view.tick();
    }
}
