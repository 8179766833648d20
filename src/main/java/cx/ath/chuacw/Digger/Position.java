/*
 * Mutable grid coordinate. Equality compares x and y, and the no-argument constructor leaves both
 * at 0.
 */
package cx.ath.chuacw.Digger;

public class Position {
	int x, y;
	public Position() {
	}
	Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
	Position(Position p) {
		this.x = p.x;
		this.y = p.y;
	}
	@Override
	public boolean equals(Object other) {
		final Position p = (Position)other;
		return (this.x == p.x) && (this.y == p.y);
	}
}
