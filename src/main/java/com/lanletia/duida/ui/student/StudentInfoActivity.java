/*
 * Shows a read-only profile of a student whose id comes from the launching intent's "user_id"
 * extra. The data is fetched on a background thread, and the parsed StudentInfoModel is bound to
 * text views once the result reaches the main thread through the handler. initContainerView and
 * initTopView capture the views that initValues, setValueByModel and processHandlerMsg later write
 * to. The worker thread stores model before it posts GET_STUDENT_INFO. The handler binds it only
 * when the response code is 100, so the view code never reads a model that was not parsed.
 */
package com.lanletia.duida.ui.student;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.base.HHBaseInfoActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.StudentInfoModel;
import com.lanletia.duida.utils.AgeUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Date;

public class StudentInfoActivity extends HHBaseInfoActivity {

	private TextView nameTextView, sexTextView, ageTextView, adressTextView, schoolTextView, relationTextView,
			secondContactTelTextView;
	/**
	 * Handler what codes. Both differ from 100, the what value that processHandlerMsg treats as an
	 * error tip.
	 */
	private final static int GET_STUDENT_INFO = 0, EDIT_SUCCESS = 10;
	/**
	 * Written by the loading thread only on response code 100 and read on the main thread in
	 * setValueByModel. It stays null for every other code.
	 */
	private StudentInfoModel model;
	private TextView backTextView, titleTextView, lineTextView;

	private String provinceName, provinceId, cityName, cityId, districtName, districtId, head_image = null, city;
	private String smallPath;
	private String age;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.user_info);
		return false;
	}

	@Override
	protected View initContainerView() {
		View inflate = View.inflate(getPageContext(), R.layout.activity_student_info, null);
		adressTextView = getViewByID(inflate, R.id.tv_studentinfo_adress);
		ageTextView = getViewByID(inflate, R.id.tv_studentinfo_age);
		nameTextView = getViewByID(inflate, R.id.tv_studentinfo_name);
		sexTextView = getViewByID(inflate, R.id.tv_studentinfo_sex);
		schoolTextView = getViewByID(inflate, R.id.tv_studentinfo_school);
		relationTextView = getViewByID(inflate, R.id.tv_studentinfo_relation);
		secondContactTelTextView = getViewByID(inflate, R.id.tv_studentinfo_secondphone);

		return inflate;
	}

	@Override
	public void initValues() {
		super.initValues();
		// Relies on backTextView, titleTextView and lineTextView having already been assigned by
		// initTopView.
		initTopViewVlaue(true);
		titleTextView.setText(R.string.user_info);
	}

	/**
	 * Both branches set the same back icon and black title. Only the bottom line differs: hidden
	 * when isColor is true, shown when false.
	 */
	private void initTopViewVlaue(boolean isColor) {

		if (isColor) {
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
			titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			lineTextView.setVisibility(View.GONE);

		} else {
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
			titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			lineTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View initTopView() {
		View inflate = View.inflate(getPageContext(), R.layout.inclue_teacher_user_info_top, null);
		inflate.setBackgroundColor(getResources().getColor(R.color.white));
		backTextView = getViewByID(inflate, R.id.tv_teacther_top_back);
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleTextView = getViewByID(inflate, R.id.tv_teacther_top_title);
		titleTextView.setTextColor(getResources().getColor(R.color.black));
		lineTextView = getViewByID(inflate, R.id.tv_top_line);
		return inflate;
	}

	@SuppressLint("SetTextI18n")
	private void setValueByModel() {
		nameTextView.setText(model.getReal_name());
		// Sex code "0" shows as man; any other value, including an empty string, falls to woman.
		if (model.getSex().equals("0")) {
			sexTextView.setText(R.string.man);
		} else {
			sexTextView.setText(R.string.woman);
		}
		schoolTextView.setText(model.getSchool_name());
		relationTextView.setText(model.getStudent_relation());
		adressTextView.setText(model.getHome_address());
		if ("1".equals(model.getIs_relative())) {

		}
		// The birthday is parsed with pattern yyyy-MM-dd and turned into an age by AgeUtils.
		// Concatenating with "" yields a String, so setText shows the number as text rather than
		// choosing the resource-id overload for an int.
		Date birthDate = HHFormatUtils.convertToDate(model.getBirthday(), "yyyy-MM-dd");
		ageTextView.setText(AgeUtils.getAgeFromBirthTime(birthDate) + "");

		secondContactTelTextView.setText(model.getSecond_contact_tel());
	}

	@Override
	public void onPageLoad() {
		getTeacherInfo();
	}

	private void getTeacherInfo() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The reply is parsed here, but views are only touched
				// later from processHandlerMsg.
				String studentInfo = TeacherInfoDataManager.getStudentInfo(getIntent().getStringExtra("user_id"));
				int responceCode = JsonParse.getResponceCode(studentInfo);
				// Only code 100 parses the model. The code itself is always posted, and
				// processHandlerMsg reads it back from arg1 to choose success, no-data or failure.
				if (responceCode == 100)
					model = HHModelUtils.getModel(StudentInfoModel.class, studentInfo);
				HandlerUtils.sendHandlerMessage(getHandler(), GET_STUDENT_INFO, responceCode, "");
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed first, whatever message arrives.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:
			if (-1 == msg.arg1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}

			break;
		case GET_STUDENT_INFO:
			// 100 shows the success state and binds the model, 101 shows the no-data state, and
			// every other code, for example -1, shows the failed state.
			if (100 == msg.arg1) {
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
			} else if (101 == msg.arg1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case EDIT_SUCCESS:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onScrollChangedListener(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> selectPhotoPathList) {

	}

}
