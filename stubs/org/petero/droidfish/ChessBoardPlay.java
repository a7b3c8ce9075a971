/*
 * Stand-in for the chess GUI's board view (not part of this repository): draws a position's 8x8
 * squares in ColorTheme's colours, with each piece as its FEN letter.
 */
package org.petero.droidfish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.petero.droidfish.gamelogic.Position;

public class ChessBoardPlay extends View {

	private Position pos;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChessBoardPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
	}

	public Position getPosition() {
		return pos;
	}

	public void setPosition(Position pos) {
		this.pos = pos;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float sq = getWidth() / 8f;
		paint.setTextSize(sq * 0.8f);
		ColorTheme theme = ColorTheme.instance();
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				float x = col * sq, y = (7 - row) * sq;
				paint.setColor(theme.getColor((row + col) % 2 == 0 ? ColorTheme.DARK_SQUARE : ColorTheme.LIGHT_SQUARE));
				canvas.drawRect(x, y, x + sq, y + sq, paint);
				char piece = pos == null ? ' ' : pos.getPiece(row * 8 + col);
				if (piece != ' ') {
					paint.setColor(Character.isUpperCase(piece) ? Color.WHITE : Color.BLACK);
					canvas.drawText(String.valueOf(piece), x + sq / 2, y + sq * 0.8f, paint);
				}
			}
		}
	}
}
