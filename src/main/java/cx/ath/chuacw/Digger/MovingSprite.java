/*
 * Base for enemies: an active flag gates their updates, and a direction code (0 left, 1 right, 2
 * up, 3 down, 4 none) picks the drawn frame and, in subclasses, the cells tried next.
 */
package cx.ath.chuacw.Digger;

public class MovingSprite extends Sprite {

    protected boolean active;
    protected int direction;

    /**
     * Starts active with direction 4, which getFrame draws like facing down, frame 3.
     */
    MovingSprite() {
        this.active = true;
        this.direction = 4;
    }

    @Override
    public int getFrame() {
        int frameIndex;
        switch (this.direction) {
            case 0/*LEFT*/:
                frameIndex = 4;
                break;
            case 1/*RIGHT*/:
                frameIndex = 5;
                break;
            case 2/*UP*/:
                frameIndex = 6;
                break;
            case 3/*DOWN*/:
                frameIndex = 3;
                break;
            default:
                frameIndex = 3;
                break;
        }
        return frameIndex;
    }

    void update(Board board) {
    }

    void deactivate() {
        this.active = false;
    }

    /**
     * Only interior cells x 1..18 and y 1..12 of the 3x3 block are touched. Each becomes a new
     * Dirt unless it holds the player, who dies instead; moving sprites there are deactivated for
     * 99 points each. Its own cell, when interior, counts as one of them too.
     */
    void explode(Board board) {
        if (this.active) {
            Position t1 = board.indexOf(this);

            for (int y = t1.y - 1; y <= t1.y + 1; ++y)
                for (int x = t1.x - 1; x <= t1.x + 1; ++x)
                    if (x > 0 && x < 19 && y > 0 && y < 13) {
                        if (board.getTile(x, y) instanceof Player)
                            board.digger.die();
                        else {
                            if ((board.getTile(x, y) instanceof MovingSprite)) {
                                ((MovingSprite) board.getTile(x, y)).deactivate();
                                board.score += 99;
                            }
                            board.placeTile(x, y, new Dirt());
                        }
                    }
            this.deactivate();
        }
    }
}
