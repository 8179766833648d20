/*
 * Enemy that tries four cells each update, ahead, then two sideways cells, then behind, and steps
 * into the first Dirt cell, leaving a new Dirt where it stood. Unlike Nobbin the sideways order is
 * fixed for each direction. A Player in any checked cell kills the digger.
 */
package cx.ath.chuacw.Digger;

public class QuadMover extends MovingSprite {
    @Override
    void update(Board board) {
        if (this.active) {
            Position t1 = board.indexOf(this);
            Position[] t2 = {
                new Position(t1),
                new Position(t1),
                new Position(t1),
                new Position(t1) };

            // With y growing downward the second candidate is always the left-hand turn: moving
            // left from (5,5) the order is (4,5), (5,6), (5,4), (6,5).
            if (this.direction == 0/*LEFT*/) { /* Left */
                --t2[0].x;
                ++t2[1].y;
                --t2[2].y;
                ++t2[3].x;
            }
            if (this.direction == 1/*RIGHT*/) { /* Right */
                ++t2[0].x;
                --t2[1].y;
                ++t2[2].y;
                --t2[3].x;
            }
            if (this.direction == 2/*UP*/) { /* Up */
                --t2[0].y;
                --t2[1].x;
                ++t2[2].x;
                ++t2[3].y;
            }
            if (this.direction == 3/*DOWN*/) { /* Down */
                ++t2[0].y;
                ++t2[1].x;
                --t2[2].x;
                --t2[3].y;
            }

            // A Player neighbour kills the digger but the loop goes on, so the mover can still
            // step in the same update; with direction 4 no candidate differs from t1.
            for (int i = 0; i <= 3; ++i) {
                Position tPos;

                if (!t1.equals(t2[i])) {
                    tPos = new Position(t2[i]);
                    if (board.getTile(tPos.x, tPos.y) instanceof Player) {
                        board.digger.die();
                    }
                    // Direction becomes the way it stepped, so the next update's ahead cell
                    // follows that step.
                    if (board.getTile(tPos.x, tPos.y) instanceof Dirt) {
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
            } /*for..end*/
        }
    }

}
