/*
 * Shows a paged, refreshable list of topics for the class id passed in the launching intent,
 * filtered by a tab mark that the radio group sets. getListDataInThread fetches each page off the
 * main thread and keeps the parsed response in model, which processHandlerMsg later reads to fill
 * the today and total counters in the header. Row taps open topic details, and avatar taps open
 * the author's topic page. The operate button opens a popup offering delete for the user's own
 * topic and report for anyone else's. Deleting runs on a worker thread and reports back through
 * the handler, and a RefreshTopic event from EventBus puts the page back into loading.
 */
package com.lanletia.duida.ui.topic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题广场首页
 */
public class TopicListActivity extends HHBaseRefreshListViewActivity<TopicTopicModel> implements View.OnClickListener, AdapterViewClickListener {

    private TextView newTextView, totalTextView;
    private RadioGroup classRadioGroup;

    /**
     * Created by showDiaryTypeChooseDialog; the image and video buttons dismiss it in onClick, so
     * those clicks can only arrive after it exists.
     */
    private Dialog dialog;
    /**
     * Tab filter sent with every list request; the radio group listener sets it to "2", "1" or "0"
     * and then refreshes.
     */
    private String mark = "0";

    private LinearLayout searchLinearLayout;

    /**
     * Created lazily on the first operate-button tap and reused afterwards; its click listener is
     * replaced each time it is shown.
     */
    private TopicFunctionPopupWindow reportPopupWindow;

    private TopicTopicListAdapter adapter;
    private ImageView backImageView;

    /**
     * Request code for the keyword page; onActivityResult matches it to open the search results.
     */
    private final static int SEARCH = 10;
    /**
     * Handler what value that the delete worker sends when the server accepts the deletion.
     */
    private final static int DELETE_TOPIC = 2;

