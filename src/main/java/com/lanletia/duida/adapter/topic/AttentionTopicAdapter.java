/*
 * Binds each followed-topic model to an item_topic_followed row and reuses recycled rows through a
 * ViewHolder kept in the view's tag. Each bind loads the topic background image and sets the name.
 * It fills in the join count through the topic_hava_number format string and always sets the state
 * text to the already-followed string. Taps on that state text go to the AdapterClickListener
 * given to the constructor, with the row position and the tapped view, so the caller decides what
 * a tap does.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.topic.AttentionTopicListModel;

import java.util.List;

public class AttentionTopicAdapter extends HHBaseAdapter<AttentionTopicListModel> {

    class ViewHolder {
        ImageView topicPicImageView;
        TextView  attentionnumTextView;
        TextView  topicNameTextView;
        TextView  isAttentionTextView;
    }

    /**
     * Holds the row position captured at bind time; a new instance is attached on every bind, so a
     * recycled row reports the position it now shows.
     */
    class SignClickListener implements View.OnClickListener {
        int posi = 0;

        public SignClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            listener.onAdapterClick(posi, view);
        }

    }

    /**
     * Receives every state-text tap and is called on click without a null check, so the
     * constructor must be given a listener.
     */
    private AdapterClickListener listener;

    public AttentionTopicAdapter(Context context,
                                 List<AttentionTopicListModel> list, AdapterClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: one is inflated, its four views are
        // looked up once and stored as the tag, and later binds read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),
                    R.layout.item_topic_followed, null);

            holder.topicPicImageView = HHViewHelper.getViewByID(convertView,
                    R.id.iv_topic_followed);

            holder.attentionnumTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_followed_num);

            holder.topicNameTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_followed_name);

            holder.isAttentionTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_followed_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttentionTopicListModel model = getList().get(position);
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R
                .drawable.hh_default_image, model.getTalk_bg_url(), holder.topicPicImageView);
        holder.topicNameTextView.setText(model.getTalk_name());
        holder.attentionnumTextView.setText(String.format(getContext().getString(R
                .string.topic_hava_number), model
                .getJoin_count()));

        holder.isAttentionTextView
                .setText(R.string.alreadly_attention);

        holder.isAttentionTextView
                .setOnClickListener(new SignClickListener(position));

        return convertView;
    }
}
