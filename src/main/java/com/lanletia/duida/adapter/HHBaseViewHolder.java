/*
 * ViewHolder that caches findViewById results by id in a SparseArray, so repeated binds of the
 * same row skip the view-tree search; the typed helpers only narrow the cast.
 */
package com.lanletia.duida.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView通用的ViewHolder，按id查找的控件会缓存下来
 */
public class HHBaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public HHBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 根据id获取控件
     *
     * @param id 控件id
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id that is not found is stored as null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }
}
