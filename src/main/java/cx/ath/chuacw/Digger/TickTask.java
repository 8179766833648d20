/*
 * On each Timer firing posts a TickRunnable, so tick runs on the UI thread rather than the
 * timer's.
 */
package cx.ath.chuacw.Digger;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final DiggerView view;

    TickTask(DiggerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.post(new TickRunnable(this));
    }
}
