/*
 * Enemy that tries four cells each update, ahead first, then the two sideways cells in an order
 * set by side, then behind, and steps into the first Dirt cell, leaving Dirt behind. After a
 * quarter turn it updates side from the old and new directions, which changes which sideways cell
 * the next update tries first. A Player in any checked cell kills the digger.
 */
package cx.ath.chuacw.Digger;

public class Nobbin extends MovingSprite {
    /**
     * Chooses which sideways cell is tried first; only 0 is tested, so any other value, including
     * the initial 4, behaves like 1.
     */
    public int side;

    Nobbin() {
        this.side = 4;
    }

    @Override
    void update(Board board) {
        if (this.active) {
            Position t1 = board.indexOf(this);
            Position[] t2 = {
                new Position(t1),
                new Position(t1),
                new Position(t1),
                new Position(t1)
            };

            // With y growing downward, side 0 tries the right-hand turn first: moving left from
            // (5,5) the order is (4,5), (5,4), (5,6), (6,5); side 1 swaps the middle two.
            if (this.direction == 0/*LEFT*/) { /* Left */
                --t2[0].x;
                ++t2[3].x;
                if (this.side == 0) {
                    --t2[1].y;
                    ++t2[2].y;
                } else {
                    ++t2[1].y;
                    --t2[2].y;
                }
            }
            if (this.direction == 1/*RIGHT*/) { /* Right */
                ++t2[0].x;
                --t2[3].x;
                if (this.side == 0) {
                    ++t2[1].y;
                    --t2[2].y;
                } else {
                    --t2[1].y;
                    ++t2[2].y;
                }
            }
            if (this.direction == 2/*UP*/) { /* Up */
                --t2[0].y;
                ++t2[3].y;
                if (this.side == 0) {
                    ++t2[1].x;
                    --t2[2].x;
                } else {
                    --t2[1].x;
                    ++t2[2].x;
                }
            }
            if (this.direction == 3/*DOWN*/) { /* Down */
                ++t2[0].y;
                --t2[3].y;
                if (this.side == 0) {
                    --t2[1].x;
                    ++t2[2].x;
                } else {
                    ++t2[1].x;
                    --t2[2].x;
                }
            }
            // A Player neighbour kills the digger without ending the scan, so the Nobbin may still
            // move in the same update; with direction 4 every candidate equals t1 and nothing
            // happens.
            for (int i = 0; i <= 3; ++i) {
                Position tPos;
                if (!t1.equals(t2[i])) {
                    tPos = new Position(t2[i]);
                    if (board.getTile(tPos.x, tPos.y) instanceof Player) {
                        board.digger.die();
                    }
                    if (board.getTile(tPos.x, tPos.y) instanceof Dirt) {
                        int oldDirection = this.direction;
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
                        // After a quarter turn side is set so the next update prefers the opposite
                        // turn: moving left then stepping down, a left turn, sets side 0, the
                        // right-hand preference. A straight step or a reversal leaves side
                        // unchanged.
                        switch (oldDirection) {
                            case 0: /* LEFT */
                                if (this.direction == 3/*DOWN*/) {
                                    this.side = 0;
                                }
                                if (this.direction == 2/*UP*/) {
                                    this.side = 1;
                                }
                                break;
                            case 1/*RIGHT*/:
                                if (this.direction == 3/*DOWN*/) {
                                    this.side = 1;
                                }
                                if (this.direction == 2/*UP*/) {
                                    this.side = 0;
                                }
                                break;
                            case 2/*UP*/:
                                if (this.direction == 0/*LEFT*/) {
                                    this.side = 0;
                                }
                                if (this.direction == 1/*RIGHT*/) {
                                    this.side = 1;
                                }
                                break;
                            case 3/*DOWN*/:
                                if (this.direction == 0/*LEFT*/) {
                                    this.side = 1;
                                }
                                if (this.direction == 1/*RIGHT*/) {
                                    this.side = 0;
                                }
                                break;
                        }
                        // Moves itself to the new cell and fills the old one with a new Dirt;
                        // returning limits it to one step per update.
                        board.placeTile(tPos.x, tPos.y, this);
                        board.placeTile(t1.x, t1.y, new Dirt());
                        return;
                    }
                }
            } /* for..end */
        }
    }

}
