/*
 * Shows a user's profile page: a header with that user's counts, sex and age, avatar and blurred
 * backdrop, and follow, chat and album entries, above a paged list of that user's topics. Each
 * page load runs getListDataInThread off the main thread; one request fetches the profile and a
 * page of topics, and the latest profile is kept in model. initValues then builds a custom fading
 * top bar and the header from that model, and initListeners wires the follow button and a scroll
 * listener that fades the bar. Follow, delete and praise requests run on plain threads and post
 * their results to the handler, where processHandlerMsg updates model or the row, refreshes views
 * and sends local broadcasts. The viewed user's id comes from the "p_user_id" intent extra.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.model.topic.TopicUserInfoForTopicModel;
import com.lanletia.duida.ui.student.StudentInfoActivity;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.BlurTransformation;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;
import com.lanletia.duida.utils.rong.RongUtils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页
 */
public class UserInfoTopicListActivity extends HHBaseRefreshListViewActivity<TopicTopicModel> implements View.OnClickListener, AdapterViewClickListener, BaseCallBack {

    /**
     * Profile from the most recent successful parse. setUserInfo, onClick and the follow logic all
     * read it, so it must be non-null before initValues runs.
     */
    private TopicUserInfoForTopicModel model;
    /**
     * Handler what codes for the three background requests. They must stay distinct from 100 and
     * 1000, which processHandlerMsg also switches on.
     */
    private static final int CHANGE_USER_RELATION = 1;//改变关注关系
    private static final int DELETE_USER_TOPIC = 2;
    private TextView attentionTextView;
    /**
     * Created on the first tap of an operate icon and reused afterwards.
     */
    private TopicFunctionPopupWindow reportPopupWindow;
    /**
     * Kept so the PRAISE branch can call notifyDataSetChanged. The 1000 branch replaces it with an
     * adapter over a new empty list.
     */
    private TopicTopicListAdapter adapter;
    private static final int PRAISE = 3;
    /**
     * Time in ms of the last tap on an already-praised topic. callBack uses it to drop requests
     * that come within one second of the previous such tap.
     */
    private long exitTime;
    /**
     * Set from the intent on each page load, so the album and info entries read it only after a
     * load has run.
     */
    private String pUserId;
    /**
     * Custom top bar built in setTopView. The scroll listener changes its background alpha and the
     * visibility of its children.
     */
    private RelativeLayout TopRelativeLayout;
    private ImageView backImageView;
    private TextView titleTextView;
    private View lineView;
    /**
     * code and hint hold the response code and "msg" text of the first page. getListDataInThread
     * stores them, and the 1000 branch reads them to decide on the no-data view.
     */
    private int code;
    private String hint;

    @Override
    protected void loadActivityInfo() {
        // initValues empties the base top layout, so the title the user actually sees is
        // titleTextView, which is filled from the nick name.
        setPageTitle(R.string.user_main_page);
    }

