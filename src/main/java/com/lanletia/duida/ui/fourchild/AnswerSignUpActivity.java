/*
 * Screen for posting a paid question. It first loads the question category list from the server,
 * then lets the user pick a category in QuestionClassListActivity, and finally submits the
 * question text, anonymity flag and bounty. Background threads store their results in fields and
 * post a message to the page handler, and processHandlerMsg acts on that message on the main
 * thread. A successful submission opens PayActivity with the order number and total returned by
 * the server. When payment comes back with RESULT_OK, a sticky RefreshQuest event carrying the
 * category id is posted and the screen closes with RESULT_OK.
 */
package com.lanletia.duida.ui.fourchild;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LybDataManager;
import com.lanletia.duida.model.four_child.AnswerClassListModel;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <dl><dt>详细描述:</dt></dl>悬赏提问
 */
public class AnswerSignUpActivity extends HHBaseDataActivity {

    /**
     * 选择分类
     */
    private static final int REQUEST_CODE_SELECT_CLASS = 0;
    /**
     * 联网获取分类列表
     */
    private static final int MSG_WHAT_GET_CLASS = 1;
    /**
     * 提交问题
     */
    private static final int MSG_WHAT_SIGN_SUCCESS = 2;
    /**
     * 支付
     */
    private static final int REQUEST_CODE_PAY = 3;
    @BindView(R.id.tv_child_class)
    TextView classTextView;
    @BindView(R.id.et_child_question)
    EditText questionEditText;
    @BindView(R.id.tv_child_word_num)
    TextView wordNumTextView;
    @BindView(R.id.cb_child_anonymous)
    CheckBox anonymousCheckBox;
    @BindView(R.id.et_child_question_money)
    EditText moneyEditText;
    @BindView(R.id.tv_child_question_hint)
    TextView hintTextView;
    /**
     * 联网获取的分类列表
     */
    private AnswerClassListModel model;
    /**
     * 提交问题时获取的订单号
     */
    private String order_sn;
    /**
     * 支付金额
     */
    private String order_total_fees;
    /**
     * 问题分类
     */
    private String classId = "";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.publishing_problem);
        return false;
    }

    @Override
    public void onPageLoad() {
        // The class list has to be requested before anything else, because initValues and the
        // category click both read model.
        getClassList();
    }

    /**
     * 获取分类列表
     */
    private void getClassList() {
        // The request runs off the main thread, so model is written here and read later on the
        // main thread, after the handler message arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = LybDataManager.answerClassList();
                int responceCode = JsonParse.getResponceCode(result);
                // Only a 100 code fills model, and any other code leaves it as it was. The code is
                // still forwarded in every case so processHandlerMsg can choose the load state.
                if (100 == responceCode) {
                    model = HHModelUtils.getModel(AnswerClassListModel.class, result);
                }
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS, responceCode, "");
            }
        }).start();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_answer_sign_up, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initValues() {
        // Reads the tip text from model, so this relies on getClassList having succeeded with code
        // 100.
        hintTextView.setText(model.getTips_content());
        // The counter starts at zero characters, and the watcher below updates it after each edit.
        wordNumTextView.setText(String.format(getString(R.string.word_num), "0"));
    }

    @Override
    public void initListeners() {
        questionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher detaches itself while the counter text is set and re-attaches
                // afterwards.
                questionEditText.removeTextChangedListener(this);
                // Counts raw, untrimmed characters, including spaces and line breaks: typing "ab
                // c" shows 4.
                wordNumTextView.setText(String.format(getString(R.string.word_num), charSequence.toString().length() + ""));
                questionEditText.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CLASS:
                    // The picker's name is shown on screen, and its id is kept in classId to be
                    // sent when the question is submitted.
                    if (data != null) {
                        classTextView.setText(data.getStringExtra("className"));
                        classId = data.getStringExtra("classId");
                    }
                    break;
                case REQUEST_CODE_PAY:
                    // Posted as a sticky event, so a subscriber that registers after this screen
                    // finishes still receives the category to refresh.
                    EventMessage.RefreshQuest message = new EventMessage.RefreshQuest(classId);
                    EventBus.getDefault().postSticky(message);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @OnClick({R.id.tv_child_class, R.id.tv_child_question_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_child_class://选择分类
                Intent intent = new Intent(getPageContext(), QuestionClassListActivity.class);
                // Passes the category list loaded earlier, so the picker works from data this
                // screen already has.
                intent.putExtra("model", model.getAnswer_class_list());
                startActivityForResult(intent, REQUEST_CODE_SELECT_CLASS);
                break;
            case R.id.tv_child_question_pay://提交问题
                submitQuestion();
                break;
        }
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        final String questContent = questionEditText.getText().toString().trim();
        final String money = moneyEditText.getText().toString().trim();
        final String anonymous = anonymousCheckBox.isChecked() ? "1" : "0";
        // The checks run in order and stop at the first failure: empty question, then empty
        // bounty, then a bounty that is not above zero.
        if (TextUtils.isEmpty(questContent)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_question);
            return;
        }
        if (TextUtils.isEmpty(money)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_bounty);
            return;
        }
        // Input that cannot be parsed falls back to 0 and is rejected like zero: "abc" or "0"
        // fails, while "0.5" passes.
        if (TurnsUtils.getDouble(money, 0d) <= 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_bounty_1);
            return;
        }
        // classId is still "" here if no category was picked, and it is sent as it is.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = LybDataManager.addRewardConsultQuestionInfo(UserInfoUtils.getUserID(getPageContext())
                        , classId, questContent, anonymous, money);
                int responceCode = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                // The order number and total are stored before the success message is sent, so the
                // handler can read them when it opens the payment screen.
                if (100 == responceCode) {
                    order_sn = JsonParse.getResult(result, "result", "order_sn");
                    order_total_fees = JsonParse.getResult(result, "result", "order_total_fees");
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_SIGN_SUCCESS, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message marks the end of a request, so any progress dialog is dismissed first.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_CLASS:
                // arg1 carries the server code: 100 shows the page, 101 shows the empty state, and
                // any other value shows the failure state.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case MSG_WHAT_SIGN_SUCCESS://提交问题成功
                // Shows the server's message, then hands the order to payment; the outcome returns
                // through onActivityResult under REQUEST_CODE_PAY.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("money", order_total_fees);
                intent.putExtra("pay_mark", 3);
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            case 100:
                // An arg1 of -1 shows the generic network error text; any other value shows the
                // server's message.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

}
