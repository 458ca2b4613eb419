/*
 * Shows one class's topic posts in a pull-to-refresh list. Each page is fetched on a worker thread
 * by getListDataInThread, using the class_id argument and the sort mark picked in a radio-group
 * header. Row taps open the topic detail, and adapter callbacks drive the head-image, operate-menu
 * and praise paths. Delete and praise requests run on their own threads and report back through
 * the handler. There processHandlerMsg shows toasts, reloads after a delete, and patches the
 * praise state and count in place. The model field is written by each page load and read when the
 * handler gets what 1000 to fill the today and total counters.
 */
package com.lanletia.duida.fragment.topic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.ui.topic.UserTopicListReportActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:帖子列表界面
 */
public class TopicListSecondFragment extends HHBaseRefreshListViewFragement<TopicTopicModel> implements View.OnClickListener, AdapterViewClickListener, BaseCallBack {
    /**
     * 删除帖子
     */
    private static final int DELETE_TOPIC = 2;
    /**
     * 加入点赞
     */
    private static final int PRAISE = 3;
    /**
     * 搜索
     */
    private static final int SEARCH = 10;
    /**
     * Last parsed page reply, replaced on every getListDataInThread call and read on the main
     * thread for the header counters; both readers check it for null.
     */
    private TopicTopicListModel model;

    /**
     * Kept so that a praise result can call notifyDataSetChanged after changing a row in place.
     */
    private TopicTopicListAdapter adapter;

    /**
     * Header counters filled in the 1000 case of processHandlerMsg from model's class info.
     */
    private TextView newTextView;
    private TextView totalTextView;
    /**
     * Its checked button decides mark, and every change triggers a new fetch.
     */
    private RadioGroup classRadioGroup;

    /**
     * 排序方式
     */
    private String mark = "0";

    /**
     * Registers only when not yet registered, since EventBus refuses a second registration of the
     * same subscriber.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters on destroy so no refresh events reach a dead fragment; the check avoids
     * unregistering twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Only an event whose class id equals this fragment's class_id
     * argument puts the list back into the loading state, so fragments for other classes ignore
     * it. The event's class id is dereferenced, so it must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic message) {
        String classId = message.getClassId();
        if (classId.equals(getArguments().getString("class_id"))) {
            changeLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * Drops whatever the top area held and puts the inflated header there, keeping references to
     * its two counters and the sort group.
     */
    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        View headView = View.inflate(getPageContext(), R.layout.view_topic_list_top, null);
        newTextView = getViewByID(headView, R.id.tv_topic_list_top_new);
        totalTextView = getViewByID(headView, R.id.tv_topic_list_top_total);
        classRadioGroup = getViewByID(headView, R.id.rg_topic_list_top_class);
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(headView);

