/*
 * Lets a student rate a class with stars and a text comment, or revise an earlier comment when the
 * intent carries is_edit true. initView reads that flag and labels the top-right action, and
 * initValues fills the rating, hint and text from the intent in edit mode. The rating listener
 * keeps point and the hint text in step with the bar. Tapping the action checks the text and posts
 * it on a background thread; the handler reply closes the screen with RESULT_OK so the caller can
 * reload.
 */
package com.lanletia.duida.ui.student;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowTopicFaceExpressionPopupWindow;

/**
 * 学生评论课程
 *
 */
public class StudentClassCommentAddActivity extends HHBaseActivity implements
		View.OnClickListener {
	/**
	 * Message what codes posted by the worker threads, so processHandlerMsg can tell an added
	 * comment from an edited one.
	 */
	private static final int ADD_CLASS_COMMENT = 0X000;
	private static final int EDIT_CLASS_COMMENT = 0X001;
	private String classId;
	private EditText contentEditText;
	/**
	 * Rating sent with the comment; it starts at 5 to match the 5.0 shown for a new comment and is
	 * replaced by the rating bar listener.
	 */
	private Float point = 5f;
	private TextView hintTextView;
	private ImageView expressionImageView;
	private RatingBar ratingBar;
	private TextView pointTextView;
	private String editContent;
	private String editId;
	private String editCount;
	private boolean isEdit;
	private ShowTopicFaceExpressionPopupWindow faceExpressionPopupWindow;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_student_class_comment_add, null);
		contentEditText = (EditText) getViewByID(view,
				R.id.et_class_comment_content);
		hintTextView = (TextView) getViewByID(view,
				R.id.tv_class_comment_hint);
		pointTextView = (TextView) getViewByID(view,
				R.id.tv_class_comment_point);
		ratingBar = (RatingBar) getViewByID(view,
				R.id.rb_class_comment_content);
		expressionImageView = (ImageView) getViewByID(view,
				R.id.img_class_comment_exp);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		TextView moreTextView = manager.getMoreTextView();
		// isEdit is set here and read later by initValues and onClick, so initView has to run
		// before them.
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			moreTextView.setText(R.string.revise);
		} else {
			moreTextView.setText(R.string.submit);
		}
		moreTextView.setTextColor(ContextCompat.getColor(getPageContext(),
				R.color.main_base_color));
		manager.getMoreLayout().setOnClickListener(this);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.comment_class);
		editContent = getIntent().getStringExtra("comment_content");
		editId = getIntent().getStringExtra("comment_id");
		editCount = getIntent().getStringExtra("comment_count");
		classId = getIntent().getStringExtra("class_id");
		if (isEdit) {
			pointTextView.setText(getString(R.string.num_count) + editCount);
			// editCount is the stored rating as text; for example "4.0" parses to 4, which selects
			// comment_4 below and sets four stars.
			float count = Float.parseFloat(editCount);
			contentEditText.setText(EmotionUtils.replaceEmotion(
					getPageContext(), editContent, true));
			contentEditText.setSelection(editContent.length());
			// The cast drops any fraction, so 3.5 selects comment_3, and a value outside 1 to 5
			// leaves the hint unchanged.
			switch ((int) count) {
			case 1:
				hintTextView.setText(R.string.comment_1);
				break;
			case 2:
				hintTextView.setText(R.string.comment_2);
				break;
			case 3:
				hintTextView.setText(R.string.comment_3);
				break;
			case 4:
				hintTextView.setText(R.string.comment_4);
				break;
			case 5:
				hintTextView.setText(R.string.comment_5);
				break;
			default:
				break;
			}
			ratingBar.setRating(count);
		} else {
			pointTextView.setText(getString(R.string.num_count) + "5.0");
			hintTextView.setText(R.string.comment_5);
		}
	}

	@Override
	public void initListeners() {
		expressionImageView.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				point = rating;
				pointTextView.setText(getString(R.string.num_count)
						+ String.valueOf(point));
				// A rating of 0 is pushed back to one star, so point is never sent as 0. A
				// fractional rating such as 4.5 keeps its full value in point but shows the hint
				// for the whole-star part.
				switch ((int) rating) {
				case 0:
					ratingBar.setRating(1);
					point = 1f;
					hintTextView.setText(R.string.comment_1);
					break;
				case 1:
					hintTextView.setText(R.string.comment_1);
					break;
				case 2:
					hintTextView.setText(R.string.comment_2);
					break;
				case 3:
					hintTextView.setText(R.string.comment_3);
					break;
				case 4:
					hintTextView.setText(R.string.comment_4);
					break;
				case 5:
					hintTextView.setText(R.string.comment_5);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			if (isEdit) {
				editClassComment();
			} else {
				addClassComment();
			}
			break;
		case R.id.img_class_comment_exp:
			// The popup is built once and reused, but initValues runs on every tap so it always
			// writes into the content field.
			if (faceExpressionPopupWindow == null) {
				faceExpressionPopupWindow = new ShowTopicFaceExpressionPopupWindow(
						getPageContext());
			}
			faceExpressionPopupWindow.initValues(getPageContext(),
					contentEditText);
			faceExpressionPopupWindow.showAtLocation(getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑评论
	 */
	private void editClassComment() {
		// Text is trimmed before the empty check, so input made only of spaces is refused with a
		// toast and nothing is sent.
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.hint_comment);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.hh_loading);
		new Thread() {
			public void run() {
				// point goes out as text such as "4.5". The request blocks, which is why it runs
				// on its own thread, and its outcome reaches the UI only through the handler.
				String result = StudentDataManager.editClassComment(editId, ""
						+ String.valueOf(point), content,
						UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// 100 is the success code; any other code goes through the shared error path with
				// the server message.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), EDIT_CLASS_COMMENT, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}

			}
		}.start();
	}

	/**
	 * 课程评论
	 */
	private void addClassComment() {
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.hint_comment);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.hh_loading);
		new Thread() {
			public void run() {
				// Same flow as editing, but keyed by classId instead of the comment id.
				String result = StudentDataManager.addClassComment(classId, ""
						+ String.valueOf(point), content,
						UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_CLASS_COMMENT, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}

			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog opened before the request is closed for every message, whether it
		// reports success or failure.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_CLASS_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// RESULT_OK lets the calling screen know a comment changed, so it can reload.
			setResult(RESULT_OK);
			finish();
			break;
		case EDIT_CLASS_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		// A what of 100 shows the message text, unless arg1 is -1, in which case the generic
		// network error string is shown.
		case 100:
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
			break;
		default:
			break;
		}
	}

}
