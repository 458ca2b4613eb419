/*
 * Binds account change records into rows showing the signed amount with a currency symbol, the
 * change title, time, description and resulting balance.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserInComeListModel;

import java.util.List;

public class UserInComeAdapter extends HHBaseAdapter<UserInComeListModel>{
    public UserInComeAdapter(Context context,List list) {
        super(context,list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on each call, but for a recycled view it is replaced by the one
        // stored in the tag, so the fields used below are always those looked up at inflation.
        ViewHoder hoder = new ViewHoder();
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_income_info, null);
            hoder.changeFeesTextView =(TextView) HHViewHelper.getViewByID(convertView,R.id.tv_item_user_change_fees);
            hoder.changeTypeTextView =(TextView)HHViewHelper.getViewByID(convertView,R.id.tv_change_type);
            hoder.changeTimeTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_myincome_time);
            hoder.logDescTextview = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_user_income);
            hoder.nowMoneyTextview = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_now_money);
            convertView.setTag(hoder);
        }else {
            hoder= (ViewHoder) convertView.getTag();
        }
        UserInComeListModel model = getList().get(position);
        // account_change_fees must start with a sign character; e.g. "-30.00" becomes "-", then
        // the rmb text, then "30.00". An empty string makes the insert at offset 1 throw
        // StringIndexOutOfBoundsException, and null makes this constructor throw
        // NullPointerException.
        StringBuffer stringBuffer = new StringBuffer(model.getAccount_change_fees());
        //在第一个字符（正负号）后插入货币符号
        stringBuffer.insert(1,getContext().getString(R.string.rmb));
        hoder.changeFeesTextView.setText(stringBuffer.toString());//收入或支出的金额
        hoder.changeTypeTextView.setText(model.getLog_title());//变动类型
        hoder.changeTimeTextView.setText(model.getAdd_time());//变动时间
        hoder.logDescTextview.setText(model.getLog_desc());//变动描述
        // Unlike the amount, the balance gets the currency symbol in front, with no sign.
        hoder.nowMoneyTextview.setText(getContext().getString(R.string.rmb) + model.getAccount_balance());//当前账户余额
        return convertView;
    }

    private class ViewHoder {
        TextView changeFeesTextView;
        TextView changeTypeTextView;
        TextView changeTimeTextView;
        TextView logDescTextview;
        TextView nowMoneyTextview;
    }
}
