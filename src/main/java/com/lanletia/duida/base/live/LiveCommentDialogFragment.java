/*
 * Shows a bottom comment box in a dialog and keeps one shared instance in a static field.
 * newInstance returns the kept instance, creating one when the field is empty, and onDestroy
 * clears the field. onCreateView sets up the dialog window, finds the blank area, the input and
 * the send button, and wires their listeners. Tapping send trims the input, shows a toast when it
 * is empty, and otherwise passes a Bundle holding "content" to the registered listener. Tapping
 * the blank area hides the keyboard and dismisses the dialog. dismiss also empties the input.
 */
package com.lanletia.duida.base.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnSendClickListener;

public class LiveCommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private View blankView;
    private EditText editText;
    private TextView sendTextView;
    /**
     * The single instance handed out by both newInstance methods, and null when no instance is
     * kept.
     */
    private static LiveCommentDialogFragment fragment;
    private InputMethodManager inputMethodManager;
    private OnSendClickListener sendClickListener;

    /**
     * Returns the instance kept in the static field, creating one if none is kept (the field is
     * cleared when that instance is destroyed). Every call replaces that
     * instance's arguments.
     */
    public static LiveCommentDialogFragment newInstance(Bundle args) {
        if (fragment == null) {
            synchronized (LiveCommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new LiveCommentDialogFragment();
                }
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the Bundle variant, this leaves any arguments already set on the kept instance
     * unchanged.
     */
    public static LiveCommentDialogFragment newInstance() {
        if (fragment == null) {
            synchronized (LiveCommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new LiveCommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    /**
     * Returns null when nothing is kept, for example before the first newInstance call or after
     * the kept instance is destroyed.
     */
    public static LiveCommentDialogFragment getFragment() {
        return fragment;
    }

    /**
     * Null-safe, so it can be called before the view exists; clearEditText below does the same
     * without the check.
     */
    public void clean() {
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; the look of the dialog comes from the dialog_fragment theme.
        setStyle(0, R.style.dialog_fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comparison makes sure an older instance's destroy cannot drop a newer instance that
        // is now kept.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HHLog.i("cyz", "z走了");
        // ADJUST_RESIZE makes the window shrink above the soft keyboard, keeping the input
        // visible, and the transparent background lets the layout's own blank area show through.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = View.inflate(getActivity(), R.layout.live_include_comment_bottom, null);
        blankView = (View) HHViewHelper.getViewByID(inflate, R.id.view_comment_blank);
        editText = (EditText) HHViewHelper.getViewByID(inflate, R.id.et_comment);
        sendTextView = (TextView) HHViewHelper.getViewByID(inflate, R.id.tv_send);
        // initValuse and initListener run after the three views are found, because initListener
        // attaches to them.
        initValuse();
        initListener();
        return inflate;
    }

    private View initView() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = View.inflate(getActivity(), R.layout.live_include_comment_bottom, null);
        blankView = (View) HHViewHelper.getViewByID(inflate, R.id.view_comment_blank);
        editText = (EditText) HHViewHelper.getViewByID(inflate, R.id.et_comment);
        sendTextView = (TextView) HHViewHelper.getViewByID(inflate, R.id.tv_send);

        initValuse();
        initListener();
        return inflate;
    }

    private void initValuse() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initListener() {
        sendTextView.setOnClickListener(this);
        blankView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a truly empty string gives the gray color, so text of just spaces shows the
                // active color, while onClick trims that text and rejects it.
                if (TextUtils.isEmpty(s)) {
                    sendTextView.setTextColor(getResources().getColor(R.color.gray_text));
                } else {
                    sendTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                }
            }
        });
    }

    private void hideSoftInput() {
        // The input manager is fetched lazily in case initValuse has not run; this needs an
        // attached activity.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // This uses editText's window token, so it only works once the view has been created.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }


    @Override
    public void dismiss() {
        // An instance never shown (a fresh one, after the shown one was destroyed) has nothing to
        // dismiss.
        if (getFragmentManager() == null) {
            return;
        }
        if (editText != null) {
            editText.setText("");
        }
        super.dismiss();
    }

    /**
     * There is no null check here, so this may only be called after onCreateView has found the
     * input.
     */
    public void clearEditText() {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // With no listener set, a tap on send does nothing, and the empty-input toast is
                // skipped as well.
                if (sendClickListener != null) {
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        HHTipUtils.getInstance().showToast(getActivity(), R.string.live_comment_empty);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    // The input is neither cleared nor dismissed after sending; the caller does
                    // that through clean, clearEditText or dismiss.
                    sendClickListener.onSendClick(bundle);
                }
                break;
            case R.id.view_comment_blank:
                // The keyboard is hidden before dismissing, while the input's window token is
                // still valid.
                hideSoftInput();
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The isAdded guard stops a second show from adding the same fragment twice.
        if (!this.isAdded()) {
            // editText is only non-null when a view from an earlier showing is still held, and
            // then focus and the keyboard are requested before the transaction.
            if (editText != null) {
                editText.requestFocus();
                KeyboardUtils.showSoftInput(editText);
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commit schedules the add for later, so the dialog's view is created after this
            // method returns.
            transaction.commit();
        }
    }

}
