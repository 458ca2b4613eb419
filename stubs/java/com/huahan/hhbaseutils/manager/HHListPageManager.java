// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the page-by-page loading of the list pages
// (activity and fragment): loads a page in a background thread, then on the main thread shows no-data / failed / the rows, keeps a
// "load more" footer while pages come back full, reloads page 1 on pull-to-refresh.
package com.huahan.hhbaseutils.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HHListPageManager<T> {
    /** message code sent when a page has been loaded; the page's processHandlerMsg sees it after the list is updated */
    public static final int GET_LIST_DATA = 1000;

    /** what the list page gives the manager */
    public interface PageHost<T> {
        List<T> getListDataInThread(int pageIndex);

        BaseAdapter instanceAdapter(List<T> list);

        int getPageSize();

        void onItemClickListener(int position);

        void changeLoadState(HHLoadState state);

        Handler getHandler();
    }

    private final Context context;
    private final PageHost<T> host;
    private HHRefreshListView mListView;
    private BaseAdapter mAdapter;
    private List<T> mList;
    private List<T> mTempList;
    private int mPageIndex = 1;
    private int mPageCount;
    private View mFooterView;
    private boolean mLoading;

    public HHListPageManager(Context context, PageHost<T> host) {
        this.context = context;
        this.host = host;
    }

    /** @param swipe true gives a list whose rows can show a swipe menu */
    public HHRefreshListView createListView(boolean swipe) {
        mListView = swipe ? new SwipeRefreshListView(context) : new HHRefreshListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mListView;
    }

    /** @param refreshListener what pull-to-refresh calls (the page, which loads page 1 again) */
    public void setListeners(HHRefreshListView.OnRefreshListener refreshListener) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headers = mListView.getHeaderViewsCount();
                if (position < headers) {
                    mListView.onRefreshComplete();
                } else if (mList != null && position - headers < mList.size()) {
                    host.onItemClickListener(position - headers);
                }
            }
        });
        mListView.setOnRefreshListener(refreshListener);
        mListView.setOnLoadMoreListener(new HHRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!mLoading && mPageCount == host.getPageSize() && mList != null && !mList.isEmpty()) {
                    loadPage(mPageIndex + 1);
                }
            }
        });
    }

    /** loads the page in a background thread; GET_LIST_DATA follows */
    public void loadPage(final int pageIndex) {
        mPageIndex = pageIndex;
        mLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> list = null;
                try {
                    list = host.getListDataInThread(pageIndex);
                } catch (RuntimeException e) {
                    list = null;
                }
                Message msg = host.getHandler().obtainMessage(GET_LIST_DATA);
                msg.arg1 = pageIndex;
                msg.obj = list;
                host.getHandler().sendMessage(msg);
            }
        }).start();
    }

    /** shows a loaded page; the page calls this for GET_LIST_DATA */
    @SuppressWarnings("unchecked")
    public void onPageLoaded(Message msg) {
        if (msg.arg1 != mPageIndex) {
            return;
        }
        mLoading = false;
        mTempList = (List<T>) msg.obj;
        mPageCount = mTempList == null ? 0 : mTempList.size();
        if (mListView != null) {
            mListView.onRefreshComplete();
            if (mFooterView != null && mListView.getFooterViewsCount() > 0 && mPageCount != host.getPageSize()) {
                mListView.removeFooterView(mFooterView);
            }
        }
        if (mTempList == null) {
            if (mPageIndex == 1) {
                host.changeLoadState(HHLoadState.FAILED);
            } else {
                // the failed page is asked again on the next scroll to the end
                mPageIndex--;
                mPageCount = host.getPageSize();
                Toast.makeText(context, appString("hh_net_error", "网络错误"), Toast.LENGTH_SHORT).show();
            }
        } else if (mTempList.isEmpty()) {
            if (mPageIndex == 1) {
                host.changeLoadState(HHLoadState.NODATA);
            } else {
                Toast.makeText(context, appString("hh_no_data", "暂无数据"), Toast.LENGTH_SHORT).show();
            }
        } else {
            host.changeLoadState(HHLoadState.SUCCESS);
            if (mPageIndex == 1) {
                if (mList == null) {
                    mList = new ArrayList<T>();
                } else {
                    mList.clear();
                }
                mList.addAll(mTempList);
                mAdapter = host.instanceAdapter(mList);
                if (mPageCount == host.getPageSize() && mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(getFooterView(), null, false);
                }
                mListView.setAdapter(mAdapter);
            } else {
                mList.addAll(mTempList);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private View getFooterView() {
        if (mFooterView == null) {
            LinearLayout footer = new LinearLayout(context);
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            TextView textView = new TextView(context);
            textView.setPadding(padding, 0, 0, 0);
            textView.setText(appString("hh_loading", "加载中..."));
            footer.addView(textView);
            mFooterView = footer;
        }
        return mFooterView;
    }

    private String appString(String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }

    public HHRefreshListView getListView() {
        return mListView;
    }

    public List<T> getPageDataList() {
        return mList;
    }

    /** the rows of the page loaded last */
    public List<T> getCurrentPageIndexDataList() {
        return mTempList;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }
}
