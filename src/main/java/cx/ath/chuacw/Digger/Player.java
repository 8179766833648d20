/*
 * The digger: each move acts on at most one input flag, in the order left, right, up, down, and
 * inspects the target cell to dig, collect, push a block, trigger the board's advance check or
 * die. The chosen direction and animFrame then pick the frame through per-direction cycles, a
 * 30-step idle cycle when standing still, and frame 31 once dead. Enemies and explosions call die
 * when they reach it.
 */
package cx.ath.chuacw.Digger;

public class Player extends Sprite {
    /**
     * Direction flags set by keys and swipes: 0 left, 1 right, 2 up, 3 down; move clears all four
     * after each step, so one press gives one step.
     */
    boolean inputs[] = new boolean[4];
    /**
     * Last chosen direction, 4 meaning none; it selects the animation cycle.
     */
    private int direction = 4;
    private int animFrame = 0;
    private boolean alive = true;
    /**
     * Push flags per side (0 left, 1 right): the first push toward a block only arms it and the
     * second moves it. pushed[0] is cleared by any move that is not left, pushed[1] by any move
     * that is neither left nor right.
     */
    private boolean pushed[] = new boolean[2];

    /**
     * animFrame indexes idleAnims first, and the direction's cycle replaces that when animFrame is
     * within its length; e.g. moving left with animFrame 3 gives 19, moving up with animFrame 1
     * gives 25.
     */
    @Override
    public int getFrame() {
        int[] leftAnims = {16, 17, 18, 19, 18, 17};
        int[] rightAnims = {20, 21, 22, 23, 22, 21};
        int[] upAnims = {24, 25};
        int[] downAnims = {26, 27};
        int[] idleAnims = {
            15, 15, 15, 15, 15, 15, 15, 15, 28, 28, 15, 15, 28, 28,
            15, 15, 15, 15, 15, 15, 29, 29, 30, 30, 29, 29,
            15, 15, 15, 15
        };
        int frameIndex;
        if (alive) {
            frameIndex = idleAnims[animFrame];
            switch (direction) {
                case 0:
                    if (animFrame <= 5)
                        frameIndex = leftAnims[animFrame];
                    break;
                case 1:
                    if (animFrame <= 5)
                        frameIndex = rightAnims[animFrame];
                    break;
                case 2:
                    if (animFrame <= 1)
                        frameIndex = upAnims[animFrame];
                    break;
                case 3:
                    if (animFrame <= 1)
                        frameIndex = downAnims[animFrame];
                    break;
            }
        } else {
            frameIndex = 31;
        }
        return frameIndex;
    }

    Player()
    {

    }

