/*
 * Declares a Sprite subtype that adds no members of its own.
 */
package cx.ath.chuacw.Digger;

public class DiggerVariant extends Sprite {
}
