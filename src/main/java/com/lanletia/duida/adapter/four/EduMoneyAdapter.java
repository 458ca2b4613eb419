/*
 * Renders education-money change records as list rows: title, signed amount, description, time and
 * the balance after the change. Rows are recycled through a ViewHolder kept in the view's tag, so
 * getView only searches for the five TextViews when it inflates a new item_edu_money row.
 */
package com.lanletia.duida.adapter.four;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.four_edu.EduChangeRecordListModel;

import java.util.List;

public class EduMoneyAdapter extends HHBaseAdapter<EduChangeRecordListModel> {

	public EduMoneyAdapter(Context context, List<EduChangeRecordListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_edu_money, null);
			viewHolder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_edu_change_title);
			viewHolder.numTextView = HHViewHelper.getViewByID(view, R.id.tv_edu_change_num);
			viewHolder.descTextView = HHViewHelper.getViewByID(view, R.id.tv_edu_change_desc);
			viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_edu_change_time);
			viewHolder.moneyTextView = HHViewHelper.getViewByID(view, R.id.tv_edu_change_money);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		EduChangeRecordListModel model = getList().get(i);
		viewHolder.titleTextView.setText(model.getLog_title());
		// Only an is_income value of exactly "0" gets a minus sign; any other value, null
		// included, is shown as income with a plus. For example, "0" with fees 12.50 gives "-",
		// then the rmb string, then 12.50.
		if ("0".equals(model.getIs_income())){
			viewHolder.numTextView.setText("-" + getContext().getString(R.string.rmb) + model.getAccount_change_fees());
		}else {
			viewHolder.numTextView.setText("+" + getContext().getString(R.string.rmb) + model.getAccount_change_fees());
		}

		viewHolder.descTextView.setText(model.getLog_desc());
		viewHolder.timeTextView.setText(model.getAdd_time());
		// The balance is put into the pay_frees resource string through String.format, so that
		// string needs one format placeholder for it.
		viewHolder.moneyTextView.setText(String.format(getContext().getString(R.string.pay_frees), model.getAccount_balance()));

		return view;
	}

	private class ViewHolder {
		TextView titleTextView;//标题
		TextView numTextView; // 交易教育币数量
		TextView descTextView;
		TextView timeTextView;
		TextView moneyTextView;


	}
}
