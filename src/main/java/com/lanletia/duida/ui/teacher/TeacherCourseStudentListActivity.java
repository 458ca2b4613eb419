/*
 * Shows a paged list of the students in a class course, with sort headers above and a select-all
 * and comment bar below. The base refresh-list class loads each page through getListDataInThread,
 * passing mark as the sort mode. Tapping a header flips its direction, sets mark and triggers a
 * manual refresh. The field list holds the selected rows and is emptied whenever a new adapter is
 * built. Which rows are eligible for selection depends on the "class_type" extra. Each row also
 * offers call or SMS, a reward-coin popup that is submitted on a worker thread, and a
 * single-student comment. A RESULT_OK back from the comment screen reloads the list.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCourseStudentListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.teacher.TeacherCourseStudentListModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.TeacherStudentRewardPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学员列表
 */
public class TeacherCourseStudentListActivity extends HHBaseRefreshListViewActivity<TeacherCourseStudentListModel> implements AdapterViewClickListener,View.OnClickListener{
	/**提交打赏金币*/
	private static final int SUBMIT_REWARD_COIN = 0;
	/** 跳转点评页面的请求码 */
	private static final int REQUEST_CODE_COMMENT = 10;
	/** 姓名排序，课程币排序*/
	private TextView filterCoinTextView, filterNameTextView, commentTextView;
	/** 全选*/
	private CheckBox selectAllCheckBox;
	/** 底部全选*/
	private LinearLayout selectAllLayout;
	/**
	 * Holds the most recent reward popup so the success branch of processHandlerMsg can dismiss
	 * it.
	 */
	private PopupWindow popupWindow;
	/** 标记，1：用户名升序，2:用户名降序，3：课时币升序，4：课时币降序*/
	private int mark = 2;
	/** 是否按用户名降排序*/
	private boolean isNameDesc = true;
	/**  是否按课时币降序*/
	private boolean isCoinDesc = true;
	/**班课主键*/
	private String classCourseId = "0";
	private TeacherCourseStudentListAdapter adapter;
	/**已经选择的成员*/
	private List<TeacherCourseStudentListModel> list = new ArrayList<>();
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.class_student);
		classCourseId = getIntent().getStringExtra("class_course_id");
		// Builds the sort header whose views initListeners later wires up.
		initTopFilterView();
	}
	
	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDivider(null);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		// Builds the bottom bar; its views are used by initListeners and instanceAdapter.
		initBottomNavView();
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		filterNameTextView.setOnClickListener(this);
		filterCoinTextView.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
	}
	
	/**
	 *	内容的顶部视图
	 */
	private void initTopFilterView() {
		View view = View.inflate(getPageContext(), R.layout.include_teacher_course_student_list_filter, null);
		filterNameTextView = getViewByID(view, R.id.tv_student_filter_name);
		filterCoinTextView = getViewByID(view, R.id.tv_student_filter_coin);
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(view);
	}
	
	/**
	 * 	初始化底部导航视图
	 */
	private void initBottomNavView() {
		View view = View.inflate(getPageContext(), R.layout.include_teacher_course_student_list_bottom, null);
		selectAllLayout = getViewByID(view, R.id.ll_student_list_bottom_select_all);
		selectAllCheckBox = getViewByID(view, R.id.cb_student_list_bottom_select_all);
		commentTextView = getViewByID(view, R.id.tv_student_list_bottom_comment);
		getBaseBottomLayout().addView(view);
	}
	@Override
	protected List<TeacherCourseStudentListModel> getListDataInThread(
			int pageIndex) {
		// mark is sent as the server-side sort mode and pageIndex comes from the base class
		// paging.
		String classStudentList = TeacherCourseDataManager.getClassStudentList(classCourseId, mark, pageIndex);
		return HHModelUtils.getModelList(TeacherCourseStudentListModel.class, classStudentList);
	}
	
	@Override
	protected BaseAdapter instanceAdapter(List<TeacherCourseStudentListModel> list) {
		// The selection and the select-all box are reset each time an adapter is built, so list
		// only refers to rows of the current data.
		this.list.clear();
		selectAllCheckBox.setChecked(false);
		// Class type "2" uses the adapter constructor that takes the extra argument 1.
		if ("2".equals(getIntent().getStringExtra("class_type"))) {
			adapter = new TeacherCourseStudentListAdapter(getPageContext(), list, this, 1);
		}else {
			adapter = new TeacherCourseStudentListAdapter(getPageContext(), list, this);
		}
		return adapter;
	}
	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_student_list_bottom_select_all://全选
			// A checked box means this tap deselects every row and empties the selection.
			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(false);
				list.clear();
				for (TeacherCourseStudentListModel model : getPageDataList()) {
					model.setSelected(false);
				}
			}else {
				for (TeacherCourseStudentListModel model : getPageDataList()) {
					//班课类型为2时只选择未点评且is_class为1的学员
					if ("2".equals(getIntent().getStringExtra("class_type"))) {
						if ("0".equals(model.getIs_comment()) && "1".equals(model.getIs_class())) {
							model.setSelected(true);
							// The contains check keeps rows already picked by hand from being
							// added twice.
							if (!list.contains(model)) list.add(model);
						}
					}else {
						if (!"1".equals(model.getIs_comment())) {
							model.setSelected(true);
							if (!list.contains(model)) list.add(model);
						}
					}
				}
				// If no row is eligible, the box stays unchecked and break skips the adapter
				// refresh, since no row was marked selected.
				if (list.size() > 0) {//判断是否有可选择的
					selectAllCheckBox.setChecked(true);
				}else {
					selectAllCheckBox.setChecked(false);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_student_filter_coin://课程币（按课程币排序）
			// Only one header shows an arrow at a time, so the name arrow is cleared.
			filterNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The first tap goes from the initial true to mark 3 (coin ascending, up arrow); the
			// next tap gives mark 4 (descending, down arrow), and so on alternately.
			if (isCoinDesc) {
				isCoinDesc = false;
				mark = 3;
				filterCoinTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_top_filter, 0);
			}else {
				isCoinDesc = true;
				mark = 4;
				filterCoinTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_filter, 0);
			}
			getPageListView().onManualRefresh();
			break;
		case R.id.tv_student_filter_name://姓名（按姓名排序）
			filterCoinTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Starting from the default, the first tap gives mark 1 (name ascending); the next tap
			// returns to mark 2.
			if (isNameDesc) {
				isNameDesc = false;
				mark = 1;
				filterNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_top_filter, 0);
			}else {
				isNameDesc = true;
				mark = 2;
				filterNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_filter, 0);
			}
			getPageListView().onManualRefresh();
			break;
		case R.id.tv_student_list_bottom_comment:
			// Rows not yet commented are collected, but only rows already in list
			// are sent. The method returns without leaving when no row is uncommented or list is
			// empty.
			List<TeacherCourseStudentListModel> modelList = new ArrayList<>();
			for (TeacherCourseStudentListModel model : getPageDataList()) {
				if (!"1".equals(model.getIs_comment())) {
					modelList.add(model);
				}
			}
			
			if (modelList.size() <= 0) {
				return;
			}
			if (list.size() == 0) {
				return;
			}
			// The selection list itself is handed over and serialized into the comment screen's
			// intent.
			jumpToComment(list);
			break;
		}
	}

	@Override
	public void adapterViewClick(final int position, View v) {
		 // position indexes the base class page data, the same list that the adapter shows.
		 final TeacherCourseStudentListModel model = getPageDataList().get(position);
		switch (v.getId()) {
		case R.id.iv_student_list_select://选中或取消
			if (model.isSelected()) {
				model.setSelected(false);
				// Unselecting any row means not all eligible rows are selected, so select-all is
				// cleared.
				list.remove(model);
				selectAllCheckBox.setChecked(false);
			}else {
				// count is the number of rows that select-all would pick. Select-all becomes
				// checked once list reaches that size.
				int count = 0;
				boolean strict = "2".equals(getIntent().getStringExtra("class_type"));
				for (TeacherCourseStudentListModel bean : getPageDataList()) {
					if (strict ? ("0".equals(bean.getIs_comment()) && "1".equals(bean.getIs_class())) : !"1".equals(bean.getIs_comment())) {
						count ++;
					}
				}
				model.setSelected(true);
				list.add(model);
				// Example: with 3 eligible rows, the third row tapped makes the list size 3, which
				// equals count, so select-all is checked.
				if (list.size() == count) {
					selectAllCheckBox.setChecked(true);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.iv_student_list_head://电话
			// The dialog offers the row's second contact number.
			showCall(model.getSecond_contact_tel());
			break;
		case R.id.tv_student_list_coin://课时币
			// A new popup is created on each tap; its send callback passes the entered "coin"
			// value together with this row position.
			popupWindow = new TeacherStudentRewardPopupWindow(getPageContext(), new OnSendClickListener() {
				@Override
				public void onSendClick(Bundle bundle) {
					submitRewardCoin(position, bundle.getString("coin"));
				}
			});
			popupWindow.showAtLocation(getBaseParentLayout(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_student_list_comment:
			List<TeacherCourseStudentListModel> modelList = new ArrayList<>();
			modelList.add(model);
			jumpToComment(modelList);
			break;
		}
		
	}
	
	private void showCall(final String phone) {
		// Option index 0 opens the dialer and index 1 opens an SMS composer; an empty number only
		// shows a toast after the dialog closes.
		DialogUtils.showOperDialog(getPageContext(), R.array.teacher_class_edit4, new HHDialogOperListener() {
			
			@Override
			public void onClick(Dialog dialog, int position) {
				dialog.dismiss();
				if (TextUtils.isEmpty(phone)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.number_empty);
					return;
				}
				switch (position) {
				case 0:
					callPhone(phone);
					break;
				case 1:
					doSendSMSTo(phone, "");
					break;
				}
			}
		});
	}

	public void callPhone(String phoneNum) {
		// ACTION_DIAL only pre-fills the dialer; the user still has to place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		startActivity(intent);
	}
	
	/**
	 * 跳转到发送短信的页面
	 * 
	 * @param phoneNumber
	 * @param message
	 */
	public void doSendSMSTo(String phoneNumber, String message) {
		// A number that fails isGlobalPhoneNumber is silently ignored and no SMS screen opens.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		}
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The only screen started for a result here is the comment screen, so any RESULT_OK
		// reloads the list to show new comment states.
		if (resultCode == RESULT_OK) {
			getPageListView().onManualRefresh();
		}
	}
	
	/**
	 * 	跳转到点评页面
	 * @param list
	 */
	private void jumpToComment(List<TeacherCourseStudentListModel> list) {
		Intent intent = new Intent(getPageContext(), TeacherCourseStudentCommentActivity.class);
		intent.putExtra("class_course_id", getIntent().getStringExtra("class_course_id"));
		// The comment screen reads this back with getSerializableExtra("list").
		intent.putExtra("list", (Serializable)list);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}
	
	/**
	 * 	提交打赏的课程币
	 */
	private void submitRewardCoin(final int position, final String rewardCoin) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The row is looked up by the position captured when the popup opened, reading
				// page data from the worker thread.
				String result = TeacherCourseDataManager.addRewardCoin(UserInfoUtils.getUserID(getPageContext()), getPageDataList().get(position).getUser_id(), classCourseId, rewardCoin);
				int responceCode = JsonParse.getResponceCode(result);
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), SUBMIT_REWARD_COIN,
							responceCode, HandlerUtils.getHandlerMsg(result));
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
							HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// The base class handles its own list-loading messages first; this switch then handles the
		// reward and error replies.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case SUBMIT_REWARD_COIN://提交打赏的课程币
			// Dismisses the popup only on success, so after an error it stays open for another
			// try.
			popupWindow.dismiss();
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			//刷新一下允许打赏的课程币
			getPageListView().onManualRefresh();
			break;
		case 100:
			// As on the comment screen, arg1 -1 marks a failed request and shows the generic
			// network error.
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}
}
