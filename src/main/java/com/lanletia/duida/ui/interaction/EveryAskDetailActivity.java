/*
 * Shows one paid question with its list of voice answers, loaded from the server by consult id,
 * and lets the viewer act on it in ways that depend on whether they asked it: a follow-up, a new
 * voice answer, likes, deletion, choosing a best answer, or buying access to listen. Each server
 * call runs on a new background thread, reads the response code, and posts a Message that
 * processHandlerMsg handles by updating views, showing a toast or reloading. Shared fields carry
 * state between the two sides: model holds the loaded detail, posi the last tapped row, and
 * watchSn, watchFees and watchCount values that workers write just before posting. The click
 * handlers dereference model and questionModel, so they rely on setData having run after a
 * successful load.
 */
package com.lanletia.duida.ui.interaction;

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
import com.lanletia.duida.data.LybDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.OnFinishedRecordListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.interaction.ConsultAnswerModel;
import com.lanletia.duida.model.interaction.ConsultQuestionModel;
import com.lanletia.duida.model.interaction.EveryAskDetailModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.user.ExpertDetailsInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.AskSetBestPopupWindow;
import com.lanletia.duida.utils.pop.ShowAnswerPopupWindow;
import com.lanletia.duida.utils.voice.MediaPlayerUtils;

import org.greenrobot.eventbus.EventBus;

