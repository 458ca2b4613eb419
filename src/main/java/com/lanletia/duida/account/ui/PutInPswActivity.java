/*
 * Gives subclasses a full-screen six-digit password keypad. putInPsw shows it in a popup under the
 * top bar, and onClick turns digit, delete, cancel and forgot taps into changes to the psw string
 * and the length counter, with six dot images mirroring how many digits are entered. When the
 * sixth digit lands, addPsw hands the string and the popup to onPswInPutComplete; the forgot link
 * calls forgetPSw. A subclass that overrides onClick must call super.onClick, or keypad taps stop
 * working.
 */
package com.lanletia.duida.account.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;

public abstract class PutInPswActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Number of digits entered, from 0 to 6. It stays in step with psw's length and picks which
     * dot image to fill or clear.
     */
    private int length = 0;
    /**
     * Dot images of the current popup view, reassigned on every putInPsw call.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private String psw = "";
    /**
     * Created once and reused; each putInPsw swaps in a freshly inflated content view.
     */
    private PopupWindow popupWindow;

    protected void putInPsw() {
        // Each opening discards any partial entry from before.
        psw = "";
        length = 0;
        View contentView = View.inflate(getPageContext(), R.layout.window_putin_psw, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView);
        }

        TextView tvCancel = getViewByID(contentView, R.id.tv_putin_cancel);
        TextView tvPSw1 = getViewByID(contentView, R.id.tv_psw_1);
        TextView tvPSw2 = getViewByID(contentView, R.id.tv_psw_2);
        TextView tvPSw3 = getViewByID(contentView, R.id.tv_psw_3);
        TextView tvPSw4 = getViewByID(contentView, R.id.tv_psw_4);
        TextView tvPSw5 = getViewByID(contentView, R.id.tv_psw_5);
        TextView tvPSw6 = getViewByID(contentView, R.id.tv_psw_6);
        TextView tvPSw7 = getViewByID(contentView, R.id.tv_psw_7);
        TextView tvPSw8 = getViewByID(contentView, R.id.tv_psw_8);
        TextView tvPSw9 = getViewByID(contentView, R.id.tv_psw_9);
        TextView tvPSw0 = getViewByID(contentView, R.id.tv_psw_0);
        TextView tvPSwFind = getViewByID(contentView, R.id.tv_psw_find);
        imageView1 = getViewByID(contentView, R.id.img_psw1);
        imageView2 = getViewByID(contentView, R.id.img_psw2);
        imageView3 = getViewByID(contentView, R.id.img_psw3);
        imageView4 = getViewByID(contentView, R.id.img_psw4);
        imageView5 = getViewByID(contentView, R.id.img_psw5);
        imageView6 = getViewByID(contentView, R.id.img_psw6);
        // Side of each square dot: screen width minus 87dp, split six ways with integer division.
        // On a 1080px screen where 87dp converts to 261px, (1080 - 261) / 6 = 136px.
        int screen = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 87)) / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen, screen);
        imageView1.setLayoutParams(params);
        imageView2.setLayoutParams(params);
        imageView3.setLayoutParams(params);
        imageView4.setLayoutParams(params);
        imageView5.setLayoutParams(params);
        imageView6.setLayoutParams(params);
        ImageView imageViewDel = getViewByID(contentView, R.id.img_psw_del);

        tvCancel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPSw1.setOnClickListener(this);
        tvPSw2.setOnClickListener(this);
        tvPSw3.setOnClickListener(this);
        tvPSw4.setOnClickListener(this);
        tvPSw5.setOnClickListener(this);
        tvPSw6.setOnClickListener(this);
        tvPSw7.setOnClickListener(this);
        tvPSw8.setOnClickListener(this);
        tvPSw9.setOnClickListener(this);
        tvPSw0.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        tvPSwFind.setOnClickListener(this);

        imageView1 = getViewByID(contentView, R.id.img_psw1);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored below the top bar with zero offset.
        popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no effect, so subclasses can share this listener
        // for their own views.
        switch (v.getId()) {
            case R.id.tv_putin_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_psw_1:
                addPsw("1");
                break;
            case R.id.tv_psw_2:
                addPsw("2");
                break;
            case R.id.tv_psw_3:
                addPsw("3");
                break;
            case R.id.tv_psw_4:
                addPsw("4");
                break;
            case R.id.tv_psw_5:
                addPsw("5");
                break;
            case R.id.tv_psw_6:
                addPsw("6");
                break;
            case R.id.tv_psw_7:
                addPsw("7");
                break;
            case R.id.tv_psw_8:
                addPsw("8");
                break;
            case R.id.tv_psw_9:
                addPsw("9");
                break;
            case R.id.tv_psw_0:
                addPsw("0");
                break;
            case R.id.img_psw_del:
                delPsw();
                break;
            case R.id.tv_psw_find:
                forgetPSw();
                break;
        }
    }


    /**
     * Clears the dot at position length before shrinking. With three digits entered, the third dot
     * empties and length becomes 2; at length 0 nothing changes.
     */
    private void delPsw() {
        switch (length) {
            case 1:
                imageView1.setImageResource(0);
                break;
            case 2:
                imageView2.setImageResource(0);
                break;
            case 3:
                imageView3.setImageResource(0);
                break;
            case 4:
                imageView4.setImageResource(0);
                break;
            case 5:
                imageView5.setImageResource(0);
                break;
            case 6:
                imageView6.setImageResource(0);
                break;
        }
        if (length > 0) {
            psw = psw.substring(0, psw.length() - 1);
            length--;
        }
    }

    private void addPsw(String number) {
        // Digits past the sixth are dropped and do not call onPswInPutComplete again.
        if (length < 6) {
            psw += number;
            length++;
        } else {
            return;
        }
        // The new length picks the dot to fill. Only the sixth digit reports completion, and the
        // popup is still showing at that point, so the subclass must dismiss it.
        switch (length) {
            case 1:
                imageView1.setImageResource(R.drawable.account_pwd_round);
                break;
            case 2:
                imageView2.setImageResource(R.drawable.account_pwd_round);
                break;
            case 3:
                imageView3.setImageResource(R.drawable.account_pwd_round);
                break;
            case 4:
                imageView4.setImageResource(R.drawable.account_pwd_round);
                break;
            case 5:
                imageView5.setImageResource(R.drawable.account_pwd_round);
                break;
            case 6:
                imageView6.setImageResource(R.drawable.account_pwd_round);
                onPswInPutComplete(psw, popupWindow);
                break;
        }
    }

    /**
     * Receives the six-digit string and the open popup; the implementer decides whether to dismiss
     * the popup.
     */
    protected abstract void onPswInPutComplete(String psw, PopupWindow popupWindow);

    /**
     * Called from the keypad's forgot link while the popup stays open.
     */
    protected abstract void forgetPSw();
}
