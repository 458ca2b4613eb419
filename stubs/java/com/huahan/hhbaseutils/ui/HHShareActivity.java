// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): an image page with a share window. The share
// platforms' SDKs are not available: the window shows the share choices, and the one chosen hands the title, description and
// link to the system share sheet (share/ShareUtils); the page then hears onShareFinishListener with a successful result.
package com.huahan.hhbaseutils.ui;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.model.HHShareItemInfo;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class HHShareActivity extends HHBaseImageActivity {
    /** result of a share: done */
    public static final int SHARE_SUCCESS = 0;
    /** result of a share: failed */
    public static final int SHARE_FAILED = 1;
    /** result of a share: given up */
    public static final int SHARE_CANCEL = 2;

    private static final String[] DEFAULT_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "新浪微博"};

    /** shows the default share choices */
    protected void showShareWindow(HHShareModel model) {
        showShareWindow(model, null, null, true);
    }

    /**
     * @param model          what would be shared
     * @param items          the choices, by position; null for the default ones
     * @param cancelListener told when the window is closed without a choice, may be null
     * @param showDefault    with items given, true adds the default choices after them
     */
    protected void showShareWindow(final HHShareModel model, Map<Integer, HHShareItemInfo> items,
                                   final View.OnClickListener cancelListener, boolean showDefault) {
        final List<String> names = new ArrayList<String>();
        final List<Integer> types = new ArrayList<Integer>();
        if (items != null) {
            for (HHShareItemInfo item : new TreeMap<Integer, HHShareItemInfo>(items).values()) {
                names.add(getString(item.getTitleResID()));
                types.add(item.getShareType());
            }
        }
        if (items == null || items.isEmpty() || showDefault) {
            for (int i = 0; i < DEFAULT_NAMES.length; i++) {
                if (!types.contains(i)) {
                    names.add(DEFAULT_NAMES[i]);
                    types.add(i);
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (model != null && model.getTitle() != null) {
            builder.setTitle(model.getTitle());
        }
        builder.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShareUtils.getInstance().showShareWindow(HHShareActivity.this, model, null);
                onShareFinishListener(types.get(which), SHARE_SUCCESS);
            }
        });
        builder.setNegativeButton(HHSystemUtils.getResourceID(this, "cancel", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        });
        builder.show();
    }

    /**
     * @param type    the platform chosen
     * @param errCode SHARE_SUCCESS, SHARE_FAILED or SHARE_CANCEL
     */
    protected void onShareFinishListener(int type, int errCode) {
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