        // Maps the checked button to the sort mark sent to the server: new gives "2", featured
        // "1", any other button "0", then calls onRefresh so the list is fetched again with that
        // mark.
        classRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_topic_list_top_class_new) {
                    mark = "2";
                } else if (checkedId == R.id.rb_topic_list_top_class_featured) {
                    mark = "1";
                } else {
                    mark = "0";
                }
                onRefresh();
            }
        });
    }

    /**
     * Runs off the main thread and asks for one page with the current user id, this fragment's
     * class_id argument and mark. The "result" part of the reply is parsed as a
     * TopicTopicListModel. A reply that fails to parse or has no topic list gives an empty list,
     * never null.
     */
    @Override
    protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
        String json = TopicDataManager.getTopicList(UserInfoUtils.getUserID(getPageContext()), getArguments().getString("class_id"), mark, pageIndex);
        model = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, json, true);
        if (model != null && model.getTopic_list() != null) {
            return model.getTopic_list();
        }
        return new ArrayList<>();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    /**
     * This fragment implements both listener interfaces and is handed to the adapter for each, so
     * row taps land in adapterViewClick and callBack.
     */
    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
        adapter = new TopicTopicListAdapter(getPageContext(), list, this
                , this);
        return adapter;
    }

    /**
     * Hides the dividers between rows after the base setup.
     */
    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    /**
     * Builds a floating add button 20dp above the bottom and 10dp from the right of the container.
     * Its id sends its taps to the iv_topic_list_add case of onClick, which opens the type dialog.
     */
    private void addPublishBagView() {
        ImageView addImageView = new ImageView(getPageContext());
        addImageView.setId(R.id.iv_topic_list_add);
        FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addParams.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 20f);
        addParams.rightMargin = HHDensityUtils.dip2px(getPageContext(), 10f);
        addImageView.setLayoutParams(addParams);
        addImageView.setImageResource(R.drawable.topic_add);
        getBaseContainerLayout().addView(addImageView);
        addImageView.setOnClickListener(this);
    }

    /**
     * 类型
     */
    private Dialog dialog;

    /**
     * Builds a new dialog on every call and stores it in dialog so onClick can close it when
     * either choice is tapped. Its width is screen width minus 30dp; at density 3 on a 1080 px
     * screen that is 1080 - 90 = 990 px.
     */
    private void showDiaryTypeChooseDialog() {
        dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
        TextView imgTextView = getViewByID(view, R.id.tv_type_img);
        TextView videoTextView = getViewByID(view, R.id.tv_type_video);
        dialog.setContentView(view);
        imgTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30f);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Created on the first operate tap and reused; an operate tap while it is showing just closes
     * it.
     */
    private TopicFunctionPopupWindow reportPopupWindow;

    /**
     * 点击布局，进入帖子详情
     *
     * @param position
     */
    @Override
    protected void onItemClickListener(int position) {
        // Opens the detail screen for the tapped row, passing only its topic id.
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(intent);
    }

    /**
     * Head-image taps open the poster's topic list with refresh false. Operate taps toggle the
     * popup. For the current user's own post, its action asks for confirmation and then deletes;
     * for anyone else's, it opens the report screen with the poster id, topic id and type "0".
     */
    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.iv_topic_list_head_img:
                Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                intent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                intent.putExtra("refresh", false);
                startActivity(intent);
                break;
            case R.id.iv_topic_list_operate:
                // Shadows the sort field; this local mark only decides which action the popup
                // offers ("1" own post, "2" other).
                String mark;
                if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                    mark = "1";
                } else {
                    mark = "2";
                }
                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                } else {
                    // The listener is set again on every open, so it always captures this tap's
                    // position and mark.
                    reportPopupWindow.setDataAndListener(getPageContext(), mark, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(mark)) {
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        dialog.dismiss();
                                        deleteTopic(position);
                                    }
                                }, new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }, true);
                            } else {
                                Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                                intent.putExtra("user_id", getPageDataList().get(position).getUser_id());
                                intent.putExtra("key_id", getPageDataList().get(position).getTopic_id());
                                intent.putExtra("type", "0");
                                startActivity(intent);
                            }
                            // The popup closes after either action; for delete this happens while
                            // the confirmation dialog is still open.
                            reportPopupWindow.dismiss();
                        }
                    });
                    reportPopupWindow.update(view);
                    reportPopupWindow.showPopupWindow(view);
                }
                break;
        }
    }

    /**
     * Every praise tap plays the emoji from the tapped praise view. A row whose is_praise is "0"
     * sends a request at once. For any other row the request is sent only when more than 1000 ms
     * passed since the previous tap on such a row. exitTime is updated on each of those taps, so
     * the gap is counted from the last tap, not the last request. For example, taps at 0, 600 and
     * 1200 ms send only the first.
     */
    @Override
    public void callBack(Object returnData) {
        // returnData must be a TopicPraiseModel carrying the row position and the two views, or
        // the cast throws.
        TopicPraiseModel praiseModel = (TopicPraiseModel) returnData;
        if ("0".equals(getPageDataList().get(praiseModel.getPosition()).getIs_praise())) {
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            praiseTopic(praiseModel.getPosition());

        } else {
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            long sysTime = System.currentTimeMillis();  //当前时间毫秒数
            if (sysTime - exitTime > 1000) {  //两次点击之间的间隔
                praiseTopic(praiseModel.getPosition());
            }
            exitTime = sysTime;  //给上一次点击时间赋值
        }
    }

    /**
     * 帖子 删除
     *
     * @param position
     */
    private void deleteTopic(final int position) {
        // Runs the deletion on a new thread. Code 100 sends DELETE_TOPIC with the server message
        // to the handler; any other code goes to sendHandlerErrorMsg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), getPageDataList().get(position).getTopic_id());
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    /**
     * Dispatches taps by view id. The add button opens the type dialog, and the search background
     * opens the keyword screen with type "4" for a result under SEARCH. Both dialog choices only
     * close the dialog, which exists because they are shown only inside it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_list_add:
                showDiaryTypeChooseDialog();
                break;
            case R.id.ll_include_search_bg:
                Intent intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
                intent.putExtra("type", "4");
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_type_img:
                dialog.dismiss();
                break;
            case R.id.tv_type_video:
                dialog.dismiss();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, and the base class then sees each
        // message before the cases here.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            // Counters fall back to 0 when the last page gave no class info.
            case 1000:
                //今日新帖数和总帖子数
                if (model != null && model.getTopic_class_info() != null) {
                    newTextView.setText(getString(R.string.new_topic) + model.getTopic_class_info().getToday_topic_count());
                    totalTextView.setText(getString(R.string.total_topic) + model.getTopic_class_info().getTotle_topic_count());
                } else {
                    newTextView.setText(getString(R.string.new_topic) + 0);
                    totalTextView.setText(getString(R.string.total_topic) + 0);
                }
                break;
            // Shows the server message and fetches the list again so the deleted row goes away.
            case DELETE_TOPIC: //删除成功
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                onRefresh();
                break;
            case PRAISE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The praise state is set locally to the requested one (arg2: 1 praise, 0 unpraise)
                // and, if it changed, the count moves by one. For example, "5" becomes "6" on
                // praise or "4" on unpraise. An unparseable count falls back to 0 before the change.
                if (msg.arg2 == 0 && "1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
                    getPageDataList().get(msg.arg1).setIs_praise("0");
                    int count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                    getPageDataList().get(msg.arg1).setPraise_count((count - 1) + "");
                } else if (msg.arg2 == 1 && !"1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
                    getPageDataList().get(msg.arg1).setIs_praise("1");
                    int count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                    getPageDataList().get(msg.arg1).setPraise_count((count + 1) + "");
                }
                // Redraws so the changed praise state and count appear without a reload.
                adapter.notifyDataSetChanged();
                break;
            // An arg1 of -1 shows the hh_net_error string; any other value shows the message text
            // carried in obj.
            case 100:// 错误提示复用
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;

        }

    }

    /**
     * 上一次点赞点击的时间
     */
    private long exitTime;

    /**
     * 帖子 点赞
     *
     * @param position
     */
    private void praiseTopic(final int position) {
        // The user id and the operation are fixed on the main thread before the worker starts.
        // Operation "0" is sent when is_praise is "0", "1" otherwise, and the topic id is read
        // inside the worker.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String operTypeStr;
        if ("0".equals(getPageDataList().get(position).getIs_praise())) {
            operTypeStr = "0";
        } else {
            operTypeStr = "1";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TopicDataManager.addPraiseUpdate(operTypeStr, userId, getPageDataList().get(position).getTopic_id(), "0");
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");

                // Codes 100 and 105 are both treated as success. Either one sets the local
                // praise state to the requested one.
                if (code == 100 || code == 105) {
                    // The row position travels in arg1 so the PRAISE case knows which item to
                    // update, and the requested state travels in arg2.
                    Message message = getHandler().obtainMessage(PRAISE, position, "0".equals(operTypeStr) ? 1 : 0, msg);
                    getHandler().sendMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

}
