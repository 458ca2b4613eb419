/*
 * Lists withdrawal requests. Each row shows an icon for the payout channel, a text for the
 * processing state, the account, the amount and the time. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.lanletia.duida.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.account.model.AccountWithDrawModel;

import java.util.List;

/**
 * 提现申请列表适配器
 */
public class AccountWithDrawListAdapter extends HHBaseAdapter<AccountWithDrawModel> {
    public AccountWithDrawListAdapter(Context context, List<AccountWithDrawModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.account_item_with_draw_list, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_item_account_with_draw_head);
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_with_draw_title);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_with_draw_time);
            holder.moneyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_with_draw_money);
            holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_with_draw_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountWithDrawModel model = getList().get(position);
        // A switch on a String throws NullPointerException when the value is null, so getType and
        // getDeal_state must not return null. The codes here are "0" bank, "1" Alipay and "2"
        // WeChat, which differ from the 1/2/3 account_type codes used in the account list.
        switch (model.getType()) {
            case "0":
                holder.imageView.setImageResource(R.drawable.account_bank);
                break;
            case "1":
                holder.imageView.setImageResource(R.drawable.account_alipay);
                break;
            case "2":
                holder.imageView.setImageResource(R.drawable.account_wechat);
                break;
        }
        // Deal state "0" shows not processed, "1" shows processed and "2" shows refused.
        switch (model.getDeal_state()) {
            case "0":
                holder.stateTextView.setText(getContext().getString(R.string.no_do));
                break;
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.yes_do));
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.account_refuse));
                break;
        }
        // The account and amount strings are shown as the server returns them, with no formatting.
        holder.titleTextView.setText(model.getWithdrawals_account());
        holder.moneyTextView.setText(model.getWithdrawals_amount());
        holder.timeTextView.setText(model.getAdd_time());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView, timeTextView, moneyTextView, stateTextView;
    }
}
