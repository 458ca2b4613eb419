/*
 * Lists the user's payout accounts with an icon for the type, the holder name, the account number
 * and a default marker. The hosting Context must implement AdapterClickListener, because the
 * constructor casts it and would throw ClassCastException otherwise. Taps on the default and
 * delete buttons go back to that listener with the row position and the tapped view, and the host
 * tells the two buttons apart by the view. In choose-account mode every row's bottom action bar is
 * hidden.
 */
package com.lanletia.duida.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.account.model.AccountManagerListModel;
import com.lanletia.duida.imp.AdapterClickListener;

import java.util.List;

public class AccountManagerListAdapter extends HHBaseAdapter<AccountManagerListModel> {
    private AdapterClickListener listener;
    /**
     * This flag is set only in the constructor, so every row of a given adapter gets the same
     * bottom-bar behaviour.
     */
    private boolean is_choose_account;//为true时隐藏底部操作栏
    public AccountManagerListAdapter(Context context, List<AccountManagerListModel> list,boolean is_choose_account) {
        super(context, list);
        listener = (AdapterClickListener) context;
        this.is_choose_account=is_choose_account;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),R.layout.account_item_edit, null);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_item_account_edit_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_edit_name);
            holder.numTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_edit_num);
            holder.defaultTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_edit_default);
            holder.deleteTextView = HHViewHelper.getViewByID(convertView,R.id.tv_item_account_edit_del);
            holder.bottomRelativeLayout=HHViewHelper.getViewByID(convertView,R.id.rl_item_account_manager_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountManagerListModel model=getList().get(position);
        // Type codes here are "1" Alipay, "2" WeChat and "3" bank card, matching the account_type
        // values that AccountDataManager documents.
        switch (model.getAccount_type()){
            case "1"://支付宝
                holder.imageView.setImageResource(R.drawable.account_alipay);
                break;
            case "2"://微信
                holder.imageView.setImageResource(R.drawable.account_wechat);
                break;
            case "3"://银行卡
                holder.imageView.setImageResource(R.drawable.account_bank);
                break;
        }
        // The name and number are placed into localized format strings with String.format.
        holder.nameTextView.setText(String.format(getContext().getString(R.string.account_name),model.getCard_master()));
        holder.numTextView.setText(String.format(getContext().getString(R.string.account_num),model.getUser_account()));
        // Only is_default "1" shows the default label. Any other value offers the set-as-default
        // action on the same button, so the host decides from the row's model what a tap means.
        if("1".equals(model.getIs_default())){
            holder.defaultTextView.setText(R.string.account_default);
        }else{
            holder.defaultTextView.setText(R.string.set_account_default);
        }
        // A new listener is made on every bind to hold the position now shown. This keeps a
        // recycled row from reporting the position it had before.
        holder.defaultTextView.setOnClickListener(new AccountEditListItemOnClickLisnear(position));
        holder.deleteTextView.setOnClickListener(new AccountEditListItemOnClickLisnear(position));
        if(is_choose_account){
            holder.bottomRelativeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView,numTextView,defaultTextView,deleteTextView;
        RelativeLayout bottomRelativeLayout;
    }
    private class AccountEditListItemOnClickLisnear implements View.OnClickListener {
        private int position =0;
        /**
         * The position is captured when the row is bound and passed unchanged to onAdapterClick.
         */
        public AccountEditListItemOnClickLisnear(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdapterClick(position,v);
            }
        }
    }
}
