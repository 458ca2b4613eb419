/*
 * Pages the emotion groups in a ViewPager. Each page is a seven-column GridView built on demand,
 * whose EmotionAdapter shows the group matching the page index. Every grid reports taps to the
 * single item-click listener given at construction.
 */
package com.lanletia.duida.adapter.topic;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanletia.duida.R;

public class EmotionPagerAdapter extends PagerAdapter {

    private AdapterView.OnItemClickListener listener;

    // 初始化
    public EmotionPagerAdapter(AdapterView.OnItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The page count is fixed at five, so EmotionUtils.emotions needs rows 0 to 4.
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GridView gridView = new GridView(container.getContext());
        gridView.setNumColumns(7);
        gridView.setSelector(R.color.transparent);
        container.addView(gridView);
        gridView.setAdapter(new EmotionAdapter(position));
        gridView.setOnItemClickListener(listener);
        return gridView;
    }
}
