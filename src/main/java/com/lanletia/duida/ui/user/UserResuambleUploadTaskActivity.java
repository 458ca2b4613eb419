/*
 * Shows resumable upload tasks on two pages, unfinished and completed, in a ViewPager that is kept
 * in step with a RadioGroup in both directions: tapping a radio button moves the pager, and
 * swiping checks the matching button. The top bar's back text does not close the page directly. It
 * starts a background database query for tasks listed under "0" and sends the count through the
 * handler to processHandlerMsg. That method either finishes the activity or shows a dialog asking
 * whether to leave. addDataToView uses the pager and group bound in initView, so initView must run
 * before initValues.
 */
package com.lanletia.duida.ui.user;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.fragment.user.UserResuambleUploadCompleteFragment;
import com.lanletia.duida.fragment.user.UserResuambleUploadFragment;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 断点续传任务
 * 
 */
public class UserResuambleUploadTaskActivity extends HHBaseActivity implements
		View.OnClickListener {
	/**
	 * Handler what-code for the reply to the task query; the task count travels in arg2.
	 */
	private static final int MSG_WHAT_NO_UPLOAD_TASK = 0;
	private RadioGroup radioGroup;
	private RadioButton noCompleteRadioButton, completedRadioButton;
	private ViewPager fragementViewPager;
	/**
	 * Page order matters: index 0 is the unfinished list and index 1 the completed list, and both
	 * onClick and onPageSelected rely on these positions.
	 */
	private List<Fragment> fragments;
	private TextView tipTextView;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.cloud_activity_user_resuamble_upload_task, null);
		radioGroup = (RadioGroup) getViewByID(view, R.id.rb_upload_task);
		noCompleteRadioButton = (RadioButton) getViewByID(view,
				R.id.rb_upload_task_no_complete);
		completedRadioButton = (RadioButton) getViewByID(view,
				R.id.rb_upload_task_completed);
		fragementViewPager = (ViewPager) getViewByID(view,
				R.id.vp_urut);
		tipTextView = (TextView) getViewByID(view, R.id.tv_upload_tip);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.urut_task);
		addDataToView();
	}

	@Override
	public void initListeners() {
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager())
				.getBackTextView().setOnClickListener(this);
		noCompleteRadioButton.setOnClickListener(this);
		completedRadioButton.setOnClickListener(this);
	}

	/**
	 * 将数据添加到视图
	 */
	private void addDataToView() {
		fragments = new ArrayList<Fragment>();
		String[] titles = getResources().getStringArray(R.array.urut_task_type);
		fragments.add(new UserResuambleUploadFragment());
		fragments.add(new UserResuambleUploadCompleteFragment());
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, titles);
		// The limit equals the number of titles, so with two titles both fragments stay alive
		// whichever page is showing.
		fragementViewPager.setOffscreenPageLimit(titles.length);
		fragementViewPager.setAdapter(adapter);
		// Converts 10 dp to pixels for the gap between pages; at a density of 2.0 this gives 20
		// px, and the cast drops any fraction.
		int pageValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pageValue);
		fragementViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every position other than 0 maps to the completed button; with two pages that
				// can only be position 1.
				if (position==0) {
					radioGroup.clearCheck();
					radioGroup.check(R.id.rb_upload_task_no_complete);
				} else {
					radioGroup.clearCheck();
					radioGroup.check(R.id.rb_upload_task_completed);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 查询数据库中还有没有断点续传的任务
	 */
	private void getNoUploadTask(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread because it reads the database; only the size of the
				// returned list is used.
				List<UserResuambleUploadModel> modelList = DBManager.getInstance(getPageContext()).getResuambleUploadTaskList("0");
				Message msg = getNewHandlerMessage();
				msg.what = MSG_WHAT_NO_UPLOAD_TASK;
				// arg2 carries the count, and processHandlerMsg only compares it with zero.
				msg.arg2 = modelList.size();
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 显示还有未上传任务提示性dialog
	 */
	private void showUploadTaskDialog() {
		// The first listener only closes the dialog and keeps the user on this page; the second
		// closes it and finishes the activity.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.urut_have_no_upload), new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving is deferred until the query reports whether any unfinished tasks remain.
		case R.id.hh_tv_top_back:
			getNoUploadTask();
			break;
		case R.id.rb_upload_task_no_complete:
			radioGroup.clearCheck();
			radioGroup.check(R.id.rb_upload_task_no_complete);
			// Changing the page also fires onPageSelected, which checks the same button again.
			fragementViewPager.setCurrentItem(0);
			break;
		case R.id.rb_upload_task_completed:
			radioGroup.clearCheck();
			radioGroup.check(R.id.rb_upload_task_completed);
			fragementViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_NO_UPLOAD_TASK:
			// A count of 0 closes the page at once; any other count, for example 3, shows the
			// confirm dialog instead.
			if (msg.arg2 == 0) {
				finish();
			}else {
				showUploadTaskDialog();
			}
			break;
		}
	}
}
