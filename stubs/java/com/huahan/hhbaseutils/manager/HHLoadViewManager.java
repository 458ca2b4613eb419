// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): shows a data page's load state inside its
// container: a loading view, a no-data view, a failed view (a tap retries), or the page's own content.
package com.huahan.hhbaseutils.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHLoadViewInfo;
import com.huahan.hhbaseutils.ui.HHApplication;

import java.util.EnumMap;
import java.util.Map;

public class HHLoadViewManager {
    private final Context context;
    private final FrameLayout container;
    private final LinearLayout stateLayout;
    private final Map<HHLoadState, HHLoadViewInfo> infoMap = new EnumMap<HHLoadState, HHLoadViewInfo>(HHLoadState.class);
    private final Map<HHLoadState, View.OnClickListener> listenerMap =
            new EnumMap<HHLoadState, View.OnClickListener>(HHLoadState.class);
    private View contentView;
    private HHLoadState loadState;

    /**
     * @param container     the page's container; the state view is put into it
     * @param retryListener what a tap on the failed view does
     */
    public HHLoadViewManager(Context context, FrameLayout container, View.OnClickListener retryListener) {
        this.context = context;
        this.container = container;
        listenerMap.put(HHLoadState.FAILED, retryListener);
        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        stateLayout.setVisibility(View.GONE);
        container.addView(stateLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param imageResID drawable above the hint, 0 for none
     * @param hint       text of the state view
     */
    public void setLoaddingViewInfo(HHLoadState state, int imageResID, String hint) {
        infoMap.put(state, new HHLoadViewInfo(imageResID, hint));
        if (state == loadState) {
            showState(state);
        }
    }

    /** what a tap on the view of this state does */
    public void setLoaddingViewClickListener(HHLoadState state, View.OnClickListener listener) {
        setLoaddingViewClickListener(state, listener, true);
    }

    /**
     * @param clickable false leaves the view of this state without clicks
     */
    public void setLoaddingViewClickListener(HHLoadState state, View.OnClickListener listener, boolean clickable) {
        listenerMap.put(state, clickable ? listener : null);
        if (state == loadState) {
            showState(state);
        }
    }

    /** the page's own view, shown only in the SUCCESS state */
    public void setContentView(View view) {
        contentView = view;
        if (contentView != null) {
            contentView.setVisibility(loadState == HHLoadState.SUCCESS ? View.VISIBLE : View.GONE);
        }
    }

    public HHLoadState getLoadState() {
        return loadState;
    }

    public void changeLoadState(HHLoadState state) {
        loadState = state;
        if (state == HHLoadState.SUCCESS) {
            stateLayout.setVisibility(View.GONE);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        showState(state);
    }

    private void showState(HHLoadState state) {
        if (state == null || state == HHLoadState.SUCCESS) {
            return;
        }
        stateLayout.removeAllViews();
        HHLoadViewInfo info = getInfo(state);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        if (state == HHLoadState.LOADING) {
            stateLayout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (info.imageResID != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(info.imageResID);
            stateLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(info.hint)) {
            TextView hintView = new TextView(context);
            hintView.setGravity(Gravity.CENTER);
            hintView.setPadding(padding, padding, padding, padding);
            hintView.setText(info.hint);
            stateLayout.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View.OnClickListener listener = state == HHLoadState.LOADING ? null : listenerMap.get(state);
        stateLayout.setOnClickListener(listener);
        stateLayout.setClickable(listener != null || state == HHLoadState.LOADING);
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.bringToFront();
    }

    /** the page's setting, else the app's, else the default */
    private HHLoadViewInfo getInfo(HHLoadState state) {
        HHLoadViewInfo info = infoMap.get(state);
        if (info != null) {
            return info;
        }
        Application application = null;
        if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        if (application instanceof HHApplication) {
            info = ((HHApplication) application).getLoadViewInfo(state);
            if (info != null) {
                return info;
            }
        }
        switch (state) {
            case LOADING:
                return new HHLoadViewInfo(0, appString("hh_loading", "加载中..."));
            case NODATA:
                return new HHLoadViewInfo(appDrawable("hh_loadding_no_data"), appString("hh_no_data", "暂无数据"));
            default:
                return new HHLoadViewInfo(appDrawable("hh_loadding_failed"), appString("hh_load_failed", "加载失败，点击重试"));
        }
    }

    private String appString(String name, String fallback) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? fallback : context.getString(id);
    }

    private int appDrawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
