/*
 * Lets a teacher write one comment for one or more students received in the "list" extra and post
 * it to the server. The comment text can be typed or filled in from the template screen.
 * initValues joins the students' ids and real names into comma-separated strings.
 * sendStudentComment posts the ids, the text and the "class_course_id" extra on a worker thread.
 * processHandlerMsg then shows the reply and, on success, returns RESULT_OK so the list screen
 * refreshes. Both the top back button and the Back key ask for confirmation before leaving.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.model.teacher.TeacherCourseStudentListModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 发表评语
 */
public class TeacherCourseStudentCommentActivity extends HHBaseActivity implements View.OnClickListener{
	/**评语模板-跳转码*/
	private static final int REQUEST_CODE_FOR_MOULD = 10;
	/**发送评论*/
	private static final int STUDENT_COMMENT = 0;
	private ImageView mouldImageView;
	private EditText contentEditText;
	private TextView nameTextView, sureTextView;
	/**要评论的用户主键*/
	private String puserIdStr = "";
	/**要评论的用户*/
	private List<TeacherCourseStudentListModel> list;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_teacher_course_student_comment, null);
		contentEditText = getViewByID(view,R.id.et_student_comment_conetnt);
		mouldImageView = getViewByID(view,R.id.iv_student_comment_mould);
		nameTextView = getViewByID(view,R.id.tv_student_comment_name);
		sureTextView = getViewByID(view,R.id.tv_student_comment_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.comment_go);
		((HHDefaultTopViewManager)getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
		// With no "list" extra the method returns early, so puserIdStr stays "" and the name label
		// keeps its layout text.
		list = (List<TeacherCourseStudentListModel>) getIntent().getSerializableExtra("list");
		if (list == null) {
			return;
		}
		String names = "";
		// A separator is added only once a string is non-empty, so there is no leading comma; ids
		// "7" and "9" named A and B give puserIdStr "7,9" and names "A,B".
		for (TeacherCourseStudentListModel model : list) {
			if (TextUtils.isEmpty(puserIdStr)) {
				puserIdStr = model.getUser_id();
			}else {
				puserIdStr = puserIdStr + "," + model.getUser_id();
			}
			if (TextUtils.isEmpty(names)) {
				names = model.getUser_real_name();
			}else {
				names = names + "," + model.getUser_real_name();
			}
		}
		nameTextView.setText(getString(R.string.send_to) + names);
	}

	@Override
	public void initListeners() {
		mouldImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back://退出
			showEditDialog();
			break;
		case R.id.iv_student_comment_mould://选择模板
			startActivityForResult(new Intent(getPageContext(), TeacherCommentMouldListActivity.class), REQUEST_CODE_FOR_MOULD);
			break;
		case R.id.tv_student_comment_sure://确定
			sendStudentComment();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The template screen is expected to return the chosen text in the "content" extra, which
		// replaces whatever was typed.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_MOULD) {
			contentEditText.setText("");
			contentEditText.append(data.getStringExtra("content"));
			// Moves the cursor to the end of the inserted template so typing continues after it.
			contentEditText.setSelection(contentEditText.getText().length());
		}
	}
	
	/** 弹窗提示是否离开编辑 */
	private void showEditDialog(){
		// The first listener closes the screen without setting a result, so the list screen does
		// not refresh; the second only dismisses the dialog.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.tip_quit), new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog, View button) {
						dialog.dismiss();
						TeacherCourseStudentCommentActivity.this.finish();
					}
				}, new HHDialogListener() {
					
					@Override
					public void onClick(Dialog dialog, View button) {
						dialog.dismiss();
					}
				}, true);
		
	}
	
	/**
	 * 	发送评论
	 */
	private void sendStudentComment() {
		final String content = contentEditText.getText().toString();
		// Only zero-length text is rejected; text made only of spaces passes this check.
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_student_comment);
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it, which it does for every
		// message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sendStudentComment = TeacherCourseDataManager.sendStudentComment(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("class_course_id"), puserIdStr, content);
				int responceCode = JsonParse.getResponceCode(sendStudentComment);
				// Code 100 is treated as success and is posted as STUDENT_COMMENT; any other code
				// goes out as an error message.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), STUDENT_COMMENT, 100, HandlerUtils.getHandlerMsg(sendStudentComment));
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(sendStudentComment));
				}
			}
		}).start();
	}
	
	
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		if (msg.what == STUDENT_COMMENT) {
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			setResult(RESULT_OK);
			finish();
		}else if (100 == msg.what) {
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so that the confirmation dialog decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEditDialog();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
