/*
 * Lists account balance changes. Each row shows the entry's title, time, description, the balance
 * after the entry and a signed amount. Rows are reused through a ViewHolder stored in the view's
 * tag, and every bind resets each field, so recycled rows show no stale data.
 */
package com.lanletia.duida.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserInComeListModel;

import java.util.List;

/**
 * 账户明细列表适配器
 */
public class AccountDetailListAdapter extends HHBaseAdapter<UserInComeListModel> {
    public AccountDetailListAdapter(Context context, List<UserInComeListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.account_item_detail, null);
            holder = new ViewHolder();
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_title);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_time);
            holder.freeMoneyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_free_money);
            holder.detailTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_detail);
            holder.numTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_num);
            holder.topTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInComeListModel model = getList().get(position);
        // The top view is hidden only for the first row. Both branches are needed, because a
        // recycled view that was once row 0 would otherwise stay hidden.
        if (position == 0) {
            holder.topTextView.setVisibility(View.GONE);
        } else {
            holder.topTextView.setVisibility(View.VISIBLE);
        }
        holder.titleTextView.setText(model.getLog_title());
        holder.timeTextView.setText(model.getAdd_time());
        // Each row shows the balance label, then a yuan sign, then the raw balance string.
        holder.freeMoneyTextView.setText(getContext().getString(R.string.free_money) + "￥" + model.getAccount_balance());
        holder.detailTextView.setText(model.getLog_desc());
        // Only is_income "0" counts as an expense; any other value, null included, is shown as
        // income. In the expense branch a "-" is stripped and the up_rmb prefix is added, so
        // "-12.50" is shown as up_rmb followed by "12.50". Income strips "+" and adds the add_rmb
        // prefix.
        if ("0".equals(model.getIs_income())) {//支出
            holder.numTextView.setText(getContext().getString(R.string.up_rmb) + model.getAccount_change_fees().replace("-", ""));
        } else {//收入
            holder.numTextView.setText(getContext().getString(R.string.add_rmb) + model.getAccount_change_fees().replace("+", ""));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView, timeTextView, freeMoneyTextView, detailTextView, numTextView, topTextView;
    }
}
