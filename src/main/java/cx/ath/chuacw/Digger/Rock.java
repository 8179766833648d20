/*
 * Faller subclass with no members of its own; only its type distinguishes it.
 */
package cx.ath.chuacw.Digger;

public class Rock extends Faller {

}
