/*
 * Plain tile with no behaviour of its own beyond Sprite.
 */
package cx.ath.chuacw.Digger;

public class Dirt extends Sprite {
}
