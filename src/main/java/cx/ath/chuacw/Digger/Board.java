package cx.ath.chuacw.Digger;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Playfield of 20 columns by 14 rows. Cells are addressed [x][y].
 */
public class Board {
	// Tile classes indexed by the nybble values in the level data;
	// null marks an index that creates no tile.
	final Class[] tileTypes = {
			Dirt.class,//0
			Dirt2.class,//1
			Bag2.class,//2
			DoubleMover.class,//3
			null,//4
			Boulder.class,//5
			Cherry.class,//6
			QuadMover.class,//7
			null,//8
			Rock.class,//9
			Player.class,//A
			Nobbin.class,//B
			Wall.class,//C
			null,//D
			Bonus.class,//E
			Nobbin2.class//F
	};
	Sprite				[][] tiles;				// Contents of the tiles
	Player				digger;					// The active digger
	MovingSprite		[] monsters;			// Monster locations and contents
	int							collected;
	int							target;
	DiggerView			game;					// The owner view object
	int timer;

	int levelIndex;
	byte[] levelData;
	int score;

	Board(Context ctx, DiggerView view) {
		game = view;
		tiles = new Sprite[20][14];
		// Holds at most 16 monsters. loadLevel stores one per MovingSprite it finds.
		monsters = new MovingSprite[16];
		score = 0;
		AssetManager am =  ctx.getAssets();
		try (InputStream is = am.open("Level.bin")) {
			levelData = new byte[is.available()];
			is.read(levelData, 0, is.available());
			// Initialize.
			levelIndex = 0;
		} catch (IOException e) {
			// There's a problem if the data can't be loaded.
			e.printStackTrace();
		}
	}

	/**
	 * Every cell must be non-null, since equals is called on each one. The last match wins, and
	 * when nothing matches the result is (0,0).
	 */
	Position indexOf(Sprite tile) {
		Position p = null;
		for (int i = 0; i <= 19; i++) {
			for (int j = 0; j <= 13; j++) {
				if (getTile(i, j).equals(tile)) p = new Position(i, j);
			}
		}
		if (p == null) p = new Position();
		return p;
	}

	Sprite getTile(int x, int y) {
		return tiles[x][y];
	}

	void nextLevel() {
		// Levels run 0..29. Advancing from 29 wraps to 0.
		if (levelIndex >= 29) levelIndex = -1;
		levelIndex ++;
		loadLevel();
	}

