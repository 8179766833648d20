package cx.ath.chuacw.Digger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Glyphs for ' ' (32) through 'Z' (90) are stacked vertically in one source bitmap.
 */
public class BitmapFont {
	Bitmap[] glyphs;
	private Coordinate metrics;
	private Point cursor = new Point(0, 0);
	/** 
	 * BitmapFont constructor
	 * A font consists of a stack of 59 bitmaps for 
	 * the characters ' ' through 'Z'
	 * <P>@param source	the bitmap
	 * <P>@param char_bounds	the width/height of each glyph 
	 */
	BitmapFont(Bitmap source, Rect char_bounds) {
		int cw = char_bounds.width();
		int ch = char_bounds.height();
		int index = 0;
		int offset = 0;
		glyphs = new Bitmap[59];
		metrics = new Coordinate();
		// metrics.y stores the glyph width and metrics.x the height. drawText and newLine rely on
		// that.
		metrics.y = cw;
		metrics.x = ch;//width/height of each glyph
		while (index < 59) {
			// The source must be at least 59 glyph heights tall, e.g. 472 px for 8 px glyphs.
			glyphs[index] = Bitmap.createBitmap(source, 0, offset, cw, ch);
			offset += ch;
			index++;
		}
	}
	
	void resetCursor() {
		cursor.x = 0;
		cursor.y = 0;
	}

	/**
	 * Draws some text at the cursor location, moving the cursor 
	 * <P>@param canvas	
	 * <P>@param text		text to be rendered*/
	public void drawText(Canvas canvas, String text) {
		int color = Color.argb(255, 146, 2, 5);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		int index = 0;
		while (index < text.length()) {
			//get char
			char ch = text.charAt(index);
			//render it
			canvas.drawBitmap(glyphs[ch - 32], cursor.x, cursor.y, paint);
			//move cursor
			cursor.x += metrics.y;
			index += 1;
		}
	}
	
	void newLine() {
		cursor.x = 0;
		// Returns to column 0 and moves down by one glyph height.
		cursor.y += metrics.x;
	}
}
