/*
 * Callback reporting a custom reward amount, as text, for a list position.
 */
package com.lanletia.duida.imp;

public interface OnRewardOtherListener {

    void rewardAmount(int position, String otherRewardAmount);
}
