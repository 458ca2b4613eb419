/*
 * Shows one expert's profile, fetched by the user_id extra, and lets the viewer pay to ask that
 * expert a question. onPageLoad runs getExpertInfo on a worker thread, which stores the parsed
 * model and posts GET_EXPERT_INFO. processHandlerMsg then sets the load state and fills the views
 * through setData. Asking a question goes from addQuestion to a worker thread and back as
 * ADD_QUESTION_INFO. A zero-fee order only shows a toast; any other fee opens PayActivity for a
 * result, and a successful payment comes back through onActivityResult to open the new consult. A
 * scroll listener fades in the custom top bar over the first 48dp of scrolling.
 */
package com.lanletia.duida.ui.interaction;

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
import com.lanletia.duida.model.interaction.ExpertDetailModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;

/**
 * 描述：专家详情
 */

public class ExpertDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * These are Message.what values that processHandlerMsg switches on. 0 carries the expert-info
     * result with the response code in arg1, and 1 means a question order was created.
     */
    private static final int GET_EXPERT_INFO = 0;
    private static final int ADD_QUESTION_INFO = 1;
    /**
     * Written by the worker thread in getExpertInfo only when the response code is 100. setData,
     * initValues, the list click handler and initTopViewVlaue all dereference it, so they depend
     * on a successful load.
     */
    private ExpertDetailModel model;

    // 总滑动监听;
    private ObservableScrollView scrollView;
    // 返回按钮
    private TextView backTextView;
    private TextView lineTextView;
    private TextView bigTitleTextView;
    // 头像
    private ImageView imageView;
    // 名字
    private TextView nameTextView;
    // 头衔
    private TextView titleTextView;
    // 简介
    private ExpandableTextView descTextView;
    // 简介more
    private TextView briefMoreTextView;
    // 全部回答
    private TextView allAnswerTextView;
    // 列表
    private ListView listView;
    // 全部回答
    private LinearLayout allLinearLayout;
    // 提得更多问题
    private TextView moreQuestionTextView;
    // 问问题
    private LinearLayout questionLinearLayout;
    // 支付金额
    private TextView payTextView;
    // 输入信息
    private EditText questionEditText;
    // 匿名checkbox
    private CheckBox checkBox;
    /**
     * The expert's id from the launching intent. It is used to fetch the profile, as the target of
     * new questions, and as the user_id passed on to MyAskListActivity.
     */
    private String user_id;
    /**
     * Anonymity flag sent with a question: "1" when the checkbox is ticked, "0" otherwise.
     */
    private String isCheck;
    private LinearLayout topLayout;
    /**
     * onActivityResult acts only on this request code combined with RESULT_OK.
     */
    private static final int REQUEST_CODE_PAY = 10;
    /**
     * Filled by the addQuestion worker from a successful response and read on the main thread
     * after ADD_QUESTION_INFO arrives. The fee and order number go to PayActivity, and consult_id
     * goes to the detail page after payment.
     */
    private String orderFees;
    private String orderSn;
    private String consult_id;
    @Override
    public boolean initOnCreate() {
        // Read before the page loads, because every request on this page uses it.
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
        scrollView = (ObservableScrollView) getViewByID(view, R.id.scrollView);
        imageView = (ImageView) getViewByID(view, R.id.img_expert_detail_head);
        nameTextView = (TextView) getViewByID(view, R.id.tv_expert_detail_name);
        titleTextView = (TextView) getViewByID(view, R.id.tv_expert_detail_title);
        descTextView = (ExpandableTextView) getViewByID(view, R.id.tv_expert_detail_introduce);
        briefMoreTextView = (TextView) getViewByID(view, R.id.tv_expert_detail_more);
        allAnswerTextView = (TextView) getViewByID(view, R.id.tv_expert_detail_all_answer);
        listView = (ListView) getViewByID(view, R.id.lv_expert_detail);
        allLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_expert_detail_all);
        moreQuestionTextView = (TextView) getViewByID(view, R.id.tv_find_expert_more_question);
        questionLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_expert_detail_question);
        questionEditText = (EditText) getViewByID(view, R.id.et_expert_detail_question);
        checkBox = (CheckBox) getViewByID(view, R.id.cb_expert_detail_question_anonymous);
        payTextView = (TextView) getViewByID(view, R.id.tv_expert_detail_pay);
        //处理头视图
        topLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_top);
        // The custom top bar sits inside the content layout at the standard top height, so the
        // scroll listener can change its background colour.
        View topView = initTopView();
        if (topView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.hh_top_height));
            topLayout.addView(topView, params);
        }
        return view;
    }

    /**
     * Inflates the custom top bar and hides its album, more and divider views, leaving the back
     * button and the title. The back, divider and title views are kept in fields so that
     * initTopViewVlaue can restyle them.
     */
    private View initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.include_teacher_class_info_top, null);
        // 返回按钮
        backTextView = (TextView) getViewByID(topView, R.id.tv_top_back);
        lineTextView = (TextView) getViewByID(topView, R.id.tv_top_line);
        bigTitleTextView = (TextView) getViewByID(topView, R.id.tv_top_title);
        TextView rightTextView = (TextView) getViewByID(topView, R.id.tv_top_album);
        TextView rightTextView2 = (TextView) getViewByID(topView, R.id.tv_top_more);
        rightTextView.setVisibility(View.GONE);
        rightTextView2.setVisibility(View.GONE);
        lineTextView.setVisibility(View.GONE);
        return topView;
    }

    /**
     * Empties the base class header so only the custom top bar shows. It dereferences model, so it
     * must run after a successful load. The question area is hidden when the logged-in user's id
     * equals the expert's id, so experts cannot ask themselves.
     */
    @Override
    public void initValues() {
        //头部隐藏
        getBaseTopLayout().removeAllViews();
        listView.setDividerHeight(0);

        // The expert's fee is formatted into the pay_money string shown on the pay button.
        String payString = String.format(getString(R.string.pay_money), model.getExpert_salary());
        payTextView.setText(payString);
        //如果是自己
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
        moreQuestionTextView.setOnClickListener(this);
        briefMoreTextView.setOnClickListener(this);
        //滑动监听
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                onScrollChangedListener(scrollView, x, y, oldX, oldY);
            }
        });

        //加载点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into consult_list. That is the
                // same list given to the adapter in setData, and no header rows are added to this
                // ListView.
                Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
                intent.putExtra("consult_id", model.getConsult_list().get(position).getConsult_id());
                startActivity(intent);
            }
        });
        //简介
        descTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                //展开了
                briefMoreTextView.setText(R.string.course_comment_more);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                //收起了
                briefMoreTextView.setText(R.string.put_it_away);
            }

            @Override
            public void onHide(ExpandableTextView view) {
                // onHide removes the toggle link altogether.
                briefMoreTextView.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.tv_expert_detail_more:
                descTextView.setOnClickListener();
                break;
            case R.id.tv_expert_detail_pay:
                //支付提问
               addQuestion();
                break;
            //全部解答或者更多提问
            case R.id.ll_expert_detail_all:
            // All three entries open the expert's full answer list. Type "1" makes
            // MyAskListActivity show the expert_answer title and query with this expert's user_id
            // rather than the viewer's.
            case R.id.tv_expert_detail_all_answer:
            case R.id.tv_find_expert_more_question:
                intent = new Intent(getPageContext(), MyAskListActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * After PayActivity reports success, this clears the question box and opens the new consult by
     * the consult_id saved from the order response.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((RESULT_OK == resultCode) && (REQUEST_CODE_PAY==requestCode)){
            //清空输入框
            questionEditText.setText("");

            Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
            intent.putExtra("consult_id", consult_id);
            startActivity(intent);

        }
    }

    /**
     * 提交提问
     */
    private void addQuestion() {
        //匿名
        if (checkBox.isChecked()) {
            isCheck = "1";
        } else {
            isCheck = "0";
        }
        // Content is trimmed, so whitespace-only input counts as empty. It is refused with a toast
        // before any request or progress dialog.
        final String content = questionEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_question);
            return;
        }
        // processHandlerMsg dismisses this dialog, and it does so for every message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread. isCheck and content are fixed before the thread
                // starts, and the viewer's own id is sent as the asker.
                String json = InterActionDataManager.addQuestion(isCheck, content, user_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // Code 100 is treated as success. The order fields are stored before the message
                // is posted, so the handler reads the new values.
                if (100 == code) {
                    orderFees = JsonParse.getResult(json,"result","order_total_fees");
                    orderSn = JsonParse.getResult(json, "result", "order_sn");
                    String orderId = JsonParse.getResult(json, "result", "order_id");
                    consult_id = JsonParse.getResult(json, "result", "consult_id");
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_QUESTION_INFO, code, msg);
                } else {
                    // Failures are passed on with their code and message text.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }


            }
        }.start();

    }

    /**
     * 专家详情
     */
    private void getExpertInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response code goes into arg1 for every outcome. model is set only on code
                // 100, so a failed load leaves it unchanged.
                String json = InterActionDataManager.getExpertInfo(user_id);
                int code = JsonParse.getResponceCode(json);
                Message message = new Message();
                message.what = GET_EXPERT_INFO;
                message.arg1 = code;
                if (code == 100) {
                    model = HHModelUtils.getModel("code", "result", ExpertDetailModel.class, json, true);
                }
                sendHandlerMessage(message);
            }
        }).start();

    }

    /**
     * Binds the loaded model into the views. The description view is hidden when the expert has no
     * description. For a name and 5 answers, the answer header reads "<name>的全部5条回答".
     */
    private void setData() {
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,model.getHead_img(),imageView);
        nameTextView.setText(model.getReal_name());
        //有简介时再显示
        if (TextUtils.isEmpty(model.getExpert_desc())) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setVisibility(View.VISIBLE);
        }
        descTextView.setInitText(model.getExpert_desc());
        titleTextView.setText(model.getExpert_title());
        allAnswerTextView.setText(model.getReal_name() + "的全部" + model.getAnswer_count() + "条回答");
        EveryAskAdapter adapter = new EveryAskAdapter(getPageContext(), model.getConsult_list());
        listView.setAdapter(adapter);
    }

    /**
     * Dismisses any progress dialog first, then dispatches on what. For the profile, code 100
     * marks success and binds the data; -1 and every other code mark the page failed.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_EXPERT_INFO:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setData();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case ADD_QUESTION_INFO:
                //清空输入框
                questionEditText.setText("");
                // Only the exact string "0.00" skips payment, and then just a toast is shown. Any
                // other value, including a zero fee written another way, opens PayActivity with
                // pay_mark 3 and waits for its result.
                if ("0.00".equals(orderFees)){
                    HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.success));
                }else {
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("order_sn", orderSn);
                    intent.putExtra("money", orderFees);
                    intent.putExtra("pay_mark", 3);
                    startActivityForResult(intent,REQUEST_CODE_PAY);
                }

                break;
            // what 100 carries an error. If arg1 is -1 the network error string is shown;
            // otherwise obj holds the server's message text.
            case 100:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;

                }
                break;
        }
    }

    //滑动监听
    protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

        // Splits white into its red, green and blue parts so that only alpha changes as the bar
        // fades in.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int colorRed = (color & 0xff0000) >> 16;
        int colorGreen = (color & 0xff00) >> 8;
        int colorBlue = color & 0xff;
        // At or above the top, the bar is fully transparent and uses the light back icon. Between
        // 0 and 48dp the alpha grows linearly. Beyond 48dp the bar is opaque and shows the dark
        // icon and the expert's name.
        if (y <= 0) {
            topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            // Example: if 48dp is 144px and y is 72, scale is 0.5 and alpha is 127.5, which is
            // cast to 127. Within this band the icon and title keep whatever the last boundary
            // set.
            float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            lineTextView.setVisibility(View.GONE);
            topLayout.setBackgroundColor(Color.argb((int) alpha, colorRed, colorGreen, colorBlue));
        } else {
            topLayout.setBackgroundColor(Color.argb(255, colorRed, colorGreen, colorBlue));
            initTopViewVlaue(false);
        }

    }

    /**
     * true restores the transparent-bar look: white back icon, with the title and divider hidden.
     * false switches to the opaque look: dark icon, divider shown, and black title text set to the
     * expert's name. The false branch reads model, so it needs a loaded profile.
     */
    private void initTopViewVlaue(boolean flage) {
        if (flage) {
            lineTextView.setVisibility(View.GONE);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            bigTitleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            bigTitleTextView.setVisibility(View.GONE);
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            bigTitleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
            bigTitleTextView.setVisibility(View.VISIBLE);
            bigTitleTextView.setText(model.getReal_name());
        }
    }


}
