/*
 * Lists sign-up orders as rows, one TeacherSignUpOrderListModel per row, and decides which action
 * buttons each row offers. getView inflates the layout only for new rows and caches the child
 * views in a ViewHolder tag. It fills in the order number, class type, image, names and paid
 * amount. It then picks the status text from refund_state and, when refund_state is "1", from
 * order_state. The operate button and the pay button are shown only when the constructor's type is
 * "1". Their taps are forwarded with the row position and the tapped view to the
 * AdapterViewClickListener, and the operate button's tag names the action it currently stands for.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherSignUpOrderListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 教师订单列表适配器
 */
public class TeacherSignUpOrderListAdapter extends HHBaseAdapter<TeacherSignUpOrderListModel> {

	/**
	 * Only "1" enables the pay, cancel, refund and delete actions; any other value shows status
	 * text alone.
	 */
	private String type = "1";

	/**
	 * Receives operate and pay taps; may be null, in which case taps are ignored.
	 */
	private AdapterViewClickListener listener;

	public TeacherSignUpOrderListAdapter(Context context, List<TeacherSignUpOrderListModel> list,
			String type, AdapterViewClickListener listener) {
		super(context, list);
		this.type = type;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_teacher_sign_up_order_list, null);
			holder.orderSnTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_order_sn);
			holder.classTypeTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_class_type);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(view,
					R.id.iv_sign_up_order_list_img);
			holder.classNameTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_class_name);
			holder.realNameTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_real_name);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_price);
			holder.orderStateTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_order_state);
			holder.operateTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_operate);
			holder.payTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_sign_up_order_list_pay);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherSignUpOrderListModel model = getList().get(position);
		holder.orderSnTextView.setText(getContext().getString(R.string.sign_up_order_sn)
				+ model.getOrder_sn());
		// "1" and "0" have their own labels; any other value, including null, falls back to the
		// remain_class label.
		if ("1".equals(model.getClass_type())) {
			holder.classTypeTextView.setText(getContext().getString(R.string.any_time_class));
		} else if ("0".equals(model.getClass_type())) {
			holder.classTypeTextView.setText(getContext().getString(R.string.regular_class));
		} else {
			holder.classTypeTextView.setText(R.string.remain_class);
		}
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img,
				model.getThumb_img(), holder.imageView);
		holder.classNameTextView.setText(model.getOrganization_class_name() + " "
				+ model.getClass_category_name());
		holder.realNameTextView.setText(model.getReal_name());
		holder.priceTextView.setText(getContext().getString(R.string.goods_total_fees)
				+ getContext().getString(R.string.rmb) + model.getActual_amount());
		// The operate button always gets a listener for this position, even when it ends up
		// hidden; the pay button gets one only when it is shown.
		holder.operateTextView.setOnClickListener(new MyAdapterViewClickListener(position));
		// 复用的条目可能残留支付按钮，先隐藏
		holder.payTextView.setVisibility(View.GONE);

		// Refund state "1" means the order-state switch decides the row; "4" and all other values
		// bypass it. Every branch below sets the operate button's visibility, because a recycled
		// row may carry the previous row's setting.
		if ("1".equals(model.getRefund_state())) {
			// 订单状态
			switch (model.getOrder_state()) {
				// Unpaid order: with type "1" the row offers pay plus cancel, and this is the only
				// case where the pay button becomes visible.
				case "1":
					holder.orderStateTextView.setText(getContext().getString(R.string.order_state_1));
					if ("1".equals(type)) {
						holder.payTextView.setVisibility(View.VISIBLE);
						holder.payTextView.setOnClickListener(new MyAdapterViewClickListener(position));
						holder.operateTextView.setVisibility(View.VISIBLE);
						holder.operateTextView.setText(getContext().getString(R.string.cancel_pay));
						// The tag is how a handler receiving the operate view can tell cancel,
						// apply_refund and delete apart, since all three use the same button.
						holder.operateTextView.setTag("cancel");
					} else {
						holder.operateTextView.setVisibility(View.GONE);
					}
					break;
				case "2":
					holder.orderStateTextView.setText(getContext().getString(R.string.order_state_2));
					// With type "1", refund is offered only for class_type "0"; the text and tag
					// are still set when the button is hidden.
					if ("1".equals(type)) {
						// 只有常规课显示申请退款
						if("0".equals(model.getClass_type())){
							holder.operateTextView.setVisibility(View.VISIBLE);
						}else {
							holder.operateTextView.setVisibility(View.GONE);
						}
						holder.operateTextView
								.setText(getContext().getString(R.string.apply_refund));
						holder.operateTextView.setTag("apply_refund");
					} else {
						holder.operateTextView.setVisibility(View.GONE);
					}
					break;
				case "3":
					holder.orderStateTextView.setText(getContext().getString(R.string.order_state_3));
					if ("1".equals(type)) {
						holder.operateTextView.setVisibility(View.VISIBLE);
						holder.operateTextView.setText(getContext().getString(R.string.delete));
						holder.operateTextView.setTag("delete");
					} else {
						holder.operateTextView.setVisibility(View.GONE);
					}
					break;
				// Unknown order states clear the status text rather than keep a recycled row's
				// text.
				default:
					holder.orderStateTextView.setText("");
					holder.operateTextView.setVisibility(View.GONE);
					break;
			}
		} else if ("4".equals(model.getRefund_state())) {
			holder.orderStateTextView.setText(getContext().getString(R.string.refund_state_4));
			if ("1".equals(type)) {
				holder.operateTextView.setVisibility(View.VISIBLE);
				holder.operateTextView.setText(getContext().getString(R.string.delete));
				holder.operateTextView.setTag("delete");
			} else {
				holder.operateTextView.setVisibility(View.GONE);
			}
		} else {
			holder.orderStateTextView.setText(getContext().getString(R.string.refund_state_2_3));
			holder.operateTextView.setVisibility(View.GONE);
		}

		return view;
	}

	private class ViewHolder {
		TextView orderSnTextView;
		TextView classTypeTextView;
		TextView classNameTextView;
		TextView realNameTextView;
		TextView priceTextView;
		TextView orderStateTextView;
		TextView operateTextView;
		TextView payTextView;
		ImageView imageView;
	}

	private class MyAdapterViewClickListener implements View.OnClickListener {
		int position;

		public MyAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.adapterViewClick(position, view);
			}
		}

	}
}
