/*
 * Enemy that moves back and forth along one axis: each update it checks the cell ahead in its
 * direction, then the one behind, and steps into the first Dirt cell found, leaving a new Dirt
 * where it stood. A Player in either cell kills the digger.
 */
package cx.ath.chuacw.Digger;

public class DoubleMover extends MovingSprite {
    @Override
    void update(Board board) {
        // Only t2[0] and t2[1] are shifted; t2[2] and t2[3] stay equal to t1 and are skipped by
        // the equality test, as are all four while direction is 4, its initial value.
        if (this.active) {
            Position t1 = board.indexOf(this);
            Position[] t2 = { new Position(t1),
                              new Position(t1),
                              new Position(t1),
                              new Position(t1) };
            switch (this.direction) {
                case 0: /* Left */
                    --t2[0].x;
                    ++t2[1].x;
                    break;
                case 1: /* Right */
                    ++t2[0].x;
                    --t2[1].x;
                    break;
                case 2: /* UP */
                    --t2[0].y;
                    ++t2[1].y;
                    break;
                case 3: /* DOWN */
                    ++t2[0].y;
                    --t2[1].y;
                    break;
            } /* switch..end */
            for (int i = 0; i <= 3; ++i) {
                // A Player neighbour kills the digger but the scan goes on, so the mover may still
                // step into Dirt in the same update.
                if (!t1.equals(t2[i])) {
                    Position tPos = new Position(t2[i]);
                    if (board.getTile(tPos.x, tPos.y) instanceof Player) {
                        board.digger.die();
                    }
                    if (board.getTile(tPos.x, tPos.y) instanceof Dirt) {
                        // Direction becomes the way it just stepped: moving left (0) with Dirt
                        // only on the right, it steps right and direction becomes 1, so it keeps
                        // going that way.
                        if (tPos.x < t1.x) {
                            this.direction = 0;
                        }
                        if (tPos.x > t1.x) {
                            this.direction = 1;
                        }
                        if (tPos.y < t1.y) {
                            this.direction = 2;
                        }
                        if (tPos.y > t1.y) {
                            this.direction = 3;
                        }
                        board.placeTile(tPos.x, tPos.y, this);
                        board.placeTile(t1.x, t1.y, new Dirt());
                        return;
                    }
                }
            }
        }
    }
}
