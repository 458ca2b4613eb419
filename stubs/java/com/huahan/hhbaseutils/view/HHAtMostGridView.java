// Stand-in for the huahan base library (not on any registry): a GridView that is as tall as all its rows, for use inside a scroll view.
package com.huahan.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HHAtMostGridView extends GridView {

	public HHAtMostGridView(Context context) {
		super(context);
	}

	public HHAtMostGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
