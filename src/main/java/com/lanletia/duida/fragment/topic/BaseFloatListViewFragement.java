/*
 * Base fragment for a paged, pull-to-refresh list with a floating publish button in the
 * bottom-right corner. initOnCreate adds the button, and onPageLoad wires the empty-state click
 * and starts the first load. getListData runs the subclass's blocking query on a new thread, posts
 * the result back to the main looper, and then sends GET_LIST_DATA to processHandlerMsg. That
 * handler replaces the list on page 1 or appends to it on later pages, and it adds or removes the
 * loading footer. Scrolling to the end while idle raises mPageIndex and loads again, and onRefresh
 * resets it to 1. Tapping the button or the empty view opens a dialog whose two choices start the
 * topic-add screen.
 */
package com.lanletia.duida.fragment.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.topic.TopicTopicAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：底部有浮动按钮带列表的分类
 */
public abstract class BaseFloatListViewFragement<T> extends HHBaseDataFragment
    implements
        HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener ,View.OnClickListener{


    private SwipeRefreshListView mListView;
    private int mPageIndex = 1;// 当前页
    private List<T> mList, mTempList;
    private BaseAdapter mAdapter; // 适配器
    private int mVisibleCount = 0;// 实时可见数量
    /**
     * Size of the most recently delivered page. When it equals getPageSize() there may be more
     * pages, and that gates both the footer and auto-load.
     */
    private int mPageCount = 0;// 本次加载到的数量
    /**
     * Read from FLAG_LOAD_MORE in initValues. When false, the footer is never added and scrolling
     * never loads another page.
     */
    private boolean mIsLoadMore = true;// 是否使用自动加载功能
    private boolean mRefresh = true;// 刷新 加载
    /**
     * Incremented by every getListData call. Only a result whose id still matches it is stored and
     * handled.
     */
    private int mLoadId = 0;// 最近一次加载的编号
    private int mResultId = 0;// 已送达结果的加载编号
    /**
     * Set when a load starts and cleared only when its result is handled, so onScrollStateChanged
     * cannot start a second page load meanwhile.
     */
    private boolean mIsLoading = false;// 是否正在加载
    private View mFooterView;
    private ImageView imageView;

    /**
     * FLAG_LOAD_MORE and FLAG_REFRESH are the argument keys read in initValues.
     */
    public static final String
        FLAG_TITLE = "title",
        FLAG_LOAD_MORE = "load_more",
        FLAG_REFRESH = "refresh";

    /**
     * Message code sent once a load's result has been stored. processHandlerMsg acts only on this
     * code.
     */
    public static final int
        GET_LIST_DATA = 1000;
    @Override
    public boolean initOnCreate() {
        // Runs first, so the subclass can set up the top area before the floating button is added.
        loadActivityInfo();
        imageView = new ImageView(getPageContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.BOTTOM| Gravity.RIGHT;
        layoutParams.bottomMargin= HHDensityUtils.dip2px(getPageContext(),20);
        layoutParams.rightMargin=HHDensityUtils.dip2px(getPageContext(),10);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.topic_publish);
        imageView.setVisibility(View.VISIBLE);
        // Id 0 is the value that onClick's case 0 matches to open the type dialog.
        imageView.setId(0);
        // Added to the base container rather than to the list, so it stays over the list while the
        // list scrolls.
        getBaseContainerLayout().addView(imageView);
        return false;
    }
    @Override
    public void onPageLoad() {
        // The no-data view opens the same type dialog as the floating button.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiaryTypeChooseDialog();
            }
        },true);
        getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA,R.drawable.topic_publish,"您还没有发布帖子,快去添加吧!");
        // The first load uses mPageIndex, which is 1 unless setPageIndex changed it beforehand.
        getListData();
    }

    /**
     * 加载Activity一些信息，比如设置头部等操作...
     */
    protected abstract void loadActivityInfo();

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_listview, null);
        mListView = HHViewHelper.getViewByID(view, R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        // Without arguments, both load-more and refresh keep their default of true.
        if (getArguments()!=null){
            mIsLoadMore = getArguments().getBoolean(FLAG_LOAD_MORE,true);
            mRefresh = getArguments().getBoolean(FLAG_REFRESH,true);
        }
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(this);
        // Pull-to-refresh is registered only when FLAG_REFRESH was not false. Scroll and
        // item-click listeners are registered unconditionally.
        if (mRefresh){
            mListView.setOnRefreshListener(this);
        }
        mListView.setOnScrollListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == GET_LIST_DATA) {
            // A result from a load that a newer load has replaced is dropped.
            if (mResultId != mLoadId) {
                return;
            }
            // Cleared before anything else, so the next idle scroll can start another page.
            mIsLoading = false;
            if (null != mListView) {
                mListView.onRefreshComplete();
            }
            // A short page means there is no more data, so the footer is removed. This includes a
            // failed or empty load, where mPageCount is 0. Example: page size 30 with 12 items
            // returned removes the footer.
            if (null != mFooterView && mListView.getFooterViewsCount() > 0
                    && getPageSize() != mPageCount) {// 数据加载完之后，去掉尾部加载更多对象
                mListView.removeFooterView(mFooterView);
            }
            // A null result from getListDataInThread is shown as the failed state, whatever the
            // page.
            if (null == mTempList) {
                changeLoadState(HHLoadState.FAILED);
            } else if (mTempList.size() == 0) {
                // An empty first page shows the no-data view. An empty later page keeps the
                // current list and only shows a toast.
                if (mPageIndex == 1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                }
            } else {
                // 通过状态立刻设置是否有数据
                changeLoadState(HHLoadState.SUCCESS);
                if (mPageIndex == 1) { // 表示刷新
                    if (null == mList) { // null == mList表示第一次刷新
                        mList = new ArrayList<T>();
                    } else {
                        mList.clear();
                    }
                    mList.addAll(mTempList);
                    // A new adapter is built for every page-1 result over the same mList object,
                    // and it is set on the list below.
                    mAdapter = instanceAdapter(mList);
                    // The footer is added only when auto-load is on, the page was full and no
                    // footer is attached yet. It is added before setAdapter, as older ListView
                    // versions require footers to be added before the adapter is set.
                    if (mIsLoadMore && mPageCount == getPageSize()
                            && mListView.getFooterViewsCount() == 0) {
                        if (null == mFooterView) {
                            mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer,
                                    null);
                        }
                        mListView.addFooterView(mFooterView);
                    }

                    mListView.setAdapter(mAdapter);
                } else { // 表示加载更多
                    // Later pages append to mList and notify the adapter from the last refresh.
                    // This relies on an earlier page-1 result having created both.
                    mList.addAll(mTempList);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * 将单个页面数据条目的数量抽取出来，刷新和加载时，能更方便的对数据进行管理
     *
     * @return 每页请求数据的条目
     */
    protected abstract int getPageSize();

    /**
     * 加载列表数据的方法(本方法在子线程中，可以进行阻塞网络请求，不该在本方法更新UI，需要通过handler发送消息更新UI)
     *
     * @param pageIndex
     *            当前正在加载的页数
     * @return 数据集合
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    /**
     * 实例化当前页面的适配器
     *
     * @param list
     *            用于适配器的数据源
     * @return 当前页面的适配器 对象
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    private void getListData() {
        // Runs the blocking load off the main thread. mTempList and mPageCount are written on the
        // main thread when the latest load finishes and read in processHandlerMsg after the
        // message arrives.
        final int pageIndex = mPageIndex;
        // Each call takes a new id, and the page index is captured now, so later changes to
        // mPageIndex do not affect this load.
        final int loadId = ++mLoadId;
        mIsLoading = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A blocking call on the worker thread. A null return is later shown as the failed
                // state.
                final List<T> list = getListDataInThread(pageIndex);
                // The result is posted to the main looper, so the shared fields are written only
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load started meanwhile, for example a refresh during a page-2
                        // load. This result is dropped, and mIsLoading stays true for the newer
                        // load.
                        if (loadId != mLoadId) {
                            return;
                        }
                        mTempList = list;
                        // A null result counts as 0, so a failed load never looks like a full
                        // page.
                        mPageCount = list == null ? 0 : list.size();
                        mResultId = loadId;
                        sendHandlerMessage(GET_LIST_DATA);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when auto-load is on, no load is running, the last page was
        // full, the last data row is visible and scrolling has stopped. Example: page size 30 and
        // 30 rows loaded; rows 20 to 29 visible gives mVisibleCount 30, which equals getCount(),
        // so page 2 loads.
        if (mIsLoadMore && !mIsLoading && mPageCount == getPageSize()
                && mVisibleCount == mAdapter.getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mPageIndex++;
            getListData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mListView.setFirstVisibleItem(firstVisibleItem);
        // Counts data rows up to the last visible one, excluding header and footer views. Example:
        // first visible 20, 11 visible, one footer, no headers gives 20 + 11 - 1 - 0 = 30.
        mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
                - mListView.getHeaderViewsCount();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so the result replaces the list. The new load id also
        // makes any running load's result be dropped.
        mPageIndex = 1;
        getListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows only finish the refresh, and taps past the last data row (the
        // footer) do nothing. Other taps are passed on with the header offset removed. Example:
        // one header and position 3 gives item 2.
        if (position < mListView.getHeaderViewsCount()) {
            mListView.onRefreshComplete();
        } else if (position > (mListView.getHeaderViewsCount() + mList.size() - 1)) {

        } else {
            onItemClickListener(position - mListView.getHeaderViewsCount());
        }
    }

    /**
     * Receives an index into getPageDataList(), already adjusted for header rows.
     */
    protected abstract void onItemClickListener(int position);

    /**
     * 获取当前页的数据源
     */
    protected List<T> getPageDataList() {
        return mList;
    }

    protected SwipeRefreshListView getPageListView() {
        return mListView;
    }

    /**
     * Affects only the next load. onRefresh resets it to 1.
     */
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    private Dialog dialog;
    private void showDiaryTypeChooseDialog(){
        // Each call builds a new dialog and stores it in the field, which onClick dismisses.
        dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
        TextView tv_img = getViewByID(view, R.id.tv_type_img);
        TextView tv_video = getViewByID(view, R.id.tv_type_video);
        dialog.setContentView(view);
        tv_img.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 30dp.
        layoutParams.width = HHScreenUtils.getScreenWidth(getPageContext())- HHDensityUtils.dip2px(getPageContext(),30);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }
    private void toCommunityAdd(String flag){
        Intent intent = new Intent(getPageContext(),TopicTopicAddActivity.class);
        intent.putExtra("type",flag);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // One listener serves the floating button (id 0) and both dialog choices. Each choice
        // dismisses the dialog, then starts the add screen: tv_type_img passes type "1" and
        // tv_type_video passes type "2".
        switch (view.getId()){
            case 0:
                showDiaryTypeChooseDialog();
                break;
            case R.id.tv_type_img:
                dialog.dismiss();
                toCommunityAdd("1");
                break;
            case R.id.tv_type_video:
                dialog.dismiss();
                toCommunityAdd("2");
                break;
        }
    }
}
