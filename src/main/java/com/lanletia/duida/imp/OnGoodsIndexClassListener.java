/*
 * Callback from the shop home page when a goods category item is clicked.
 */
package com.lanletia.duida.imp;

import com.lanletia.duida.model.shops.ShopsGoodsClassListModel;

/**商城首页点击分类的功能
 *
 */
public interface OnGoodsIndexClassListener {

    void onItemClick(ShopsGoodsClassListModel model);
}
