/*
 * Base tile: frame 0, and a dirty flag set until tick redraws it.
 */
package cx.ath.chuacw.Digger;

public class Sprite {
    private int frame;
    protected boolean dirty;

    Sprite() {
        this.frame = 0;
        this.dirty = true;
    }

    public int getFrame() {
        return this.frame;
    }
}
