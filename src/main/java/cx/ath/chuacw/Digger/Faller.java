package cx.ath.chuacw.Digger;

/**
 * Base for tiles that drop. getTile indexes the array directly, so x-1, x+1 and up to y+2 must lie
 * inside the 20x14 grid.
 */
public class Faller extends Sprite {
	void tryFall(Board brd, int x, int y) {
		int	newx = x;
		int newy = y;

		// Bags and boulders can fall into dirt.
		if (brd.getTile(x, y + 1) instanceof Dirt) {
			newy = y + 1;
		} else if ((brd.getTile(x, y + 1) instanceof Dirt2) ||
				brd.getTile(x, y + 1) instanceof Boulder) {
			// If a bag/boulder falls onto a dirt2, or boulder, then the dirt2, or boulder,
			// should clear out into the side.
			if ((brd.getTile(x - 1, y + 1) instanceof Dirt) &&
					(brd.getTile(x - 1, y) instanceof Dirt)) {
				// Bag/boulder clears out dirt2, or boulder, to the left.
				newx = x - 1;
				newy = y + 1;
			} else if ((brd.getTile(x + 1, y + 1) instanceof Dirt) &&
					(brd.getTile(x + 1, y) instanceof Dirt)) {
				// Bag/boulder clears out dirt2, or boulder, to the right.
				newx = x + 1;
				newy = y + 1;
			}
		}

		// This case needs a Bonus below, which none of the branches above accept, so newx is still
		// x here.
		if ((brd.getTile(x, y + 1) instanceof Bonus) &&
				(brd.getTile(x, y) instanceof Dirt2) &&
				(brd.getTile(x, y + 2) instanceof Dirt)) {
			// Sprite (bag/boulder/rock) falls two squares
			// if it was originally on dirt2 above a bonus.
			newy = y + 2;
		}

		if ((newx != x) || (newy != y)) {
			// A new Bag is placed at the target, and the source cell is not changed by this
			// method.
			brd.placeTile(newx, newy, new Bag());
		}
	}

	void tryPush(Board brd, int x, int y) {
		int newx = x;
		int newy = y;

		// Bags and boulders can fall into bags.
		if (brd.getTile(x, y + 1) instanceof Bag) {
			newy = y + 1;
		} else if (brd.getTile(x, y + 1) instanceof Dirt2 ||
				brd.getTile(x, y + 1) instanceof Boulder ||
				brd.getTile(x, y + 1) instanceof Dirt) {
			// If a bag/boulder falls onto a dirt2, or boulder, then the
			// dirt2, or boulder, should clear out into the side.
			if ((brd.getTile(x - 1, y + 1) instanceof Bag &&
					brd.getTile(x - 1, y) instanceof Dirt) ||
					brd.getTile(x - 1, y) instanceof Bag) {
				// Bag/boulder clears out dirt2, or boulder, to the left.
				newx = x - 1;
				newy = y + 1;
			} else if ((brd.getTile(x + 1, y + 1) instanceof Bag &&
					brd.getTile(x + 1, y) instanceof Dirt) ||
					brd.getTile(x + 1, y) instanceof Bag) {
				// Bag/boulder clears out dirt2, or boulder, to the right.
				newx = x + 1;
				newy = y + 1;
			}
		}

		if ((brd.getTile(x, y + 1) instanceof Bonus) &&
				(brd.getTile(x, y) instanceof Dirt2) &&
				(brd.getTile(x, y + 2) instanceof Bag)) {
			// Sprite (bag/boulder/rock) falls two squares
			// if it was originally on dirt2 above a bonus.
			newy = y + 2;
		}

		// Nothing to move, so the board is left untouched.
		if (((newx == x) && (newy == y))) return;

		// If the sprite being falled or pushed has fallen
		// two squares due to its situation above bonus, it
		// turns into boulder, even if it's a rock.  If it
		// has begun as a rock and either fallen or pushed,
		// one square, it turns into dirt2.  If it is a normal
		// bag or boulder it doesn't change.
		if ((newy - y) == 2) {
			brd.placeTile(newx,  newy, new Boulder());
		} else {
			// The same object is moved. The source cell is still read here, so it must not be
			// cleared before this line.
			brd.placeTile(newx,  newy, brd.getTile(x, y));
			if (brd.getTile(newx,  newy) instanceof Rock) {
				brd.placeTile(newx, newy, new Dirt2());
			}
		}
		// The old bag/boulder is dirt.
		brd.placeTile(x, y, new Dirt());
		// newy now names the cell under the landing spot, which must still be inside the grid.
		newy++;

		// Check for pushing the player and nobbins.
		Sprite tile = brd.getTile(newx, newy);
		if (tile instanceof Player) {
			brd.digger.die();
		}
		if (tile instanceof MovingSprite) {
			((MovingSprite)tile).explode(brd);
		}
	}
}
