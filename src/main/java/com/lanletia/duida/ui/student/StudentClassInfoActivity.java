/*
 * Student-side class detail screen that fills in the hooks of BaseClassInfoActivity. The two
 * option buttons open the comment editor and the comment list, and a RESULT_OK from either reloads
 * the page through getPageData. initTeacherCommentView builds the teacher comment block and adds a
 * hidden chat input menu at the bottom. bindTeacherCommentValue stores the comment that replies
 * target, and addReply posts text or voice on a worker thread, whose handler message hides the
 * input and reloads. The screen also lays out advert images at a 3:1 ratio and decides whether the
 * class live stream may be played.
 */
package com.lanletia.duida.ui.student;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCourseCommentReplyListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.teacher.TeacherClassModel;
import com.lanletia.duida.model.teacher.TeacherCourseCommentInfoModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.teacher.BaseClassInfoActivity;
import com.lanletia.duida.ui.teacher.CommentActivity;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.VideoUtils;
import com.lanletia.duida.utils.banner.VeticalAdverOnClickListerer;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.utils.chatmenu.EaseChatInputMenu;
import com.lanletia.utils.chatmenu.EaseVoiceMessageBody;

public class StudentClassInfoActivity extends BaseClassInfoActivity {
	private LinearLayout advertLinearLayout;
	/**
	 * Request code for both option screens; onActivityResult reloads when either of them, or
	 * request 13, returns RESULT_OK.
	 */
	private static final int REQUEST_ADD_COMMENT = 10;
	private HHAtMostListView commentListView;
	/**
	 * Comment that replies are attached to. It is set in bindTeacherCommentValue, and addReply
	 * reads its ids, so a reply can only be sent after the data has been bound.
	 */
	private TeacherCourseCommentInfoModel commentModel;
	private TextView replyTextView;
	private FrameLayout frameLayout;
	private LinearLayout replyLinearLayout;
	private TextView contentTextView;
	private ImageView commentHeadImageView;
	private TextView commentNameTextView;
	private TextView commentTimeTextView;
	private TeacherClassModel model;

	@Override
	protected boolean isTeacher() {
		return false;
	}

