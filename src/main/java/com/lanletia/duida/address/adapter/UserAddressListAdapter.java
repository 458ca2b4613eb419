/*
 * Renders a user's saved addresses as list rows showing the consignee, phone, full address and a
 * default marker. Taps on the default, edit and delete controls are forwarded to the hosting
 * context, together with the row position and the tapped view. The context becomes the listener
 * only if it implements AdapterClickListener; otherwise taps do nothing. In choose mode, the
 * operation area is hidden when each row is first inflated.
 */
package com.lanletia.duida.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.address.model.UserAddressListModel;
import com.lanletia.duida.imp.AdapterClickListener;

import java.util.List;

/**地址管理列表适配器*/
public class UserAddressListAdapter extends HHBaseAdapter<UserAddressListModel> {
	/** 地址适配器的点击回调 */
	private AdapterClickListener listener;
	
	/**
	 * Set once in the constructor, and applied only when a row is inflated, so it must not change
	 * while rows exist.
	 */
	private boolean isChoose = false;

	/**
	 * @param context 上下文,当需要使用接口的方法进行回调的时候，上下文必须要实现相关子类的接口，否则不使用接口来进行回调
	 * @param list 数据集合
	 * @param isChoose 是否为选择模式，传true时，将隐藏删除编辑等相关按钮
	 */
	public UserAddressListAdapter(Context context,List<UserAddressListModel> list, boolean isChoose) {
		super(context, list);
		if (context instanceof AdapterClickListener) {
			listener=(AdapterClickListener) context;
		}
		this.isChoose = isChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.address_item_user_address_manager_list, null);
			holder = new ViewHolder();
			holder.addressTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address);
			holder.operationLayout=(LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_address_operation);
			holder.nameTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_name);
			holder.phoneTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_phone);
			holder.defaultTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iuam_default);
			holder.editTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_edit);
			holder.delTextView=(TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_del);
			// Hiding the operation area only at inflate time is enough, because every recycled row
			// was created by this same adapter in the same mode.
			if (isChoose) {
				holder.operationLayout.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressListModel model = getList().get(position);
		// Only the exact string "1" marks the default address; any other value shows the unchecked
		// icon. getIs_default() must not return null here, since equals is called on it.
		if (model.getIs_default().equals("1")) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_yes, 0, 0, 0);
		}else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_no, 0, 0, 0);
		}
		holder.nameTextView.setText(String.format(getContext().getString(R.string.ua_format_receive_name), model.getConsignee()));
		holder.phoneTextView.setText(model.getTelphone());
		// The pieces are joined with no separator: the label, then province, city, district and
		// street text in that order.
		String address = getContext().getString(R.string.receipt_address)+model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+model.getAddress();
		holder.addressTextView.setText(address);
//		每个按钮记录所在位置，点击时回调给上下文
		holder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}
	
	/**
	 * 缓存列表项中的控件
	 * */
	private class ViewHolder{
		//收件人昵称
		TextView nameTextView;
		//收件人电话
		TextView phoneTextView;
		//收件地址
		TextView addressTextView;
		//操作布局
		LinearLayout operationLayout;
		//默认按钮
		TextView defaultTextView;
		//编辑按钮
		TextView editTextView;
		//删除按钮
		TextView delTextView;
	}
	
	/**
	 * 编辑，删除，设为默认共用的点击监听，把位置和被点击的控件回调出去
	 * */
	private class onSingleItemClickListener implements View.OnClickListener{
		private int position;
		public onSingleItemClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The receiver gets the tapped view itself and can tell default, edit and delete apart
			// by the view's id.
			if (UserAddressListAdapter.this.listener != null) {
				UserAddressListAdapter.this.listener.onAdapterClick(position, v);
			}
		}
	} 

}
