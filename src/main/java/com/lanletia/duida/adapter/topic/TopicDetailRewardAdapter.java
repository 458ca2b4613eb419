/*
 * Shows the rewards on a topic's detail screen as RecyclerView rows, each with the giver's round
 * avatar, nickname and formatted amount. Tapping a row opens UserInfoTopicListActivity for the
 * giving user. The list is kept by reference, so the caller's later changes appear after a notify
 * call.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.TopicRewardModel;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class TopicDetailRewardAdapter extends RecyclerView.Adapter<TopicDetailRewardAdapter.ViewHolder> {

	private Context context;
	private List<TopicRewardModel> list;
	private AdapterViewClickListener listener;

	public TopicDetailRewardAdapter(Context context, List<TopicRewardModel> list, AdapterViewClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflated with no parent, so the layout root's layout_ attributes are not applied.
		View view = View.inflate(context, R.layout.item_topic_detial_reward, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		TopicRewardModel model = list.get(position);
		GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle, model.getHead_img(), holder.headImageView);
		holder.nameTextView.setText(model.getNick_name());
		// The amount is passed as the format argument of the topic_amount string.
		holder.amountTextView.setText(context.getString(R.string.topic_amount, model.getReward_amount()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoTopicListActivity.class);
				// The giver's id goes under the "p_user_id" key, which has to match the key the
				// opened activity reads.
				intent.putExtra("p_user_id", model.getFrom_user_id());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The list given at construction has to be non-null, since its size is read directly.
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView headImageView;
		TextView nameTextView, amountTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			headImageView = (ImageView) HHViewHelper.getViewByID(itemView, R.id.iv_topic_detail_reward_head_img);
			nameTextView = (TextView) HHViewHelper.getViewByID(itemView, R.id.tv_topic_detail_reward_name);
			amountTextView = (TextView) HHViewHelper.getViewByID(itemView, R.id.tv_topic_detail_reward_amount);
		}

	}
}
