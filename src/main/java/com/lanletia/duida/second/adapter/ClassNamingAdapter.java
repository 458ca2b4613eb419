/*
 * Binds each roll-call entry to a grid cell that shows a head image, the real name and a state
 * icon, with a cell background that matches the icon. getView inflates the cell layout only when
 * no recycled view is given and keeps the child views in a ViewHolder stored as the view tag. It
 * then fills those views from the model at the given position. Taps on the head image and on the
 * state icon go to the AdapterViewClickListener passed in, with the position and the tapped view.
 * The owning screen decides what each tap does, changes the list itself and asks for a redraw.
 */
package com.lanletia.duida.second.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.second.model.NamingListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 开课-点名
 */

public class ClassNamingAdapter extends HHBaseAdapter<NamingListModel> {

    //监听
    private AdapterViewClickListener listener;

    /**
     * The listener may be null, and then taps on the head image or state icon are dropped by
     * OnItemAdapterClickListener.
     */
    public ClassNamingAdapter(Context context, List<NamingListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell, so the layout is inflated and its
        // four views are looked up once; later binds take the same holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.second_item_naming, null);
            holder.bgLinearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_naming_bg);
            holder.headImgImageView = HHViewHelper.getViewByID(convertView, R.id.iv_naming_head_img);
            holder.nicknameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_naming_nickname);
            holder.stateImageView = HHViewHelper.getViewByID(convertView, R.id.iv_naming_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NamingListModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.naming_head_img,
                model.getHead_img(), holder.headImgImageView);
        holder.nicknameTextView.setText(model.getReal_name());
        // Each state string picks a background and icon pair: "0" gets the not-named background
        // with the time icon, "1" the arrived pair and "2" the not-arrived pair.
        // ClassNamingActivity changes these values and calls notifyDataSetChanged so this switch
        // runs again.
        switch (model.getNaming_state()) {
            case "0":
                holder.bgLinearLayout.setBackgroundResource(R.drawable.shape_bg_naming_not_name);
                holder.stateImageView.setImageResource(R.drawable.naming_time);
                break;
            case "1":
                holder.bgLinearLayout.setBackgroundResource(R.drawable.shape_bg_naming_arrived);
                holder.stateImageView.setImageResource(R.drawable.naming_arrived);
                break;
            case "2":
                holder.bgLinearLayout.setBackgroundResource(R.drawable.shape_bg_naming_not_arrive);
                holder.stateImageView.setImageResource(R.drawable.naming_not_arrived);
                break;
        }
        // A new listener is set on every bind because a recycled cell can move to another
        // position. Capturing the position here keeps taps tied to the row that is currently
        // shown.
        holder.headImgImageView.setOnClickListener(new OnItemAdapterClickListener(position));
        holder.stateImageView.setOnClickListener(new OnItemAdapterClickListener(position));
        return convertView;
    }

//===============================================================================================================================================================================
//                                              点击事件
//===============================================================================================================================================================================

    private class OnItemAdapterClickListener implements View.OnClickListener {

        private int position;

        public OnItemAdapterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener given to the constructor, the tap does nothing.
            if (null != listener) {
                listener.adapterViewClick(position, v);
            }
        }
    }

//===============================================================================================================================================================================
//                                              内部类
//===============================================================================================================================================================================

    private class ViewHolder {

        //整体背景
        LinearLayout bgLinearLayout;
        //头像
        ImageView headImgImageView;
        //昵称
        TextView nicknameTextView;
        //状态
        ImageView stateImageView;
    }
}
