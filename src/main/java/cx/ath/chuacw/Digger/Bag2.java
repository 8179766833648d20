/*
 * Sprite whose tile image is always frame 2 of the tile strip.
 */
package cx.ath.chuacw.Digger;

public class Bag2 extends Sprite {
    @Override
    public int getFrame ()
    {
        return 2;
    }
}