public class EveryAskDetailActivity extends HHBaseDataActivity implements View.OnClickListener, OnSendClickListener, AdapterClickListener {
    /**
     * Message what codes. Each worker posts one and processHandlerMsg switches on it;
     * GET_EVERY_ASK_INFO is the only one that carries the server response code in arg1.
     */
    private static final int GET_EVERY_ASK_INFO = 0;
    private static final int EDIT_PRAISE_STATE = 1;
    private static final int DEL_ANSWER = 2;
    private static final int ADD_ASK_AGAIN = 3;
    private static final int ADD_ANSWER = 4;
    private static final int ADD_ANSWER_WATCH = 5;
    private static final int GET_ANSWER_WATCH_COUNT = 6;
    /**
     * Request code for PayActivity; onActivityResult reacts only when this code comes back with
     * RESULT_OK.
     */
    private static final int REQUSET_CODE_PAY = 10;
    private TextView timeTextView, moneyTextView, contentTextView, nameTextView, askAgainContentTextView, askAgainTextView;
    private ListView listView;
    private ImageView imageView;
    /**
     * consultId comes from the consult_id extra and is reused on every reload. watchSn and
     * watchFees are filled by the addAnswerWatch worker and watchCount by the getAnswerWatchCount
     * worker, one slot each, so a later response of the same kind overwrites an earlier one.
     */
    private String consultId, watchSn, watchFees, watchCount;
    /**
     * Index of the last row tapped in the adapter; the DEL_ANSWER branch removes this index, so it
     * must still point at the deleted row when that response is handled.
     */
    private int posi;
    private EveryAskDetailModel model;
    private EveryAskDetailAnswerAdapter answerAdapter;
    private ConsultQuestionModel questionModel;
    private String mFilePath = null; //文件路径
    private int time = 0;
    private ShowAnswerPopupWindow popupWindow;
    /**
     * Kept apart from the codes 0 to 6 and from the 100 case in processHandlerMsg so the switch
     * can tell them apart.
     */
    private static final int MSG_WHAT_BEST_ANSWER = 20;
    private AskSetBestPopupWindow setAnswerPopupWindow;


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.every_ask_detail);
        // Read once here; getEveryAskInfo sends this id on every load and reload.
        consultId = getIntent().getStringExtra("consult_id");
        return false;
    }


    @Override
    public void onPageLoad() {
        getEveryAskInfo();
    }


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_every_ask_detail, null);
        imageView = (ImageView) getViewByID(view, R.id.img_every_ask_detail_head);
        nameTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_name);
        timeTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_time);
        moneyTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_money);
        contentTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_content);
        askAgainContentTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_ask_again);
        askAgainTextView = (TextView) getViewByID(view, R.id.tv_every_ask_detail_ask_again_btn);
        listView = (ListView) getViewByID(view, R.id.lv_every_ask_detail);
        return view;
    }

    /**
     * 解决，在activity或fragment中使用mediaPlayer
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback goes through a shared player instance, so it is stopped at each of pause,
        // stop and destroy to keep audio from playing on after the page leaves the screen.
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }


    @Override
    public void initValues() {
        listView.setDividerHeight(0);
        // When an info_id extra is passed, upDataSystemNews reports it with the user id on a
        // background thread; its result is not read.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment for a listen order, a sticky RefreshAnswerWatch event is
        // posted so subscribers registered later still receive it, and the detail is reloaded so
        // the answers' is_pay flags reflect the purchase.
        if (RESULT_OK == resultCode && requestCode == REQUSET_CODE_PAY) {
            EventMessage.RefreshAnswerWatch refreshAnswerWatch = new EventMessage.RefreshAnswerWatch();
            EventBus.getDefault().postSticky(refreshAnswerWatch);
            getEveryAskInfo();
        }
    }

    @Override
    public void initListeners() {
        askAgainTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_every_ask_detail_ask_again_btn:
                // The asker gets a text dialog for a follow-up question, and anyone else gets the
                // voice recorder to answer. questionModel is set only by setData, so this needs a
                // finished load.
                if (UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", getString(R.string.input_ask_again_content));
                    bundle.putBoolean("tu", false);
                    bundle.putString("p_user_id", "0");
                    bundle.putString("post_id", "0");
                    CommentDialogFragment fragment = CommentDialogFragment.newInstance(bundle);
                    // The typed text returns through onSendClick, which reads it from the bundle
                    // under content.
                    fragment.setSendClickListener(this);
                    fragment.show(getSupportFragmentManager(), "tag");
                } else {
                    // The recording popup opens only when isRequestPermissions returns false for
                    // the audio permission; otherwise this click does nothing more.
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_AUDIO, getString(R.string.please_open_audio))) {
                        popupWindow = new ShowAnswerPopupWindow(getPageContext());
                        popupWindow.showView(new OnFinishedRecordListener() {
                            @Override
                            public void onFinishedRecord(String audioPath, long time) {
                                // The recorder's long duration is cast to int, and addAnswer
                                // divides it by 1000, so 15400 becomes the string 15; fractions of
                                // the unit are dropped.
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
    public void onSendClick(Bundle bundle) {
        // Sends the follow-up only when the server flag is_self_qusetion is 1, while the button
        // above chose the dialog by comparing user ids; the dialog is dismissed either way.
        if ("1".equals(questionModel.getIs_self_qusetion())) {
            addAskAgain(bundle.getString("content"));
        }
        // Found by the same tag "tag" used in onClick when the fragment was shown.
        CommentDialogFragment shownFragment = (CommentDialogFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (shownFragment != null) {
            shownFragment.dismiss();
        }
    }


    @Override
    public void onAdapterClick(final int position, View view) {
        // Stored before the switch, so every row click, not only a delete, replaces the remembered
        // position.
        posi = position;
        switch (view.getId()) {
            case R.id.img_item_every_ask_detail:
                Intent intent = new Intent(getPageContext(), ExpertDetailsInfoActivity.class);
                intent.putExtra("user_id", model.getConsult_answer_list().get(position).getAnswer_user_id());
                startActivity(intent);
                break;
            case R.id.tv_item_every_ask_best_answer:
                // Only the asker can open the best-answer popup, and tapping again while it is
                // showing just closes it.
                if (model.getConsult_question_model().getQuestion_user_id().equals(UserInfoUtils.getUserID(getPageContext()))) {
                    if (setAnswerPopupWindow != null && setAnswerPopupWindow.isShowing()) {
                        setAnswerPopupWindow.dismiss();
                        return;
                    }
                    showSetAnswerPopupWindow(view, posi);
                }
                break;
            case R.id.ll_item_every_ask_detail_voice:
                HHLog.i("zxk", "getIs_self_answer==" + model.getConsult_answer_list().get(position).getIs_self_answer());
                // Playback needs the storage permission. Rows already paid for, or the viewer's
                // own answer, only fetch the listen count; any other row creates a listen order
                // that leads to the pay screen. For the asker setData marks every row paid, so the
                // asker always takes the count path.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))) {
                    if ("1".equals(model.getConsult_answer_list().get(position).getIs_pay())
                            || "1".equals(model.getConsult_answer_list().get(position).getIs_self_answer())) {
                        getAnswerWatchCount(position);
                    } else {
                        addAnswerWatch(position);
                    }
                }
                break;
            case R.id.tv_item_every_ask_detail_praise_num:
                // On success the whole detail is reloaded rather than the one row being patched.
                editPraise(model.getConsult_answer_list().get(position).getConsult_answer_id());
                break;
            case R.id.tv_item_every_ask_detail_del:
                // Deletion starts only from the confirm button; position is captured final so the
                // request names the row that was tapped.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        delAnswer(model.getConsult_answer_list().get(position).getConsult_answer_id());

                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
                break;
        }
    }

    /**
     * 展示PopupWindow
     */
    private void showSetAnswerPopupWindow(View view, final int posi) {
        // Created lazily once and reused. The click listener is set again on each show, so it
        // binds the posi of the latest tap rather than the first.
        if (null == setAnswerPopupWindow) {
            setAnswerPopupWindow = new AskSetBestPopupWindow(getPageContext());
        }
        if (setAnswerPopupWindow.isShowing()) {
            setAnswerPopupWindow.dismiss();
        } else {
            setAnswerPopupWindow.setDataAndListener(getPageContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBsetAnswer(posi);
                    setAnswerPopupWindow.dismiss();

                }
            });
            setAnswerPopupWindow.showPopupWindow(view);
        }
    }

    /**
     * 设置最佳回答
     */
    private void setBsetAnswer(final int posi) {
        // After confirmation a worker sends the user, answer and consult ids; a 100 code posts
        // MSG_WHAT_BEST_ANSWER, any other code an error message. model is read on the worker
        // thread at the time it runs.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_set_best_answer), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.waitting);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = LybDataManager.setBestAnswer(UserInfoUtils.getUserID(getPageContext()), model.getConsult_answer_list().get(posi).getConsult_answer_id(), model.getConsult_question_model().getConsult_id());
                        int code = JsonParse.getResponceCode(result);
                        String msg = HandlerUtils.getHandlerMsg(result);
                        if (100 == code) {
                            HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_BEST_ANSWER, code, msg);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                        }
                    }
                }).start();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }


    /**
     * Builds a text-input dialog whose width is the screen width less 50dp; on a 1080px wide
     * screen at density 3 that is 1080 - 150 = 930px.
     */
    private void ShowAskAgainDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_input_base_string, null);
        TextView titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ask_again_title);
        final EditText contentEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_ask_again_content);
        TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ask_again_sure);
        TextView cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ask_again_cancel);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 50);
        dialog.getWindow().setAttributes(params);

        titleTextView.setText(R.string.ask_again);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and sent with no check for emptiness.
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
     * 追问
     */
    private void addAskAgain(final String content) {
        // This progress dialog stays up until processHandlerMsg, which dismisses it at the start
        // of every message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                // Uses the consult id from the loaded model, not the consultId field.
                String result = InterActionDataManager.addAskAgain(model.getConsult_question_model().getConsult_id(), content, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ASK_AGAIN, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 提交语音回答
     */
    private void addAnswer(final String audioPath, final int time) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                // The duration goes to the server as whole seconds in string form, together with
                // the local audio file path.
                String result = InterActionDataManager.addUserAnswer(model.getConsult_question_model().getConsult_id(), audioPath, time / 1000 + "", UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ANSWER, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 生成偷听订单
     */

    public void addAnswerWatch(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String result = InterActionDataManager.addAnswerWatch(model.getConsult_answer_list().get(posi).getConsult_answer_id(), UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    // order_sn and order_total_fees are read from the result object into fields
                    // before posting, because the ADD_ANSWER_WATCH branch hands them to
                    // PayActivity.
                    watchSn = JsonParse.getResult(result, "result", "order_sn");
                    watchFees = JsonParse.getResult(result, "result", "order_total_fees");
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ANSWER_WATCH, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 获取已经偷听过的人数
     */
    public void getAnswerWatchCount(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String result = InterActionDataManager.getHearCount(model.getConsult_answer_list().get(posi).getConsult_answer_id());
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    // visit_time goes into watchCount, and the row position travels in arg1 so the
                    // handler updates the row that asked.
                    watchCount = JsonParse.getResult(result, "result", "visit_time");
                    Message message = getHandler().obtainMessage();
                    message.what = GET_ANSWER_WATCH_COUNT;
                    message.arg1 = posi;
                    message.obj = msg;
                    getHandler().sendMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    public void voicePay(int posi) {

    }

    /**
     * 获取每期问答详情
     */
    private void getEveryAskInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No progress dialog here; the page load state shows progress instead. arg1 holds
                // the response code, and obj is filled only for 100, so any other code reaches the
                // handler without a model.
                String result = InterActionDataManager.getEveryAskInfo(consultId, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                Message message = new Message();
                message.what = GET_EVERY_ASK_INFO;
                message.arg1 = code;
                if (code == 100) {
                    // Parses the result part of the JSON response into an EveryAskDetailModel.
                    message.obj = HHModelUtils.getModel("code", "result", EveryAskDetailModel.class, result, true);
                }
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 点赞
     */
    private void editPraise(final String answer_id) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                // Sends the answer id and user id; a 100 code posts EDIT_PRAISE_STATE, which
                // reloads the whole detail.
                String result = InterActionDataManager.editPraise(answer_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_PRAISE_STATE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 删除答案
     *
     * @param answer_id
     */
    private void delAnswer(final String answer_id) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                // A 100 code posts DEL_ANSWER, whose handler removes row posi locally instead of
                // reloading.
                String result = InterActionDataManager.delAnswer(answer_id, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DEL_ANSWER, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    private void setData() {
        // Caches the question part of the model for the click handlers and fills the header views
        // from it.
        questionModel = model.getConsult_question_model();
        timeTextView.setText(questionModel.getAdd_time());
        moneyTextView.setText("￥" + questionModel.getOrder_total_fees());
        askAgainContentTextView.setText(getString(R.string.ask_again) + " : " + questionModel.getSecond_ask_content());
        contentTextView.setText(questionModel.getQuestion_content());
        nameTextView.setText(questionModel.getNick_name());
        // Anonymous questions show a fixed name and a local head image instead of the nickname and
        // remote avatar set just above.
        if ("1".equals(questionModel.getIs_anonymous())) {
            nameTextView.setText(R.string.anonymous);
            imageView.setImageResource(R.drawable.default_head_ni);
        } else {
            GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, questionModel.getHead_img(), imageView);
        }
        // The follow-up line is shown only when there is follow-up text; it has already been
        // filled with a label prefix plus that text.
        if (TextUtils.isEmpty(questionModel.getSecond_ask_content())) {
            askAgainContentTextView.setVisibility(View.GONE);
        } else {
            askAgainContentTextView.setVisibility(View.VISIBLE);
        }
        HHLog.i("Lyb", "getAnswer_user_id==" + questionModel.getAnswer_user_id());
        // The shared button depends on role and state. The asker with no follow-up yet sees ask
        // again while answer_user_id parses to 0 or less (an unparsable value counts as 0); once
        // it is above 0, or once a follow-up exists, the button is hidden. Anyone else sees answer
        // while answer_user_id is 0 or less, or when it is set but consult_type is 0; for other
        // consult types it is hidden.
        if ((UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())) && TextUtils.isEmpty(questionModel.getSecond_ask_content())) {
            if (TurnsUtils.getInt(questionModel.getAnswer_user_id(), 0) <= 0) {
                askAgainTextView.setText(R.string.ask_again);
                askAgainTextView.setVisibility(View.VISIBLE);
            } else {
                askAgainTextView.setVisibility(View.GONE);
            }
        } else {
            if (!UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())) {
                if (TurnsUtils.getInt(questionModel.getAnswer_user_id(), 0) <= 0) {
                    askAgainTextView.setText(R.string.answer);
                    askAgainTextView.setVisibility(View.VISIBLE);
                } else {
                    if (questionModel.getConsult_type().equals("0")) {
                        if (!UserInfoUtils.getUserID(getPageContext()).equals(questionModel.getQuestion_user_id())) {
                            askAgainTextView.setText(R.string.answer);
                            askAgainTextView.setVisibility(View.VISIBLE);
                        } else {
                            askAgainTextView.setVisibility(View.GONE);
                        }
                    } else {
                        askAgainTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                askAgainTextView.setVisibility(View.GONE);
            }
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // For the asker every answer is marked paid before the adapter is built, so listening
        // never leads to a pay order for them.
        if (questionModel.getQuestion_user_id().equals(userID)) {
            //如果你是发问问题者，就可以直接偷听
            for (int i = 0; i < model.getConsult_answer_list().size(); i++) {
                model.getConsult_answer_list().get(i).setIs_pay("1");
            }
        }
        // Logs each answer's is_pay value after that marking.
        for (int i = 0; i < model.getConsult_answer_list().size(); i++) {
            HHLog.i("zxk", "isPay=Main=" + model.getConsult_answer_list().get(i).getIs_pay());
        }
        // A new adapter is built on every load. It receives the answer list, the whole model and
        // this activity as click listener, so row clicks arrive in onAdapterClick.
        answerAdapter = new EveryAskDetailAnswerAdapter(getPageContext(), model.getConsult_answer_list(), EveryAskDetailActivity.this, model);
        listView.setAdapter(answerAdapter);
    }

    /**
     * 刷新听过音频的人数
     *
     * @param position
     */
    private void updateWatchCount(int position) {
        // Only a row that is on screen is changed directly; for an off-screen row the new count
        // stays in the model.
        View v = getViewByPosition(position);
        if (v == null) {
            return;
        }
        TextView countTextView = (TextView) HHViewHelper.getViewByID(v, R.id.tv_item_every_ask_detail_count);
        // The count is shown as the visit count followed by the ci string resource.
        countTextView.setText(model.getConsult_answer_list().get(position).getVisit_count() + getString(R.string.ci));
    }

    public View getViewByPosition(int pos) {
        // Maps an adapter position to a child view index. With first visible 5 and 4 children the
        // visible range is 5 to 8, so position 7 gives child 2 and position 9 gives null.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private void upDataSystemNews() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The info_id extra is read again on the worker thread and sent with the user id;
                // the result is discarded.
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, including ones that started no progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_EVERY_ASK_INFO:
                // Here arg1 is the server response code: -1 and every code other than 100 mark the
                // load as failed, so only 100 uses obj.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // model has to be assigned before setData, which reads everything from it.
                        model = (EveryAskDetailModel) msg.obj;
                        setData();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case EDIT_PRAISE_STATE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                getEveryAskInfo();
                break;
            case DEL_ANSWER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The local list loses row posi and the adapter redraws without a reload.
                model.getConsult_answer_list().remove(posi);
                answerAdapter.notifyDataSetChanged();
                break;
            case ADD_ASK_AGAIN:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // ADD_ASK_AGAIN and MSG_WHAT_BEST_ANSWER both end by setting the load state to
                // LOADING instead of calling getEveryAskInfo directly.
                changeLoadState(HHLoadState.LOADING);
                break;
            case ADD_ANSWER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                getEveryAskInfo();
                break;
            case ADD_ANSWER_WATCH:
                // Opens PayActivity with the order number, the amount and pay_mark 6, and waits
                // for its result under REQUSET_CODE_PAY.
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", watchSn);
                intent.putExtra("money", watchFees);
                intent.putExtra("pay_mark", 6);
                startActivityForResult(intent, REQUSET_CODE_PAY);
                break;
            case GET_ANSWER_WATCH_COUNT:
                // In this message arg1 is the row position, not a response code.
                model.getConsult_answer_list().get(msg.arg1).setVisit_count(watchCount);
                updateWatchCount(msg.arg1);
                break;
            // Messages with what 100 show the message text from obj, or the generic network error
            // string when arg1 is -1.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            case MSG_WHAT_BEST_ANSWER:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                changeLoadState(HHLoadState.LOADING);
                break;
            default:
                break;
        }

    }
}
