/*
 * Keeps RadioButtons at any depth inside this LinearLayout mutually exclusive, not only its direct
 * children. A recursive walk gives every RadioButton one shared listener, both when inflation ends
 * and for each added child. When a button turns checked, setCheckedId records its id, unchecks the
 * previous button found again by id, and reports the new id to the optional group listener.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以把RadioButton放在子布局里（比如分成多行）的单选组，
 * 任意层级下的RadioButton同时只能选中一个
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or NO_ID until one is checked; the only record of which button to
     * uncheck next.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean protectFromCheckedChange = false;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the whole inflated tree; buttons bound earlier through addView get the same
        // listener again, and an unchanged checked id makes setCheckedId return at once.
        bindRadioButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindRadioButtons(child);
    }

    /**
     * 给所有层级的RadioButton设置监听，布局里已经选中的作为当前选中项
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons need an id because the old checked one is found again with findViewById and
            // ids are what the listener receives.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If the layout checks two buttons, the one bound later wins and the earlier one
                // is unchecked.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        if (id == checkedId) {
            return;
        }
        int oldId = checkedId;
        checkedId = id;
        if (oldId != View.NO_ID) {
            View old = findViewById(oldId);
            if (old instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 选中项改变的监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