    /**
     * Only acts while alive. The first set flag wins, left over right over up over down, so the
     * target is at most one cell away.
     */
    void move(Board board) {
        if (this.alive) {
            Position position = board.indexOf(this);
            Position target = new Position(position);
            this.direction = 4;
            if (this.inputs[0]) {/* Left */
                --target.x;
                this.direction = 0;
            } else {
                pushed[0] = false;
                if (this.inputs[1]) {/* Right */
                    ++target.x;
                    this.direction = 1;
                } else {
                    pushed[1] = false;
                    if (this.inputs[2]) {/* Up */
                        --target.y;
                        this.direction = 2;
                    } else {
                        if (this.inputs[3]) {/* Down */
                            ++target.y;
                            this.direction = 3;
                        }
                    }
                }
            }
            if (!position.equals(target)) {
                if (board.getTile(target.x, target.y) instanceof Dirt) {
                    board.placeTile(position.x, position.y, this);
                }
                // Entering a Boulder cell adds one collected and 3 points; the step itself happens
                // in the check below.
                if (board.getTile(target.x, target.y) instanceof Boulder) {
                    ++board.collected;
                    board.score += 3;
                }
                // Pushing right from (5,3) at a Dirt2 on (6,3) with Dirt on (7,3): the first move
                // only sets pushed[1]; the next copies the block to (7,3) and puts Dirt on (6,3),
                // so the check below sees Dirt and moves the digger there.
                if (board.getTile(target.x, target.y) instanceof Dirt2) {/* Push dirt */
                        if (target.x > position.x) {
                            if (board.getTile(target.x + 1, target.y) instanceof Dirt) {
                                if (pushed[1]) {/* This is the second press */
                                    board.placeTile(position.x + 2, position.y, board.getTile(position.x + 1, position.y));
                                    board.placeTile(position.x + 1, position.y, new Dirt());
                                }
                                pushed[1] = !pushed[1];
                            }
                        }
                        if (target.x < position.x) {
                            if (board.getTile(target.x - 1, target.y) instanceof Dirt) {
                                if (pushed[0]) {/* This is the second press */
                                    board.placeTile(position.x - 2, position.y, board.getTile(position.x - 1, position.y));
                                    board.placeTile(position.x - 1, position.y, new Dirt());
                                }
                                pushed[0] = !pushed[0];
                            }
                        }
                }
                // Dirt, Bag2 and Boulder cells can be entered: the digger takes the target and
                // leaves a new DiggerVariant behind. The target is re-read here, so a push above
                // can turn it into Dirt first.
                if ((board.getTile(target.x, target.y) instanceof Dirt) ||
                    (board.getTile(target.x, target.y) instanceof Bag2) ||
                    (board.getTile(target.x, target.y) instanceof Boulder)) {
                        board.placeTile(target.x, target.y, this);
                        board.placeTile(position.x, position.y, new DiggerVariant());
                }
                // A Wall target does not move the digger; it calls the board's maybeAdvance
                // instead.
                if (board.getTile(target.x, target.y) instanceof Wall) {
                        board.maybeAdvance();
                }
                // Walking into any moving sprite kills the digger.
                if (board.getTile(target.x, target.y) instanceof MovingSprite)  {
                        board.digger.die();
                }
            }
            // Animation advances even when no flag was set, using direction 4 and the idle cycle.
            this.advanceAnimation(board, target.x, target.y);
            this.inputs[0] = false;
            this.inputs[1] = false;
            this.inputs[2] = false;
            this.inputs[3] = false;
        }
    }

    /**
     * Steps animFrame through the current direction's cycle, 6 long for left and right, 2 for up
     * and down and 30 when idle, wrapping to 0, and marks the digger dirty so tick invalidates its
     * cell. Switching from idle at animFrame 20 to left wraps straight to 0, since 21 >= 6.
     */
    public void advanceAnimation( Board board, int targetx, int targety ) {
        {
            if (this.alive) {
                switch (this.direction) {
                    case 0: /* LEFT */
                        this.animFrame++;
                        if (this.animFrame >= 6) {
                            this.animFrame = 0;
                        }
                        board.digger.dirty = true;
                        break;
                    case 1: /* RIGHT */
                        this.animFrame++;
                        if (this.animFrame >= 6) {
                            this.animFrame = 0;
                        }
                        board.digger.dirty = true;
                        break;
                    case 2: /* UP */
                        this.animFrame++;
                        if (this.animFrame >= 2) {
                            this.animFrame = 0;
                        }
                        board.digger.dirty = true;
                        break;
                    case 3: /* DOWN */
                        this.animFrame++;
                        if (this.animFrame >= 2) {
                            this.animFrame = 0;
                        }
                        board.digger.dirty = true;
                        break;
                    case 4: /* NONE */
                        this.animFrame++;
                        if (this.animFrame >= 30) {
                            this.animFrame = 0;
                        }
                        board.digger.dirty = true;
                        break;
                }
            }
        }
    }

    /**
     * Marks the digger dead and dirty so its cell is redrawn with frame 31; move and
     * advanceAnimation then do nothing.
     */
    void die() {
        this.alive = false;
        this.dirty = true;
    }
}
