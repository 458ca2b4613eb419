// Stand-in for the huahan base library (not on any registry): a row of page-indicator dots, one highlighted.
package com.huahan.hhbaseutils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class HHSelectCircleView extends LinearLayout {

	private static final int DOT_SIZE_DP = 7;
	private static final int DOT_MARGIN_DP = 4;
	private static final int COLOR_SELECTED = 0xFF555555;
	private static final int COLOR_NORMAL = 0x80AAAAAA;

	private int selectPosition;

	public HHSelectCircleView(Context context) {
		this(context, null);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Adds count dots after the ones already there; the dot at the selected position (first
	 * by default) is highlighted.
	 */
	public void addChild(int count) {
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (DOT_SIZE_DP * density + 0.5f);
		int margin = (int) (DOT_MARGIN_DP * density + 0.5f);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setLayoutParams(params);
			addView(dot);
		}
		if (selectPosition >= getChildCount()) {
			selectPosition = 0;
		}
		refreshDots();
	}

	/**
	 * Highlights the dot at the position; positions outside the row are ignored.
	 */
	public void setSelectPosition(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		selectPosition = position;
		refreshDots();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		selectPosition = 0;
	}

	private void refreshDots() {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(i == selectPosition ? COLOR_SELECTED : COLOR_NORMAL);
			getChildAt(i).setBackgroundDrawable(drawable);
		}
	}
}