    /**
     * Last parsed list response, written by getListDataInThread on the loading thread and read by
     * processHandlerMsg for the header counts; it is null when parsing failed.
     */
    private TopicTopicListModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps events from reaching an activity that is already destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新界面
     *
     * @param event 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic event) {
        // Runs on the main thread because of ThreadMode.MAIN, so any RefreshTopic post reloads the
        // list no matter which thread posted it.
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    protected void loadActivityInfo() {
        // Clears the default top bar and puts in the custom header with back, search, the two
        // counters and the tabs.
        getBaseTopLayout().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.view_topic_list_top, null);
        backImageView = getViewByID(topView, R.id.tv_include_search_back);
        searchLinearLayout = getViewByID(topView, R.id.ll_include_search_bg);
        newTextView = getViewByID(topView, R.id.tv_topic_list_top_new);
        totalTextView = getViewByID(topView, R.id.tv_topic_list_top_total);
        classRadioGroup = getViewByID(topView, R.id.rg_topic_list_top_class);
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(topView);
        backImageView.setOnClickListener(this);
        searchLinearLayout.setOnClickListener(this);

        classRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's id decides the mark: the "new" tab gives "2", the
                // "featured" tab gives "1", and any other id gives "0".
                if (checkedId == R.id.rb_topic_list_top_class_new) {
                    mark = "2";
                } else if (checkedId == R.id.rb_topic_list_top_class_featured) {
                    mark = "1";
                } else {
                    mark = "0";
                }
                // Each tab change reloads the list so it matches the new mark.
                onRefresh();
            }
        });

        addPublishBagView();
    }

    @Override
    protected List<TopicTopicModel> getListDataInThread(int page) {
        // The class_id extra and the current mark select the list, and page is the page number the
        // base class asks for.
        String json = TopicDataManager.getTopicList(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("class_id"), mark, page);
        model = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, json, true);
        if (model != null && model.getTopic_list() != null) {
            return model.getTopic_list();
        }
        // Returns an empty list instead of null when the response or its topic list is missing.
        return new ArrayList<>();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
        adapter = new TopicTopicListAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    /**
     * 底部发帖子的按钮
     */
    private void addPublishBagView() {
        ImageView imageView = new ImageView(getPageContext());
        // The id lets onClick send this button's taps to the post-type chooser.
        imageView.setId(R.id.iv_topic_list_add);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The margins are given in dp; on a 2.0-density screen they come to 40 px bottom and 20 px
        // right, pinning the button near the lower right corner.
        params.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 20);
        params.rightMargin = HHDensityUtils.dip2px(getPageContext(), 10);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.topic_add);
        getBaseContainerLayout().addView(imageView);
        imageView.setOnClickListener(this);
    }


    /**
     * 显示日记类型选择Dialog
     */
    private void showDiaryTypeChooseDialog() {
        dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View dialogView = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
        TextView imgTextView = getViewByID(dialogView, R.id.tv_type_img);
        TextView videoTextView = getViewByID(dialogView, R.id.tv_type_video);
        dialog.setContentView(dialogView);

        imgTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is screen width minus 30 dp; for example 1080 px at density 3 gives 1080 - 90
        // = 990 px.
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    /**
     * 去发帖
     *
     * @param type 帖子类型 1 图片 2 视频
     */
    private void toCommunityAdd(String type) {
        Intent userDiaryTypeIntent = new Intent(getPageContext(), TopicTopicAddActivity.class);
        userDiaryTypeIntent.putExtra("class_id", getIntent().getStringExtra("class_id"));
        // "1" means an image post and "2" a video post, as set by the two dialog buttons in
        // onClick.
        userDiaryTypeIntent.putExtra("type", type);
        startActivity(userDiaryTypeIntent);
    }

    /**
     * 删除话题
     *
     * @param position 列表位置
     */
    private void deleteTopic(final int position) {
        final String topicId = getPageDataList().get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The topic id is looked up by position on the main thread before this thread
                // starts.
                String json = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), topicId);
                // Only response code 100 counts as success and posts DELETE_TOPIC with the
                // server's msg text; any other code goes to the handler's error message instead.
                int code = JsonParse.getResponceCode(json);
                String info = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, code, info);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, info);
                }
            }
        }).start();
    }


    @Override
    protected void onItemClickListener(int position) {
        Intent detailIntent = new Intent(getPageContext(), TopicDetailActivity.class);
        // The detail page needs only the topic id of the tapped row.
        detailIntent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(detailIntent);
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.iv_topic_list_head_img:
                Intent userHomeIntent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                userHomeIntent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                // Passes false for the refresh extra when opening the author's topic list.
                userHomeIntent.putExtra("refresh", false);
                startActivity(userHomeIntent);
                break;
            case R.id.iv_topic_list_operate:
                final String mark;
                // The local mark hides the tab field: "1" means the topic belongs to the current
                // user and the popup offers delete, "2" means it belongs to someone else and
                // offers report.
                if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                    mark = "1";
                } else {
                    mark = "2";
                }
                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                // A second tap while the popup is open just closes it.
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                } else {
                    // The id is captured now because the list can be reloaded before the user
                    // confirms the deletion.
                    final String topicId = getPageDataList().get(position).getTopic_id();
                    reportPopupWindow.setDataAndListener(getPageContext(), mark, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(mark)) {
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View button) {
                                        dialog.dismiss();
                                        // The row is found again by id when the user confirms, so
                                        // a reload in between still deletes the intended topic; if
                                        // no row matches, nothing is sent.
                                        for (int i = 0; i < getPageDataList().size(); i++) {
                                            if (TextUtils.equals(topicId, getPageDataList().get(i).getTopic_id())) {
                                                deleteTopic(i);
                                                break;
                                            }
                                        }
                                    }
                                }, new HHDialogListener() {

                                    @Override
                                    public void onClick(Dialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                }, true);
                            } else {
                                Intent reportIntent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                                reportIntent.putExtra("user_id", getPageDataList().get(position).getUser_id());
                                reportIntent.putExtra("key_id", getPageDataList().get(position).getTopic_id());
                                // Type "0" is passed to the report page together with the author
                                // and topic ids.
                                reportIntent.putExtra("type", "0");
                                startActivity(reportIntent);
                            }
                            // Closes the popup after either action so that the next tap opens it
                            // fresh.
                            reportPopupWindow.dismiss();
                        }
                    });
                    // Positions the popup against the tapped operate button before showing it.
                    reportPopupWindow.update(view);
                    reportPopupWindow.showPopupWindow(view);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_include_search_bg:
                Intent intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
                // Type "4" is passed to the shared keyword page, and its result comes back under
                // SEARCH.
                intent.putExtra("type", "4");
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_include_search_back:
                finish();
                break;
            case R.id.iv_topic_list_add:
                showDiaryTypeChooseDialog();
                break;
            case R.id.tv_type_img:
                // Closes the chooser before starting the add page with the image type.
                dialog.dismiss();
                toCommunityAdd("1");
                break;
            case R.id.tv_type_video:
                dialog.dismiss();
                toCommunityAdd("2");
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Asks the base list for 30 topics per page, matching the page size of the search results
        // screen.
        return 30;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH:
                if (data != null) {
                    String keywords = data.getStringExtra("key_words");
                    Intent intent1 = new Intent(getPageContext(), TopicSearchListActivity.class);
                    // Search results are opened with class id "0" rather than this page's class.
                    intent1.putExtra("class_id", "0");
                    intent1.putExtra("key_words", keywords);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is closed first, whatever the message type is.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a successful delete the list reloads so the removed topic disappears.
                onRefresh();
                break;
            case 1000:
                // With parsed class info the header shows today's and the total topic counts;
                // otherwise both counters show 0.
                if (model != null && model.getTopic_class_info() != null) {
                    newTextView.setText(getString(R.string.new_topic) + model.getTopic_class_info().getToday_topic_count());
                    totalTextView.setText(getString(R.string.total_topic) + model.getTopic_class_info().getTotle_topic_count());
                } else {
                    newTextView.setText(getString(R.string.new_topic) + "0");
                    totalTextView.setText(getString(R.string.total_topic) + "0");
                }
                break;
            case 100:
                // When arg1 is -1 the generic network-error text is shown; otherwise the message
                // object is shown as the toast.
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
