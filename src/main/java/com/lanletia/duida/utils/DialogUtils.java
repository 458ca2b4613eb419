/*
 * Builds and shows one-off modal dialogs for the app. An option prompt and an item list are
 * delegated to the HHDialogUtils builders, and four other dialogs are built by inflating a layout
 * into a Dialog. The hand-built ones size the window, or its root layout, to the screen width
 * minus a dp margin. They then attach click handlers that pass the Dialog and the clicked view, or
 * the entered text, to caller callbacks and dismiss it. No state is kept between calls; each call
 * creates and shows a fresh dialog.
 */
package com.lanletia.duida.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.OnStringContentListener;

/**
 * 提示对话框工具类
 */
public class DialogUtils {
    /**
     * 显示选择提示框
     * 此方法不建议修改，所有的选项提示框，
     * 传不同的内容即可，如有特殊情况请自行布局
     *
     * @param content          提示内容
     * @param positiveListener 点击确定的监听器
     * @param negativeListener 点击取消的监听器，可以为空
     * @param isShowAllbutton  是否显示取消按钮，true：显示，false：不显示
     */
    public static void showOptionDialog(Context context, String content,
                                        HHDialogListener positiveListener,
                                        HHDialogListener negativeListener, boolean isShowAllbutton) {
        // The builder collects the message, both listeners and the button mode, and
        // createOptionDialog turns them into the dialog that is shown at once; the negative
        // listener is passed through as given, null included.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(content);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.isShowAllBotton(isShowAllbutton);
        builder.createOptionDialog().show();
    }

    /**
     * 显示ListItem提示框
     * 注意：此方法中提供的方法可能无法满足所有需求，
     * 如有特殊需求请在 {@link HHDialogUtils.BuilderOper}
     * 类中添加参数，
     * 不建议在此方法中修改
     *
     * @param arrayID      LIstItem内容根据多语言设置的StringArray ID
     * @param itemListener 点击条目后的回调接口
     */
    public static void showOperDialog(Context context, int arrayID, HHDialogOperListener itemListener) {
        HHDialogUtils.BuilderOper operBuilder = new HHDialogUtils.BuilderOper(context);
        operBuilder.setSourcesType(0);
        // Items come from the string array resource arrayID, so the list follows the current
        // locale's resources; margin and padding are given in dp.
        operBuilder.setResID(arrayID);
        operBuilder.setDpMargin(30);
        operBuilder.setDpPadding(12);
        operBuilder.setTextSize(16);
        // Divider and text colors are passed as color resource IDs, not as resolved color values.
        operBuilder.setDividerColor(R.color.background);
        operBuilder.setTextColor(R.color.black_text_light);
        operBuilder.setItemClickListener(itemListener);
        operBuilder.createOperDialog().show();
    }

