/*
 * Generic RecyclerView adapter that places optional header views, then the data list, then
 * optional footer views in one position space. getItemViewType encodes each header or footer index
 * into its view type by adding it to a large base value, and onCreateViewHolder decodes it back to
 * pick the stored View. onBindViewHolder subtracts the header count, so subclasses bind by list
 * index. Header and footer views are reused as given rather than inflated, so detach first pulls
 * them out of any earlier parent, and in a staggered grid it makes them span the full row.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的基础适配器，可以添加头部和底部的View
 * 子类只需要提供条目布局和绑定数据，绑定数据时的position是数据集合中的位置
 */
public abstract class HHBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<HHBaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * Header types start at 100000 and footers at 200000, so up to 100000 headers decode
     * correctly; the header at position 2 gets type 100002.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private Context context;
    /**
     * May be null, which counts as zero data rows; the caller's list object is kept, so its later
     * changes show after notifyDataSetChanged.
     */
    private List<T> listData;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    public HHBaseRecyclerViewAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * @return 条目的布局id
     */
    protected abstract int getViewHolderLayoutId();

    /**
     * 绑定条目数据
     *
     * @param holder   ViewHolder
     * @param position 数据在集合中的位置
     */
    protected abstract void bindViewHolderData(HHBaseViewHolder holder, int position);

    public Context getContext() {
        return context;
    }

    public List<T> getListData() {
        return listData;
    }

    /**
     * 添加头部View
     */
    public void addHeaderView(View view) {
        // Null or already added views are ignored, so one view never fills two header slots.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的底部View，没有时不做处理
     *
     * @param index 底部View的位置
     */
    public void removeFooterView(int index) {
        // An out-of-range index is ignored instead of throwing.
        if (index < 0 || index >= footerViews.size()) {
            return;
        }
        footerViews.remove(index);
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        // Index within the footer list, negative while the position is still in the data range.
        // Example: 2 headers, 5 items, position 8 gives 8-2-5=1, so the type is 200001.
        int footerPosition = position - headerViews.size() - getDataCount();
        if (footerPosition >= 0) {
            return TYPE_FOOTER + footerPosition;
        }
        return TYPE_ITEM;
    }

    @Override
    public HHBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer check must come first because footer types are also >= TYPE_HEADER; reversing
        // the order would look footers up in the header list.
        if (viewType >= TYPE_FOOTER) {
            return new HHBaseViewHolder(detach(parent, footerViews.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER) {
            return new HHBaseViewHolder(detach(parent, headerViews.get(viewType - TYPE_HEADER)));
        }
        // attachToRoot false lets RecyclerView attach the item itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(context).inflate(getViewHolderLayoutId(), parent, false);
        return new HHBaseViewHolder(view);
    }

    /**
     * 头部和底部View如果已经在别的布局中，先移出来；瀑布流中占满一行
     */
    private View detach(ViewGroup parent, View view) {
        // A view can have only one parent, so a header reused in a new holder would still sit in
        // its old parent and adding it again would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams old = view.getLayoutParams();
            // Width fills the row, and the old height is kept, falling back to wrap_content when
            // the view had no params.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(HHBaseViewHolder holder, int position) {
        // Headers and footers carry no data, so only ordinary items reach the subclass.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // Example: with 2 headers, adapter position 2 binds list index 0.
        bindViewHolderData(holder, position - headerViews.size());
    }

    @Override
    public void onViewAttachedToWindow(HHBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 瀑布流中头部和底部占满一行
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Full span is set again at attach time for header and footer holders whose params are
        // already staggered ones; ordinary items are left alone.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() != TYPE_ITEM) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
