/*
 * Shows a list of account balance changes. Each row shows the change type, time, description,
 * resulting balance and the signed amount. A marker view is shown only above the first row. Rows
 * are reused through a holder kept in the view tag.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserMoneyChangeRecordModel;

import java.util.List;

/**
 * 类说明：明细
 */
public class UserMoneyChangeRecordAdapter extends HHBaseAdapter<UserMoneyChangeRecordModel> {

	public UserMoneyChangeRecordAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call, but it is replaced by the tagged one when a view
		// is reused.
		ViewHoder hoder = new ViewHoder();
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_money_changerecord, null);
			hoder.changeType = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_changemoney_type);
			hoder.changeTime = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_changemoney_time);
			hoder.changeInfo = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_changemoney_info);
			hoder.moneyNum = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_money_num);
			hoder.changeNum = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_changemoney_num);
			hoder.view = (View) HHViewHelper.getViewByID(convertView, R.id.view_first_show);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// The marker view is set on every bind so a reused row does not keep the first row's
		// visibility.
		if (position == 0) {
			hoder.view.setVisibility(View.VISIBLE);
		} else {
			hoder.view.setVisibility(View.GONE);
		}
		// An is_income of "1" prefixes the amount with a plus and anything else with a minus, so a
		// fee of "20.00" shows as "+20.00" or "-20.00".
		if (getList().get(position).getIs_income().equals("1")) {
			hoder.changeNum.setText("+" + getList().get(position).getAccount_change_fees());
		} else {
			hoder.changeNum.setText("-" + getList().get(position).getAccount_change_fees());
		}
		hoder.changeType.setText(getList().get(position).getChange_type_name());
		hoder.changeTime.setText(getList().get(position).getAdd_time());
		// The description is shown after the order-number label text.
		hoder.changeInfo.setText(getContext().getString(R.string.sign_up_order_sn) + getList().get(position).getLog_desc());
		hoder.moneyNum.setText(getList().get(position).getAccount_balance());
		return convertView;
	}

	private class ViewHoder {
		TextView changeType, changeInfo, changeTime, changeNum, moneyNum;
		View view;
	}
}