	@Override
	public void initValues() {
		super.initValues();
		setFirstOptionViewText(R.string.go_comment);
		setSecondOptionViewText(R.string.look_more_comment);
		// Only runs when the screen was opened with an info_id extra; that id is passed on to
		// updateSystemState.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id")))
			upDataSystemNews();//更新系统消息接口
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_ADD_COMMENT
					|| requestCode == 13)
				getPageData();
		}
	}

	@Override
	protected void onFirstOptionViewClick() {
		Intent intent = new Intent(getPageContext(),
				StudentClassCommentAddActivity.class);
		// The model field is refreshed from the base class on each use, so it always holds the
		// current class data.
		model = getModel();
		intent.putExtra("class_id", model.getOrganization_class_id());
		startActivityForResult(intent, REQUEST_ADD_COMMENT);
	}

	@Override
	protected void onSecondOptionViewClick() {
		Intent intent = new Intent(getPageContext(), CommentActivity.class);
		intent.putExtra("id", getModel().getOrganization_class_id());
		startActivityForResult(intent, REQUEST_ADD_COMMENT);
	}

	@Override
	protected void onTopMoreViewClick() {

	}

	@Override
	protected void onCourseAddViewClick() {

	}

	@Override
	protected void onTopAlbumViewClick() {
		UserCloudAlbumListActivity.openActivity(getPageContext(),
				getModel().getOrganization_class_id(),
				"2", getModel()
						.getOrganization_class_name(), false);
	}

	@Override
	protected View initTeacherCommentView() {
		View view = View.inflate(getPageContext(),
				R.layout.include_student_class_info_teacher_comment, null);
		replyLinearLayout = (LinearLayout) getViewByID(view,
				R.id.ll_teacher_comment_reply);
		replyTextView = (TextView) getViewByID(view,
				R.id.tv_teacher_comment_reply);
		contentTextView = (TextView) HHViewHelper.getViewByID(view,
				R.id.tv_teacher_comment_content);
		commentListView = (HHAtMostListView) HHViewHelper.getViewByID(view,
				R.id.lv_teacher_comment);
		commentHeadImageView=(ImageView) HHViewHelper.getViewByID(view, R.id.img_teacher_comment_head);
		commentNameTextView =(TextView) HHViewHelper.getViewByID(view, R.id.tv_teacher_commen_name);
		commentTimeTextView = (TextView) getViewByID(view, R.id.tv_teacher_commen_time);
		replyTextView.setOnClickListener(this);
		TextView replyAcceptTextView =(TextView) getViewByID(view, R.id.tv_teacher_comment_reply_text);
		frameLayout = getBaseFrameLayout();
		replyAcceptTextView.setOnClickListener(this);
		// Builds the bottom input once here, so replyView exists before showBottomReplyView or
		// hideCommentBottomView use it.
		initBottomReplyView();
		return view;
	}

	/**
	 * 隐藏评论输入框
	 */
	@Override
	protected void hideCommentBottomView() {
		// Both the null and visibility checks are needed: this can be called before the input
		// exists, and the keyboard is only dismissed when the input was actually showing.
		if (replyView != null&&replyView.getVisibility()==View.VISIBLE) {
			HHSystemUtils.hideSystemKeyBoard(getPageContext(), replyView);
			replyView.setVisibility(View.GONE);
		}
	}
	@Override
	protected View initAdView() {
		View view = View.inflate(getPageContext(),
				R.layout.include_advert, null);
		advertLinearLayout =(LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_student_class_info_advert);
		return view;
	}

	@Override
	protected void bindTeacherCommentValue(
			TeacherCourseCommentInfoModel commentInfoModel) {
		commentModel = commentInfoModel;
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(),
				 R.drawable.default_head_circle, getModel().getHead_img(), commentHeadImageView);
		commentNameTextView.setText(getModel().getReal_name());
		commentTimeTextView.setText(commentInfoModel.getAdd_time());
		contentTextView.setText(commentInfoModel.getComment_content());
		// With isChildren set, the reply list is neither filled nor hidden, and only the reply
		// button is hidden.
		if (!getIntent().getBooleanExtra("isChildren", false)) {
			if (commentInfoModel.getReplay_list() != null
					&& commentInfoModel.getReplay_list().size() > 0) {
				TeacherCourseCommentReplyListAdapter adapter = new TeacherCourseCommentReplyListAdapter(
						getPageContext(), commentInfoModel.getReplay_list());
				commentListView.setAdapter(adapter);
				commentListView.setVisibility(View.VISIBLE);
			} else {
				commentListView.setVisibility(View.GONE);
			}
		} else {
			replyTextView.setVisibility(View.GONE);
		}
		// This runs after the isChildren branch above, so study_state "1" or isChildren hides the
		// reply button and otherwise it is shown.
		if ("1".equals(getModel().getStudy_state())
				|| getIntent().getBooleanExtra("isChildren", false)) {
			replyTextView.setVisibility(View.GONE);
		} else {
			replyTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own click ids first; this switch adds the two reply-related
		// ids from the teacher comment view.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_teacher_comment_reply:
			showBottomReplyView();
			break;
		case R.id.tv_teacher_comment_reply_text:
			// Nothing is opened when no course is selected.
			if (TextUtils.isEmpty(getSelectCourseId())) {
				return;
			}
			onCourseInfoViewClick(getSelectCourseId());
			break;

		}
	}

	private void showBottomReplyView() {
		replyView.setVisibility(View.VISIBLE);
		replyView.initViewState();
	}
	private EaseChatInputMenu replyView;
	/**
	 * The input is bottom-aligned with full width and wrapped height inside the base container,
	 * and stays GONE until the reply button is tapped. Emotions and extras are turned off, so only
	 * text and voice can be sent.
	 */
	private void initBottomReplyView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity =Gravity.BOTTOM;
		replyView = new EaseChatInputMenu(getPageContext());
		replyView.setLayoutParams(params);
		replyView.setVisibility(View.GONE);
		getBaseContainerLayout().addView(replyView);
		replyView.init(new EaseChatInputMenu.Builder().showExtend(false).showEmotion(false).setOnSendMessageListener(new EaseChatInputMenu.OnSendMessageListener() {
			@Override
			public void sendTextMessage(String message) {
				// Type "0" is text and type "1" is voice; voice replies send empty text with the
				// recorded body.
				addReply("0",message,null);
			}

			@Override
			public void sendVoiceMessage(EaseVoiceMessageBody voiceMessage) {
				addReply("1","",voiceMessage);
			}
		}));
	}
	private void addReply(final String type, final String content, final EaseVoiceMessageBody voice) {
		// Only text replies are checked for emptiness. A voice reply is sent even though its
		// content is the empty string.
		if ("0".equals(type)&&TextUtils.isEmpty(content.trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.empty_msg_content);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waitting);
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// The reply targets the author and id of the bound comment, together with its class course
		// id.
		final String puserId = commentModel.getUser_id();
		final String postId = commentModel.getCourse_comment_id();
		new Thread(new Runnable() {
			public void run() {
				String result = TeacherCourseDataManager.replyCourseComment(
						userId, puserId, postId, commentModel.getClass_course_id(),type,content.trim(),voice);
				int code = JsonParse.getResponceCode(result);
				// Both outcomes post ADD_REPLY. On failure the text is replaced by the network
				// error string, so the handler hides the input and reloads in either case.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_REPLY, code,
							HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_REPLY, code,
							getString(R.string.hh_net_error));
				}
			}
		}).start();
	}

	@Override
	protected void bindAdvertValue() {
		// Old images are cleared first, so rebinding after a reload does not stack duplicate
		// adverts.
		advertLinearLayout.removeAllViews();
		
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		// Example: a 1080 px wide screen with padding dip2px(10) = 30 px gives adWidth 1020 and
		// adHeight 340. The same params, with a bottom margin of one padding, are shared by every
		// image.
		int adWidth = screenWidth -2* padding;// 屏幕宽度减去左右边距
		int adHeight = adWidth / 3;// 高度为宽度的三分之一
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWidth, adHeight);
		params.setMargins(0, 0, 0, padding);
		
		if (getModel().getAdvert_list() != null
				&& getModel().getAdvert_list().size() > 0) {
			for (int i = 0; i < getModel().getAdvert_list().size(); i++) {
				advertLinearLayout.addView(getAdView(i),params);
			}
			advertLinearLayout.setVisibility(View.VISIBLE);
		} else {
			advertLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCourseInfoViewClick(String courseId) {
		Intent intent = new Intent(getPageContext(),
				StudentClassCourseInfoActivity.class);
		intent.putExtra("class_course_id", courseId);
		// isChildren and study_state are passed on, so the course screen can apply the same reply
		// rules as this one.
		intent.putExtra("isChildren", getIntent().getBooleanExtra("isChildren", false));
		intent.putExtra("study_state",getModel().getStudy_state());
		startActivity(intent);
	}
	@Override
	protected void onLiveViewClick() {
		model = getModel();
		HHLog.i("zxk", "firstStart==" + model.getFirst_start_time()
				+ "===firstEnd==" + model.getFirst_end_time()
				+ "==secondStart==" + model.getSecond_start_time() + "==="
				+ model.getSecond_end_time());
		// Playback needs is_live "1" and a link_type of "1" or "2"; every other combination only
		// shows the live_type2_hint toast.
		if ("1".equals(model.getIs_live())) {
			if ("1".equals(model.getLink_type())) {
				float firstStartFloat = TurnsUtils.getInt(
						model.getFirst_start_time(), 0);
				float firstEndFloat = TurnsUtils.getInt(
						model.getFirst_end_time(), 0);
				// Plays only when the start value is below zero and the end value is above zero.
				// For example, start -30 and end 600 plays the stream and passes 600 to playVideo.
				// Values that fail to parse become 0, which fails the check.
				if (firstStartFloat < 0 && firstEndFloat > 0) {
					VideoUtils.playVideo(getPageContext(), getModel()
							.getLive_url(), "", (int) firstEndFloat);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(),
							getString(R.string.live_type2_hint));
				}

			} else if ("2".equals(model.getLink_type())) {
				float firstStartFloat = TurnsUtils.getInt(
						model.getFirst_start_time(), 0);
				float firstEndFloat = TurnsUtils.getInt(
						model.getFirst_end_time(), 0);
				float secondStartFloat = TurnsUtils.getInt(
						model.getSecond_start_time(), 0);
				float secondEndFloat = TurnsUtils.getInt(
						model.getSecond_end_time(), 0);

				// With link_type "2" the first window is checked first, and the second window is
				// used only if the first does not match.
				if (firstStartFloat < 0 && firstEndFloat > 0) {
					VideoUtils.playVideo(getPageContext(), getModel()
							.getLive_url(), "", (int) firstEndFloat);
				} else if (secondStartFloat < 0 && secondEndFloat > 0) {
					VideoUtils.playVideo(getPageContext(), getModel()
							.getLive_url(), "", (int) secondEndFloat);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(),
							getString(R.string.live_type2_hint));
				}
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.live_type2_hint));
			}
		} else {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.live_type2_hint));
		}
	}
	/**
	 * Each image opens its own advert through the click listener and loads big_img with rounded
	 * corners, showing default_img_3_1 until it is ready.
	 */
	private ImageView getAdView(final int postion) {
		ImageView img = new ImageView(getPageContext());
		img.setOnClickListener(new VeticalAdverOnClickListerer(getPageContext(),getModel().getAdvert_list().get(postion)));
		GlideImageUtils.getInstance().loadRoundImage(
				getPageContext(), R.drawable.default_img_3_1,
				getModel().getAdvert_list().get(postion).getBig_img(), img);
		return img;
	}
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int postion) {
			posi = postion;
		}

		@Override
		public void onClick(View v) {
			AdModel model = getModel().getAdvert_list().get(posi);
			String title = model.getAdvert_title();
			String realTitle = title;
			// Titles longer than 10 characters are cut to their first 10 for the browser screen
			// title.
			if (realTitle.length()>10) {
				realTitle = realTitle.substring(0, 10);
			}
			Intent intent = new Intent(getPageContext(), BrowerActivity.class);
			intent.putExtra("title", realTitle);
			intent.putExtra("url", model.getLink_url());
			startActivity(intent);
		}
	}

	private static final int ADD_REPLY = 0X000;
	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles its own messages first; ADD_REPLY is then used to close the input
		// and reload the replies.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case ADD_REPLY:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			replyView.setVisibility(View.GONE);
			getPageData();
			break;
		}
	}
	private void upDataSystemNews(){
		 new Thread(){
		 @Override
		 public void run() {
		 super.run();
		 // The request runs on a background thread, and its result is not read.
		 UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),getIntent().getStringExtra("info_id"));
		 }
		 }.start();
	}
}
