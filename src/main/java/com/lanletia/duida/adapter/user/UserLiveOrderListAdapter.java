/*
 * Fills each row of a student's live-course order list from UserLiveOrderModel items. getView
 * reuses rows through a ViewHolder stored in the view tag and binds the order number, times,
 * price, state text and a rounded thumbnail. It shows pay and cancel actions for unpaid orders and
 * a delete action for others. Both action buttons send their clicks, with the row position, to the
 * AdapterClickListener given at construction.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.user.UserLiveOrderModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 用户中心学生课程订单适配器
 */
public class UserLiveOrderListAdapter extends HHBaseAdapter<UserLiveOrderModel> {

	/**
	 * Receives both action-button clicks; it may be null, in which case clicks do nothing.
	 */
	private AdapterClickListener listener;

	public UserLiveOrderListAdapter(Context context, List<UserLiveOrderModel> list, AdapterClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; the holder's child views are
		// looked up once and kept in the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_student_live_order, null);
			holder = new ViewHolder();
			holder.snTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_sn);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_time);
			holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_title);
			holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_content);
			holder.timeCutTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_time_cut);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_state);
			holder.leftTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_left_btn);
			holder.rightTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_right_btn);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_item_live_order_head);
			holder.moneyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_live_order_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserLiveOrderModel model = getList().get(position);
		holder.snTextView.setText(getContext().getString(R.string.sign_up_order_sn) + model.getOrder_sn());
		holder.timeTextView.setText(model.getAdd_time());
		holder.timeCutTextView.setText(model.getStart_time()+"~"+model.getEnd_time());
		holder.moneyTextView.setText("￥" + model.getOrder_total_fees());
		// 订单状态 1待支付 2已支付 3已过期 4已取消
		switch (model.getOrder_state()) {
		case "1":
			holder.stateTextView.setText(R.string.no_pay);
			break;
		case "2":
			holder.stateTextView.setText(R.string.yes_pay);
			break;
		case "3":
			holder.stateTextView.setText(R.string.expired);
			break;
		case "4":
			holder.stateTextView.setText(R.string.canceled);
			break;
		}
		// Only an unpaid order ("1") gets two actions, pay on the left and cancel on the right;
		// any other state hides the left button and turns the right one into delete. The left
		// button is made visible again explicitly because a reused row may have had it hidden.
		if ("1".equals(model.getOrder_state())) {
			holder.leftTextView.setVisibility(View.VISIBLE);
			holder.leftTextView.setText(R.string.go_to_pay);
			holder.rightTextView.setText(R.string.cancel_order);
		} else {
			holder.leftTextView.setVisibility(View.GONE);
			holder.rightTextView.setText(R.string.del_order);
		}
		holder.titleTextView.setText(model.getLive_video_title());
		// The layout's extra content line is always hidden for this list.
		holder.contentTextView.setVisibility(View.GONE);
		// Forces the thumbnail to a 70 dp square in pixels, for example about 140 px on a screen
		// with density 2.0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HHDensityUtils.dip2px(getContext(), 70), HHDensityUtils.dip2px(getContext(), 70));
		holder.imageView.setLayoutParams(params);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, model.getLive_video_img(),holder.imageView);
		// Both buttons carry the same position and listener, so the receiver tells pay, cancel and
		// delete apart from the clicked view and the order state.
		holder.leftTextView.setOnClickListener(new OnLiveOrderClickLisnear(position));
		holder.rightTextView.setOnClickListener(new OnLiveOrderClickLisnear(position));
		return convertView;
	}

	private class ViewHolder {
		TextView snTextView, timeTextView, titleTextView, contentTextView, stateTextView, leftTextView, rightTextView, timeCutTextView, moneyTextView;
		ImageView imageView;
	}

	/**
	 * Captures the row position at bind time and passes it with the clicked view to the adapter's
	 * listener.
	 */
	private class OnLiveOrderClickLisnear implements View.OnClickListener {

		private int posi;

		public OnLiveOrderClickLisnear(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onAdapterClick(posi, v);
			}
		}

	}

}
