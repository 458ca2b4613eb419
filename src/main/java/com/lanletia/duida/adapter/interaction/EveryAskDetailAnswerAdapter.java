/*
 * Binds the answers to a consult question as list rows: avatar, time, praise count, visit count,
 * voice length and best-answer mark, plus delete and set-best buttons that depend on who the
 * current user is. The tappable views of a row share one click listener, which reports the
 * position and the clicked view to the AdapterClickListener given to the constructor. Voice
 * playback is handed to VoiceLayout, whose callback calls into EveryAskDetailActivity, so the
 * adapter must be built with that activity as its context.
 */
package com.lanletia.duida.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.interaction.ConsultAnswerModel;
import com.lanletia.duida.model.interaction.EveryAskDetailModel;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.VoiceLayout;

import java.util.List;

/**
 * 问题详情的回答列表Adapter
 */

public class EveryAskDetailAnswerAdapter extends HHBaseAdapter<ConsultAnswerModel> {
	/**
	 * Receives every row click; when it is null, clicks are dropped.
	 */
	private AdapterClickListener adapterClickListener;

	/**
	 * Question-level data read by every row: the asker's id, the answer_user_id and the watch fee.
	 */
	private EveryAskDetailModel detailModel;

	public EveryAskDetailAnswerAdapter(Context context, List<ConsultAnswerModel> list, AdapterClickListener adapterClickListener,EveryAskDetailModel detailModel) {
		super(context, list);
		this.detailModel = detailModel;
		this.adapterClickListener = adapterClickListener;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = new ViewHolder();
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_every_ask_detail_answer, null);
			viewHolder.imageView = HHViewHelper.getViewByID(view, R.id.img_item_every_ask_detail);
			viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_time);
			viewHolder.praiseNumTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_praise_num);
			viewHolder.longTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_long);
			viewHolder.countTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_count);
			viewHolder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_name);
			viewHolder.delTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_detail_del);
			viewHolder.voiceLayout = HHViewHelper.getViewByID(view, R.id.ll_item_every_ask_detail_voice);
			viewHolder.setBestTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_best_answer);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ConsultAnswerModel model = getList().get(i);
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getAnswer_head_img(), viewHolder.imageView);
		viewHolder.timeTextView.setText(model.getAdd_time());
		viewHolder.praiseNumTextView.setText(model.getPraise_count());
		viewHolder.nameTextView.setText(model.getAnswer_nick_name()+"   "+model.getExpert_title());
		// Only "0" hides the best-answer icon; any other value, null included, shows it at the
		// right end of the name.
		if ("0".equals(model.getIs_best_answer())){
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

		}else {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.best_answer,0);
		}
		viewHolder.countTextView.setText(model.getVisit_count()+getContext().getString(R.string.ci));
		// The filled praise icon needs exactly "1"; all other values show the empty one.
		if ("1".equals(model.getIs_praise())){
			viewHolder.praiseNumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_praised,0,0,0);
		}else {
			viewHolder.praiseNumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_praise,0,0,0);
		}
		// A new listener is made on every bind so it carries this row's current position, not the
		// position the recycled view first had.
		AnswerClickLisnear clickLisnear = new AnswerClickLisnear(i);
		viewHolder.praiseNumTextView.setOnClickListener(clickLisnear);
		viewHolder.delTextView.setOnClickListener(clickLisnear);
		viewHolder.voiceLayout.setOnClickListener(clickLisnear);
		viewHolder.imageView.setOnClickListener(clickLisnear);
		// voice_time must be a decimal integer string; null or any other text makes parseInt throw
		// and the row fails to bind.
		int sec = Integer.parseInt(model.getVoice_time());
		viewHolder.longTextView.setText(sec+"s");
		final EveryAskDetailActivity activity = (EveryAskDetailActivity) getContext();
		//判断是否是提问者
		HHLog.i("Lyb","setBestTextView=="+detailModel.getConsult_question_model().getQuestion_user_id());
		HHLog.i("Lyb","userid=="+UserInfoUtils.getUserID(getContext()));
		// The set-best button shows only when the viewer asked the question and the question's
		// answer_user_id, read by TurnsUtils.getInt with 0 as its second argument, is 0 or below.
		if (detailModel.getConsult_question_model().getQuestion_user_id().equals(UserInfoUtils.getUserID(getContext()))
				&&TurnsUtils.getInt(detailModel.getConsult_question_model().getAnswer_user_id(),0)<=0){
			viewHolder.setBestTextView.setVisibility(View.VISIBLE);
			viewHolder.setBestTextView.setOnClickListener(clickLisnear);
		}else {
			viewHolder.setBestTextView.setVisibility(View.GONE);
		}
		//判断是否为自己, 是否是最佳答案.
		if ("1".equals(model.getIs_self_answer())&&"0".equals(model.getIs_best_answer())){
			viewHolder.delTextView.setVisibility(View.VISIBLE);
			//如果是自己不需要消费了
			model.setHintMsg(getContext().getString(R.string.now_play));
		}else {
			viewHolder.delTextView.setVisibility(View.GONE);
			if ("1".equals(model.getIs_pay())){
				model.setHintMsg(getContext().getString(R.string.now_play));

			}else {
				// For another user's unpaid answer, the hint is the question's watch fee followed
				// by the one_receiver text.
				model.setHintMsg(detailModel.getConsult_question_model().getWatch_fees()+getContext().getString(R.string.one_receiver));

			}
		}
		// A "pay" response calls addAnswerWatch(i); any other response, null included, calls
		// getAnswerWatchCount(i).
		viewHolder.voiceLayout.bindVoiceValue(i, model, new BaseCallBack() {
			@Override
			public void callBack(Object response) {
				if ("pay".equals(response)){
					activity.addAnswerWatch(i);
				}else {
					activity.getAnswerWatchCount(i);
				}
			}
		});
		return view;
	}
	private class ViewHolder {
		ImageView imageView;
		TextView timeTextView;
		TextView setBestTextView;
		TextView nameTextView;
		TextView countTextView;
		TextView delTextView; //删除功能
		TextView praiseNumTextView; //赞数量
		TextView longTextView; //长度
		VoiceLayout voiceLayout;
	}

	/**
	 * 回答列表中各控件的点击事件
	 */
	private class AnswerClickLisnear implements View.OnClickListener{
		/**
		 * Row index, fixed when getView creates the listener.
		 */
		int position;

		private AnswerClickLisnear(int position) {
			this.position = position;

		}

		/**
		 * Both the index and the clicked view are passed on, so the receiver tells apart taps on
		 * praise, delete, voice, avatar and set-best by the view.
		 */
		@Override
		public void onClick(View view) {
			if (adapterClickListener != null) {
				adapterClickListener.onAdapterClick(position, view);
			}
		}
	}
}
