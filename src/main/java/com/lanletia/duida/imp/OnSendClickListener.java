/*
 * Callback that receives a Bundle when a send action is clicked.
 */
package com.lanletia.duida.imp;

import android.os.Bundle;

public interface OnSendClickListener {
    void onSendClick(Bundle bundle);
}
