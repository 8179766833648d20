/*
 * Faller tile whose frame comes from one static counter shared by every boulder.
 */
package cx.ath.chuacw.Digger;

public class Boulder extends Faller {

	private static int animFrame = 0;

	public static void advanceFrame() {
		animFrame = (animFrame + 1) % 6;
	}

	@Override
	public int getFrame() {
		// The counter values 0 to 5 map to frames 9, 8, 13, 12, 11 and 10.
		return 13 - (animFrame + 4) % 6;
	}
}
