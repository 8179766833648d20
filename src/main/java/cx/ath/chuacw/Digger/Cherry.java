/*
 * Sprite that always reports frame 14 of the loaded tile strip.
 */
package cx.ath.chuacw.Digger;

public class Cherry extends Sprite {
    @Override
    public int getFrame() {
    return 14;
    }
}
