/*
 * Lists reward amounts. Each preset is shown as a fixed label followed by the yuan string, and the
 * last entry is an editable "other" amount field. getView discards the row's previous child and
 * builds a fresh view on every bind, styled by the model's selected flag. Edits to the field
 * report the text and position to the OnRewardOtherListener, and focus changes go to the
 * OnFocusChangedListener. setPosition decides whether the field takes focus on the next bind.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnRewardOtherListener;
import com.lanletia.duida.model.topic.TopicRewardAmountModel;
import com.lanletia.duida.utils.CommonUtils;

import java.util.List;

/**
 * <p>Description:打赏金额adapter  </p>
 */
public class TopicRewardAmountAdapter extends HHBaseAdapter<TopicRewardAmountModel> {

    private OnRewardOtherListener listener;

    private OnFocusChangedListener focusListener;

    /**
     * Index set through setPosition; when it equals the last index, binding gives the "other"
     * field focus. It starts at 0, the first preset.
     */
    private int mPosition = 0;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public TopicRewardAmountAdapter(Context context, List<TopicRewardAmountModel> list, OnRewardOtherListener listener,
                                    OnFocusChangedListener focusListener) {
        super(context, list);
        this.listener = listener;
        this.focusListener = focusListener;
    }

    /**
     * Only read inside getView, so it takes effect when rows are next bound.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_reward_amount, null);
            holder.countLinearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_topic_reward_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicRewardAmountModel model = getList().get(position);
        // A new TextView and EditText are created on each bind, so watchers and focus listeners
        // from an earlier bind never pile up on the same view.
        holder.countLinearLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        EditText editText = new EditText(getContext());
        // Numeric keyboard with a decimal point; CommonUtils.decimalNumber further restricts what
        // may be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        CommonUtils.decimalNumber(editText, 2, 7);          //限制输入的数字
        // The last element is always the free-entry row. With five presets plus "other" that is
        // index 5, so the model list must include that final entry.
        if (position == getList().size() - 1) {
            //显示其他金额
            editText.setPadding(0, HHDensityUtils.dip2px(getContext(), 10), 0,
                    HHDensityUtils.dip2px(getContext(), 10));
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(12);
            editText.setMaxLines(1);
            editText.setHint(getContext().getString(R.string.other));
            editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            if (model.isSelect()) {
                editText.setBackgroundResource(R.drawable.shape_reward_amount_selected);
            } else {
                editText.setBackgroundResource(R.drawable.shape_reward_amount);
            }
            holder.countLinearLayout.addView(editText);
            // Text is restored before the watcher is attached, so restoring the saved amount does
            // not report a change to the listener.
            editText.setText(model.getAmount());
            editText.setOnFocusChangeListener(new MyFocusChangeListener());
            editText.addTextChangedListener(new MyTextWatcher(position));
        } else {
            textView.setPadding(0, HHDensityUtils.dip2px(getContext(), 10), 0,
                    HHDensityUtils.dip2px(getContext(), 10));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            if (model.isSelect()) {
                textView.setBackgroundResource(R.drawable.shape_reward_amount_selected);
            } else {
                textView.setBackgroundResource(R.drawable.shape_reward_amount);
            }
            // Presets show the amount followed by the yuan string, for example "10" plus that
            // string.
            textView.setText(model.getAmount() + getContext().getString(R.string.yuan));
            holder.countLinearLayout.addView(textView);
        }
        // This runs for every row, but only the last row adds its EditText to the layout. The
        // cursor goes to the end so typing extends the restored amount.
        if (getList().size() - 1 == mPosition) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length()); //光标设置到文本的末尾
        } else {
            editText.clearFocus();
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout countLinearLayout;
    }

    /**
     * Remembers the row index so the listener learns which entry changed; only afterTextChanged
     * reports, and it passes the full current text.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position = 0;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (listener != null) {
                listener.rewardAmount(position, s.toString());
            }
        }
    }

    /**
     * Passes focus changes of the "other" field on unchanged, and only when a focus listener was
     * given.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusChanged(v, hasFocus);
            }
        }
    }


    public interface OnFocusChangedListener {
        public void onFocusChanged(View v, boolean hasFocus);
    }
}
