/*
 * Faller that always draws with frame 1 of the tile strip.
 */
package cx.ath.chuacw.Digger;

public class Dirt2 extends Faller {
    @Override
    public int getFrame ()
    {
            return 1;
    }
}
