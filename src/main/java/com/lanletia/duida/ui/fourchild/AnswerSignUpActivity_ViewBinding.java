/*
 * Binds the views of the question sign-up screen into the matching AnswerSignUpActivity fields,
 * and routes clicks on the category and pay views to its onViewClicked. The constructor looks up
 * each view by id and fails if one is missing or has the wrong type. unbind later clears the
 * fields and both click listeners in a single pass.
 */
package com.lanletia.duida.ui.fourchild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanletia.duida.R;

public class AnswerSignUpActivity_ViewBinding implements Unbinder {
    private AnswerSignUpActivity target;

    private View viewTvChildClass;
    private View viewTvChildQuestionPay;

    @UiThread
    public AnswerSignUpActivity_ViewBinding(AnswerSignUpActivity target) {
        // With no explicit root given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerSignUpActivity_ViewBinding(final AnswerSignUpActivity target, View source) {
        this.target = target;

        View view;
        // The category view is both a field and a click target, so it is also kept in
        // viewTvChildClass for unbind to remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_child_class, "field 'classTextView' and method 'onViewClicked'");
        target.classTextView = Utils.castView(view, R.id.tv_child_class, "field 'classTextView'", TextView.class);
        viewTvChildClass = view;
        // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
        // handled, then calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.questionEditText = Utils.findRequiredViewAsType(source, R.id.et_child_question, "field 'questionEditText'", EditText.class);
        target.wordNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_child_word_num, "field 'wordNumTextView'", TextView.class);
        target.anonymousCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_child_anonymous, "field 'anonymousCheckBox'", CheckBox.class);
        target.moneyEditText = Utils.findRequiredViewAsType(source, R.id.et_child_question_money, "field 'moneyEditText'", EditText.class);
        target.hintTextView = Utils.findRequiredViewAsType(source, R.id.tv_child_question_hint, "field 'hintTextView'", TextView.class);
        // The pay view is bound only for clicks, so it fills no activity field.
        view = Utils.findRequiredView(source, R.id.tv_child_question_pay, "method 'onViewClicked'");
        viewTvChildQuestionPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerSignUpActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classTextView = null;
        target.questionEditText = null;
        target.wordNumTextView = null;
        target.anonymousCheckBox = null;
        target.moneyEditText = null;
        target.hintTextView = null;

        // The listeners are removed so the views no longer reach the activity through their click
        // callbacks.
        viewTvChildClass.setOnClickListener(null);
        viewTvChildClass = null;
        viewTvChildQuestionPay.setOnClickListener(null);
        viewTvChildQuestionPay = null;
    }
}
