package com.lanletia.duida.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * TextView that shows MAX_LINE_COUNT lines when the text is longer and can toggle to its full
 * length.
 */
public class ExpandableTextView extends AppCompatTextView {
    public enum ExpandState {
        /**
         * 展开(文字行数大于max-line，当前全部显示)
         */
        EXPAND,
        /**
         * 收起(文字行数大于max-line，当前只显示max-line行)
         */
        SHRINK,
        /**
         * 隐藏(全部行数不超过项目设定的行数，就不会切换)
         */
        NONE;
    }

    /**
     * 监听
     */
    private OnExpandListener mOnExpandListener;
    /**
     * 展开状态
     */
    private ExpandState mState;
    /**
     * 默认显示的行数
     */
    private static int MAX_LINE_COUNT = 3;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setExpandListener(OnExpandListener listener) {
        this.mOnExpandListener = listener;
    }

    /**
     * 切换展开/收起状态
     */
    public void setOnClickListener() {
        if (mOnExpandListener == null) {
            return;
        }

        if (mState == ExpandState.EXPAND) {
            initShrink(MAX_LINE_COUNT);
        } else if (mState == ExpandState.SHRINK) {
            // Integer.MAX_VALUE removes the line limit.
            initExpand(Integer.MAX_VALUE);
        }
    }

    /**
     * 设置文字
     *
     * @param str 文
     */
    public void setInitText(CharSequence str) {
        // The line count is known only after layout, so it is read once in a pre-draw listener
        // that removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                int count = getLineCount();
                setContentShow(count);
                return true;
            }
        });

        // The text is set after the listener is registered, so the layout it triggers is the one
        // measured. Any cap from an earlier state is lifted first so the full line count is read.
        if (mOnExpandListener != null) {
            setMaxLines(Integer.MAX_VALUE);
        }
        setText(str);
    }

    /**
     * 设置内容显示
     */
    private void setContentShow(int lineCount) {
        // Without a listener, the max lines are left as they are and the state stays unset.
        if (mOnExpandListener == null) {
            return;
        }
        // For example, 5 lines give SHRINK with 3 shown, and 3 lines give NONE.
        if (lineCount > MAX_LINE_COUNT) {
            initShrink(MAX_LINE_COUNT);
        } else {
            // The cap is the text's own line count, so nothing is cut off.
            initNone(lineCount);
        }
    }

    /**
     * 展开
     *
     * @param maxLine 最大行数
     */
    private void initExpand(int maxLine) {
        mState = ExpandState.EXPAND;
        setMaxLines(maxLine);
        mOnExpandListener.onExpand(this);
    }

    /**
     * 收起
     *
     * @param maxLine 最大行数
     */
    private void initShrink(int maxLine) {
        mState = ExpandState.SHRINK;
        setMaxLines(maxLine);
        mOnExpandListener.onShrink(this);
    }

    /**
     * 隐藏
     *
     * @param maxLine
     */
    private void initNone(int maxLine) {
        mState = ExpandState.NONE;
        setMaxLines(maxLine);
        mOnExpandListener.onHide(this);
    }

    /**
     * Each state change calls exactly one of these, so the caller can update its toggle control.
     */
    public interface OnExpandListener {

        /**
         * 展开
         *
         * @param view 文本视图
         */
        void onExpand(ExpandableTextView view);

        /**
         * 收起
         *
         * @param view 文本视图
         */
        void onShrink(ExpandableTextView view);
        /**
         * 隐藏
         *
         * @param view 文本视图
         */
        void onHide(ExpandableTextView view);
    }
}
