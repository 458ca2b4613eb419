/*
 * Shows each fan as a row with an avatar, nickname, signature and a follow-state button whose
 * text, background and text color depend on is_follow. Rows are inflated once and their views are
 * kept in a ViewHolder tag for reuse. A tap on the follow button passes the row position and the
 * button to the AdapterViewClickListener given to the constructor; the adapter itself never
 * changes the follow state.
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
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.UserMyFansListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 粉丝列表
 */
public class UserFansListAdapter extends HHBaseAdapter<UserMyFansListModel> {

    /**
     * When this is null, taps on the follow button are ignored.
     */
    private AdapterViewClickListener adapterViewClickListener;

    public UserFansListAdapter(Context context, List<UserMyFansListModel> list, AdapterViewClickListener clickListener) {
        super(context, list);
        adapterViewClickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a new row inflates item_my_fans and looks up its views; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_my_fans, null);
            holder = new ViewHolder();
            holder.headImgView = HHViewHelper.getViewByID(convertView, R.id.img_my_fans_head);
            holder.nickTextView = HHViewHelper.getViewByID(convertView, R.id.tv_my_fans_nickname);
            holder.isfollowTextView = HHViewHelper.getViewByID(
                    convertView, R.id.tv_my_fans_isfollow);
            holder.signatureTextView = HHViewHelper.getViewByID(
                    convertView, R.id.tv_my_fans_signature);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMyFansListModel model = getList().get(position);
        // 头像
        GlideImageUtils.getInstance().loadCircleImage(getContext(),
                R.drawable.default_head_circle, model.getHead_img(), holder.headImgView);
        holder.nickTextView.setText(model.getNick_name());// 设置昵称
        holder.signatureTextView.setText(model.getSignature());//签名

        // The value is compared by calling equals on the string literal, so a null is_follow does
        // not throw and falls through to the last branch. All three branches set text, background
        // and color together, so a recycled row never mixes styles from two states.
        String isFollow = model.getIs_follow();
        //1 已关注 2 互相关注 其他 未关注
        if ("1".equals(isFollow)) { //已经关注
            holder.isfollowTextView.setText(R.string.followed);
            holder.isfollowTextView.setBackgroundResource(R.drawable.shape_w_bg_2);
            holder.isfollowTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text_light));
        } else if ("2".equals(isFollow)) {
            holder.isfollowTextView.setText(R.string.follow_each_other);
            holder.isfollowTextView.setBackgroundResource(R.drawable.shape_w_bg_2);
            holder.isfollowTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text_light));
        } else {
            // Any other value, including null, shows the attention prompt with the yellow
            // background and the main color.
            holder.isfollowTextView.setText(R.string.us_topiclist_attention);
            holder.isfollowTextView.setBackgroundResource(R.drawable.shape_w_yellow_2);
            holder.isfollowTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        }

        // A new listener on every bind keeps the stored position in step with the row being shown.
        holder.isfollowTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * The position captured when the row was bound; it is reported together with the tapped
         * view.
         */
        private int posi;

        public MyClickListener(int posi) {

            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (adapterViewClickListener != null) {
                adapterViewClickListener.adapterViewClick(posi, v);
            }
        }
    }


    /**
     * 组件声明
     */
    private class ViewHolder {
        // 声明组件
        ImageView headImgView; // 头像
        TextView nickTextView;// 昵称
        TextView isfollowTextView;//是否关注
        TextView signatureTextView;// 签名
    }
}
