/*
 * Shows one bank name per list row. Each row inflates a layout holding a LinearLayout container,
 * keeps it in a ViewHolder tag for reuse, and on every bind fills it with a newly built, padded
 * TextView for that position's bank.
 */
package com.lanletia.duida.account.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.account.model.AccountManagerBankListModel;

import java.util.List;

/**
 * 添加银行列表适配器
 */
public class AccountAddBankListAdapter extends HHBaseAdapter<AccountManagerBankListModel> {
    public AccountAddBankListAdapter(Context context, List<AccountManagerBankListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row caches its container in the tag, so a recycled row skips the inflate and
            // the lookup.
            convertView = View.inflate(getContext(), R.layout.account_item_add_bank_list, null);
            holder.linearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_itv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountManagerBankListModel model = getList().get(position);
        // A recycled row still holds the TextView from its last bind, so this clearing step stops
        // bank names from piling up in one row.
        holder.linearLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        // 10 dp is converted to pixels for this screen's density and used as padding on all four
        // sides.
        int padding = HHDensityUtils.dip2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(model.getBank_name());
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
        holder.linearLayout.addView(textView);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
    }
}
