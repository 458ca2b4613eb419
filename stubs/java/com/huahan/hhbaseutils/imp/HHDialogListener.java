// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): click on a dialog button.
package com.huahan.hhbaseutils.imp;

import android.app.Dialog;
import android.view.View;

public interface HHDialogListener {
    void onClick(Dialog dialog, View view);
}
