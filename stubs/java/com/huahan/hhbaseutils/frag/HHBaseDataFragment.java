// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a fragment that loads its data first; its view
// is built (initView, initValues, initListeners) the first time its state becomes SUCCESS (a list: when its first load ends,
// with rows or none).
package com.huahan.hhbaseutils.frag;

import android.view.View;

import com.huahan.hhbaseutils.manager.HHLoadViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;

public abstract class HHBaseDataFragment extends HHBaseFragment {
    private HHLoadViewManager mLoadViewManager;
    private boolean mContentCreated;

    @Override
    void buildContent() {
        mLoadViewManager = new HHLoadViewManager(getActivity(), getBaseContainerLayout(), new View.OnClickListener() {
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
     * Runs once when the view is first made, before any loading.
     *
     * @return true when the fragment set its state itself and needs no load now; false starts the load (onPageLoad)
     */
    public abstract boolean initOnCreate();

    /** loads the data (start a thread here); the result is shown with changeLoadState */
    public abstract void onPageLoad();

    /**
     * LOADING shows the loading view and calls onPageLoad; NODATA and FAILED show their views (a tap on FAILED loads again);
     * SUCCESS shows the fragment's view, building it the first time.
     */
    public void changeLoadState(HHLoadState state) {
        if (mLoadViewManager == null) {
            // the view is not made yet: the first load runs when it is
            return;
        }
        if (setsUpOn(state) && !mContentCreated) {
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

    /** whether the fragment's view is built when its state first becomes this one */
    boolean setsUpOn(HHLoadState state) {
        return state == HHLoadState.SUCCESS;
    }

    public HHLoadState getLoadState() {
        return mLoadViewManager == null ? null : mLoadViewManager.getLoadState();
    }

    public HHLoadViewManager getLoadViewManager() {
        return mLoadViewManager;
    }
}
