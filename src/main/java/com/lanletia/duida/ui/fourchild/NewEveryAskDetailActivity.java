/*
 * Shows one paid question with its voice answers. The asker can add one follow-up question, the
 * answerer can record a voice answer, and answers can be liked, deleted, or paid for before
 * listening. Every server call runs on a new background thread. That thread posts a Message whose
 * what code (0 to 6, or 100 for errors) is handled on the main thread in processHandlerMsg, which
 * stores the loaded model, updates views and usually reloads through getEveryAskInfo. The fields
 * model, questionModel, answerAdapter and posi are shared between these steps, so setData must
 * have run after a successful load before any click reads them. Paying to listen goes from
 * addAnswerWatch to PayActivity to onActivityResult, which reloads the page.
 */
package com.lanletia.duida.ui.fourchild;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.interaction.EveryAskDetailAnswerAdapter;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.OnFinishedRecordListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.interaction.ConsultAnswerModel;
import com.lanletia.duida.model.interaction.ConsultQuestionModel;
import com.lanletia.duida.model.interaction.EveryAskDetailModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.user.ExpertDetailsInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.ShowAnswerPopupWindow;
import com.lanletia.duida.utils.voice.MediaPlayerUtils;

/**
 * 每个提问详情页面
 */
public class NewEveryAskDetailActivity extends HHBaseDataActivity implements View.OnClickListener, OnSendClickListener, AdapterClickListener {

    /**
     * Message code for the detail load. The codes 1 to 6 and the error code 100 handled in
     * processHandlerMsg must stay distinct from it and from each other, or one branch would catch
     * another's result.
     */
    private static final int GET_EVERY_ASK_INFO = 0;

    /**
     * 列表
     */
    private ListView listView;
    /**
     * 头像，名字，时间，钱，问题内容
     */
    private ImageView imageView;
    /**
     * askAgainTextView is a single action button whose label and action depend on who is viewing
     * the page. askAgainContentTextView shows the asker's follow-up text.
     */
    private TextView nameTextView, timeTextView, moneyTextView, contentTextView, askAgainTextView, askAgainContentTextView;

    /**
     * 语音路径相关参数
     */
    private String mFilePath = null;
    private int time = 0;/**讲话的时间*/
    /**
     * Codes of the messages posted by the worker threads; each one selects a branch in
     * processHandlerMsg.
     */
    private final static int DEL_ANSWER = 2, ADD_ASK_AGAIN = 3, ADD_ANSWER = 4, ADD_ANSWER_WATCH = 5, GET_ANSWER_WATCH_COUNT = 6;
    /**
     * 提问ID
     */
    private String consultId;

    /**
     * Latest detail loaded from the server. It is replaced only in the GET_EVERY_ASK_INFO success
     * branch, and its answer list is edited in place on delete and on watch-count updates.
     */
    private EveryAskDetailModel model;

    private EveryAskDetailAnswerAdapter answerAdapter;

    /**
     * Taken from model in setData; onClick and onSendClick read it to tell whether the current
     * user is the asker or the answerer.
     */
    private ConsultQuestionModel questionModel;

    private ShowAnswerPopupWindow popupWindow;

