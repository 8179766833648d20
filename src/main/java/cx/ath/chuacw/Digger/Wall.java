/*
 * Sprite tile whose getFrame always returns frame 32.
 */
package cx.ath.chuacw.Digger;

public class Wall extends Sprite {
	
	@Override
	public int getFrame() {
		return 32;
	}
}
