/*
 * Binds reward records into list rows, each showing a round avatar, nickname, reward time and
 * amount formatted through a string resource. getView inflates the row layout only when no
 * recycled view is given. It caches the four child views in a ViewHolder stored as the row's tag,
 * so reused rows skip the lookups and only rebind data.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.topic.TopicRewardModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 打赏列表中的适配器
 */
public class TopicRewardListAdapter extends HHBaseAdapter<TopicRewardModel> {

    public TopicRewardListAdapter(Context context, List<TopicRewardModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. Otherwise its tag must be
        // the ViewHolder attached below, or the cast fails.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_reward_list, null);

            holder.headImgImageView = HHViewHelper.getViewByID(convertView, R.id.iv_reward_list_head_img);
            holder.nicknameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_reward_list_nickname);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_reward_list_time);
            holder.amountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_reward_list_amount);

            // The holder is attached to the row itself, so it travels with the view when the list
            // recycles it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes the adapter's list directly, so the list must not shrink without the
        // adapter being notified.
        TopicRewardModel model = getList().get(position);
        //头像
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(), holder.headImgImageView);
        //昵称
        holder.nicknameTextView.setText(model.getNick_name());
        //打赏时间
        holder.timeTextView.setText(model.getPay_time());
        //打赏的金额
        holder.amountTextView.setText(getContext().getString(R.string.topic_amount, model.getReward_amount()));

        return convertView;
    }

    /**
     * Holds view references only; it is created once per inflated row and reused for every later
     * bind of that row.
     */
    private class ViewHolder {
        /**
         * 用户头像
         */
        ImageView headImgImageView;
        /**
         * 用户昵称
         */
        TextView nicknameTextView;
        /**
         * 打赏时间
         */
        TextView timeTextView;
        /**
         * 打赏的金额
         */
        TextView amountTextView;
    }
}
