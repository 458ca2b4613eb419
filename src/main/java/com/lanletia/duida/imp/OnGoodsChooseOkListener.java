package com.lanletia.duida.imp;

/**完成回调接口
 *
 */
public interface OnGoodsChooseOkListener {
    /**
     * The count chosen, then the positions chosen in the first and second specification groups (-1: none).
     */
    void onChooseOkListener(int chooseNum,int firstPosition,int secondPosition);
}