    @Override
    protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
        // One request returns both the profile and the pageIndex page of topics.
        String userID = UserInfoUtils.getUserID(getPageContext());
        pUserId = getIntent().getStringExtra("p_user_id");
        String userInfoForTopic = TopicDataManager.getUserInfoForTopic(userID, pUserId, pageIndex);
        TopicUserInfoForTopicModel pageModel = HHModelUtils.getModel(TopicUserInfoForTopicModel.class, userInfoForTopic);
        // A failed parse keeps the previous model, so the header data survives a bad later page.
        if (pageModel != null) {
            model = pageModel;
        }
        // Only page 1 sets code and hint; later pages leave them unchanged.
        if (pageIndex == 1) {
            code = JsonParse.getResponceCode(userInfoForTopic);
            hint = JsonParse.getParamInfo(userInfoForTopic, "msg");
        }
        // Null is returned when the parse failed or the response carries no topic list.
        if (pageModel != null && pageModel.getTopic_list() != null) {
            return pageModel.getTopic_list();
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> modelList) {
        // The activity is passed twice: as the click listener for row views (adapterViewClick) and
        // as the praise callback (callBack).
        adapter = new TopicTopicListAdapter(getPageContext(), modelList, this, this);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        // Opens topic detail with the tapped row's topic id.
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
        // The base top layout is replaced by the bar from setTopView. That call must come before
        // setUserInfo, because setUserInfo writes titleTextView.
        getBaseTopLayout().removeAllViews();
        setTopView();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        getPageListView().setDividerHeight(0);
        getPageListView().setPadding(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 20.0f));
        setUserInfo();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // attentionTextView is assigned in setUserInfo, so this relies on initValues having run
        // first.
        attentionTextView.setOnClickListener(this);
        // The listener estimates scroll distance from recorded row heights and maps it to the
        // bar's look. At 0 or less the bar is transparent with a white back icon. Up to 48 dp the
        // white background fades in. Past 24 dp the icon turns dark and the title and divider
        // appear. Past 48 dp the bar is fully opaque.
        getPageListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Position of the first visible row, with the header counted as position 0. getScrollY
            // reads it.
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstVisibleItemView = view.getChildAt(0);
                if (firstVisibleItemView != null) {
                    // The height and top of the row now at the top are stored under its position.
                    // Earlier positions keep whatever was stored when they were last at the top.
                    ItemRecod itemRecod = recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstVisibleItemView.getHeight();
                    itemRecod.top = firstVisibleItemView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                    // getScrollY uses the record just stored for the current first position.
                    int h = getScrollY();//滚动距离
                    HHLog.i("dev", "h==" + h);
                    int redColor = ContextCompat.getColor(getPageContext(), R.color.white);
                    // Channels of the white colour resource, recombined below with a variable
                    // alpha.
                    int red = (redColor & 0xff0000) >> 16;
                    int green = (redColor & 0x00ff00) >> 8;
                    int blue = (redColor & 0x0000ff);
                    if (h <= 0) {
                        TopRelativeLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(), 25), HHDensityUtils.dip2px(getPageContext(), 30));
                        backImageView.setLayoutParams(layoutParams);
                        backImageView.setImageResource(R.drawable.base_back_white);
                        titleTextView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    } else if (h > 0 && h <= HHDensityUtils.dip2px(getPageContext(), 48)) {
                        // Example: if 48 dp converts to 144 px and h is 72, scale is 0.5 and alpha
                        // is 127.5, which the cast in argb turns into 127. At h 144 alpha reaches
                        // 255.
                        float scale = (float) h / HHDensityUtils.dip2px(getPageContext(), 48);
                        float alpha = (255 * scale);
                        TopRelativeLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(), 25), HHDensityUtils.dip2px(getPageContext(), 30));
                        backImageView.setLayoutParams(layoutParams);
                        backImageView.setImageResource(R.drawable.base_back_white);
                        // Past 24 dp the icon turns dark and the title and divider show, while the
                        // background may still be only half opaque.
                        if (h > HHDensityUtils.dip2px(getPageContext(), 24)) {
                            backImageView.setImageResource(R.drawable.goods_details_info_back2);
                            titleTextView.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(), 25), HHDensityUtils.dip2px(getPageContext(), 30));
                            backImageView.setLayoutParams(layoutParams1);
                            backImageView.setImageResource(R.drawable.base_back_white);
                            titleTextView.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                        }
                    } else {
                        // Beyond 48 dp the background is fully opaque. The back icon keeps the
                        // layout params it already has.
                        TopRelativeLayout.setBackgroundColor(Color.argb(255, red, green, blue));
                        backImageView.setImageResource(R.drawable.goods_details_info_back2);
                        titleTextView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Height and top offset of a row, as recorded when it was the first visible one.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }

            // Starts with capacity zero and grows as positions are appended; appending an existing
            // key overwrites its record.
            SparseArray<ItemRecod> recordSp = new SparseArray<>(0);

            // Sums the recorded heights of all positions above the first visible one, then
            // subtracts that row's top, which is zero or negative once the row is partly scrolled
            // off. Example: the header recorded at 600 px and first visible row 1 with top -50
            // give 600 - (-50) = 650. Positions never recorded add nothing.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = recordSp.get(mCurrentfirstVisibleItem);
                // With no record the top counts as 0, so only the summed heights are returned.
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }
        });
    }

    /**
     * Builds the top bar: 48 dp high and transparent at first, holding the back icon, a centred
     * title and a 1 dp divider aligned to the bottom. The bar is then added to the base parent
     * layout.
     */
    private void setTopView() {
        TopRelativeLayout = new RelativeLayout(getPageContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 48));
        TopRelativeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        TopRelativeLayout.setLayoutParams(layoutParams);

        backImageView = new ImageView(getPageContext());
        // This id lets onClick route taps on the icon to finish.
        backImageView.setId(R.id.iv_userinfo_topiclist_back);
        backImageView.setImageResource(R.drawable.base_back_white);
        // setPadding takes raw pixels, so these values are not scaled by density.
        TopRelativeLayout.setPadding(15, 20, 0, 0);
        TopRelativeLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(HHDensityUtils.dip2px(getPageContext(), 25), HHDensityUtils.dip2px(getPageContext(), 30));
        backImageView.setLayoutParams(layoutParams2);
        backImageView.setOnClickListener(this);
        TopRelativeLayout.addView(backImageView);

        titleTextView = new TextView(getPageContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        titleTextView.setTextSize(18);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(layoutParams1);
        TopRelativeLayout.addView(titleTextView);

        lineView = new View(getPageContext());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 1));
        lineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(layoutParams3);
        TopRelativeLayout.addView(lineView);

        // The title and divider start hidden; the scroll listener shows them once the page has
        // scrolled far enough.
        titleTextView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        getBaseFParentLayout().addView(TopRelativeLayout);

        ImageView phoneImageView = new ImageView(getPageContext());
        FrameLayout.LayoutParams phoneLayoutParans = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLayoutParans.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        phoneLayoutParans.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 60);
        phoneLayoutParans.rightMargin = HHDensityUtils.dip2px(getPageContext(), 10);
        phoneImageView.setLayoutParams(phoneLayoutParans);
        phoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = "111";
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        phoneImageView.setImageResource(R.drawable.phone);
    }

    /**
     * Fills the header from model and adds it to the list. It runs once from initValues, so later
     * model changes reach the header only through setFollowStatus.
     */
    private void setUserInfo() {
        // This title appears only after scrolling past 24 dp.
        titleTextView.setText(model.getNick_name());
        View headView = View.inflate(getPageContext(), R.layout.include_userinfo_topiclist_head, null);
        TextView followTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_follow);
        TextView fansTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_fans);
        TextView nickTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_nick);
        TextView cloudAlbumTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_cloud_album);
        TextView cloudInfoTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_cloud_info);
        // User type "1" hides the album and personal info entries and attaches no listeners to
        // them, so onClick never sees their ids for such users.
        if (model.getUser_type().equals("1")) {
            cloudAlbumTextView.setVisibility(View.GONE);
            cloudInfoTextView.setVisibility(View.GONE);
        } else {
            cloudAlbumTextView.setVisibility(View.VISIBLE);
            cloudInfoTextView.setVisibility(View.VISIBLE);
            cloudAlbumTextView.setOnClickListener(this);
            cloudInfoTextView.setOnClickListener(this);
        }
        TextView sexTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_sex_and_age);
        ImageView headImageView = getViewByID(headView, R.id.img_siuith_bg);
        ImageView profileImageView = getViewByID(headView, R.id.img_userinfo_topiclist_head);
        attentionTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_attention);
        TextView chatRoomTextView = getViewByID(headView, R.id.tv_userinfo_topiclist_chat);//聊天的点击
        chatRoomTextView.setOnClickListener(this);
        String follow = model.getFollow_count();
        // Empty or null counts show "0".
        if (TextUtils.isEmpty(follow)) {
            followTextView.setText("0");
        } else {
            followTextView.setText(follow);
        }
        if (TextUtils.isEmpty(model.getFollowed_count())) {
            fansTextView.setText("0");
        } else {
            fansTextView.setText(model.getFollowed_count());
        }
        nickTextView.setText(model.getNick_name());
        // Sex "1" gets the female colour and icon; any other value, including null, gets the male
        // ones. The label itself shows only the age.
        if ("1".equals(model.getSex())) {
            String sex = getString(R.string.woman);
            sexTextView.setTextColor(getResources().getColor(R.color.sex_female));
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female), null, null, null);
        } else {
            String sex = getString(R.string.man);
            sexTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.male), null, null, null);
        }
        sexTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 6));
        sexTextView.setText(model.getAge());
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHead_img(), profileImageView);
        // setFollowStatus needs attentionTextView, which is assigned just above.
        setFollowStatus();
        if ("1".equals(model.getForbid_follow())) {
            attentionTextView.setClickable(false);//禁止关注
        } else {
            attentionTextView.setClickable(true);
        }
        // The same head image URL, centre-cropped and then blurred, serves as the header backdrop.
        // Loading with the application context ties the request to the app's lifetime rather than
        // to this activity.
        Glide.with(getPageContext().getApplicationContext())
                .load(model.getHead_img())
                .error(R.drawable.head_bg_userinfo_topic)//错误图
                .placeholder(R.drawable.head_bg_userinfo_topic)//占位图
                .bitmapTransform(new CenterCrop(getPageContext().getApplicationContext()),
                        new BlurTransformation(getPageContext()))
                .into(headImageView);//模糊背景
        getPageListView().addHeaderView(headView);
        getPageListView().setDividerHeight(0);
    }

    /**
     * 改变关注关系
     */
    private void changeUserRelation() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String pUserId = getIntent().getStringExtra("p_user_id");
        // operType and followStr always hold the same value. followStr travels to the handler as
        // arg1, so the success branch knows which way the relation changed.
        final String operType;
        final String followStr;
        // 已关注时取消关注，否则添加关注
        if ("1".equals(model.getIs_follow()) || "2".equals(model.getIs_follow())) {
            operType = "2";
            followStr = "2";
        } else {
            operType = "1";
            followStr = "1";
        }
        new Thread() {
            @Override
            public void run() {
                String addConcernResult = TopicDataManager.addUserRelation(operType, userId, pUserId);
                String msg = JsonParse.getParamInfo(addConcernResult, "msg");
                int code = JsonParse.getResponceCode(addConcernResult);
                // Only code 100 counts as success; any other code and its message go to
                // HandlerUtils.sendHandlerErrorMsg.
                if (code == 100) {
                    Message msgObtain = getNewHandlerMessage();
                    msgObtain.what = CHANGE_USER_RELATION;
                    // Parsed back to 1 or 2, with 1 as the fallback if parsing fails.
                    msgObtain.arg1 = TurnsUtils.getInt(followStr, 1);
                    msgObtain.obj = msg;
                    sendHandlerMessage(msgObtain);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * Three labels: mutual follow when the user is followed (is_follow "1" or "2") and is_followed
     * is "1"; plain followed when only is_follow matches; the follow prompt otherwise.
     */
    private void setFollowStatus() {
        if ("1".equals(model.getIs_follow()) || "2".equals(model.getIs_follow())) {
            if ("1".equals(model.getIs_followed())) {
                attentionTextView.setText(R.string.follow_each_other);
            } else {
                attentionTextView.setText(R.string.followed);
            }
        } else {
            attentionTextView.setText(R.string.us_topiclist_attention);
        }
    }

    // 删除动态
    private void showDelDialog(final String topic_id) {
        // Sends the delete request for topic_id on a worker thread. The confirmation dialog is
        // shown in adapterViewClick before this is called.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread() {
            @Override
            public void run() {
                String deletePictureInfo = TopicDataManager.deleteTopic(userId, topic_id);
                String msg = JsonParse.getParamInfo(deletePictureInfo, "msg");
                int code = JsonParse.getResponceCode(deletePictureInfo);
                // On success the handler reloads the list and broadcasts "community_delete".
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_USER_TOPIC, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    // 点赞
    private void praiseTopic(final int position) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The initial "0" is overwritten in both branches. Example: is_praise "0" sends "0", while
        // "1" or any other value sends "1".
        String praise_state = "0";// 是否点赞状态:0,否;1,是
        // As on the other topic lists: not yet praised sends "0" (praise), praised sends "1" (cancel).
        if ("0".equals(getPageDataList().get(position).getIs_praise())) {
            praise_state = "0";
        } else {
            praise_state = "1";
        }
        final String operTypeStr = praise_state;
        final String topicId = getPageDataList().get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The topic is looked up when the tap happened, not on the worker thread.
                String addPraiseUpdateResult = TopicDataManager.addPraiseUpdate(operTypeStr, userId, topicId, "0");
                int code = JsonParse.getResponceCode(addPraiseUpdateResult);
                String msg = JsonParse.getParamInfo(addPraiseUpdateResult, "msg");
                // Codes 100 and 105 both take the success path, which flips the row's state
                // locally.
                if (code == 100 || code == 105) {
                    // The position goes out as arg1, so the handler updates that same row index.
                    HandlerUtils.sendHandlerMessage(getHandler(), PRAISE, position, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Only the operate icon (iv_topic_list_operate) is handled; taps on other view ids do
        // nothing.
        final String topic_id = getPageDataList().get(position).getTopic_id();
        int viewID = view.getId();
        if (viewID == R.id.iv_topic_list_operate) {
            String mark = "0";
            // Mark "1" is for topics posted by the logged-in user and "2" for anyone else's. It
            // selects the popup's options and what its click does.
            if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                mark = "1";//自己发的帖子
            } else {
                mark = "2";//别人发的帖子
            }
            if (reportPopupWindow == null) {
                reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
            }
            // A tap on an operate icon while the popup is open only closes it.
            if (reportPopupWindow.isShowing()) {
                reportPopupWindow.dismiss();
            } else {
                final String finalMark = mark;
                reportPopupWindow.setDataAndListener(getPageContext(), mark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Own topic: a confirmation dialog, then deletion via showDelDialog.
                        // Someone else's topic: the report page opens with the viewed user's id,
                        // the topic id and type "0".
                        if ("1".equals(finalMark)) {
                            DialogUtils
                                    .showOptionDialog(
                                            getPageContext(),
                                            getString(R.string.delete_comment),
                                            new HHDialogListener() {
                                                @Override
                                                public void onClick(Dialog dialog, View view) {
                                                    dialog.dismiss();
                                                    showDelDialog(topic_id);
                                                }
                                            }, new HHDialogListener() {

                                                @Override
                                                public void onClick(Dialog dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }, true);
                        } else {
                            Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                            intent.putExtra("user_id", getIntent().getStringExtra("p_user_id"));
                            intent.putExtra("key_id", topic_id);
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                        // The popup is dismissed in both cases, while the confirmation dialog, if
                        // shown, stays open.
                        reportPopupWindow.dismiss();
                    }
                });
                // The popup is updated against the anchor view before it is shown there.
                reportPopupWindow.update(view);
                reportPopupWindow.showPopupWindow(view);
            }
        }
    }

    @Override
    public void callBack(Object obj) {
        // obj must be a TopicPraiseModel. The emoji animation plays on every tap, whether or not a
        // request follows.
        TopicPraiseModel model = (TopicPraiseModel) obj;
        // For a row not yet praised, the request goes out at once, with no timing check, and
        // exitTime is left alone.
        if ("0".equals(getPageDataList().get(model.getPosition()).getIs_praise())) {
            model.getEmojiView().addEmoji(model.getPraiseView());
            praiseTopic(model.getPosition());
        } else {
            model.getEmojiView().addEmoji(model.getPraiseView());
            // For a praised row, a request goes out only if more than 1000 ms have passed since
            // the previous such tap, and exitTime moves on every tap. Example: taps at 5000, 5500
            // and 6400 ms with exitTime 0 send only at 5000, because the later gaps are 500 and
            // 900.
            long timeMillis = System.currentTimeMillis();
            if (timeMillis - exitTime > 1000) {
                praiseTopic(model.getPosition());
            }
            exitTime = timeMillis;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_userinfo_topiclist_attention:
                changeUserRelation();
                break;
            case R.id.tv_userinfo_topiclist_cloud_album:
                //打开云相册
                UserCloudAlbumListActivity.openActivity(getPageContext(), pUserId, "1", model.getNick_name(), false);
                break;
            case R.id.tv_userinfo_topiclist_cloud_info:
                //点击用户信息列表中的个人信息
                Intent intent = new Intent(getPageContext(), StudentInfoActivity.class);
                intent.putExtra("user_id", pUserId);
                startActivity(intent);
                break;
            case R.id.iv_userinfo_topiclist_back:
                finish();
                break;
            case R.id.tv_userinfo_topiclist_chat:
                // Starts a private chat with the viewed user, titled with the nick name.
                RongUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("p_user_id"), model.getNick_name());
                break;
        }
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed first, and the base class handles the message before
        // the cases below.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            // 关注关系变化
            case CHANGE_USER_RELATION:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // arg1 2 means a cancel succeeded, so is_follow becomes "0"; otherwise it becomes
                // "1". is_followed is left untouched, so setFollowStatus can show mutual follow at
                // once.
                if (2 == msg.arg1) {
                    model.setIs_follow("0");
                } else {
                    model.setIs_follow("1");
                }
                setFollowStatus();
             // Broadcast locally after every successful change, whether follow or cancel.
             Intent intent1 = new Intent("action_myfans_or_follow_addrelation");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent1);
                break;
            case DELETE_USER_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The whole list reloads rather than one row being removed.
                onRefresh();
                Intent intent = new Intent("community_delete");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case PRAISE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The row's praise state flips locally and its count moves by one.
                TopicTopicModel praised = getPageDataList().get(msg.arg1);
                // Example: is_praise "1" with praise_count "8" becomes "0" and "7". A non-numeric
                // count is treated as 0.
                boolean wasPraised = "1".equals(praised.getIs_praise());
                praised.setIs_praise(wasPraised ? "0" : "1");
                praised.setPraise_count(TurnsUtils.getInt(praised.getPraise_count(), 0) + (wasPraised ? -1 : 1) + "");
                adapter.notifyDataSetChanged();
                break;
            case 100:
                // For what 100, arg1 -1 shows the generic network-error text; any other value
                // shows msg.obj.
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case 1000:
                // Uses the page-1 code and hint stored by getListDataInThread: code 101 shows the
                // no-data view with the server's hint.
                if (getPageIndex() == 1 && code == 101) {
                    getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, hint);// 没有数据的背景
                    changeLoadState(HHLoadState.NODATA);
                }
                // A first page whose topic list is empty is marked SUCCESS and gets an adapter
                // over a new empty list. The adapter field now points at that new adapter.
                if (getPageIndex() == 1 && model != null && model.getTopic_list() != null && model.getTopic_list().size() == 0) {
                    changeLoadState(HHLoadState.SUCCESS);// 设置的页面状态-----成功时
                    adapter = new TopicTopicListAdapter(getPageContext(), new ArrayList<TopicTopicModel>(), this);
                    getPageListView().setAdapter(adapter);
                }
                break;

        }
    }

    @Override
    protected int getPageSize() {
        // Each page requests 30 topics.
        return 30;
    }


}
