/*
 * Screen where a teacher adds a course to a class, or edits one, by filling in a theme, a
 * description, an address, a date, start and end times and a live type. In edit mode the fields
 * come from the intent's "bundle" extra. In add mode a background thread first loads default
 * values into model. The add or edit request runs on a worker thread that posts a message code
 * back. processHandlerMsg then closes the screen with RESULT_OK on success or shows a toast on
 * failure.
 */
package com.lanletia.duida.ui.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCalendarDateListAdapter;
import com.lanletia.duida.baidumap.model.MapPosiInfoModel;
import com.lanletia.duida.baidumap.ui.MapAddressListActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.model.teacher.TeacherClassCourseAddModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.huahansoftcalendarutils.CalendarView;
import com.lanletia.huahansoftcalendarutils.listener.OnDateClickedListener;
import com.lanletia.huahansoftcalendarutils.listener.OnMonthChangedListener;
import com.lanletia.huahansoftcalendarutils.util.DateUtil;
import com.lanletia.wheelview.TimePopupWindow;

import java.util.Date;
import java.util.Locale;

public class TeacherClassAddClassCourseActivity extends HHBaseDataActivity implements View.OnClickListener{
	/**
	 * These three codes are the msg.what values that the worker threads post to the handler and
	 * that processHandlerMsg switches on.
	 */
	private static final int ADD_COURSE_INFO = 0; //添加课程
	private static final int EDIT_COURSE_INFO = 1; //编辑课程
	private static final int GET_DEFAULT_COURSE_INFO = 2; //获取添加课程默认信息
	private static final int REQUEST_CODE_CHOOSE_ADDRESS = 10; //选择地址
	/**
	 * Set on the default-info worker thread and read on the UI thread; it stays null in edit mode
	 * or when parsing yields nothing.
	 */
	private TeacherClassCourseAddModel model; //默认课程信息

