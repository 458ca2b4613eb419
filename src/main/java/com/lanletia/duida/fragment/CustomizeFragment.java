/*
 * Placeholder page that shows only the title and a no-data view carrying the "developing" message.
 * onPageLoad always switches to that no-data state, and the remaining hooks are empty.
 */
package com.lanletia.duida.fragment;

import android.os.Message;
import android.view.View;

import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;

public class CustomizeFragment extends HHBaseDataFragment{
        @Override
        public boolean initOnCreate() {
            setPageTitle(R.string.person_make);
            // Registers the no-data drawable and message, which appear when onPageLoad changes the
            // state to NODATA.
            getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data,
                    getString(R.string.developing));
            return false;
        }
        @Override
        public void onPageLoad() {
            // Loads nothing; it goes straight to the no-data state configured in initOnCreate.
            changeLoadState(HHLoadState.NODATA);
        }

    @Override
    public void initListeners() {

    }

    @Override
    public void initValues() {

    }

    @Override
    public View initView() {
        // No content view is built. The page relies on the load view set up in initOnCreate.
        return null;
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