    /**
     * Answer position saved by onAdapterClick and read later, when the DEL_ANSWER message arrives,
     * to remove that row from the list.
     */
    private int posi;
    /**
     * Request code for PayActivity; only a RESULT_OK result with this code triggers a reload.
     */
    private final static int REQUSET_CODE_PAY = 10;
    /**
     * Order number and amount written by the addAnswerWatch worker thread before it posts
     * ADD_ANSWER_WATCH, then read on the main thread to start payment. watchCount is passed the
     * same way for GET_ANSWER_WATCH_COUNT.
     */
    private String watchSn;
    private String watchFees;
    private String watchCount;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.every_ask_detail);
        // Question ID sent with every detail load; it comes only from the launching intent.
        consultId = getIntent().getStringExtra("consult_id");
        return false;
    }

    @Override
    public void onPageLoad() {
        // Every load of the page, including reloads after posting, liking or paying, goes through
        // this one request.
        getEveryAskInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_every_ask_detail, null);
        imageView = getViewByID(view, R.id.img_every_ask_detail_head);
        nameTextView = getViewByID(view, R.id.tv_every_ask_detail_name);
        timeTextView = getViewByID(view, R.id.tv_every_ask_detail_time);
        moneyTextView = getViewByID(view, R.id.tv_every_ask_detail_money);
        contentTextView = getViewByID(view, R.id.tv_every_ask_detail_content);
        askAgainContentTextView = getViewByID(view, R.id.tv_every_ask_detail_ask_again);
        askAgainTextView = getViewByID(view, R.id.tv_every_ask_detail_ask_again_btn);
        listView = getViewByID(view, R.id.lv_every_ask_detail);
        return view;
    }

    /**
     * Voice playback is stopped at pause, stop and destroy so that an answer does not keep playing
     * after the page leaves the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止语音
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止语音
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止语音
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    public void initValues() {
        listView.setDividerHeight(0);
        // When an info_id extra is present, that notice is marked as read in the background;
        // without it nothing is sent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Payment for a watch order succeeded, so the page reloads to get the answer's updated paid
       // state.
       if (RESULT_OK == resultCode && requestCode == REQUSET_CODE_PAY) {
            getEveryAskInfo();
        }
    }

    @Override
    public void initListeners() {
        askAgainTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The one button has two roles. The role is chosen by comparing the current user ID with
        // the question's asker and answerer IDs, matching the label set in setData.
        switch (v.getId()) {
            case R.id.tv_every_ask_detail_ask_again_btn:
                //如果是提问者点击，追加提问
                if (UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", getString(R.string.input_ask_again_content));
                    bundle.putBoolean("tu", false);
                    bundle.putString("p_user_id", "0");
                    bundle.putString("post_id", "0");
                    // The input dialog reports its text back through onSendClick, because this
                    // activity is registered as its send listener.
                    CommentDialogFragment fragment = CommentDialogFragment.newInstance(bundle);
                    fragment.setSendClickListener(this);
                    fragment.show(getSupportFragmentManager(), "tag");
                } else if (UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getAnswer_user_id())) {//否则是回答者回答问题
                    //判断有没有打开录音的权限
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_AUDIO, getString(R.string.please_open_audio))) {
                        popupWindow = new ShowAnswerPopupWindow(getPageContext());
                        // When recording finishes, the file path and length are passed to
                        // addAnswer, which uploads them.
                        popupWindow.showView(new OnFinishedRecordListener() {
                            @Override
                            public void onFinishedRecord(String audioPath, long time) {
                                addAnswer(audioPath, (int) time);
                            }
                        });
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }

    }

    @Override
    public void onSendClick(Bundle parcelableArrayList) {
        // The follow-up is sent only when is_self_qusetion is "1"; otherwise the typed text is
        // dropped.
        if ("1".equals(questionModel.getIs_self_qusetion())) {
            addAskAgain(parcelableArrayList.getString("content"));
        }
        CommentDialogFragment.newInstance().dismiss();
    }

    /**
     * Clicks on an answer row come back from the adapter with the row position, and the clicked
     * view's ID selects the action.
     */
    @Override
    public void onAdapterClick(final int position, View v) {
        posi = position;
        switch (v.getId()) {
            case R.id.tv_item_every_ask_detail_praise_num:
                //点赞
                editPraise(model.getConsult_answer_list().get(position).getConsult_answer_id());
                break;
            case R.id.img_item_every_ask_detail://头像点击
                Intent intent = new Intent(getPageContext(), ExpertDetailsInfoActivity.class);
                intent.putExtra("user_id", model.getConsult_answer_list().get(position).getAnswer_user_id());
                startActivity(intent);
                break;
            case R.id.tv_item_every_ask_detail_del://删除
                //提示是否删除
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // Deletion starts only after confirmation; the row itself is removed when
                        // DEL_ANSWER arrives.
                        delAnswer(model.getConsult_answer_list().get(position).getConsult_answer_id());
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
                break;
            case R.id.ll_item_every_ask_detail_voice://语音
                HHLog.i("zxk", "isPay==" + model.getConsult_answer_list().get(position).getIs_pay());
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))) {//有权限
                    // For answers whose is_pay is "1", the listen count is fetched and shown.
                    // Unpaid answers instead get a watch order, which leads to payment.
                    if ("1".equals(model.getConsult_answer_list().get(position).getIs_pay())) {
                        getAnswerWatchCount(position);
                    } else {
                        addAnswerWatch(position);
                    }
                }
                break;
        }
    }

    /**
     * 弹出追加提问的dialog
     */
    private void ShowAskAgainDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View dialogView = View.inflate(getPageContext(), R.layout.dialog_input_base_string, null);
        TextView titleTextView = HHViewHelper.getViewByID(dialogView, R.id.tv_ask_again_title);
        final EditText contentEditText = HHViewHelper.getViewByID(dialogView, R.id.et_ask_again_content);
        TextView sureTextView = HHViewHelper.getViewByID(dialogView, R.id.tv_ask_again_sure);
        TextView cancelTextView = HHViewHelper.getViewByID(dialogView, R.id.tv_ask_again_cancel);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is the screen width less 50 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 150 = 930 px.
        lp.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(
                getPageContext(), 50);
        dialog.getWindow().setAttributes(lp);
        titleTextView.setText(R.string.ask_again);
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The trimmed text goes to addAskAgain, and the dialog closes without waiting for
                // the server's reply.
                addAskAgain(contentEditText.getText().toString().trim());
                dialog.dismiss();

            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加追问
     *
     * @param content
     */
    private void addAskAgain(final String content) {

        // The progress dialog shown here is dismissed at the start of processHandlerMsg, whichever
        // message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {

            @Override
            public void run() {

                // Sends the follow-up for the loaded question's consult ID. Code 100 posts
                // ADD_ASK_AGAIN; any other code posts an error message carrying the server's text.
                String json = InterActionDataManager.addAskAgain(model.getConsult_question_model().getConsult_id(), content, UserInfoUtils.getUserID(getPageContext()));
                int responceCode = JsonParse.getResponceCode(json);
                String handlerMsg = HandlerUtils.getHandlerMsg(json);
                if (100 == responceCode) {//状态码返回成功
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ASK_AGAIN, responceCode, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
                }

            }

        }.start();

    }

    /**
     * 添加语音信息
     */

    private void addAnswer(final String filePath, final int time) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {

            @Override
            public void run() {
                // The length is sent in whole units of 1000 by integer division, so 12500 becomes
                // "12" and anything under 1000 becomes "0".
                String json = InterActionDataManager.addUserAnswer(model.getConsult_question_model().getConsult_id(), filePath, time / 1000 + "", UserInfoUtils.getUserID(getPageContext()));
                int responceCode = JsonParse.getResponceCode(json);
                String handlerMsg = HandlerUtils.getHandlerMsg(json);
                if (100 == responceCode) {//状态码返回成功
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ANSWER, responceCode, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
                }
            }

        }.start();
    }

    /**
     * 添加点击计数
     */
    public void addAnswerWatch(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {

            @Override
            public void run() {

                // Creates a listen order for the answer. On success the order number and fee are
                // read from result.order_sn and result.order_total_fees before the message is
                // posted.
                String json = InterActionDataManager.addAnswerWatch(model.getConsult_answer_list().get(posi).getConsult_answer_id(), UserInfoUtils.getUserID(getPageContext()));
                int responceCode = JsonParse.getResponceCode(json);
                String handlerMsg = HandlerUtils.getHandlerMsg(json);
                if (100 == responceCode) {//状态码返回成功
                    watchSn = JsonParse.getResult(json, "result", "order_sn");
                    watchFees = JsonParse.getResult(json, "result", "order_total_fees");
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ANSWER_WATCH, responceCode, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
                }
            }

        }.start();
    }


    /**
     * 获取点击计数
     */
    public void getAnswerWatchCount(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {

            @Override
            public void run() {

                // The Message is built by hand here, not through HandlerUtils, so that the answer
                // position can travel in arg1 and the main thread knows which row's count to
                // update.
                String json = InterActionDataManager.getHearCount(model.getConsult_answer_list().get(posi).getConsult_answer_id());
                int responceCode = JsonParse.getResponceCode(json);
                String handlerMsg = HandlerUtils.getHandlerMsg(json);
                if (100 == responceCode) {//状态码返回成功
                    watchCount = JsonParse.getResult(json, "result", "visit_time");
                    Message message = getHandler().obtainMessage();
                    message.what = GET_ANSWER_WATCH_COUNT;
                    message.arg1 = posi;
                    message.obj = handlerMsg;
                    getHandler().sendMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
                }
            }

        }.start();
    }

    //获取某个提问的详情
    private void getEveryAskInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other requests, this one shows no progress dialog. The result code
                // goes in arg1 so processHandlerMsg can choose between success and failure.
                String jsonString = InterActionDataManager.getEveryAskInfo(consultId, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(jsonString);
                Message msg = new Message();
                msg.what = GET_EVERY_ASK_INFO;
                msg.arg1 = code;
                if (code == 100) {
                    // model is replaced only on code 100, on the main thread when the message is
                    // handled, so setData reads the new data. On any other code the earlier model stays.
                    msg.obj = HHModelUtils.getModel("code", "result", EveryAskDetailModel.class, jsonString, true);
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Message code for a finished like; it belongs to the same set of codes declared above and
     * must not collide with them.
     */
    private final static int EDIT_PRAISE_STATE = 1;

    //点赞操作
    private void editPraise(final String answer_id) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String jsonString = InterActionDataManager.editPraise(answer_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(jsonString);
                String handlerMsg = HandlerUtils.getHandlerMsg(jsonString);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_PRAISE_STATE, code, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, handlerMsg);
                }
            }
        }.start();
    }

    //删除回复
    private void delAnswer(final String answer_id) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String jsonString = InterActionDataManager.delAnswer(answer_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(jsonString);
                String handlerMsg = HandlerUtils.getHandlerMsg(jsonString);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_ANSWER, code, handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, handlerMsg);
                }
            }
        }.start();
    }

    private void setData() {
        // questionModel is refreshed on every load, so the role checks in onClick and onSendClick
        // always use the latest data.
        questionModel = model.getConsult_question_model();
        timeTextView.setText(questionModel.getAdd_time());
        moneyTextView.setText("￥" + questionModel.getOrder_total_fees());
        askAgainContentTextView.setText(getString(R.string.ask_again) + " : " + questionModel.getSecond_ask_content());
        contentTextView.setText(questionModel.getQuestion_content());
        nameTextView.setText(questionModel.getNick_name());
        // Anonymous questions replace the asker's name and photo with fixed placeholders.
        if ("1".equals(questionModel.getIs_anonymous())) {
            nameTextView.setText(R.string.anonymous);
            imageView.setImageResource(R.drawable.default_head_ni);
        } else {
            GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, questionModel.getHead_img(), imageView);
        }
        // The follow-up line is shown only when a follow-up exists.
        if (TextUtils.isEmpty(questionModel.getSecond_ask_content())) {
            askAgainContentTextView.setVisibility(View.GONE);
        } else {
            askAgainContentTextView.setVisibility(View.VISIBLE);
        }

        //提问者本人,并且没追加提问
        if (UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())
                && TextUtils.isEmpty(questionModel.getSecond_ask_content())) {
            askAgainTextView.setText(R.string.ask_again);
            askAgainTextView.setVisibility(View.VISIBLE);
        } else if (UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getAnswer_user_id())) {
            askAgainTextView.setText(R.string.answer);
            askAgainTextView.setVisibility(View.VISIBLE);
        } else {
            askAgainTextView.setVisibility(View.GONE);
        }

        //加载列表
        String userId = UserInfoUtils.getUserID(getPageContext());
        // If the viewer is the asker or the answerer, every answer is marked paid locally, so a
        // voice click takes the count path instead of creating an order.
        if (questionModel.getQuestion_user_id().equals(userId) || questionModel.getAnswer_user_id().equals(userId)) {
            //判断是否是本人查看，如果是本人查看，默认付费
            for (int i = 0; i < model.getConsult_answer_list().size(); i++) {
                model.getConsult_answer_list().get(i).setIs_pay("1");
            }
        }
        for (int i = 0; i < model.getConsult_answer_list().size(); i++) {
            HHLog.i("zxk", "isPay=Main=" + model.getConsult_answer_list().get(i).getIs_pay());
        }

        // A new adapter is built on every load, replacing the old one; the DEL_ANSWER branch
        // relies on this field holding the current adapter.
        answerAdapter = new EveryAskDetailAnswerAdapter(getPageContext(), model.getConsult_answer_list(), this, model);
        listView.setAdapter(answerAdapter);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first dismisses the progress dialog, including the detail load, which
        // never opened one.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_EVERY_ASK_INFO:
                switch (msg.arg1) {
                    // A code of -1 and any other code except 100 both show the failed state; only
                    // 100 stores the new model.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        model = (EveryAskDetailModel) msg.obj;
                        setData();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case EDIT_PRAISE_STATE://点赞
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                getEveryAskInfo();
                break;
            case DEL_ANSWER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Removes the row at posi from the live list and refreshes the list without
                // reloading from the server.
                model.getConsult_answer_list().remove(posi);
                answerAdapter.notifyDataSetChanged();
                break;
            case ADD_ASK_AGAIN:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                //刷新页面详情
                getEveryAskInfo();
                break;
            case ADD_ANSWER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                //刷新页面详情
                getEveryAskInfo();
                break;
            case ADD_ANSWER_WATCH:
                // The order created by addAnswerWatch is paid in PayActivity, and the result comes
                // back to onActivityResult under REQUSET_CODE_PAY.
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", watchSn);
                intent.putExtra("money", watchFees);
                intent.putExtra("pay_mark", 6);
                startActivityForResult(intent, REQUSET_CODE_PAY);
                break;
            case GET_ANSWER_WATCH_COUNT:
                // Stores the new count in the model, then patches only the visible row.
                model.getConsult_answer_list().get(msg.arg1).setVisit_count(watchCount);
                updateWatchCount(msg.arg1);
                break;
            // Error branch for the worker threads. When arg1 is -1 the generic network-error text
            // is shown; any other code shows the server's message.
            case 100://接口返回错误
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    private void updateWatchCount(int position) {
        // When the row is scrolled off screen, only the model value changes and no view is
        // touched.
        View view = getViewByPosition(position);
        if (null != view) {
            TextView countTextView = (TextView) HHViewHelper.getViewByID(view,
                    R.id.tv_item_every_ask_detail_count);
            countTextView.setText(model.getConsult_answer_list().get(position).getVisit_count() + getString(R.string.ci));
        }
    }

    /**
     * 得到item中控件
     *
     * @param position
     * @return
     */
    public View getViewByPosition(int position) {
        // Maps an adapter position to a child view. The visible children cover firstPosition to
        // firstPosition + childCount - 1; for example, first 5 with 4 children covers 5 to 8, so
        // position 7 returns child 2 and position 9 returns null.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = firstPosition + listView.getChildCount() - 1;
        if (position < firstPosition || position > lastPosition) {
            return null;
        } else {
            return listView.getChildAt(position - firstPosition);
        }
    }


    public void voicePay(final int position) {
    }

    /**
     * 清空新消息红点
     */
    private void upDataSystemNews() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The response is ignored and no message is posted, so a failure here leaves the
                // page unaffected.
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext())
                        , getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
