/*
 * Faller tile whose getFrame always returns frame 31.
 */
package cx.ath.chuacw.Digger;

public class Bag extends Faller {

	@Override
	public int getFrame() {
		return 31;
	}
}
