// Stand-in for the huahan base library (not on any registry): a ListView that is as tall as all its rows, for use inside a scroll view.
package com.huahan.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HHAtMostListView extends ListView {

	public HHAtMostListView(Context context) {
		super(context);
	}

	public HHAtMostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHAtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
