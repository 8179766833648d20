/*
 * Sprite that always draws with frame 33, the last loaded tile.
 */
package cx.ath.chuacw.Digger;

public class Bonus extends Sprite {
    @Override
    public int getFrame() {
        return 33;
    }
}