	private EditText themeEditText; //主题
	private EditText descEditText; //描述
	private TextView startTextView; //开始时间
	private TextView endTextView; //结束时间
	private TextView addressTextView; //地址
	private TextView sureTextView; //确认课程
	/**
	 * Sent as the course date in "year-month-day" form without zero padding; initValues sets it to
	 * today, and a calendar tap, the edit bundle or the default model can replace it.
	 */
	private String courseDate = "";  //课程日期
	/**
	 * Both time strings start empty, so the validators force a pick even in edit mode, because
	 * edit mode never fills them.
	 */
	private String startTime = ""; //开始时间
	private String endTime = ""; //结束时间
	private String liveType;  //直播类型
	private String classId; //班级id
	/**
	 * lon and lat come from the edit bundle, the default model or the address picker, and are sent
	 * unchanged with the request.
	 */
	private String lon; //经度
	private String lat; //纬度
	/**
	 * Used only to check that the start is not after the end before submitting.
	 */
	private Date startDate; //开始时间
	private Date endDate; //结束时间
	private CalendarView calendarView;
	private TextView dataTextView;
	private boolean isEdit = false; //是否为编辑模式
	private TextView liveTypeTextView; //直播类型

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_class_course);
		// Edit mode marks the page loaded right away and returns true; add mode returns false, and
		// the state becomes SUCCESS only when GET_DEFAULT_COURSE_INFO reaches processHandlerMsg.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		classId = getIntent().getStringExtra("classId");
		if (isEdit) {
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		getAddCourseInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_class_course, null);
		themeEditText = (EditText) getViewByID(view, R.id.et_add_class_course_theme);
		descEditText = (EditText) getViewByID(view, R.id.et_add_class_course_desc);
		startTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_start_time);
		endTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_end_time);
		addressTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_address);
		sureTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_sure);
		calendarView = (CalendarView) getViewByID(view, R.id.cv_date);//日历
		dataTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_data);
		liveTypeTextView = (TextView) getViewByID(view, R.id.tv_add_class_course_live_type);
		return view;
	}

	@Override
	public void initValues() {
		// The calendar month is zero-based, so one is added for display and storage: a month index
		// of 2 with day 5 becomes "-3-5" in courseDate.
		com.lanletia.huahansoftcalendarutils.entity.Date today = DateUtil.today();
		dataTextView.setText(getString(R.string.class_course)+today.getYear()+"."+(today.getMonth()+1)+"."+today.getDayOfMonth());
		courseDate = today.getYear()+"-"+(today.getMonth()+1)+"-"+today.getDayOfMonth();
		initCalendarView();

		// Edit values override the default of today; setData runs only if the background load
		// assigned model before this point.
		if (isEdit) {
			//编辑课程
			Bundle bundle = getIntent().getBundleExtra("bundle");
			String course_theme = bundle.getString("theme");
			String course_address = bundle.getString("address");
			String course_date = bundle.getString("date");
			if (!TextUtils.isEmpty(course_date)) {
				dataTextView.setText(getString(R.string.class_course)+ course_date);
				courseDate = course_date;
			}
			String course_desc = bundle.getString("desc");
			String link_type = bundle.getString("type");
			lon = bundle.getString("lng");
			lat = bundle.getString("lat");

			themeEditText.setText(course_theme);
			// Moves the cursor to the end of the prefilled theme; this needs a non-null theme in
			// the bundle.
			themeEditText.setSelection(course_theme.length());
			addressTextView.setText(course_address);
			this.liveType = link_type;
			// Any type other than "1", including null, shows the second live-type label here,
			// unlike setData, which leaves the label unchanged for unknown values.
			if ("1".equals(link_type)) {
				liveTypeTextView.setText(R.string.live_type_1);
			} else {
				liveTypeTextView.setText(R.string.live_type_2);
			}
			descEditText.setText(course_desc);
		} else if (model != null) {
			setData();
		}
	}

	@Override
	public void initListeners() {
		addressTextView.setOnClickListener(this);
		startTextView.setOnClickListener(this);
		endTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		liveTypeTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled or unrelated result leaves the address and
		// coordinates unchanged.
		if ((-1 == resultCode) && (requestCode == REQUEST_CODE_CHOOSE_ADDRESS) && data != null) {
			Bundle bundle = data.getBundleExtra("model");
			// The picker's result sits one level down: the "model" bundle extra holds the position
			// under the key "bundle".
			MapPosiInfoModel model = (MapPosiInfoModel) bundle.getSerializable("bundle");
			if (model != null) {
				addressTextView.setText(model.getName());
				lat = model.getLa();
				lon = model.getLo();
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.seek_failed));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_class_course_address: //选择地址
				Intent intent = new Intent(getPageContext(), MapAddressListActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
				break;
			case R.id.tv_add_class_course_end_time: //结束时间
				showSelectTime(2);
				break;
			case R.id.tv_add_class_course_live_type:
				showUpdateSexDialog();
				break;
			case R.id.tv_add_class_course_start_time: //开始时间
				showSelectTime(1);
				break;
			case R.id.tv_add_class_course_sure: //添加或修改课程
				if (isEdit) {
					editClassCourse();
				} else {
					addClassCourse();
				}
				break;
		}
	}

	/**
	 * type 1 stores the pick as the start time and any other value as the end time; the popup
	 * picks hours and minutes, and the full Date is kept for the order check.
	 */
	private void showSelectTime(final int type) {
		TimePopupWindow pwTime = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.HOURS_MINS);
		pwTime.setFocusable(true);
		pwTime.setRange(1970, 2030);
		// 时间选择后回调
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String time = HHFormatUtils.convertToString(date, "HH:mm");
				HHFormatUtils.getNowFormatDate("yyyy-MM-dd");
				if (1 == type) {
					startTime = time;
					startDate = date;
					startTextView.setText(startTime);
				} else {
					endTime = time;
					endDate = date;
					endTextView.setText(endTime);
				}
			}
		});
		pwTime.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 选择直播类型
	 */
	private void showUpdateSexDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_user_info_edit_sex);
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText(R.string.live_type);
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText(R.string.live_type_1);
		tv_content1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				liveType = "1";
				liveTypeTextView.setText(R.string.live_type_1);
				dlg.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText(R.string.live_type_2);
		tv_content2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				liveType = "2";
				liveTypeTextView.setText(R.string.live_type_2);
				dlg.cancel();
			}
		});
	}

	/**
	 * Dragging and zooming are off and leftover days of the adjacent months are hidden, but
	 * flinging still switches months.
	 */
	private void initCalendarView() {
		TeacherCalendarDateListAdapter vagueAdapter = new TeacherCalendarDateListAdapter();
		calendarView.setCanDrag(false);// 日历网格Item可不可以拖动
		calendarView.setScaleEnable(false);// 是否允许缩放
		calendarView.setShowOverflowDate(false);// 是否显示前后月残余日期
		calendarView.setCanFling(true);// 是否允许滑动切换月份

		calendarView.setTitleFormat("yyyy年MM月", Locale.CHINA);// 日历标题日期格式
		calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
			@Override
			public void onMonthChanged(com.lanletia.huahansoftcalendarutils.entity.Date date) {
				if (date != null) {
					DateUtil.today();
				}
			}
		});
		// 网格点击回调
		calendarView.setOnDateClickedListener(new OnDateClickedListener() {
			@Override
			public void onDateClicked(View v, int year, int month, int dayOfMonth) {
				com.lanletia.huahansoftcalendarutils.entity.Date today = DateUtil.today();
				dataTextView.setText(getString(R.string.class_course)+year+"."+(month+1)+"."+dayOfMonth);
				courseDate = year+"-"+(month+1)+"-"+dayOfMonth;
				HHLog.i("xiao", "onDateClicked=="+today.getDayOfMonth()+"=="+dayOfMonth);
			}
		});
		calendarView.setVagueAdapter(vagueAdapter);// 设置网格中间部分内容View
	}

	/**
	 * 获取添加课程默认信息
	 */
	private void getAddCourseInfo() {
		new Thread(){
			@Override
			public void run() {
				String addCourseInfo = TeacherCourseDataManager.getAddCourseInfo(classId);
				int responceCode = JsonParse.getResponceCode(addCourseInfo);
				String handlerMsg = HandlerUtils.getHandlerMsg(addCourseInfo);
				model = HHModelUtils.getModel(TeacherClassCourseAddModel.class, addCourseInfo);
				HandlerUtils.sendHandlerMessage(getHandler(), GET_DEFAULT_COURSE_INFO, responceCode, handlerMsg);
			}
		}.start();
	}

	/**
	 * 添加课程
	 */
	private void addClassCourse() {
		if (TextUtils.isEmpty(themeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_course_theme);
			return;
		}
		if (TextUtils.isEmpty(addressTextView.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_choose)+getString(R.string.add_course_address));
			return;
		}
		if (TextUtils.isEmpty(courseDate)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_date));
			return;
		}
		if (TextUtils.isEmpty(startTime)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_choose)+getString(R.string.start_data));
			return;
		}
		if (TextUtils.isEmpty(endTime)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_choose)+getString(R.string.end_data));
			return;
		}
		// Only a strictly later start is rejected, so equal times pass; a 10:00 start with a 09:30
		// end shows choose_data_fail.
		if (startDate.getTime() > endDate.getTime()) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_data_fail);
			return;
		}
		if (TextUtils.isEmpty(liveType)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_live_type);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(){
			@Override
			public void run() {
				// The worker thread reads the view text directly and sends the trimmed values; a
				// 100 response code counts as success.
				String json = TeacherCourseDataManager.addClassCourse(classId, themeEditText.getText().toString().trim(),
						addressTextView.getText().toString().trim(), courseDate, startTime, endTime, liveType, descEditText.getText().toString().trim(),lon,lat);
				int responceCode = JsonParse.getResponceCode(json);
				String handlerMsg = HandlerUtils.getHandlerMsg(json);
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_COURSE_INFO, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}.start();
	}

	/**
	 * 修改课程
	 */
	private void editClassCourse() {
		if (TextUtils.isEmpty(themeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_course_theme);
			return;
		}
		if (TextUtils.isEmpty(courseDate)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.choose_date));
			return;
		}
		if (TextUtils.isEmpty(startTime)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_choose)+getString(R.string.start_data));
			return;
		}
		if (TextUtils.isEmpty(endTime)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_choose)+getString(R.string.end_data));
			return;
		}
		if (startDate.getTime() > endDate.getTime()) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_data_fail);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(){
			@Override
			public void run() {
				// Sends the same fields as adding, but through the edit call, and posts
				// EDIT_COURSE_INFO on a 100 response.
				String json = TeacherCourseDataManager.editClassCourse(classId, themeEditText.getText().toString().trim(),
						addressTextView.getText().toString().trim(), courseDate, startTime, endTime, liveType, descEditText.getText().toString().trim(), lon, lat);
				int responceCode = JsonParse.getResponceCode(json);
				String handlerMsg = HandlerUtils.getHandlerMsg(json);
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), EDIT_COURSE_INFO, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}.start();
	}

	/**
	 * 设置默认课程信息
	 */
	private void setData() {
		//初始化经纬度
		lon = model.getLng();
		// These are taken even when they are null, replacing any earlier coordinates.
		lat = model.getLat();
		themeEditText.setText(model.getCourse_theme());
		if (!TextUtils.isEmpty(model.getCourse_theme())) {
			themeEditText.setSelection(model.getCourse_theme().length());
		}
		addressTextView.setText(model.getCourse_address());
		if (!TextUtils.isEmpty(model.getCourse_time())) {
			dataTextView.setText(getString(R.string.class_course)+ model.getCourse_time());
			courseDate = model.getCourse_time();
		}
		liveType = model.getLink_type();
		if ("1".equals(liveType)) {
			liveTypeTextView.setText(R.string.live_type_1);
		} else if ("2".equals(liveType)) {
			liveTypeTextView.setText(R.string.live_type_2);
		}
		descEditText.setText(model.getCourse_desc());
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including the default-info load, during which no progress dialog
		// was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_DEFAULT_COURSE_INFO: //获取添加课程默认信息
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case ADD_COURSE_INFO:
				// Both success branches show the server message, return RESULT_OK so the caller
				// can refresh, and close the screen.
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;
			case EDIT_COURSE_INFO: //编辑课程
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				setResult(RESULT_OK);
				finish();
				break;
			// Handles failed requests: an arg1 of -1 shows the generic network error, and any
			// other value shows the message carried in obj.
			case 100: //请求失败
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
		}
	}
}
