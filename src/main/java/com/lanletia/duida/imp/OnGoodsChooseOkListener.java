package com.lanletia.duida.imp;

/**完成回调接口
 *
 */
public interface OnGoodsChooseOkListener {
    /**
     * Three indices locate the choice: group, child within group, then position.
     */
    void onChooseOkListener(int groupPosition,int childPosition,int position);
}
