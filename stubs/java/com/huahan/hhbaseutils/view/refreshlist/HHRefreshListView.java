// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a ListView with pull-to-refresh (a header
// that shows while the list is pulled down from its top) and a load-more call when the last row is reached.
package com.huahan.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HHRefreshListView extends ListView {
    /** pull-to-refresh callback */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** called when the list stops scrolling with its last row shown */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private int mHeaderHeight;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollListener mUserScrollListener;
    private int mFirstVisibleItem;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mStartY;
    private int mPullDistance;

    public HHRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HHRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(mHeaderHeight / 5, 0, 0, 0);
        mHeaderText.setText(TEXT_PULL);
        mHeaderContent.addView(mHeaderText);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mLoadMoreListener != null && getAdapter() != null
                        && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
                    mLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** the caller's scroll listener; the list keeps its own load-more watch beside it */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mUserScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** first visible row, told by a caller that listens to the scrolling itself; pulling works only at the top */
    public void setFirstVisibleItem(int firstVisibleItem) {
        mFirstVisibleItem = firstVisibleItem;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** shows the refreshing header and calls the refresh listener, as if the user had pulled */
    public void onManualRefresh() {
        if (mRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        showHeader(mHeaderHeight, TEXT_REFRESHING, true);
        setSelection(0);
        mRefreshListener.onRefresh();
    }

    /** hides the refreshing header */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        showHeader(0, TEXT_PULL, false);
    }

    private boolean isAtTop() {
        if (mFirstVisibleItem > 0 || getFirstVisiblePosition() > 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshListener != null && !mRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPulling = isAtTop();
                    mStartY = ev.getY();
                    mPullDistance = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mPulling && isAtTop()) {
                        mPulling = true;
                        mStartY = ev.getY();
                    }
                    if (mPulling) {
                        mPullDistance = (int) Math.max(0, (ev.getY() - mStartY) / 2);
                        if (mPullDistance > 0) {
                            showHeader(mPullDistance, mPullDistance >= mHeaderHeight ? TEXT_RELEASE : TEXT_PULL, false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulling && mPullDistance >= mHeaderHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        mPulling = false;
                        mRefreshing = true;
                        showHeader(mHeaderHeight, TEXT_REFRESHING, true);
                        mRefreshListener.onRefresh();
                        return true;
                    }
                    if (mPulling) {
                        showHeader(0, TEXT_PULL, false);
                    }
                    mPulling = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void showHeader(int height, String text, boolean progress) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        params.height = height;
        mHeaderContent.setLayoutParams(params);
        mHeaderText.setText(text);
        mHeaderProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
    }
}
