// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a fragment showing a list loaded page by page,
// with pull-to-refresh and load-more (the paging itself is in HHListPageManager).
package com.huahan.hhbaseutils.frag;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.manager.HHListPageManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseDataFragment
        implements HHRefreshListView.OnRefreshListener {
    private HHListPageManager<T> mPageManager;

    HHListPageManager<T> pageManager() {
        if (mPageManager == null) {
            mPageManager = new HHListPageManager<T>(getActivity(), new HHListPageManager.PageHost<T>() {
                @Override
                public List<T> getListDataInThread(int pageIndex) {
                    return HHBaseRefreshListViewFragement.this.getListDataInThread(pageIndex);
                }

                @Override
                public BaseAdapter instanceAdapter(List<T> list) {
                    return HHBaseRefreshListViewFragement.this.instanceAdapter(list);
                }

                @Override
                public int getPageSize() {
                    return HHBaseRefreshListViewFragement.this.getPageSize();
                }

                @Override
                public void onItemClickListener(int position) {
                    HHBaseRefreshListViewFragement.this.onItemClickListener(position);
                }

                @Override
                public void changeLoadState(HHLoadState state) {
                    HHBaseRefreshListViewFragement.this.changeLoadState(state);
                }

                @Override
                public Handler getHandler() {
                    return HHBaseRefreshListViewFragement.this.getHandler();
                }
            });
        }
        return mPageManager;
    }

    /** the list of this page; the ListView variant uses one with swipe menus */
    boolean isSwipeList() {
        return false;
    }

    /** sets the title and top bar; runs when the view is made, before the first load */
    protected abstract void loadActivityInfo();

    /**
     * Loads one page; runs in a background thread.
     *
     * @return the page's rows; an empty list when there are none, null when the load failed
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    /** @return the adapter of the list; list is the page's data list, growing as pages load */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /** @return rows asked per page; a page this full means more may follow */
    protected abstract int getPageSize();

    /** @param position index in the data list (headers left out) */
    protected abstract void onItemClickListener(int position);

    /** the list is set up once its first load has ended, with rows or none (then under the no-data view) */
    @Override
    boolean setsUpOn(HHLoadState state) {
        return state == HHLoadState.SUCCESS || state == HHLoadState.NODATA;
    }

    @Override
    public boolean initOnCreate() {
        loadActivityInfo();
        return false;
    }

    /** loads the first page again */
    @Override
    public void onPageLoad() {
        pageManager().loadPage(1);
    }

    @Override
    public View initView() {
        return pageManager().createListView(isSwipeList());
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        pageManager().setListeners(this);
    }

    /** loads page 1 again, keeping the rows shown until it comes */
    @Override
    public void onRefresh() {
        pageManager().loadPage(1);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == HHListPageManager.GET_LIST_DATA) {
            pageManager().onPageLoaded(msg);
        }
    }

    protected HHRefreshListView getPageListView() {
        return pageManager().getListView();
    }

    protected List<T> getPageDataList() {
        return pageManager().getPageDataList();
    }

    /** @return the rows of the page loaded last */
    protected List<T> getCurrentPageIndexDataList() {
        return pageManager().getCurrentPageIndexDataList();
    }

    public int getPageIndex() {
        return pageManager().getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        pageManager().setPageIndex(pageIndex);
    }
}
