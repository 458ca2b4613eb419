/*
 * Callback passing text content back together with its dialog and a tag string.
 */
package com.lanletia.duida.imp;

import android.app.Dialog;

public interface OnStringContentListener {

    void getStringContent(Dialog dialog, String content, String tag);
}
