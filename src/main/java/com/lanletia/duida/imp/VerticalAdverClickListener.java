/*
 * Callback that handles a click on an ad, given a Context and the clicked AdModel.
 */
package com.lanletia.duida.imp;

import android.content.Context;

import com.lanletia.duida.model.AdModel;

public interface VerticalAdverClickListener {
    void OnAdverClick(Context mContext, AdModel model);
}
