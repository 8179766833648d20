/*
 * Plain mutable pair of integer x and y values with no behaviour.
 */
package cx.ath.chuacw.Digger;

public class Coordinate {
    int x;
    int y;
};
