/*
 * Custom Android view that owns the Board, loads the font and sprite images, turns keys and swipes
 * into the digger's four direction flags, and draws the cave. startGame creates a fresh Timer
 * whose TickTask posts tick onto the view's thread every 100 ms; each tick animates tiles,
 * advances the board every second tick and invalidates. onDraw paints the status bands and text,
 * then the 20 by 14 tile grid, taking each image from the tiles array by the sprite's getFrame.
 * When recordPicture is set it draws into a Picture of the 320 by 256 logical size and stretches
 * it to the display. Music follows window focus and the shared soundOn flag.
 */
package cx.ath.chuacw.Digger;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

class DiggerView extends View {
    /**
     * Logical drawing size: 20 tiles of 16 pixels across, and 256 rows as the 32-pixel status area
     * plus 14 tile rows of 16.
     */
    private static int canvasWidth = 320;
    private static int canvasHeight = 256;

    /**
     * Display size read in loadAssets; while it is zero the suggested minimum sizes fall back to
     * the logical canvas size.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * One 16x16 bitmap per frame index 0..33, cut from Sprite.png in loadAssets; getFrame values
     * index it directly.
     */
    Bitmap[] tiles;
    /**
     * Hook applied to the decoded sprite sheet before tiles are cut; here it returns the bitmap
     * unchanged.
     */
    Bitmap prepareBitmap(Bitmap bmp) { return bmp; }

    /**
     * Counts ticks since loadAssets; its parity decides which ticks also advance the board.
     */
    protected int tickCount;
    protected Board board;

    private int lives;
    private Timer timer;
    private MediaPlayer music;
    /**
     * When true onDraw records into a Picture and scales it to the whole display; when false it
     * draws at 1:1 onto the view's canvas. loadAssets sets it true and toggleRecording flips it.
     */
    private boolean recordPicture;

