// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the base fragment. Like the base activity it
// builds a top bar (no back button), a content container and a bottom bar, calls initView/initValues/initListeners once, hands
// its main-thread Handler's messages to processHandlerMsg and asks for runtime permissions.
package com.huahan.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huahan.hhbaseutils.HHBasePageFrame;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.manager.HHFragDefaulTopManager;

public abstract class HHBaseFragment extends Fragment {
    private static final int REQUEST_CODE_PERMISSIONS = 0x4849;

    private HHBasePageFrame mFrame;
    private HHFragDefaulTopManager mTopManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null && mFrame != null) {
                processHandlerMsg(msg);
            }
        }
    };
    private String mPermissionTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFrame != null) {
            // the view outlives a detach (pager pages): it is given back as it was
            if (mFrame.parent.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFrame.parent.getParent()).removeView(mFrame.parent);
            }
            return mFrame.parent;
        }
        buildBaseLayout();
        buildContent();
        return mFrame.parent;
    }

    private void buildBaseLayout() {
        Context context = getActivity();
        mFrame = new HHBasePageFrame(context);
        mFrame.parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTopManager = new HHFragDefaulTopManager(context);
        mFrame.top.addView(mTopManager.getMtopView());
    }

    /** fills the container: the plain fragment shows its view at once; the data fragments override this to load first */
    void buildContent() {
        hhAddPageView(initView());
        initValues();
        initListeners();
    }

    /** puts the fragment's own view into the container, under anything added there before */
    final void hhAddPageView(View view) {
        mFrame.addPageView(view);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** @return the fragment's own view, put into the container; null for none */
    public abstract View initView();

    public abstract void initValues();

    public abstract void initListeners();

    /** handles a message sent with sendHandlerMessage, on the main thread */
    public abstract void processHandlerMsg(Message msg);

    public Context getPageContext() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewByID(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Message getNewHandlerMessage() {
        return Message.obtain(mHandler);
    }

    public void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void setPageTitle(int titleResID) {
        setPageTitle(getString(titleResID));
    }

    public void setPageTitle(CharSequence title) {
        if (mTopManager != null) {
            mTopManager.setTitle(title);
        }
    }

    /** @return the manager of the fragment's top bar (an HHFragDefaulTopManager) */
    public HHDefaultTopViewManager getAvalibleTopManager() {
        return mTopManager;
    }

    public RelativeLayout getBaseParentLayout() {
        return mFrame.parent;
    }

    public LinearLayout getBaseTopLayout() {
        return mFrame.top;
    }

    public FrameLayout getBaseContainerLayout() {
        return mFrame.container;
    }

    public LinearLayout getBaseBottomLayout() {
        return mFrame.bottom;
    }

    /**
     * @return true when some permission was missing and has been requested (the caller stops), false when all are granted
     */
    public boolean isRequestPermissions(String[] permissions, String tip) {
        mPermissionTip = tip;
        String[] missing = HHBasePageFrame.missingPermissions(getActivity(), permissions);
        if (missing.length == 0) {
            return false;
        }
        requestPermissions(missing, REQUEST_CODE_PERMISSIONS);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        if (HHBasePageFrame.allGranted(grantResults)) {
            permissionPass();
        } else {
            permissionNoPass();
        }
    }

    public void permissionPass() {
    }

    /** shows the tip given to isRequestPermissions */
    public void permissionNoPass() {
        if (!TextUtils.isEmpty(mPermissionTip) && getActivity() != null) {
            Toast.makeText(getActivity(), mPermissionTip, Toast.LENGTH_LONG).show();
        }
    }
}
