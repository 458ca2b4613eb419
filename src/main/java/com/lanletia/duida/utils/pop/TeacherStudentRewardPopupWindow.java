/*
 * Lets a teacher choose a coin reward for a student, either by picking one of the preset values in
 * the grid or by typing an amount. coinValue holds the current choice. The grid click, the input's
 * focus and text listeners, and a tap on the input all change it, and the confirm button reads it.
 * When a positive value is confirmed, it is passed to the caller's OnSendClickListener in a Bundle
 * under the key "coin"; the window itself does not close on confirm. The preset list comes from a
 * string array resource, and the first entry starts out selected.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherStudentRewardValueListAdapter;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.teacher.BaseStringWithSelectorModel;
import com.lanletia.duida.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherStudentRewardPopupWindow extends PopupWindow {
    private EditText editText;
    private HHAtMostGridView gridView;
    private List<BaseStringWithSelectorModel> list = new ArrayList<>();
    private TeacherStudentRewardValueListAdapter adapter;
    private TextView sureTextView;
    private TextView closeTextView;
    /**
     * Starts as "1" to match the first grid item, which the constructor marks as selected.
     */
    private String coinValue = "1";
    private OnSendClickListener onSendClickListener;

    public TeacherStudentRewardPopupWindow(Context context, OnSendClickListener onSendClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.window_teacher_student_reward_coin, null);
        gridView = (HHAtMostGridView) HHViewHelper.getViewByID(view, R.id.gv_reward_coin_value);
        editText = (EditText) HHViewHelper.getViewByID(view, R.id.et_reward_coin_input);
        sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_reward_sure);
        closeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_reward_close);

        // The input is made one third of the screen width less 30 dp, minus a further 20 dp. On a
        // 1080 px screen at density 3 this is (1080 − 90) / 3 = 330, then 330 − 60 = 270 px.
        int width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30)) / 3;
        int width1 = width - HHDensityUtils.dip2px(context, 20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, HHDensityUtils.dip2px(context, 10));
        // FrameLayout params are used, so this layout relies on the input sitting directly inside
        // a FrameLayout.
        editText.setLayoutParams(params);
        this.onSendClickListener = onSendClickListener;


        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherStudentRewardPopupWindow.this.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing without a listener. Otherwise an empty value, or one that
                // TurnsUtils reads as 0 (its fallback for the parse), shows a toast and sends
                // nothing.
                if (onSendClickListener != null) {
                    if (TextUtils.isEmpty(coinValue)) {
                        HHTipUtils.getInstance().showToast(context, R.string.input_reward_coin);
                        return;
                    }
                    if (TurnsUtils.getInt(coinValue, 0) == 0) {
                        HHTipUtils.getInstance().showToast(context, R.string.input_reward_coin_not_0);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("coin", coinValue);
                    onSendClickListener.onSendClick(bundle);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input discards the grid choice, so coinValue takes whatever has
                // been typed.
                coinValue = String.valueOf(editText.getText());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                coinValue = String.valueOf(s);
            }
        });
        // Focusing the input clears coinValue and deselects every grid item, so a typed amount
        // replaces the preset choice.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    coinValue = "";
                    for (BaseStringWithSelectorModel model : list) {
                        model.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText("") fires afterTextChanged and sets coinValue to "". The switch below
                // then replaces it for positions 0–3. Any later position leaves it at "", and
                // confirm then asks for a value.
                editText.setText("");
                editText.clearFocus();
                HHSystemUtils.hideSystemKeyBoard(context, editText);

                // Exactly one grid item ends up selected: the one tapped.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                TeacherStudentRewardPopupWindow.this.adapter.notifyDataSetChanged();

                // Positions 0, 1, 2 and 3 map to 1, 3, 5 and 10 coins, set here rather than read
                // from the list model.
                switch (position) {
                    case 0:
                        coinValue = "1";
                        break;
                    case 1:
                        coinValue = "3";
                        break;
                    case 2:
                        coinValue = "5";
                        break;
                    case 3:
                        coinValue = "10";
                        break;
                }
            }
        });


        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(R.style.hh_window_share_anim);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));

        // Each entry in the reward array becomes one unselected grid model, in array order.
        String[] values = context.getResources().getStringArray(R.array.teacher_reward_value);
        for (int i = 0; i < values.length; i++) {
            BaseStringWithSelectorModel model = new BaseStringWithSelectorModel();
            model.setValue(values[i]);
            model.setSelect(false);
            list.add(model);
        }

        // Marks the first preset as selected, in step with coinValue's starting value of "1". The
        // resource array must not be empty.
        list.get(0).setSelect(true);

        adapter = new TeacherStudentRewardValueListAdapter(context, list);
        gridView.setAdapter(adapter);
    }
}