    public DiggerView(Context context) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);

        loadAssets(context);

        requestFocus();
    }

    /**
     * Builds a Rect from a top-left corner plus width and height, e.g. cellRect(16, 32, 16, 16)
     * spans x 16..32 and y 32..48.
     */
    protected Rect cellRect(int x, int y, int w, int h) {
        return new Rect(x, y, x + w, y + h);
    }

    /**
     * Drops all four direction flags (0 left, 1 right, 2 up, 3 down) that the Player reads on its
     * next move.
     */
    final void clearInputs() {
        board.digger.inputs[0] = false;
        board.digger.inputs[1] = false;
        board.digger.inputs[2] = false;
        board.digger.inputs[3] = false;
    }

    /**
     * Runs a TickTask at once and then every 100 ms; timer must already hold a live Timer, which
     * startGame ensures.
     */
    private void startTimer() {
        timer.schedule(new TickTask(this), 0, 100);
    }

    /**
     * A cancelled Timer cannot take new tasks, so startGame builds a new one after calling this.
     */
    private void stopTimer() {
        if (timer != null)
                timer.cancel();
    }

    /**
     * Does nothing while soundOn is false; otherwise creates the looping player on first use and
     * starts it only if it is not already playing, so repeated calls never restart the tune.
     */
    protected void playMusic() {
        if (DiggerImpl.soundOn) {
            if (music == null) {
                music = MediaPlayer.create(getContext(), R.raw.popcorn);
                music.setLooping(true);
            }
            if (music.isPlaying() == false) {
                music.start();
            }
        }
    }

    /**
     * Releases the player and drops it, so the next playMusic builds a fresh one. Works whatever
     * soundOn says, so turning the sound off can silence the tune.
     */
    protected void stopMusic() {
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }

    /**
     * Switches between scaled and unscaled drawing and requests a redraw so the change shows at
     * once.
     */
    public void toggleRecording() {
        recordPicture = !recordPicture;
        invalidate();
    }

    /**
     * Turns a drag offset into direction flags: each axis whose distance exceeds 50 pixels sets
     * left or right by the sign of x and up or down by the sign of y, so a drag of (-80, 60) sets
     * both left and down.
     */
    public void handleSwipe(float x, float y, float vX, float vY) {
        Player digger = board.digger;

        float ax = Math.abs(x);
        float ay = Math.abs(y);

        float minSize = 50;

        if (ax > minSize) {
            if (x < 0) {
                digger.inputs[0] = true;
            }
            if (x > 0) {
                digger.inputs[1] = true;
            }
        }

        if (ay > minSize) {
            if (y < 0) {
                digger.inputs[2] = true;
            }
            if (y > 0) {
                digger.inputs[3] = true;
            }
        }
    }

    /**
     * Reads the display size, decodes Font2.png and Sprite.png from the assets, builds the 8x8
     * bitmap font and the Board, cuts the tiles, and loads the level last. If opening an asset
     * throws IOException the trace is printed and that bitmap stays null.
     */
    void loadAssets(Context context) {

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth(); screenHeight = display.getHeight();

            AssetManager am = context.getAssets();
            Bitmap fntBitmap = null, bmp = null;
            InputStream is;
            try {
                is = am.open("Font2.png");
                fntBitmap = BitmapFactory.decodeStream(is);
                is.close();
                is = am.open("Sprite.png");
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        Bitmap bitmap = prepareBitmap(bmp);

        font = new BitmapFont(fntBitmap, cellRect(0, 0, 8, 8));
        board = new Board(context, this);

        tickCount = 0;

        tiles = new Bitmap[34];
        recordPicture = true;
        Rect r = cellRect(0, 0, 16, 16);
        int w = r.width();
        int h = r.height();
        // Frame i is copied from x = 16*i, y = 0 of the sheet, so index 33 reads pixels 528..544
        // of the top row.
        for (int i = 0; i <= 33; ++i) {
            tiles[i] = Bitmap.createBitmap(bitmap, r.left, r.top, w, h);
            r.left += w;
        }
        board.loadLevel();
    }

    /**
     * Stops the tune and the tick timer before marking the shared game state as stopped.
     */
    void stopGame() {
        stopMusic();
        stopTimer();
        DiggerImpl.gameState = GameState.GameStopped;
    }

    /**
     * Cancels any earlier timer first so two tick streams never run together, then starts ticks
     * and music and marks the game started.
     */
    void startGame() {
        stopTimer();
        timer = new Timer();

        startTimer();
        playMusic();
        DiggerImpl.gameState = GameState.GameStarted;
    }

    /**
     * Any key release clears all four directions, even one whose key is still held down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        clearInputs();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps D-pad up, left and right plus the I, J, K and M keys to direction flags that stay set
     * until the next Player move or key release; the centre key is consumed with no effect and
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyHandled;
        Player digger = this.board.digger;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_I:
                {
                    digger.inputs[2] = true;
                    Log.v("DiggerView", "pressed 19");
                }
                keyHandled = true;
                break;
            case KeyEvent.KEYCODE_M:
                {
                    digger.inputs[3] = true;
                    Log.v("DiggerView", "pressed 20");
                }
                keyHandled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_J:
                {
                    digger.inputs[0] = true;
                    Log.v("DiggerView", "pressed 21");
                }
                keyHandled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_K:{
                    digger.inputs[1] = true;
                    Log.v("DiggerView", "pressed 22");
                }
                keyHandled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.v("DiggerView", "pressed 23");
                keyHandled = true;
                break;
            default:
                Log.v("DiggerView", "default called");
                keyHandled = super.onKeyDown(keyCode, event);
                break;
         }
        return keyHandled;
    }

    /**
     * Runs on the UI thread via TickRunnable. Tiles animate every tick (100 ms) while the board
     * advances only on even ticks, e.g. ticks 2, 4 and 6, so every 200 ms. Each dirty tile's cell
     * is invalidated and its dirty flag cleared, then the whole view is invalidated.
     */
    void tick() {
        ++tickCount;

        board.animateTiles();
        if (tickCount % 2 == 0) {
            board.tick();
        }

        Rect src = cellRect(0, 8, canvasWidth, 161);
        invalidate(src); /* There's no need to redraw the top 8 lines! */
        for (int y = 0; y <= 13; ++y)
            for (int x = 0; x <= 19; ++x) {
                Sprite tile;
                tile = board.getTile(x, y);
                if (tile.dirty) {
                    int tw = 16, th = 16;
                    // Cell (x, y) maps to pixel (16x, 16y + 32) because the first 32 rows hold the
                    // status area; e.g. tile (3, 2) covers x 48..64 and y 64..80.
                    src = cellRect(x * tw, y * th + 32, tw, th);
                    invalidate(src.left, src.top, src.right, src.bottom);
                    tile.dirty = false;
                }
            }
        invalidate();
    }

    /**
     * Asks for the full display size once it is known, otherwise the 256-pixel logical height.
     */
    @Override
    protected int getSuggestedMinimumHeight () {
        return (screenHeight != 0) ? screenHeight : canvasHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth () {
        return (screenWidth != 0) ? screenWidth : canvasWidth;
    }

    BitmapFont font;
    /**
     * Paints black, then on the target canvas draws blue bands at rows 0..8 and 24..32, green
     * stripes at 2..6 and 26..30 over them, and red at 8..24. The green stripes must follow the
     * blue bands or the blue would cover them.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Clear the canvas to black now
        canvas.drawColor(Color.BLACK);

        Canvas cv; Picture p = null;
        if (recordPicture) {
            p = new Picture();
            cv = p.beginRecording(canvasWidth, canvasHeight);
        }
        else
            cv = canvas;

        final Paint mBlue = new Paint();
        mBlue.setStyle(Paint.Style.FILL);
        mBlue.setColor(Color.argb(255, 4, 2, 143));

        final Paint mGreen = new Paint();
        mGreen.setStyle(Paint.Style.FILL);
        mGreen.setColor(Color.argb(255, 45, 231, 192));

        final Paint mRed = new Paint();
        mRed.setStyle(Paint.Style.FILL);
        mRed.setColor(Color.argb(255, 146, 2, 5));

        ShapeDrawable d;

        d = new ShapeDrawable();
        d.setBounds(cellRect(0, 0, canvasWidth, 8));
        d.getPaint().setColor(mBlue.getColor());
        d.draw(cv);

        d = new ShapeDrawable();
        d.setBounds(cellRect(0, 24, canvasWidth, 8));
        d.getPaint().setColor(mBlue.getColor());
        d.draw(cv);

        d = new ShapeDrawable();
        d.setBounds(cellRect(0, 2, canvasWidth, 4));
        d.getPaint().setColor(mGreen.getColor());
        d.draw(cv);

        d = new ShapeDrawable();
        d.setBounds(cellRect(0, 26, canvasWidth, 4));
        d.getPaint().setColor(mGreen.getColor());
        d.draw(cv);

        d = new ShapeDrawable();
        d.setBounds(cellRect(0, 8, canvasWidth, 16));
        d.getPaint().setColor(mRed.getColor());
        d.draw(cv);

        // The font cursor is reset on every redraw so the status text starts at the same place
        // each frame.
        font.resetCursor();
        font.newLine();
        String s;
        // %02d and %05d zero-pad, so level index 0 shows as cave 01 and a time of 42 as 00042.
        s = String.format("  CAVE:  %02d TIME:  %05d DIAMONDS:  %02d  ",
            (board.levelIndex+1),   /* cave number */
            this.board.timer,       /* time left */
            this.board.target       /* diamonds */
        );
        font.drawText(cv, s);

        font.newLine();
        s = String.format("  LIVES:%03d SCORE: %05d COLLECTED: %02d  ",
            this.lives,             /* lives left */
            this.board.score,/* score */
            this.board.collected);  /* collected */
        font.drawText(cv, s);

        font.newLine();

        for (int y = 0; y <= 13; ++y)
            for (int x = 0; x <= 19; ++x) {
                int frameIndex;
                Sprite tile;

                tile = board.getTile(x, y);
                // getFrame must return 0..33 because it indexes the 34-entry tiles array.
                frameIndex = tile.getFrame();
                Rect src;
                int tw = 16, th = 16;
                src = cellRect(x * tw, y * th + 32, tw, th);
                cv.drawBitmap(this.tiles[frameIndex], src.left, src.top, null);
            }
        // Ends the recording and stretches the 320x256 picture over the whole display rectangle,
        // scaling the board to the screen's shape.
        if (this.recordPicture) {
            p.endRecording();
            Rect dst = new Rect(0, 0, screenWidth, screenHeight);
            canvas.drawPicture(p, dst);
        }
        return;
    }

    /**
     * Losing focus stops and releases the music; regaining it restarts the tune only while the
     * game state is GameStarted, and playMusic still checks soundOn.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.v("DiggerView",
            String.format("onWindowFocusChanged() Focus=%b", hasFocus));
        if (!hasFocus) {
            stopMusic(); /* So that when back is pressed, the music stops! */
        } else {
            if (DiggerImpl.gameState == GameState.GameStarted) {
                playMusic();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
