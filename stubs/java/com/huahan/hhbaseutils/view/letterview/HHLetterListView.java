// Stand-in for the huahan base library (not on any registry): a vertical A-Z index bar that reports the touched letter.
package com.huahan.hhbaseutils.view.letterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class HHLetterListView extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFF1E88E5;
	private static final int TOUCH_BACKGROUND = 0x22000000;

	public interface OnTouchingLetterChangedListener {
		/** Called with the letter under the finger each time it changes while touching. */
		void onTouchingLetterChanged(String s);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private Drawable normalBackground;
	private boolean touching;

	public HHLetterListView(Context context) {
		this(context, null);
	}

	public HHLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HHLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		float itemHeight = (float) height / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? SELECTED_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == choose);
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!touching) {
					touching = true;
					normalBackground = getBackground();
					setBackgroundDrawable(new ColorDrawable(TOUCH_BACKGROUND));
				}
				changeChoose(index);
				return true;
			case MotionEvent.ACTION_MOVE:
				changeChoose(index);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touching) {
					touching = false;
					setBackgroundDrawable(normalBackground);
				}
				choose = -1;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void changeChoose(int index) {
		if (index == choose || index < 0 || index >= LETTERS.length) {
			return;
		}
		choose = index;
		invalidate();
		if (listener != null) {
			listener.onTouchingLetterChanged(LETTERS[index]);
		}
	}
}
