/*
 * Signs a student up to an online course: the user picks a monthly plan, applies education fund
 * and share discounts, confirms, and an order is then created. Choices made in the views are kept
 * in fields (monthCount, isShareSuccess, the checkbox state) and read when the confirm dialog is
 * accepted. addOnLineOrder and receiveFun run their network requests on worker threads and post
 * the results to the handler. The handler updates the UI on the thread that built the window, then
 * opens payment or calls back.
 */
package com.lanletia.duida.utils.pop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.student.course.StudentCourseInfoModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 学生报名线上课程的window
 *
 */
public class ShowStudentOnLinePopUpWindow extends PopupWindow {

	/**
	 * Course data that drives the layout; the handler and the order thread also write order and
	 * fund values back into it.
	 */
	private StudentCourseInfoModel model;

	/**
	 * Whether the share discount is applied; starts as the constructor's is_share and is toggled
	 * by taps on the share text.
	 */
	private boolean isShareSuccess = false;
	private BaseCallBack callBack;
	private Context context;
	/**
	 * Month count of the selected plan, sent with the order; stays "0" unless the class type is
	 * "1" and plan rows are built.
	 */
	private String monthCount = "0";
	/**
	 * Filled by the worker thread from a successful order reply before ADD_ON_LINE is posted, then
	 * read by the handler.
	 */
	private String orderSn = "";
	private String orderFees = "";
	private CheckBox checkBox;

	private final LinearLayout timeLinearLayout;

	private static final int ADD_ON_LINE = 0;

	/** 领取补贴 */
	private static final int MSG_RECEIVE_FUND = 6;
	
	/**
	 * Request code for the PayActivity launch made through StudentCourseInfoActivity.
	 */
	public static final int REQUEST_CODE_PAY = 20;

	/**
	 * 构造方法
	 * 
	 * @param ctx     上下文
	 */
	public ShowStudentOnLinePopUpWindow(final Context ctx, StudentCourseInfoModel model1, final boolean is_share, BaseCallBack callBack1, final BaseCallBack back) {
		super(ctx);
		this.context = ctx;
		model = model1;
		callBack = callBack1;

		isShareSuccess = is_share;

		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_student_course_on_line, null);
		timeLinearLayout = HHViewHelper.getViewByID(view, R.id.ll_on_line_time);
		LinearLayout suishiLayout = HHViewHelper.getViewByID(view, R.id.llayout_suishi_layout);
		TextView sureView = HHViewHelper.getViewByID(view, R.id.tv_on_line_sure);
		ImageView closeView = HHViewHelper.getViewByID(view, R.id.img_on_line_close);