	void createTile(int x, int y, int tileIndex) {
		try {
			Class<?> type = tileTypes[tileIndex];
			// A null type leaves the cell unchanged.
			if (type == null) return;
			// Create a new instance of the relevant tile class.
			placeTile(x, y, (Sprite) type.newInstance());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	void placeTile(int x, int y, Sprite s) {
		// Marked dirty so the cell is redrawn.
		s.dirty = true;
		tiles[x][y] = s;
	}

	// Move onto the next level if the player has met the target.
	void maybeAdvance() {
		if (collected >= target) {
			// On level 29 reaching the target does nothing. Only nextLevel wraps.
			if (levelIndex < 29) {
				levelIndex ++;
				loadLevel();
			}
		}
	}

	// Loads the current level into the array of tiles.
	void loadLevel() {

		// Each level is 156 bytes. Bytes 0..139 hold tiles, 145 and 146 hold the digger x and y+2,
		// 147 holds the target, and 148 onward hold monster directions. Level 2 starts at byte
		// 312.
		int[] level = new int[156];

		for (int n = 0; n < level.length; n++) {
			int i = levelIndex * level.length;
			i += n;
			int b = levelData[i];
			// Convert the byte value to an int
			if (b < 0) {
				// Bytes are signed in Java, e.g. -16 becomes 240.
				b = b + 256;
			}
			level[n] = b;
		}

		// Unpack two tiles per byte, high nybble first.
		for (int ypos = 0; ypos < 14; ypos++) {
			for (int xpos = 0; xpos < 10; xpos++) {
				int index = ypos * 10 + xpos;
				int v = level[index];
				// Convert the tile values from byte to two int values
				try {
					// Example: byte 0xA5 in column 3 puts a Player at x=6 and a Boulder at x=7.
					createTile(xpos * 2, ypos, v >> 4);
					createTile(xpos * 2 + 1, ypos, v & 15);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		int xpos = level[145];
		int ypos = level[146];
		// The stored row is two higher than the real one.
		ypos -= 2;
		// The digger starts in one place only, so remember where.
		digger = (Player) tiles[xpos][ypos];

		// Clear the monster array.
		for (int index = 0; index < 16; index++) {
			monsters[index] = null;
		}
		// Scan the tile array for monsters, recording them as they
		// are found.
		int count = 0;
		for (int y = 0; y < 14; y++) {
			for (int x = 0; x < 20; x++) {
				if (getTile(x, y) instanceof MovingSprite) {
					// Write the direction, depending on the high/low
					// nybble.
					MovingSprite m = (MovingSprite) getTile(x, y);
					monsters[count] = m;
					// Monster k reads byte 148 + k/2, high nybble when k is even and low nybble
					// when odd. Example: k=3 reads the low nybble of byte 149. Sixteen monsters
					// use bytes 148..155.
					int nybble = level[(count >> 1) + 148];
					if ((count & 1) == 0) {
						nybble = nybble >> 4;
						// Toggle left or right facing nobbins
						if (m instanceof Nobbin) {
							((Nobbin)m).side = 0;
						}
					} else {
						nybble = nybble & 15;
						// Toggle left or right facing nobbins
						if (m instanceof Nobbin) {
							((Nobbin)m).side = 1;
						}
					}
					// Convert the digger directions to monster directions.
					int[] directions = { 3, 2, 1, 0 };
					// The nybble must be 0..3. The mapping is 0→3, 1→2, 2→1, 3→0.
					m.direction = directions[nybble];
					count++;
				}
			}
		}
		// The byte is read as two decimal digits, e.g. 0x25 gives a target of 25.
		target = level[147] / 16 * 10 + level[147] % 16;
		collected = 0;
		// Time limit in ticks.
		timer = 50 * 100;
	}

	void restartLevel() {
		levelIndex = 0;
		loadLevel();
	}

	public void animateTiles() {

		// Advances the shared frame once per call and marks every Boulder dirty.
		Boulder.advanceFrame();
		for (int y = 0;y < 14;y++)
		  for (int x = 0;x < 20;x++) {
			Sprite tile = getTile(x, y);
			if (tile instanceof Boulder) {
				tile.dirty = true;
			}
		  }
	  }

	/**
	 * Order per tick: reset digger cells, move the digger, drop tiles, move monsters, count down
	 * the timer.
	 */
	public void tick() {
		// Clear digger tiles.
		for (int y = 13; y >= 0; y--) {
			for (int x = 19; x >= 0; x--) {
				Sprite tile = tiles[x][y];
				// Digger cells become Dirt before the digger moves.
				if (tile instanceof DiggerVariant) {
					Sprite c = new Dirt();
					placeTile(x, y, c);
				}
			}
		}
		// Move the digger.
		digger.move(this);
		// Update falling tiles.
		for (int y = 13; y >= 0; y--) {
			// Scanning bottom-up means a tile moved down lands in a row already visited, so it
			// moves at most once per tick.
			for (int x = 19; x >= 0; x--) {
				Sprite tile = tiles[x][y];
				// The cast requires Dirt2 and Rock to extend Faller as Boulder does.
				if (tile instanceof Dirt2
						|| tile instanceof Boulder
						|| tile instanceof Rock) {
					((Faller)tile).tryFall(this, x, y);
					((Faller)tile).tryPush(this, x, y);
				}
			}
		}
		// Move the monsters.
		for (int index = 0; index < 16; index++) {
			if (monsters[index] != null) monsters[index].update(this);
		}
		if (timer > 0) timer--;
		// Once the timer reaches zero, die() is called on every tick.
		if (timer == 0) digger.die();
	}
}