    /**
     * 显示融云提示框
     */
    public static void showRongDialog(Context context, String title, String tiShi, final HHDialogListener dingListener, final HHDialogListener yiListener) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.rong_diaolog_operation, null);
        // tv_ding shows tiShi and triggers dingListener, tv_yi triggers yiListener, and both close
        // the dialog afterwards.
        final TextView tv_ding = HHViewHelper.getViewByID(view, R.id.tv_ti_shi_rong_ding);
        final TextView tv_yi = HHViewHelper.getViewByID(view, R.id.tv_ti_shi_rong_yi);
        dialog.setContentView(view);
        LayoutParams params = dialog.getWindow().getAttributes();
        // The width is applied through the window attributes after setContentView; e.g. if 50dp
        // converts to 150px on a 1080px-wide screen, the dialog is 930px wide.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
        dialog.getWindow().setAttributes(params);
        tv_ding.setText(tiShi);
        tv_ding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener may be null; the callback gets the dialog and the tapped view,
                // and the dialog is dismissed after it returns whether or not a listener was
                // given.
                if (dingListener != null) {
                    dingListener.onClick(dialog, tv_ding);
                }
                dialog.dismiss();
            }
        });
        tv_yi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yiListener != null) {
                    yiListener.onClick(dialog, tv_yi);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //展示支付密码的dialog
    public static void showPwdInputDialog(final Context context, final String type, final HHDialogListener cancelListener, final OnStringContentListener sureListener) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_input_refund_reason, null);
        final EditText logNumEditText = HHViewHelper.getViewByID(view, R.id.et_input_log_num);
        final EditText pwdEditText = HHViewHelper.getViewByID(view, R.id.et_input_pay_pwd);
        final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_input_pay_pwd_cancel);
        final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_input_pay_pwd_sure);

        // Type "1" hides the log number field; any other value, null included, shows it, and
        // "1".equals keeps a null type from throwing.
        if ("1".equals(type)) {
            logNumEditText.setVisibility(View.GONE);
        } else {
            logNumEditText.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(view);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50f);
        // The height wraps the content, so hiding the log number field shrinks the dialog instead
        // of leaving blank space.
        params.height = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        //取消
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelListener is optional; the dialog closes either way.
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, cancelTextView);
                }
                dialog.dismiss();
            }
        });

        //确定
        sureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no sureListener, tapping confirm only dismisses the dialog and no input is
                // checked.
                if (sureListener != null) {
                    String logNum = "";
                    // The log number is read whenever the field is visible, and is required only
                    // when type is null or empty.
                    if (!"1".equals(type)) {
                        logNum = logNumEditText.getText().toString().trim();
                        // E.g. type "2" with an empty field passes this check and sends "" as
                        // logNum; only a null or "" type stops here.
                        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(logNum)) {
                            // Returning here, and at the reason check below, leaves the dialog
                            // open so the user can correct the input.
                            HHTipUtils.getInstance().showToast(context, context.getString(R.string.please_input_log_num));
                            return;
                        }
                    }
                    // The second field's trimmed text is passed as the refund reason; it is
                    // required for every type, so whitespace-only input is rejected too.
                    String refundReason = pwdEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(refundReason)) {
                        HHTipUtils.getInstance().showToast(context, context.getString(R.string.input_refund_reason));
                        return;
                    }
                    // The callback receives the dialog, the log number ("" when the field was
                    // hidden) and the reason; dismissal happens only after it returns.
                    sureListener.getStringContent(dialog, logNum, refundReason);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 显示权限提示的dialog
     */
    public static void showRequestPermissions(Context context, String hint, final BaseCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View permissView = View.inflate(context, R.layout.dialog_permissions, null);
        // Width here is set on the root LinearLayout, not on the window: screen width minus 100dp,
        // e.g. 1080px minus 300px at density 3 gives 780px.
        LinearLayout ll_permissView = HHViewHelper.getViewByID(permissView, R.id.ll_permissions_bg);
        TextView tv_hint = HHViewHelper.getViewByID(permissView, R.id.tv_permissions_hint);
        TextView tv_sure = HHViewHelper.getViewByID(permissView, R.id.tv_permissions_sure);
        dialog.setContentView(permissView);
        tv_hint.setText(hint);
        int screenWidth = HHScreenUtils.getScreenWidth(context);
        int marginWidth = screenWidth - HHDensityUtils.dip2px(context, 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginWidth, LayoutParams.WRAP_CONTENT);
        ll_permissView.setLayoutParams(params);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before callBack runs, and callBack is called with null
                // and without a null check, so callers must pass one.
                dialog.dismiss();
                callBack.callBack(null);
            }
        });
        dialog.show();
    }

    /**
     * 展示领取赠送的教育金 的dialog
     */
    public static void showEduMoneyDialog(Context context, String money, final BaseCallBack baseCallBack) {
        // This dialog uses the hh_dialog style, unlike the other dialogs here.
        final Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View view = View.inflate(context, R.layout.view_get_edu_money, null);
        final TextView tv_title = HHViewHelper.getViewByID(view, R.id.tv_edu_title);
        final TextView tv_money = HHViewHelper.getViewByID(view, R.id.tv_edu_num);
        final TextView tv_sure = HHViewHelper.getViewByID(view, R.id.tv_edu_sure);
        final ImageView iv_close = HHViewHelper.getViewByID(view, R.id.iv_close);
        dialog.setContentView(view);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(params);
        // A touch outside does not close this dialog; the sure button and the close icon do.
        dialog.setCanceledOnTouchOutside(false);
        // money appears twice: formatted into the you_have_no_get string for the title, and as the
        // plain amount.
        tv_title.setText(String.format(context.getString(R.string.you_have_no_get), money));
        tv_money.setText(money);
        //确定
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the sure button reports back; closing via the icon dismisses without
                // calling baseCallBack.
                baseCallBack.callBack(null);
            }
        });
        //关闭
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }
}