		checkBox = HHViewHelper.getViewByID(view, R.id.cb_on_line_bounty);
		final TextView shareTextview = HHViewHelper.getViewByID(view, R.id.tv_on_line_share);
		checkBox.setText(String.format(context.getString(R.string.education_fund_deductible), model.getMax_use_fund()));
		// Set before the listener is attached, so this initial state triggers no fund check. The
		// box starts checked only when the user's fund is above the maximum usable amount, e.g. 50
		// against 30.
		if (TurnsUtils.getDouble(model.getUser_fund_fees(), 0) > 0 && TurnsUtils.getDouble(model.getUser_fund_fees(), 0) > TurnsUtils.getDouble(model.getMax_use_fund(), 0)) {
			checkBox.setChecked(true);
		} else
			checkBox.setChecked(false);
		// Only checking is handled; unchecking passes through. If the fund was already received,
		// the box stays on only when the user's fund is positive and at least the maximum usable
		// amount. Otherwise a dialog offers the fund and the box is cleared. On confirm,
		// receiveFun runs when the profile is complete; otherwise back is called.
		checkBox.setOnCheckedChangeListener((compoundButton, isCheck) -> {
			if (isCheck){
				if ("1".equals(model.getIs_receive_fund())) {
					if (TurnsUtils.getDouble(model.getUser_fund_fees(), 0) > 0 && TurnsUtils.getDouble(model.getUser_fund_fees(), 0) >= TurnsUtils.getDouble(model.getMax_use_fund(), 0)) {
						checkBox.setChecked(true);
					} else {
						HHTipUtils.getInstance().showToast(context, R.string.education_fund_not_enough);
						checkBox.setChecked(false);
					}
				} else {
					DialogUtils.showEduMoneyDialog(context, model.getTotal_fund_fees(), result -> {
						if ("1".equals(model.getIs_info_complete())) {
							receiveFun();
						} else {
							back.callBack(null);
						}
					});
					checkBox.setChecked(false);
				}
			}
		});
		// The share option appears only when share_fund is positive. Without a prior share, a tap
		// closes the window and asks the user to share first; with one, each tap toggles the
		// discount and its icon.
		if (TurnsUtils.getDouble(model.getShare_fund(), 0) > 0) {
			shareTextview.setVisibility(View.VISIBLE);
			shareTextview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (is_share) {
						shareTextview.setText(String.format(context.getString(R.string.share_be_deducted), model.getShare_fund(), "已"));
						if (isShareSuccess) {
							isShareSuccess = false;
							shareTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_privacy_close, 0);
						} else {
							isShareSuccess = true;
							shareTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_privacy_open, 0);
						}

					} else {
						dismiss();
						HHTipUtils.getInstance().showToast(context, "请点击右上角分享到微信朋友圈");
					}
				}
			});
			if (is_share) {
				shareTextview.setText(String.format(context.getString(R.string.share_be_deducted), model.getShare_fund(), "已"));
				shareTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_privacy_open, 0);

			} else {
				shareTextview.setText(String.format(context.getString(R.string.share_be_deducted), model.getShare_fund(), "未"));
				shareTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_privacy_close, 0);
			}
		} else {
			shareTextview.setVisibility(View.GONE);
		}
		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showOptionDialog(ctx, ctx.getString(R.string.sure_buy_order), new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						// The share flag is "1" only with a positive share fund and the toggle on.
						// The fund flag is "1" only when the box is checked and max_use_fund is
						// positive.
						addOnLineOrder((TurnsUtils.getDouble(model.getShare_fund(), 0) > 0 && isShareSuccess) ? "1" : "0", checkBox.isChecked() && TurnsUtils.getDouble(model.getMax_use_fund(), 0) > 0? "1" : "0");
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, false);
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if (!"1".equals(model.getClass_type())) {
			suishiLayout.setVisibility(View.GONE);
		} else {
			suishiLayout.setVisibility(View.VISIBLE);
			// Price holds plans separated by & with months and amount separated by a comma, e.g.
			// "1,100&3,280" gives two rows, with the first preselected and monthCount "1". Each
			// entry needs both parts or reading moneyStr[1] throws.
			final String[] monthStr = model.getPrice().split("&");
			for (int i = 0; i < monthStr.length; i++) {
				// 线上价格循环获取布局
				HHLog.i("zxk","i=="+i);
				String[] moneyStr = monthStr[i].split(",");
				View view1 = View.inflate(ctx, R.layout.include_sign_upon_line, null);
				// The tag holds the row index so the click handler can tell which row was tapped.
				view1.setTag(i);
				LinearLayout bgLayout = HHViewHelper.getViewByID(view1, R.id.ll_window_on_line_bg);
				TextView moneyText = HHViewHelper.getViewByID(view1, R.id.tv_window_sign_up_on_line_money);
				moneyText.setText( moneyStr[0] +ctx.getString( R.string.one_month) + moneyStr[1] +ctx.getString( R.string.yuan));
				if (i == 0) {
					//默认点击第一个
					bgLayout.setBackgroundResource(R.drawable.shape_yellow_3);
					monthCount = moneyStr[0];
				}
				view1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Child j of timeLinearLayout is plan j because rows are added in order.
						// The tapped row turns yellow, the rest turn white, and monthCount takes
						// the tapped plan's months.
						for (int j = 0; j < monthStr.length; j++) {
							View view2 = timeLinearLayout.getChildAt(j);
							LinearLayout bgLayout1 = HHViewHelper.getViewByID(view2, R.id.ll_window_on_line_bg);
							if ((Integer) (v.getTag()) == j) {
								//选择颜色
								bgLayout1.setBackgroundResource(R.drawable.shape_yellow_3);
							} else {
								bgLayout1.setBackgroundResource(R.drawable.shape_white_3);
							}
							monthCount = moneyStr[0];
						}
					}
				});
				timeLinearLayout.addView(view1);
			}
		}

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		// 设置弹出窗体的背景
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		// 设置弹出窗体的背景
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Created with no Looper argument during construction, so it runs on the thread that builds
	 * the window, which must have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each message first closes the progress dialog opened by addOnLineOrder or
			// receiveFun.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.what) {
				case ADD_ON_LINE:
					// A positive fee marks the order state and opens PayActivity with pay_mark 4;
					// context must then be a StudentCourseInfoActivity for the casts to succeed. A
					// zero fee goes to callBack instead. The window closes in both cases.
					if (TurnsUtils.getDouble(orderFees, 0) > 0) {
						((StudentCourseInfoActivity) context).setOrderState("1");
						HHTipUtils.getInstance().showToast(context, (String) msg.obj);
						Intent intent = new Intent(context, PayActivity.class);
						intent.putExtra("order_sn", orderSn);
						intent.putExtra("money", orderFees);
						intent.putExtra("pay_mark", 4);
						((StudentCourseInfoActivity) context).startActivityForResult(intent, REQUEST_CODE_PAY);
					} else if (callBack != null) {
						callBack.callBack(null);
					}
					dismiss();
					break;
				case MSG_RECEIVE_FUND:
					HHTipUtils.getInstance().showToast(context, msg.obj.toString());
					// Marks the fund as received in the model and in saved user info and sets the
					// user's fund to the total. It then checks the box if that covers the maximum,
					// and the checkbox listener, now seeing the received flag, keeps it checked.
					model.setIs_receive_fund("1");
					model.setUser_fund_fees(model.getTotal_fund_fees());
					UserInfoUtils.saveUserInfo(context, "is_receive_fund", "1");
					if (TurnsUtils.getDouble(model.getUser_fund_fees(), 0) > 0 && TurnsUtils.getDouble(model.getUser_fund_fees(), 0) >= TurnsUtils.getDouble(model.getMax_use_fund(), 0)) {
						checkBox.setChecked(true);
					}
					break;
				case 100:
					// An arg1 of -1 shows the generic network error instead of the message text.
					if (msg.arg1 != -1)
						HHTipUtils.getInstance().showToast(context, (String) msg.obj);
					else
						HHTipUtils.getInstance().showToast(context, R.string.hh_net_error);

					break;
			}
		}
	};

	private void addOnLineOrder(final String is_share, final String user_education_amount) {
		HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
		new Thread() {

			@Override
			public void run() {
				// Blocking request on the worker thread. Fields and model are written before
				// sendMessage, so the handler reads the new values.
				String json = StudentDataManager.addOnLineSignUp(model.getOrganization_class_id(), model.getClass_type(), monthCount, UserInfoUtils.getUserID(context),
						is_share, user_education_amount);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (100 == code) {
					orderFees = JsonParse.getResult(json, "result", "order_total_fees");
					orderSn = JsonParse.getResult(json, "result", "order_sn");
					JsonParse.getResult(json, "result", "order_id");
					model.setOrder_sn(orderSn);
					model.setOrder_total_fees(orderFees);
					Message msg1 = handler.obtainMessage();
					msg1.what = ADD_ON_LINE;
					msg1.obj = msg;
					handler.sendMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(handler, code, msg);
				}
			}
		}.start();
	}

	private void receiveFun() {
		HHTipUtils.getInstance().showProgressDialog(context, R.string.waitting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = UserCenterDataManager.receiveFund(UserInfoUtils.getUserID(context));
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(handler, MSG_RECEIVE_FUND, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(handler, code, msg);
				}
			}
		}).start();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// From API 24 the height becomes the screen height minus the anchor's visible bottom,
		// limiting the window to the area below the anchor.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

}
