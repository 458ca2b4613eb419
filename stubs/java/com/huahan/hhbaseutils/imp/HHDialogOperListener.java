// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): choice of one item in an operation dialog.
package com.huahan.hhbaseutils.imp;

import android.app.Dialog;

public interface HHDialogOperListener {
    void onClick(Dialog dialog, int position);
}
