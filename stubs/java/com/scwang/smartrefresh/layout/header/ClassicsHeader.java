// Stand-in for SmartRefreshLayout's classic text header (the com.scwang.smartrefresh artifact is not on Maven Central): one line of text that follows the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Shows only one centred line of text, unlike the library's ClassicsHeader, which also shows an
 * arrow, a progress icon and the last update time.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setText(REFRESH_HEADER_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                setText(REFRESH_HEADER_REFRESHING);
                break;
            case None:
                if (oldState == RefreshState.Refreshing) {
                    setText(REFRESH_HEADER_FINISH);
                }
                break;
            default:
                break;
        }
    }
}
