// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a page that loads its data first. The
// page's view is built (initView, initValues, initListeners) the first time its state becomes SUCCESS.
package com.huahan.hhbaseutils.ui;

import android.view.View;

import com.huahan.hhbaseutils.manager.HHLoadViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;

public abstract class HHBaseDataActivity extends HHBaseActivity {
    private HHLoadViewManager mLoadViewManager;
    private boolean mContentCreated;

    @Override
    void buildContent() {
        mLoadViewManager = new HHLoadViewManager(this, getBaseContainerLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        });
        if (!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * Runs once in onCreate, before any loading (titles, intent values...).
     *
     * @return true when the page set its state itself and needs no load now; false starts the load (onPageLoad)
     */
    public abstract boolean initOnCreate();

    /**
     * Loads the page's data (start a thread here); the result is shown with changeLoadState. Runs on each LOADING state.
     */
    public abstract void onPageLoad();

    /**
     * LOADING shows the loading view and calls onPageLoad; NODATA and FAILED show their views (a tap on FAILED loads again);
     * SUCCESS shows the page, building it the first time.
     */
    public void changeLoadState(HHLoadState state) {
        if (state == HHLoadState.SUCCESS && !mContentCreated) {
            mContentCreated = true;
            View view = initView();
            hhAddPageView(view);
            mLoadViewManager.setContentView(view);
            mLoadViewManager.changeLoadState(state);
            initValues();
            initListeners();
            return;
        }
        mLoadViewManager.changeLoadState(state);
        if (state == HHLoadState.LOADING) {
            onPageLoad();
        }
    }

    public HHLoadState getLoadState() {
        return mLoadViewManager.getLoadState();
    }

    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }
}
