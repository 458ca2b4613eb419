/*
 * Builds the rows of a list of live chat messages. Each row view carries a holder that points to
 * its container layout. On every bind the container is emptied and then filled with a new
 * BaseChatRowText made from that position's model.
 */
package com.lanletia.duida.base.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.base.live.LiveMessageModel;
import com.lanletia.duida.base.live.view.BaseChatRowText;

import java.util.List;

public class MsgListAdapter extends HHBaseAdapter<LiveMessageModel> {
    private boolean isShowBox = false;

    public MsgListAdapter(Context context, List<LiveMessageModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseChatViewHolder baseChatViewHolder = null;
        // A new row view is inflated only when there is no recycled view; otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            baseChatViewHolder = new BaseChatViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_base_chat, null);
            baseChatViewHolder.contentLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_chat_content);
            convertView.setTag(baseChatViewHolder);
        } else {
            baseChatViewHolder = (BaseChatViewHolder) convertView.getTag();
        }

        LiveMessageModel model = getList().get(position);
        // A recycled container still holds the previous message's row, so it is emptied before the
        // new one is added.
        baseChatViewHolder.contentLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //如果后续如果类型多了可以使用工厂模式
        BaseChatRowText chatRowText = new BaseChatRowText(getContext(), model);
        baseChatViewHolder.contentLayout.addView(chatRowText, layoutParams);
        return convertView;
    }

    public class BaseChatViewHolder {
        LinearLayout contentLayout;
    }

}
