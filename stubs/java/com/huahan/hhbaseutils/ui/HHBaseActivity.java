// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the base activity. It builds a page of a
// top bar, a content container and a bottom bar, calls initView/initValues/initListeners, hands its main-thread Handler's
// messages to processHandlerMsg and asks for runtime permissions.
package com.huahan.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huahan.hhbaseutils.HHBasePageFrame;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.manager.HHUiTopManager;

public abstract class HHBaseActivity extends AppCompatActivity {
    /** request code of the permission request made by isRequestPermissions */
    private static final int REQUEST_CODE_PERMISSIONS = 0x4848;

    private FrameLayout mFParentLayout;
    private HHBasePageFrame mFrame;
    private HHUiTopManager mTopManager;
    private Handler mHandler;
    private String mPermissionTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOther();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!isFinishing()) {
                    processHandlerMsg(msg);
                }
            }
        };
        buildBaseLayout();
        setContentView(mFParentLayout);
        buildContent();
    }

    /**
     * Runs in onCreate before the page's views are made (window flags and the like).
     */
    protected void initOther() {
    }

    /** Root (FrameLayout, for views floating over the whole page) > the page's frame of top layout, container and bottom layout. */
    private void buildBaseLayout() {
        mFParentLayout = new FrameLayout(this);
        mFrame = new HHBasePageFrame(this);
        mFParentLayout.addView(mFrame.parent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        HHDefaultTopViewManager defaultManager = new HHDefaultTopViewManager(this);
        mTopManager = new HHUiTopManager(defaultManager);
        mFrame.top.addView(defaultManager.getMtopView());
    }

    /**
     * Fills the container: the plain page shows its view at once; the data pages override this to load first.
     */
    void buildContent() {
        hhAddPageView(initView());
        initValues();
        initListeners();
    }

    /** puts the page's own view into the container, under anything added there before */
    final void hhAddPageView(View view) {
        mFrame.addPageView(view);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * @return the page's own view, put into the container; null for none
     */
    public abstract View initView();

    /** fills the views with their values; runs after initView */
    public abstract void initValues();

    /** sets the views' listeners; runs after initValues */
    public abstract void initListeners();

    /** handles a message sent with sendHandlerMessage, on the main thread */
    public abstract void processHandlerMsg(Message msg);

    public Context getPageContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewByID(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** @return a message whose target is this page's handler */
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
        if (mTopManager != null && mTopManager.getAvalibleManager() != null) {
            mTopManager.getAvalibleManager().setTitle(title);
        }
    }

    public HHUiTopManager getTopManager() {
        return mTopManager;
    }

    /** @return the root of the page: views added here float over the whole page */
    public FrameLayout getBaseFParentLayout() {
        return mFParentLayout;
    }

    /** @return the root view of the page */
    public View getBaseView() {
        return mFParentLayout;
    }

    /** @return the whole page: top layout, container and bottom layout */
    public RelativeLayout getBaseParentLayout() {
        return mFrame.parent;
    }

    /** @return the layout holding the top bar */
    public LinearLayout getBaseTopLayout() {
        return mFrame.top;
    }

    /** @return the layout holding the page's view */
    public FrameLayout getBaseContainerLayout() {
        return mFrame.container;
    }

    /** @return the (empty by default) layout at the bottom of the page */
    public LinearLayout getBaseBottomLayout() {
        return mFrame.bottom;
    }

    /**
     * Asks for the permissions not granted yet.
     *
     * @param permissions the permissions the next step needs
     * @param tip         shown when the user refuses
     * @return true when some permission was missing and has been requested (the caller stops), false when all are granted
     */
    public boolean isRequestPermissions(String[] permissions, String tip) {
        mPermissionTip = tip;
        String[] missing = HHBasePageFrame.missingPermissions(this, permissions);
        if (missing.length == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(this, missing, REQUEST_CODE_PERMISSIONS);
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

    /** every requested permission was granted; the user repeats the action */
    public void permissionPass() {
    }

    /** some requested permission was refused: shows the tip given to isRequestPermissions */
    public void permissionNoPass() {
        if (!TextUtils.isEmpty(mPermissionTip)) {
            Toast.makeText(this, mPermissionTip, Toast.LENGTH_LONG).show();
        }
    }
}
