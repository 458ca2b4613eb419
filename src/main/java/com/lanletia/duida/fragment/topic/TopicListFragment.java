/*
 * Shows a paged list of topics fetched for the "order_mark" fragment argument, with an advert
 * banner header only when that mark is "1". From the list the user can open a topic, open a
 * poster's profile, delete their own topic or report someone else's, and praise a topic. The base
 * refresh-list fragment pulls each page through getListDataInThread, which stores the parsed
 * response and its code in fields that initValues and the 1000 handler case read later. Delete and
 * praise requests run on new threads and post their results to the fragment handler.
 * processHandlerMsg then shows the message and either reloads the list or flips the praise flag
 * and count locally.
 */
package com.lanletia.duida.fragment.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.AdModel;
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
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListFragment extends HHBaseRefreshListViewFragement<TopicTopicModel> implements AdapterViewClickListener, BaseCallBack {
    /**
     * Kept so processHandlerMsg can call notifyDataSetChanged after it changes a row's praise
     * state.
     */
    private TopicTopicListAdapter adapter;
    /**
     * What-codes for this fragment's own handler messages; they differ from the 100 and 1000 cases
     * also handled in processHandlerMsg.
     */
    private final static int PRAISE = 3;
    private final static int DELETE_TOPIC = 0;
    /**
     * Parsed response of the latest page request, replaced on every load; initValues reads its
     * advert list.
     */
    private TopicTopicListModel model;
    private BannerView hhBannerView;
    /**
     * Created on the first tap of the operate button and reused for later taps.
     */
    private TopicFunctionPopupWindow reportPopupWindow;
    /**
     * Response code of the most recent list request, checked for 101 when the handler receives
     * what 1000 on the first page.
     */
    private int code;
    private long exitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second registration of the same subscriber, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner only exists when order_mark is "1", so the null check covers every other
        // list.
        if(hhBannerView != null) {
            hhBannerView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is paused, and the fragment is unregistered so the event bus stops delivering
        // to it.
        if(hhBannerView != null) {
            hhBannerView.pause();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because changing the load state touches views; any posted
     * RefreshTopic puts the list back into the loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic refreshTopic) {
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    protected void loadActivityInfo() {
        // Clears the base top layout so this fragment shows no top bar of its own.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Requests the current user's page for the order_mark argument, passing an empty third
        // argument and the base class's page index.
        String result = TopicDataManager.getTopicHomeList(userId, getArguments().getString("order_mark"), "", pageIndex);
        // The code is read before parsing, so a 101 response is still recorded when no model can
        // be built from the body.
        code = JsonParse.getResponceCode(result);
        model = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, result, true);
        // Returns an empty list rather than null when the parse fails or the response has no topic
        // list.
        if (model != null && model.getTopic_list() != null) {
            return model.getTopic_list();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
        // This fragment is passed twice: once as the click listener that receives adapterViewClick
        // and once as the callback that receives praise taps in callBack.
        adapter = new TopicTopicListAdapter(getPageContext(), list, this, this);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        // The tapped row's topic id is the only extra that the detail screen receives.
        intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
        // Only lists with order_mark "1" get the banner header.
        if ("1".equals(getArguments().getString("order_mark"))) {
            View view = View.inflate(getPageContext(), R.layout.view_topic_list_advert, null);
            hhBannerView = (BannerView) getViewByID(view, R.id.bv_topic_list_advert);
            int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
            // The banner is as wide as the screen and half as tall; for example, a 1080 px screen
            // gives a 1080 by 540 banner.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
            hhBannerView.setLayoutParams(params);
            List<String> stringList = new ArrayList<>();
            List<AdModel> adList;
            // With no adverts, one placeholder page and one empty AdModel are added, so the image
            // list and the click listener's ad list stay the same length, index for index.
            if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
                stringList.add("");
                adList = new ArrayList<>();
                adList.add(new AdModel());
            } else {
                adList = model.getAdvert_list();
                for (AdModel adModel : model.getAdvert_list()) {
                    stringList.add(adModel.getBig_img());
                }
            }
            hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), adList));
            hhBannerView.setPages(stringList, new BannerHolderCreator() {
                @Override
                public CommonBannerNormalViewHolder createViewHolder() {
                    return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
                }
            });
            hhBannerView.start();
            // Added as a list header after autoplay has started.
            getPageListView().addHeaderView(view);
        }
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.iv_topic_list_operate://举报
                String s = "";
                // Mark "1" means the topic belongs to the logged-in user and "2" means it belongs
                // to someone else; the popup and its click handler both use the mark to choose
                // between delete and report.
                if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                    //我自己的帖子
                    s = "1";
                } else {
                    s = "2";
                }
                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                // Tapping the button while the popup is open only closes it.
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                    return;
                }
                // The mark is copied to a final local because the anonymous listener below
                // captures it.
                final String mark = s;
                reportPopupWindow.setDataAndListener(getPageContext(), mark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(mark)) {
                            // Asks for confirmation; confirming dismisses the dialog and deletes
                            // the topic, while cancelling only dismisses it.
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view2) {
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
                            // Opens the report screen with the poster id, the topic id and type
                            // "0".
                            Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                            intent.putExtra("user_id", getPageDataList().get(position).getUser_id());
                            intent.putExtra("key_id", getPageDataList().get(position).getTopic_id());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                        // The popup is closed after either branch.
                        reportPopupWindow.dismiss();
                    }
                });
                reportPopupWindow.update(view);
                reportPopupWindow.showPopupWindow(view);

                break;
            case R.id.iv_topic_list_head_img://个人信息
                // Opens the poster's topic list with refresh set to false.
                Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                intent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                intent.putExtra("refresh", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void callBack(Object context) {
        // The adapter hands over a TopicPraiseModel that carries the row position and the views
        // used for the emoji animation.
        TopicPraiseModel model = (TopicPraiseModel) context;
        // The emoji animation plays in both branches, but a request is sent only for a topic not
        // yet praised ("0"); a tap on an already praised topic only records the tap time.
        if ("0".equals(getPageDataList().get(model.getPosition()).getIs_praise())) {
            model.getEmojiView().addEmoji(model.getPraiseView());
            praiseTopic(model.getPosition());
        } else {
            model.getEmojiView().addEmoji(model.getPraiseView());
            long exitTime = System.currentTimeMillis();
            long key = this.exitTime;
            this.exitTime = exitTime;
        }
    }


    private void deleteTopic(final int position) {
        // The topic id is read on the calling thread before the worker thread starts.
        final String topicId = getPageDataList().get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), topicId);
                int responceCode = JsonParse.getResponceCode(result);
                String responceMsg = JsonParse.getParamInfo(result, "msg");
                // Only 100 counts as success; success posts DELETE_TOPIC with the code in arg1 and
                // the message in obj, and any other code goes to the error helper.
                if (responceCode == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, responceCode, responceMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, responceMsg);
                }

            }
        }).start();
    }

    private void praiseTopic(final int position) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String operTypeStr;
        // operTypeStr is "0" for an unpraised topic and "1" otherwise; callBack only calls this
        // method when is_praise is "0", so it sends "0".
        if ("0".equals(getPageDataList().get(position).getIs_praise())) {
            operTypeStr = "0";
        } else {
            operTypeStr = "1";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.addPraiseUpdate(operTypeStr, userId, getPageDataList().get(position).getTopic_id(), "0");
                int responceCode = JsonParse.getResponceCode(result);
                String responceMsg = JsonParse.getParamInfo(result, "msg");
                // Both 100 and 105 count as success; the message carries the position in arg1, and
                // arg2 is 1 for a praise (operation "0") or 0 for a cancel.
                if (responceCode == 100 || responceCode == 105) {
                    getHandler().sendMessage(getHandler().obtainMessage(PRAISE, position, "0".equals(operTypeStr) ? 1 : 0, responceMsg));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, responceMsg);
                }

            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed and the base handling runs before this fragment's own
        // cases.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a successful delete, the list is reloaded from the server instead of
                // removing the row locally.
                onRefresh();
                break;
            case PRAISE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // A row changes only when its local flag disagrees with the confirmed direction,
                // so a repeated result does not count twice; for example, an unpraised row with
                // count "12" and arg2 1 becomes "1" and "13", and a count that is not a number is
                // read as 0.
                if (msg.arg2 == 0 && "1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
                    getPageDataList().get(msg.arg1).setIs_praise("0");
                    int num = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                    getPageDataList().get(msg.arg1).setPraise_count(num - 1 + "");
                } else if (msg.arg2 == 1 && !"1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
                    getPageDataList().get(msg.arg1).setIs_praise("1");
                    int num = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                    getPageDataList().get(msg.arg1).setPraise_count(num + 1 + "");
                }
                adapter.notifyDataSetChanged();
                break;
            // A what of 100 shows either the network-error text or the message string carried in
            // obj.
            case 100:
                // arg1 of -1 marks a network failure
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            case 1000:
                // A 101 code from the last list request switches to the no-data state only on the
                // first page; later pages ignore it.
                if (getPageIndex() == 1) {
                    if (101 == code) {
                        changeLoadState(HHLoadState.NODATA);
                    }
                }
                break;
        }
    }
}
