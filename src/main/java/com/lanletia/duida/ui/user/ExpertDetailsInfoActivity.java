/*
 * Shows one expert's profile and answered questions, plus a box for asking them a paid question.
 * The expert info is fetched on a worker thread using the user_id extra and stored in model, which
 * setData, initValues and the scroll handler then read. Asking posts the question; if the returned
 * order has a non-zero fee, PayActivity opens, and its OK result opens the new question's detail.
 * Scrolling fades a custom top bar from transparent to white. Worker threads report back through
 * handler messages, which processHandlerMsg handles on the main thread.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.interaction.EveryAskAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.interaction.EveryAskInfoModel;
import com.lanletia.duida.model.interaction.ExpertDetailModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.ui.interaction.MyAskListActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;

/**
 * 专家详情
 */
public class ExpertDetailsInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Message codes for the two worker results; they stay apart from 100, which processHandlerMsg
	 * treats as an error message.
	 */
	private final static int GET_EXPERT_INFO = 0;
	private final static int ADD_QUESTION_INFO = 1;

	/**
	 * Request code that ties onActivityResult to the payment screen started from
	 * processHandlerMsg.
	 */
	private static final int REQUEST_CODE_PAY = 10;
	private TextView backTextView, titleTextView, allAnswerTextView, payTextView, briefMoreTextView,
			lineTextView, nameTextView, bigTitleTextView;
	private ObservableScrollView scrollView;
	private ImageView imageView;
	private ListView listView;
	private LinearLayout allLinearLayout, questionLinearLayout, topLayout;
	private EditText questionEditText;
	private ExpandableTextView descTextView;
	private CheckBox checkBox;
	/**
	 * user_id is the expert being shown; orderFees is written by the question worker thread and
	 * compared with "0.00" once ADD_QUESTION_INFO arrives.
	 */
	private String user_id, orderFees;
	/**
	 * Null until getExpertInfo gets code 100; everything that reads it assumes the load succeeded.
	 */
	private ExpertDetailModel model;
	// 是否匿名："1"匿名，"0"不匿名
	private String isCheck;
	/**
	 * Order number and question id from the last successful ask; orderSn goes to PayActivity, and
	 * consult_id opens the detail page after payment.
	 */
	private String orderSn;
	private String consult_id;

	@Override
	public boolean initOnCreate() {
		user_id = getIntent().getStringExtra("user_id");
		setPageTitle(R.string.expert_detail);
		return false;
	}

	@Override
	public void onPageLoad() {
		getExpertInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_expert_detail, null);
		scrollView = getViewByID(view, R.id.scrollView);
		imageView = getViewByID(view, R.id.img_expert_detail_head);
		nameTextView = getViewByID(view, R.id.tv_expert_detail_name);
		titleTextView = getViewByID(view, R.id.tv_expert_detail_title);
		descTextView = getViewByID(view, R.id.tv_expert_detail_introduce);
		briefMoreTextView = getViewByID(view, R.id.tv_expert_detail_more);
		allAnswerTextView = getViewByID(view, R.id.tv_expert_detail_all_answer);
		listView = getViewByID(view, R.id.lv_expert_detail);
		allLinearLayout = getViewByID(view, R.id.ll_expert_detail_all);
		questionLinearLayout = getViewByID(view, R.id.ll_expert_detail_question);
		questionEditText = getViewByID(view, R.id.et_expert_detail_question);
		checkBox = getViewByID(view, R.id.cb_expert_detail_question_anonymous);
		payTextView = getViewByID(view, R.id.tv_expert_detail_pay);
		topLayout = getViewByID(view, R.id.hh_ll_base_info_top);
		// The custom bar goes into topLayout, whose background the scroll handler fades.
		View topview = initTopView();
		if (topview != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.hh_top_height));
			topLayout.addView(topview, params);
		}
		return view;
	}

	private View initTopView() {
		// The back button, divider line and title are kept for the scroll handler; the album and
		// more buttons are hidden on this page.
		View topview = View.inflate(getPageContext(), R.layout.include_teacher_class_info_top, null);
		backTextView = getViewByID(topview, R.id.tv_top_back);
		lineTextView = getViewByID(topview, R.id.tv_top_line);
		bigTitleTextView = getViewByID(topview, R.id.tv_top_title);
		TextView tv_top_album = getViewByID(topview, R.id.tv_top_album);
		tv_top_album.setVisibility(View.GONE);
		TextView tv_top_more = getViewByID(topview, R.id.tv_top_more);
		tv_top_more.setVisibility(View.GONE);
		lineTextView.setVisibility(View.GONE);
		return topview;
	}

	@Override
	public void initValues() {
		// Removes the base class's own title bar, leaving the custom top bar in its place.
		getBaseTopLayout().removeAllViews();
		listView.setDividerHeight(0);
		// Reads model, so this must run only after the expert info has loaded.
		String pay_money = String.format(getString(R.string.pay_money), model.getExpert_salary());
		payTextView.setText(pay_money);
		// The ask box is hidden when the signed-in user is the expert being viewed.
		if (UserInfoUtils.getUserID(getPageContext()).equals(user_id)) {
			questionLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		allLinearLayout.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		payTextView.setOnClickListener(this);
		allAnswerTextView.setOnClickListener(this);
		briefMoreTextView.setOnClickListener(this);
		scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				onScrollChangedListener(scrollView, x, y, oldx, oldy);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
				// position indexes the same consult list the adapter was built from in setData.
				intent.putExtra("consult_id", ((EveryAskInfoModel) model.getConsult_list().get(position)).getConsult_id());
				startActivity(intent);
			}
		});

		// The more label follows the expandable text: its wording changes with each callback, and
		// the label is removed when onHide fires.
		descTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {

			@Override
			public void onExpand(ExpandableTextView arg0) {
				briefMoreTextView.setText(R.string.course_comment_more);
			}

			@Override
			public void onShrink(ExpandableTextView arg0) {
				briefMoreTextView.setText(R.string.put_it_away);
			}

			@Override
			public void onHide(ExpandableTextView arg0) {
				briefMoreTextView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_back:
			finish();
			break;
		case R.id.tv_expert_detail_more:
			descTextView.setOnClickListener();
			break;
		case R.id.ll_expert_detail_all:
		// Both the section and its label open this expert's full answer list.
		case R.id.tv_expert_detail_all_answer:
			Intent intent = new Intent(getPageContext(), MyAskListActivity.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.tv_expert_detail_pay:
			addQuestion();// 提交问题
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed payment for this page's request clears the ask box and opens the new
		// question, using consult_id from the last ask.
		if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_PAY) {
			questionEditText.setText("");
			Intent intents = new Intent(getPageContext(), EveryAskDetailActivity.class);
			intents.putExtra("consult_id", consult_id);
			startActivity(intents);
		}
	}

	/**
	 * 添加提问
	 */
	private void addQuestion() {
		// 是否匿名："1"匿名，"0"不匿名
		if (checkBox.isChecked()) {
			isCheck = "1";
		} else {
			isCheck = "0";
		}
		String content = questionEditText.getText().toString().trim();
		// The question is trimmed first, so whitespace-only input stops here with a toast and
		// sends no request.
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_question);
			return;
		}
		// The dialog is dismissed at the top of processHandlerMsg, whichever message comes back.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread() {
			@Override
			public void run() {
				String result = InterActionDataManager.addQuestion(isCheck, content, user_id,
						UserInfoUtils.getUserID(getPageContext()));
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (100 == responceCode) {
					// These fields are set before the message is sent, so the main thread sees
					// them when it handles ADD_QUESTION_INFO.
					orderFees = JsonParse.getResult(result, "result", "order_total_fees");
					orderSn = JsonParse.getResult(result, "result", "order_sn");
					JsonParse.getResult(result, "result", "order_id");
					consult_id = JsonParse.getResult(result, "result", "consult_id");
					HandlerUtils.sendHandlerMessage(getHandler(), ADD_QUESTION_INFO, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}.start();
	}

	private void getExpertInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = InterActionDataManager.getExpertInfo(user_id);
				int responceCode = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GET_EXPERT_INFO;
				msg.arg1 = responceCode;
				// model is set only on code 100; for any other code, arg1 alone tells
				// processHandlerMsg to show the failed state.
				if (responceCode == 100) {
					model = HHModelUtils.getModel("code", "result", ExpertDetailModel.class, result, true);
				}
				sendHandlerMessage(msg);
			}
		}).start();

	}

	private void setData() {
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
				model.getHead_img(), imageView);
		nameTextView.setText(model.getReal_name());
		if (TextUtils.isEmpty(model.getExpert_desc())){
			descTextView.setVisibility(View.GONE);
		}else{
			descTextView.setVisibility(View.VISIBLE);
		}
		// The text is set even when it is empty and hidden, keeping the view's content in step
		// with the current model.
		descTextView.setInitText(model.getExpert_desc());
		titleTextView.setText(model.getExpert_title());
		// Builds the label from the name and the answer count; a count of 5 gives the name
		// followed by 的全部5条回答.
		allAnswerTextView.setText(model.getReal_name() + "的全部" + model.getAnswer_count() + "条回答");
		EveryAskAdapter adapter = new EveryAskAdapter(getPageContext(), model.getConsult_list());
		listView.setAdapter(adapter);
	}

	/**
	 * 处理handler消息
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_EXPERT_INFO:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// Only code 100 marks the page loaded and fills the views; -1 and every other code
			// show the failed state.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setData();
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case 100:
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		case ADD_QUESTION_INFO:
			questionEditText.setText("");
			// A fee string of exactly "0.00" means nothing to pay, so the question is done; any
			// other value, null included, goes to payment.
			if ("0.00".equals(orderFees)) {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.success));
			} else {
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				intent.putExtra("order_sn", orderSn);
				intent.putExtra("money", orderFees);
				intent.putExtra("pay_mark", 3);
				startActivityForResult(intent, REQUEST_CODE_PAY);
			}
			break;
		}
	}

	protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		int color = ContextCompat.getColor(getPageContext(), R.color.white);
		// Splits the white resource colour into its channels so the fade keeps the hue and varies
		// only alpha.
		int red = (color & 0xff0000) >> 16;
		int green = (color & 0x00ff00) >> 8;
		int blue = (color & 0x0000ff);
		if (y <= 0) { // 滑动的距离为开始，颜色设置为透明
			topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
			initTopViewVlaue(true);
		} else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) { // 滑动递增过程
			// Over the first 48dp of scroll, alpha grows linearly: at density 3, 48dp is 144 px,
			// so y=72 gives a scale of 0.5 and an alpha of 127.
			float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
			float alpha = (255 * scale);
			lineTextView.setVisibility(View.GONE);
			topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
		} else { // 滑动超过一定距离，背景完全不透明
			// Past 48dp the bar is fully opaque and switches to the dark icon, title and divider.
			topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
			initTopViewVlaue(false);

		}
	}

	/**
	 * true restores the transparent look, with a white back icon and no title or line; false shows
	 * the dark back icon and the expert's name, which needs model to be loaded.
	 */
	private void initTopViewVlaue(boolean isTop) {
		if (isTop) {
			lineTextView.setVisibility(View.GONE);
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
			bigTitleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			bigTitleTextView.setVisibility(View.GONE);
		} else {
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0,
					0);
			bigTitleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			lineTextView.setVisibility(View.VISIBLE);
			bigTitleTextView.setVisibility(View.VISIBLE);
			bigTitleTextView.setText(model.getReal_name());
		}
	}
}
