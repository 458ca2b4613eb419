// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the base activity. It builds a page of a
// top bar, a content container and a bottom bar, calls initView/initValues/initListeners, hands its main-thread Handler's
// messages to processHandlerMsg and asks for runtime permissions.
package com.huahan.hhbaseutils.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.manager.HHUiTopManager;

import java.util.ArrayList;
import java.util.List;

public abstract class HHBaseActivity extends AppCompatActivity {
    /** request code of the permission request made by isRequestPermissions */
    private static final int REQUEST_CODE_PERMISSIONS = 0x4848;

    private FrameLayout mFParentLayout;
    private RelativeLayout mParentLayout;
    private LinearLayout mTopLayout;
    private FrameLayout mContainerLayout;
    private LinearLayout mBottomLayout;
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

    /**
     * Root (FrameLayout, for views floating over the whole page) > parent (RelativeLayout) = top layout at the top, bottom
     * layout at the bottom, the container (FrameLayout) between them.
     */
    private void buildBaseLayout() {
        mFParentLayout = new FrameLayout(this);
        mParentLayout = new RelativeLayout(this);
        mFParentLayout.addView(mParentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mTopLayout = new LinearLayout(this);
        mTopLayout.setId(View.generateViewId());
        mTopLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mParentLayout.addView(mTopLayout, topParams);

        mBottomLayout = new LinearLayout(this);
        mBottomLayout.setId(View.generateViewId());
        mBottomLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParentLayout.addView(mBottomLayout, bottomParams);

        mContainerLayout = new FrameLayout(this);
        mContainerLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.BELOW, mTopLayout.getId());
        containerParams.addRule(RelativeLayout.ABOVE, mBottomLayout.getId());
        mParentLayout.addView(mContainerLayout, containerParams);

        HHDefaultTopViewManager defaultManager = new HHDefaultTopViewManager(this);
        mTopManager = new HHUiTopManager(defaultManager);
        mTopLayout.addView(defaultManager.getMtopView());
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
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainerLayout.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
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
        return mParentLayout;
    }

    /** @return the layout holding the top bar */
    public LinearLayout getBaseTopLayout() {
        return mTopLayout;
    }

    /** @return the layout holding the page's view */
    public FrameLayout getBaseContainerLayout() {
        return mContainerLayout;
    }

    /** @return the (empty by default) layout at the bottom of the page */
    public LinearLayout getBaseBottomLayout() {
        return mBottomLayout;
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
        List<String> missing = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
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
