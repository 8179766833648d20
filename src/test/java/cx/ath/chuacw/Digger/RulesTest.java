/*
 * Checks the game rules beneath the activity. cave() writes a small cave into board.levelData in
 * Level.bin's layout and reloads it. Tests then call tick, move, update or explode directly and
 * check tile types, cells, counters and the digger's frame. The last tests cover Position
 * equality, the BitmapFont cursor and DiggerView.handleSwipe.
 */
package cx.ath.chuacw.Digger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the jobs rest on: loading caves, the digger, falling tiles and monsters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    /**
     * Loads a cave, in Level.bin's format, in place of cave 01: rows of level codes from cell
     * (1,1), earth where no code is given and wall all round; directions holds one nybble a
     * monster.
     */
    private static Board cave(int target, String directions, String... rows) {
        Board board = new Board(RuntimeEnvironment.getApplication(), null);
        // 156 bytes: 14 rows of 10 bytes with two cells a byte, then the digger's x at 145 and y +
        // 2 at 146, the target at 147 and monster direction nybbles from 148.
        byte[] cave = new byte[156];
        for (int y = 0; y < 14; y++) {
            for (int x = 0; x < 20; x++) {
                // Border cells get 0xC and all others 2, unless a row string sets them.
                int code = (x == 0 || x == 19 || y == 0 || y == 13) ? 0xC : 2;
                // Row strings start at cell (1, 1); a short row leaves the rest of its line as
                // earth.
                if (y >= 1 && y <= rows.length && x >= 1 && x <= rows[y - 1].length())
                    code = Character.digit(rows[y - 1].charAt(x - 1), 16);
                if (code == 0xA) {
                    cave[145] = (byte) x;
                    cave[146] = (byte) (y + 2);
                }
                // Even x takes the high nybble: cell (2, 1) goes to the high half of byte 11 and
                // cell (3, 1) to its low half. The |= relies on the array still being zero.
                cave[y * 10 + x / 2] |= (byte) (x % 2 == 0 ? code << 4 : code);
            }
        }
        cave[147] = (byte) target;
        // Monster i takes byte 148 + i / 2, in the high nybble when i is even, so "032" gives 0x03
        // and 0x20.
        for (int i = 0; i < directions.length(); i++)
            cave[148 + i / 2] |= (byte) (Character.digit(directions.charAt(i), 16) << (i % 2 == 0 ? 4 : 0));
        System.arraycopy(cave, 0, board.levelData, 0, cave.length);
        board.loadLevel();
        return board;
    }

    private static boolean dead(Board board) {
        return board.digger.getFrame() == 31;
    }

    @Test
    public void loadLevelReadsTilesDiggerTargetAndMonsters() {
        Board board = cave(0x25, "032", "A1BB3");
        assertSame(board.getTile(1, 1), board.digger);
        assertTrue(board.getTile(2, 1) instanceof Dirt2);
        // The byte 0x25 comes back as 25, so the target is read as two decimal digits.
        assertEquals(25, board.target);
        assertEquals(5000, board.timer);
        Nobbin first = (Nobbin) board.monsters[0], second = (Nobbin) board.monsters[1];
        assertEquals(new Position(3, 1), board.indexOf(first));
        assertEquals(3, first.direction);
        assertEquals(0, first.side);
        assertEquals(0, second.direction);
        assertEquals(1, second.side);
        assertTrue(board.monsters[2] instanceof DoubleMover);
        assertEquals(1, board.monsters[2].direction);
        assertEquals(null, board.monsters[3]);
    }

    @Test
    public void nextLevelWrapsButTheLastCaveKeepsItsTarget() {
        Board board = cave(0, "", "A");
        // 29 is the last cave. With its target met, maybeAdvance stays there, while nextLevel
        // wraps to 0.
        board.levelIndex = 29;
        board.loadLevel();
        board.collected = board.target;
        board.maybeAdvance();
        assertEquals(29, board.levelIndex);
        board.nextLevel();
        assertEquals(0, board.levelIndex);
    }

    @Test
    public void timeRunningOutKillsTheDigger() {
        Board board = cave(0, "", "A2");
        board.timer = 1;
        board.tick();
        assertEquals(0, board.timer);
        assertTrue(dead(board));
        // A dead digger ignores input: this press leaves it at (1, 1).
        board.digger.inputs[1] = true;
        board.tick();
        assertEquals(new Position(1, 1), board.indexOf(board.digger));
    }

    @Test
    public void diggerDigsTakingLeftFirstAndLeavesATunnel() {
        Board board = cave(0, "", "2A2");
        // With both inputs set, the digger goes left to (1, 1) and inputs[1] is cleared. The next
        // tick leaves Dirt in (2, 1).
        board.digger.inputs[0] = true;
        board.digger.inputs[1] = true;
        board.tick();
        assertEquals(new Position(1, 1), board.indexOf(board.digger));
        assertFalse(board.digger.inputs[1]);
        board.tick();
        assertTrue(board.getTile(2, 1) instanceof Dirt);
    }

    @Test
    public void diamondsCountAndScore() {
        Board board = cave(0, "", "5A");
        // Moving onto the 5 at (1, 1) counts one diamond worth 3 points.
        board.digger.inputs[0] = true;
        board.digger.move(board);
        assertEquals(new Position(1, 1), board.indexOf(board.digger));
        assertEquals(1, board.collected);
        assertEquals(3, board.score);
    }

    @Test
    public void everyDiamondIsRedrawnAsItAnimates() {
        Board board = cave(0, "", "5A");
        board.getTile(1, 1).dirty = false;
        board.animateTiles();
        assertTrue(board.getTile(1, 1).dirty);
    }

    @Test
    public void dirt2IsPushedOnTheSecondPressInARow() {
        Board board = cave(0, "", "A10", "01A");
        // The pusher at (1, 1) faces the Dirt2 at (2, 1), and the other player at (3, 2) faces the
        // Dirt2 at (2, 2).
        Sprite right = board.getTile(2, 1), left = board.getTile(2, 2);
        Player pusher = (Player) board.getTile(1, 1), other = (Player) board.getTile(3, 2);
        pusher.inputs[1] = true;
        pusher.move(board);
        pusher.move(board); // no key: the first press is forgotten
        pusher.inputs[1] = true;
        pusher.move(board);
        // Only two presses in a row push: the block stays after the first press and moves to (3,
        // 1) after the second.
        assertSame(right, board.getTile(2, 1));
        pusher.inputs[1] = true;
        pusher.move(board);
        assertSame(right, board.getTile(3, 1));
        for (int press = 0; press < 2; press++) {
            other.inputs[0] = true;
            other.move(board);
        }
        assertSame(left, board.getTile(1, 2));
    }

    @Test
    public void wallLeavesTheCaveOnlyWithTheTargetMet() {
        Board board = cave(0x01, "", "A");
        // The border wall left of (1, 1) does nothing while collected is below the target of 1.
        // Once the target is met, it takes the digger to cave 1 at (3, 6).
        board.digger.inputs[0] = true;
        board.digger.move(board);
        assertEquals(0, board.levelIndex);
        board.collected = 1;
        board.digger.inputs[0] = true;
        board.digger.move(board);
        assertEquals(1, board.levelIndex);
        assertEquals(new Position(3, 6), board.indexOf(board.digger));
    }

    @Test
    public void walkingIntoAMonsterKills() {
        Board board = cave(0, "", "A3");
        board.digger.inputs[1] = true;
        board.digger.move(board);
        assertTrue(dead(board));
    }

    @Test
    public void fallersDropAndARockBecomesDirt2() {
        // The 5 at (1, 2) and the 9 at (2, 2) both sit over empty cells. One tick drops the
        // boulder to (1, 3) and turns the 9 into Dirt2 at (2, 3), and both cells they left become
        // Dirt.
        Board board = cave(0, "", "22A", "59", "00");
        Sprite boulder = board.getTile(1, 2);
        board.tick();
        assertSame(boulder, board.getTile(1, 3));
        assertTrue(board.getTile(1, 2) instanceof Dirt);
        assertTrue(board.getTile(2, 3) instanceof Dirt2);
        assertTrue(board.getTile(2, 2) instanceof Dirt);
    }

    @Test
    public void fallersRollOffToEitherSide() {
        // Each faller in row 2 rests on another faller, with empty cells beside it. Column 2 rolls
        // left into (1, 3) and column 7 rolls right into (8, 3).
        Board board = cave(0, "", "22222222A", "05222250", "05222250");
        Sprite left = board.getTile(2, 2), right = board.getTile(7, 2);
        board.tick();
        assertSame(left, board.getTile(1, 3));
        assertSame(right, board.getTile(8, 3));
    }

    @Test
    public void dirt2OverABonusDropsTwoAndBecomesABoulder() {
        // A Dirt2 at (1, 2) sits above an E and an empty cell. After one tick there is a Boulder
        // at (1, 4), a Bonus at (1, 3) and Dirt at (1, 2).
        Board board = cave(0, "", "2A", "1", "E", "0");
        board.tick();
        assertTrue(board.getTile(1, 4) instanceof Boulder);
        assertTrue(board.getTile(1, 3) instanceof Bonus);
        assertTrue(board.getTile(1, 2) instanceof Dirt);
    }

    @Test
    public void landingKillsTheDiggerAndExplodesAMonster() {
        // Fallers at (1, 1) and (4, 1) drop through empty cells onto the digger at (1, 3) and the
        // monster at (4, 3). The digger dies and the monster explodes for 99 points, leaving Dirt.
        Board board = cave(0, "0", "5225", "0220", "A223");
        MovingSprite monster = board.monsters[0];
        board.tick();
        assertTrue(dead(board));
        assertEquals(99, board.score);
        assertTrue(board.getTile(4, 3) instanceof Dirt);
        assertFalse(monster.active);
    }

    @Test
    public void monstersChooseTheirCells() {
        // Six monsters with direction nybble 3 stand in row 3 at columns 1, 3, 5, 7, 9 and 11, and
        // each is updated once in order.
        Board board = cave(0, "333333", "2A", "02020202020", "B2B272F23230", "020202020");
        MovingSprite[] m = board.monsters;
        for (int i = 0; i < 6; i++) m[i].update(board);
        assertEquals(new Position(1, 2), board.indexOf(m[0])); // Nobbin, side 0: right turn
        assertEquals(1, ((Nobbin) m[0]).side);
        assertEquals(new Position(3, 4), board.indexOf(m[1])); // Nobbin, side 1: left turn
        assertEquals(0, ((Nobbin) m[1]).side);
        assertEquals(new Position(5, 4), board.indexOf(m[2])); // QuadMover: left turn
        assertEquals(3, m[2].direction);
        assertEquals(new Position(7, 2), board.indexOf(m[3])); // Nobbin2
        assertEquals(2, m[3].direction);
        assertEquals(new Position(9, 3), board.indexOf(m[4])); // DoubleMover: never sideways
        assertEquals(new Position(12, 3), board.indexOf(m[5])); // DoubleMover: back
        assertEquals(1, m[5].direction);
        assertTrue(board.getTile(11, 3) instanceof Dirt);

        board = cave(0, "2", "A3");
        board.monsters[0].update(board);
        assertTrue(dead(board));
    }

    @Test
    public void explosionClearsThreeByThreeInsideTheBorder() {
        // The blast from (1, 1) takes a second monster at (2, 2) as well: 198 is 99 for each of
        // the two. The border walls stay, and the digger keeps its cell but dies.
        Board board = cave(0, "", "3A", "23");
        MovingSprite monster = board.monsters[0];
        monster.explode(board);
        assertEquals(198, board.score);
        assertTrue(dead(board));
        assertSame(board.digger, board.getTile(2, 1));
        assertTrue(board.getTile(1, 1) instanceof Dirt && board.getTile(2, 2) instanceof Dirt);
        assertTrue(board.getTile(0, 1) instanceof Wall && board.getTile(1, 0) instanceof Wall);
        assertFalse(board.monsters[1].active);
        monster.explode(board);
        assertEquals(198, board.score);
    }

    @Test
    public void positionsEqualByCell() {
        assertTrue(new Position(1, 2).equals(new Position(1, 2)));
        assertFalse(new Position(1, 2).equals(new Position(2, 1)));
        // equals casts its argument, so a non-Position throws ClassCastException instead of
        // returning false.
        assertThrows(ClassCastException.class, () -> new Position().equals("1,2"));
    }

    @Test
    public void fontCursorMovesByGlyphsAndLines() {
        BitmapFont font = new DiggerView(RuntimeEnvironment.getApplication()).font;
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        font.resetCursor();
        // Glyphs are 8 by 8 and indexed from space. " A" puts A at x 8, and newLine moves the
        // cursor to x 0, y 8.
        font.drawText(new Canvas(bitmap), " A");
        font.newLine();
        font.drawText(new Canvas(bitmap), "A");
        assertTrue(Bitmap.createBitmap(bitmap, 8, 0, 8, 8).sameAs(font.glyphs['A' - 32]));
        assertTrue(Bitmap.createBitmap(bitmap, 0, 8, 8, 8).sameAs(font.glyphs['A' - 32]));
    }

    @Test
    public void swipesUnderFiftyPixelsSetNothing() {
        DiggerView view = new DiggerView(RuntimeEnvironment.getApplication());
        view.handleSwipe(40, -80, 0, 0);
        assertArrayEquals(new boolean[] {false, false, true, false}, view.board.digger.inputs);
    }
}
