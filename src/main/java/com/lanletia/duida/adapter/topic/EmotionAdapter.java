/*
 * Supplies one group of emotion icons to a grid. The constructor picks row identify of
 * EmotionUtils.emotions, and each cell shows the drawable at its position in that row, centered
 * inside a full-width cell 35dp high.
 */
package com.lanletia.duida.adapter.topic;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.EmotionUtils;

@SuppressLint("ViewHolder")
public class EmotionAdapter extends BaseAdapter {
    private int[] emotions;

    /**
     * identify must be a valid row index of EmotionUtils.emotions; EmotionPagerAdapter passes its
     * page index here.
     */
    public EmotionAdapter(int identify) {
        emotions = EmotionUtils.emotions[identify];
    }

    @Override
    public int getCount() {
        return emotions.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed on the class.
        convertView = View.inflate(parent.getContext(), R.layout.item_emotion, null);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(parent.getContext(), 35));
        convertView.setLayoutParams(params);
        ImageView imageView = convertView
                .findViewById(R.id.img_emotion);
        imageView.setImageResource(emotions[position]);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return convertView;
    }

}
