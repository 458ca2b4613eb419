// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): shows the items of another adapter several to
// a row of a ListView (a grid inside a list), with a spacing between them.
package com.huahan.hhbaseutils.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HHMultiItemRowListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListAdapter mAdapter;
    private final int mItemsPerRow;
    private final int mSpacing;
    private final AdapterView.OnItemClickListener mListener;

    /**
     * @param adapter     the adapter of the items
     * @param itemsPerRow items in one row
     * @param spacing     space between items and between rows, in px
     * @param listener    told of a click on an item, with the item's position in adapter
     */
    public HHMultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacing,
                                     AdapterView.OnItemClickListener listener) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.mItemsPerRow = Math.max(1, itemsPerRow);
        this.mSpacing = spacing;
        this.mListener = listener;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mItemsPerRow) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < mItemsPerRow; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i > 0) {
                    params.leftMargin = mSpacing;
                }
                row.addView(new FrameLayout(mContext), params);
            }
        }
        row.setPadding(mSpacing, position == 0 ? mSpacing : 0, mSpacing, mSpacing);
        for (int i = 0; i < mItemsPerRow; i++) {
            FrameLayout cell = (FrameLayout) row.getChildAt(i);
            final int itemPosition = position * mItemsPerRow + i;
            if (itemPosition >= mAdapter.getCount()) {
                cell.removeAllViews();
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            final View item = mAdapter.getView(itemPosition, old, cell);
            if (item != old) {
                cell.removeAllViews();
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                cell.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(null, item, itemPosition, mAdapter.getItemId(itemPosition));
                    }
                }
            });
        }
        return row;
    }
}
