// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a BaseAdapter over a list; subclasses write getView.
package com.huahan.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HHBaseAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList;

    public HHBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
