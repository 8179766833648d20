package cx.ath.chuacw.Digger;

/**
 * Monster that tries at most one step per update, choosing among the four neighbours by preference
 * relative to its current heading.
 */
public class Nobbin2 extends MovingSprite {

    @Override
    void update(Board board) {
        
        if (!active) return;
        
        // get my position, and three others positions
        Position position = board.indexOf(this);
        Position positions[] = {new Position(position), new Position(position), 
            new Position(position), new Position(position)};

        // Candidates go in order: straight ahead, the two sides, then straight back. So reversing
        // only happens when no other neighbour is dirt.
        if (direction == 0) {
            positions[0].x--;
            positions[1].y--;
            positions[2].y++;
            positions[3].x++;
        }
        if (direction == 1) {
            positions[0].x++;
            positions[1].y++;
            positions[2].y--;
            positions[3].x--;
        }
        if (direction == 2) {
            positions[0].y--;
            positions[1].x++;
            positions[2].x--;
            positions[3].y++;
        }
        if (direction == 3) {
            positions[0].y++;
            positions[1].x--;
            positions[2].x++;
            positions[3].y--;
        }

        // With a direction outside 0 to 3, all four candidates equal the current position and are
        // skipped, so the nobbin never moves.
        for (int i = 0; i < 4; i++) {
            // ensure that positions i is not same as the Nobbin's position
            if (!position.equals(positions[i])) {
                // choose a direction

                Position next = new Position(positions[i]);

                // the digger dies if it is in the next space
                if (board.getTile(next.x, next.y) instanceof Player) board.digger.die();

                // move into the next space if it is dirt
                if (board.getTile(next.x, next.y) instanceof Dirt) {
                    // Direction codes match the step taken: 0 is x-1, 1 is x+1, 2 is y-1, 3 is
                    // y+1.
                    if (next.x < position.x) direction = 0;
                    if (next.x > position.x) direction = 1;
                    if (next.y < position.y) direction = 2;
                    if (next.y > position.y) direction = 3;

                    // move the nobbin, and lays dirt where it used to be
                    board.placeTile(next.x, next.y, this);
                    // the place where the Nobbin used to be, is placed with Dirt
                    board.placeTile(position.x, position.y, new Dirt());
                    
                    // prevent two moves in one update call
                    return;
                }
            }
        }
    }
    
}
