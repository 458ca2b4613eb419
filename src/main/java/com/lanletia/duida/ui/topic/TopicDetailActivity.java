/*
 * Shows one topic post with its author bar, body, media, income, rewards and a paged list of
 * comments, and handles praising, collecting, following, commenting, replying, reporting, sharing,
 * recommending and deleting. getListData fetches a page on a worker thread through
 * getListDataInThread, which fills mainModel, code and mTempList before it posts GET_LIST_DATA.
 * processHandlerMsg then merges that page into mList and redraws the post through setTopicInfo.
 * Every other server action follows the same pattern: a worker thread calls a data manager, parses
 * code and msg, and posts a what code or an error message. Local state and views change only in
 * processHandlerMsg, so they stay on the handler thread. Scroll callbacks trigger loading the next
 * page and keep isTop current for the comment-count button.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acode.emoji.AcodeEmojiView;
import com.acode.emoji.TopicAcodeEmojiView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.ui.HHShareActivity;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicDetailRewardAdapter;
import com.lanletia.duida.adapter.topic.TopicTopicDetailCommentAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.IAdapterViewClickListener;
import com.lanletia.duida.imp.IAdapterViewLongClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.topic.TopicCommentListModel;
import com.lanletia.duida.model.topic.TopicCommentReplyListModel;
import com.lanletia.duida.model.topic.TopicDetailModel;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.model.topic.TopicInfoModel;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.PostCommentLongClickPopupWindow;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for header, bottom-bar and menu clicks, for the comment
 * adapter's click and long-click callbacks, for the comment dialog's send button (onSendClick),
 * for reply callbacks (callBack), and for list item clicks, pull-to-refresh and scrolling.
 */
public class TopicDetailActivity extends HHShareActivity implements View.OnClickListener, IAdapterViewClickListener, IAdapterViewLongClickListener, OnSendClickListener, BaseCallBack, AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Message what for a finished page load. It is distinct from the action codes 0 to 8 and from
     * the 100 case that processHandlerMsg handles.
     */
    public final static int GET_LIST_DATA = 1000;
    /**
     * PRAISE_COMMENT through CHANGE_USER_RELATION (except REWARD) are the what codes that worker
     * threads post when an action succeeds. processHandlerMsg switches on them.
     */
    private static final int PRAISE_COMMENT = 0;
    private static final int DELETE_COMMENT = 1;
    private static final int COLLECT = 2;
    private static final int PRAISE = 3;
    private static final int ADD_COMMENT = 4;
    /**
     * REWARD is used only as the request code for the reward screen, which onActivityResult
     * checks. It is never posted as a handler message.
     */
    private static final int REWARD = 5;
    private static final int DELETE_TOPIC = 6;
    private static final int OPERATING = 7;
    private static final int CHANGE_USER_RELATION = 8;
    /**
     * Intent extra keys. initValues reads FLAG_LOAD_MORE and FLAG_REFRESH, and both default to
     * true when the extra is absent.
     */
    public static final String FLAG_LOAD_MORE = "load_more";
    public static final String FLAG_REFRESH = "refresh";
    public static final String FLAG_TITLE = "title";
    private HHRefreshListView mListView;
    /**
     * 1-based page number sent to the server. onScrollStateChanged increments it, while onRefresh,
     * a new comment and a reward result reset it to 1. processHandlerMsg steps it back by one when
     * a later page fails, so the next scroll retries the same page.
     */
    private int mPageIndex = 1;
    /**
     * Count of comment rows up to the last visible list position, as computed in onScroll. It
     * equals the adapter count once the last comment is on screen.
     */
    private int mVisibleCount = 0;
    /**
     * Size of the most recently fetched page, or 0 when the fetch returned null. A value equal to
     * getPageSize() (30) means another page may exist.
     */
    private int mPageCount = 0;
    /**
     * Inflated at most once. It is added only after a full first page and removed again once a
     * page comes back short.
     */
    private View mFooterView;
    private boolean mIsLoadMore = true;
    private boolean mRefresh = true;
    /**
     * Set when a next-page request starts and cleared on GET_LIST_DATA, so scrolling can't start a
     * second page fetch while one is pending.
     */
    private boolean mLoadingMore = false;
    /**
     * This is a single in-flight guard shared by deleteReply, praise, addComment, collectTopic and
     * praiseTopic. processHandlerMsg clears it on their replies and on any error.
     */
    private boolean loading = false;
    /**
     * Response code of the latest detail request. It is written on the worker thread and read by
     * processHandlerMsg to decide whether to redraw the post.
     */
    private int code;
    /**
     * The list adapter built by instanceAdapter. onScrollStateChanged compares its count, and
     * later pages notify it.
     */
    private BaseAdapter mAdapter;
    /**
     * Comments currently shown. Page 1 clears and refills this same list object, and later pages
     * append to it.
     */
    private List<TopicCommentListModel> mList;
    /**
     * The last fetched page, handed from the worker thread to the handler: null on failure, empty
     * when there is no data.
     */
    private List<TopicCommentListModel> mTempList;
    /**
     * Parsed detail from the latest code-100 response. It is replaced on every such page, so later
     * pages also refresh the post info and counters.
     */
    private TopicDetailModel mainModel;
    private ImageView backImageView;
    private ImageView headImageView;
    private TextView nicknameTextView;
    private TextView addressTextView;
    private TextView collectTextView;
    private ImageView shareImageView;
    private ImageView menuImageView;
    private View topView;
    private TextView timeTextView;
    private TextView contentTextView;
    private TextView browseTextView;
    private TextView topicTextView;
    private FrameLayout videoFrameLayout;
    private ImageView videoImageView;
    private BannerView bannerView;
    private TextView incomeTextView;
    private ImageView rewardImageView;
    private TextView rewardCountTextView;
    private LinearLayout rewardListLinearLayout;
    private RecyclerView rewardListRecyclerView;
    private TextView moreTextView;
    private TextView bottomCommentTextView;
    private TextView bottomLikesTextView;
    private TextView bottomCollectTextView;
    private TextView toCommentTextView;
    private PostCommentLongClickPopupWindow commentLongClickPopupWindow;
    private TopicFunctionPopupWindow reportPopupWindow;
    /**
     * Same object as mAdapter after instanceAdapter. processHandlerMsg swaps in an empty instance
     * when a code-100 first page has no comments. PRAISE_COMMENT notifies this field.
     */
    private TopicTopicDetailCommentAdapter adapter;
    /**
     * True while the list is at its top. onScroll recomputes it, and the comment-count button
     * reads it to decide whether to scroll down to the comments or back to the top.
     */
    private boolean isTop;
    /**
     * Maps a list position (header rows included) to the height and top of its row as last seen
     * first on screen. getScrollY sums these entries.
     */
    private SparseArray recordSp = new SparseArray<>(0);
    private int mCurrentfirstVisibleItem = 0;


    @Override
    public boolean initOnCreate() {
        // Sets the page title from a string resource.
        setPageTitle(R.string.topic_detail);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the first fetch. mPageIndex is still 1 at this point.
        getListData();
    }

    private void getListData() {
        // The results go into fields before sendHandlerMessage, so the handler reads mTempList and
        // mPageCount only after they are written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTempList = getListDataInThread(mPageIndex);
                mPageCount = mTempList == null ? 0 : mTempList.size();
                sendHandlerMessage(GET_LIST_DATA);
            }
        }).start();
    }

    /**
     * 获取帖子详情
     */
    protected List<TopicCommentListModel> getListDataInThread(int pageIndex) {
        // Sends the user ID, the "topic_id" extra and the page as a string. Code 100 parses the
        // whole detail into mainModel and returns its comment list, which may itself be null or
        // empty. Code 101 returns an empty list, shown as "no data". Any other code returns null,
        // which the handler treats as a failed load.
        String jsonString = TopicDataManager.getTopicDetail(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("topic_id"), "" + pageIndex);
        code = JsonParse.getResponceCode(jsonString);
        if (code == 100) {
            mainModel = HHModelUtils.getModel("code", "result", TopicDetailModel.class, jsonString, true);
            return mainModel.getTopic_comment_list();
        } else if (code == 101) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * 如果需要适配器，需要重写该方法
     */
    protected BaseAdapter instanceAdapter(List<TopicCommentListModel> list) {
        // Passes this activity for all three listener arguments and keeps the result in the
        // adapter field as well, so praise updates can notify it.
        adapter = new TopicTopicDetailCommentAdapter(getPageContext(), list, this, this, this);
        return adapter;
    }

    @Override
    public View initView() {
        // Only the list and the bottom bar come from this layout. The post body and the author bar
        // are built later in initValues.
        View view = View.inflate(getPageContext(), R.layout.activity_topic_info, null);
        mListView = getViewByID(view, R.id.hh_lv_base);
        bottomEmojiView = getViewByID(view, R.id.ev_topic_bottom_emoji);
        toCommentTextView = getViewByID(view, R.id.tv_news_to_comment);
        bottomCommentTextView = getViewByID(view, R.id.tv_news_comment_count);
        bottomCollectTextView = getViewByID(view, R.id.tv_topic_bottom_collect);
        bottomLikesTextView = getViewByID(view, R.id.tv_topic_bottom_praise);
        return view;
    }

    @Override
    public void initValues() {
        isTop = true;
        // Both flags default to true, so a plain launch gets paging and pull-to-refresh.
        mIsLoadMore = getIntent().getBooleanExtra(FLAG_LOAD_MORE, true);
        mRefresh = getIntent().getBooleanExtra(FLAG_REFRESH, true);
        getPageListView().setDividerHeight(0);
        getBaseView().setBackgroundResource(R.color.white);
        initTopView();
        // The base top bar's more button gets the share icon and this activity as listener. The
        // next steps then clear the base top layout and put the custom author bar from
        // initHeaderView in its place.
        HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        avalibleManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_share, 0, 0, 0);
        avalibleManager.getMoreLayout().setOnClickListener(this);
        avalibleManager.getBackTextView().setOnClickListener(this);
        getBaseTopLayout().removeAllViews();
        // initHeaderView must run before setTopicInfo and initListeners, because both use the
        // views it assigns.
        initHeaderView();
        // setTopicInfo dereferences mainModel, so a detail must already have been parsed when
        // initValues runs.
        setTopicInfo();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) { //更新系统通知
            // Runs only when the screen was opened with an "info_id" extra. It sends that ID to
            // the server in the background and ignores the reply.
            upDataSystemNews();
        }
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(this);
        // Pull-to-refresh is wired only when FLAG_REFRESH allowed it. Without the listener,
        // onRefresh is reached only through the deleteReply path.
        if (mRefresh) {
            mListView.setOnRefreshListener(this);
        }
        mListView.setOnScrollListener(this);
        backImageView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        menuImageView.setOnClickListener(this);
        topicTextView.setOnClickListener(this);
        rewardImageView.setOnClickListener(this);
        toCommentTextView.setOnClickListener(this);
        bottomCollectTextView.setOnClickListener(this);
        bottomLikesTextView.setOnClickListener(this);
        bottomCommentTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // List positions include the header rows. Presses on a header, or past the last
                // comment (the footer), are ignored and return false. Example: with 2 headers and
                // 10 comments, positions 2 to 11 are valid and posi = position − 2.
                if (position < getPageListView().getHeaderViewsCount() || position > (getPageDataList().size() - 1) + getPageListView().getHeaderViewsCount()) {
                    getPageListView().onRefreshComplete();
                    return false;
                } else {
                    final int posi = position - getPageListView().getHeaderViewsCount();
                    String strComment = getPageDataList().get(posi).getNick_name() + ":" + getPageDataList().get(posi).getContent();
                    // A new popup is built on every long press, showing "nickname:content" and
                    // given the comment author's ID. The handler below routes the reply and report
                    // buttons and dismisses the popup after any tap.
                    commentLongClickPopupWindow = new PostCommentLongClickPopupWindow(getPageContext(), strComment, getPageDataList().get(posi).getUser_id(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_popup_reply:
                                    showReplyWindow(posi);
                                    break;
                                case R.id.tv_popup_report:
                                    String useId = UserInfoUtils.getUserID(getPageContext());
                                    // On your own comment the report button becomes delete, after
                                    // confirmation. Otherwise it opens the report screen with type
                                    // "1"; topic reports use type "0".
                                    if (getPageDataList().get(posi).getUser_id().equals(useId)) {
                                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                                dialog.dismiss();
                                                deleteReply(getPageDataList().get(posi).getComment_id());
                                            }
                                        }, new HHDialogListener() {
                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }, true);
                                    } else {
                                        //跳转 举报
                                        Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                                        intent.putExtra("user_id", getPageDataList().get(posi).getUser_id());
                                        intent.putExtra("key_id", getPageDataList().get(posi).getComment_id());
                                        intent.putExtra("type", "1");
                                        startActivity(intent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            commentLongClickPopupWindow.dismiss();
                        }
                    });
                    // The popup is shown centred over the whole window only when it isn't already
                    // showing.
                    if (!commentLongClickPopupWindow.isShowing()) {
                        commentLongClickPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                    return true;
                }
            }
        });
    }

    /**
     * Opens the comment dialog as a reply to a top-level comment: p_user_id is "0" and post_id is
     * that comment's ID. When the dialog is sent, onSendClick passes this bundle's p_user_id and
     * post_id on to addComment.
     */
    private void showReplyWindow(final int posi) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", getString(R.string.reply_somebody, getPageDataList().get(posi).getNick_name()));
        bundle.putBoolean("tu", false);
        bundle.putString("p_user_id", "0");
        bundle.putString("post_id", getPageDataList().get(posi).getComment_id());
        CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
    }

    /**
     * Reply to a second-level reply. p_user_id is the replied user's ID, post_id stays the parent
     * comment's ID, and the soft keyboard is shown right away.
     */
    private void showReplySecondWindow(final int posi, final int position) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", getString(R.string.reply_somebody, getPageDataList().get(posi).getComment_reply_list().get(position).getNick_name()));
        bundle.putBoolean("tu", false);
        bundle.putString("p_user_id", getPageDataList().get(posi).getComment_reply_list().get(position).getUser_id());
        bundle.putString("post_id", getPageDataList().get(posi).getComment_id());
        CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
        KeyboardUtils.showSoftInput(this);
    }

    /**
     * emojiView sits in the post body and bottomEmojiView in the bottom bar. The praise buttons in
     * onClick call addEmoji on them.
     */
    private AcodeEmojiView emojiView;           // 上
    private TopicAcodeEmojiView bottomEmojiView;

    private void initTopView() {
        // The post body is added as a list header, so it scrolls with the comments and counts
        // toward every getHeaderViewsCount() offset used in the click handlers.
        topView = View.inflate(getPageContext(), R.layout.activity_post_detail, null);
        emojiView = getViewByID(topView, R.id.ev_post_detail_emoji);
        timeTextView = getViewByID(topView, R.id.tv_post_detail_time);
        contentTextView = getViewByID(topView, R.id.tv_post_detail_content);
        browseTextView = (TextView) topView.findViewById(R.id.tv_post_detail_browse);
        topicTextView = (TextView) topView.findViewById(R.id.tv_post_detail_topic);
        videoFrameLayout = getViewByID(topView, R.id.fl_post_detail_video);
        videoImageView = getViewByID(topView, R.id.iv_post_detail_video);
        bannerView = getViewByID(topView, R.id.bv_post_detail);
        incomeTextView = getViewByID(topView, R.id.tv_post_detail_income);
        rewardImageView = getViewByID(topView, R.id.iv_post_detail_reward);
        rewardCountTextView = getViewByID(topView, R.id.tv_post_detail_rewarded);
        rewardListLinearLayout = getViewByID(topView, R.id.ll_post_detail_reward_list);
        moreTextView = getViewByID(topView, R.id.iv_post_detail_more);
        rewardListRecyclerView = getViewByID(topView, R.id.rv_post_detail_reward_list);
        getPageListView().addHeaderView(topView);

    }

    private void initHeaderView() {
        // The author bar goes into the base top layout rather than the list, so it stays fixed
        // while comments scroll.
        View view = View.inflate(getPageContext(), R.layout.include_post_detail_top, null);
        backImageView = getViewByID(view, R.id.iv_post_detail_back);
        headImageView = getViewByID(view, R.id.iv_post_detail_head);
        nicknameTextView = getViewByID(view, R.id.tv_post_detail_name);
        addressTextView = (TextView) view.findViewById(R.id.tv_post_detail_address);
        collectTextView = getViewByID(view, R.id.tv_post_detail_follow);
        shareImageView = getViewByID(view, R.id.iv_post_detail_share);
        menuImageView = getViewByID(view, R.id.iv_post_detail_menu);
        getBaseTopLayout().addView(view);
    }

    /**
     * 只能在主线程中更新界面
     */
    private void setTopicInfo() {
        // Fills the author bar, body and bottom bar from mainModel. It runs at init and after
        // every code-100 load, so flags and counters follow the latest server copy. The follow
        // button is hidden on your own post. Otherwise is_follow "1" shows followed, "0" shows
        // follow, and any other value such as "2" shows follow_each_other.
        final TopicInfoModel model = mainModel.getTopic_info();
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getUser_image(), headImageView);
        nicknameTextView.setText(model.getNick_name());
        timeTextView.setText(model.getPublish_time());
        if (UserInfoUtils.getUserID(getPageContext()).equals(model.getUser_id())) {
            collectTextView.setVisibility(View.GONE);
        } else {
            collectTextView.setVisibility(View.VISIBLE);
            if ("1".equals(model.getIs_follow())) {
                collectTextView.setText(getString(R.string.followed));
            } else if ("0".equals(model.getIs_follow())) {
                collectTextView.setText(getString(R.string.follow));
            } else {
                collectTextView.setText(getString(R.string.follow_each_other));
            }
        }
        if ("1".equals(model.getIs_collect())) {
            bottomCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.topic_bottom_collected, 0, 0, 0);
        } else {
            bottomCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.topic_bottom_collect, 0, 0, 0);
        }
        // The raw post text passes through EmotionUtils.replaceEmotion before it is displayed.
        contentTextView.setText(EmotionUtils.replaceEmotion(getPageContext(), model.getTopic_content(), true));

        String userId = UserInfoUtils.getUserID(getPageContext());
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // 设置图片宽高
        if (!TextUtils.isEmpty(model.getVideo_url())) {
            videoFrameLayout.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            videoImageView.setLayoutParams(layoutParams);
            GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img, model.getVideo_img(), videoImageView);
            videoFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getPageContext(), TopicVideoPlayActivity.class);
                    intent.putExtra("url", model.getVideo_url());
                    intent.putExtra("title", "");
                    intent.putExtra("img", model.getVideo_img());
                    getPageContext().startActivity(intent);
                }
            });
        } else {
            if (model.getTopic_gallery() == null || model.getTopic_gallery().size() == 0) {
                videoFrameLayout.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
            } else {
                videoFrameLayout.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
                setBannerView();
            }
        }
        HHLog.i("tinfo", "income==" + TurnsUtils.getDouble(model.getTopic_income(), 0.00));
        // Income is parsed with 0.00 passed as the fallback and shown only when greater than zero.
        // For example, "12.5" appears in the text and "0" hides the view.
        if (TurnsUtils.getDouble(model.getTopic_income(), 0.00) > 0) {
            HHLog.i("tinfo", "income>0==");
            incomeTextView.setVisibility(View.VISIBLE);
            incomeTextView.setText(getString(R.string.topic_detail_income, model.getTopic_income()));
        } else {
            HHLog.i("tinfo", "income<0==");
            incomeTextView.setVisibility(View.GONE);
        }
        String reward_count = model.getReward_count();
        // An empty reward count is shown as "0". The format string takes that count and the total
        // reward amount.
        if (TextUtils.isEmpty(reward_count)) {
            reward_count = "0";
        }
        rewardCountTextView.setText(String.format(getString(R.string.reward_count), reward_count, model.getTotal_reward_amount()));
        browseTextView.setText(getString(R.string.visit_count, model.getVisit_count()));
        bottomCommentTextView.setText(model.getComment_count());
        bottomLikesTextView.setText(model.getPraise_count());
        bottomCollectTextView.setText(model.getCollect_count());
        if ("1".equals(model.getIs_praise())) {
            bottomLikesTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.post_liked, 0, 0, 0);
        } else {
            bottomLikesTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.post_likes, 0, 0, 0);
        }
        // The horizontal reward list and its "more" listener are set up only when the list is
        // non-empty. A new adapter is created on every redraw.
        if (mainModel.getTopic_reward_list() != null && mainModel.getTopic_reward_list().size() > 0) {
            rewardListLinearLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rewardListRecyclerView.setLayoutManager(linearLayoutManager);
            // This local adapter shadows the comment adapter field, so the field is left
            // untouched.
            TopicDetailRewardAdapter adapter = new TopicDetailRewardAdapter(getPageContext(), mainModel.getTopic_reward_list(), new OnRewardListClickListener());
            rewardListRecyclerView.setAdapter(adapter);
            moreTextView.setOnClickListener(this);
        } else {
            rewardListLinearLayout.setVisibility(View.GONE);
        }
        // The address and topic tag hide when empty. Tapping the address opens MapActivity with
        // the post's latitude and longitude.
        if (TextUtils.isEmpty(model.getPublish_address())) {
            addressTextView.setVisibility(View.GONE);
        } else {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(model.getPublish_address());
        }

        if (TextUtils.isEmpty(model.getTalk_name())) {
            topicTextView.setVisibility(View.GONE);
        } else {
            topicTextView.setVisibility(View.VISIBLE);
            topicTextView.setText(model.getTalk_name());
        }
    }

    /**
     * Builds a square banner from the gallery's big image URLs. The gallery list goes to
     * TopicDetailBannerClickListener, and the cast requires it to be an ArrayList. With no
     * gallery, one page with an empty URL and a blank model keeps the banner non-empty.
     */
    private void setBannerView() {

        int width = HHScreenUtils.getScreenWidth(getPageContext());
        bannerView.setIndicatorVisible(true);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        bannerView.setLayoutParams(layoutParams);
        List<String> list = new ArrayList<>();
        List<TopicGalleryModel> galleries;
        if (mainModel.getTopic_info().getTopic_gallery() != null && mainModel.getTopic_info().getTopic_gallery().size() != 0) {
            galleries = mainModel.getTopic_info().getTopic_gallery();
            for (TopicGalleryModel tempModel : mainModel.getTopic_info().getTopic_gallery()) {
                list.add(tempModel.getBigImage());
            }
        } else {
            list.add("");
            galleries = new ArrayList<>();
            galleries.add(new TopicGalleryModel());
        }
        bannerView.setBannerPageClickListener(new TopicDetailBannerClickListener(getPageContext(), (ArrayList<TopicGalleryModel>) galleries));
        bannerView.setPages(list, new BannerHolderCreator<CommonBannerNormalViewHolder>() {
            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
            }
        });
        bannerView.start();
    }

    /**
     * Computes the action from is_follow: "1" or "2" sends type "2", and anything else sends "1".
     * For example, is_follow "0" sends "1", and the reply then sets is_follow to "1". This request
     * doesn't check or set the loading flag.
     */
    private void changeUserRelation() {
        final String aUserId = UserInfoUtils.getUserID(getPageContext());
        String p_user_id = getIntent().getStringExtra("p_user_id");
        String type = "1".equals(mainModel.getTopic_info().getIs_follow()) || "2".equals(mainModel.getTopic_info().getIs_follow()) ? "2" : "1";
        final String typeStr = type;
        new Thread() {
            @Override
            public void run() {
                // The relation targets the post's author, taken from mainModel.
                String xmlOrJson = TopicDataManager.addUserRelation(typeStr, aUserId, mainModel.getTopic_info().getUser_id());
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                int code = JsonParse.getResponceCode(xmlOrJson);
                if (code == 100) {
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = CHANGE_USER_RELATION;
                    // The type is returned as arg1 (1 if unparsable), so the handler knows which
                    // direction succeeded.
                    handlerMsg.arg1 = TurnsUtils.getInt(typeStr, 1);
                    handlerMsg.obj = msg;
                    sendHandlerMessage(handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }

            }
        }.start();
    }


    /**
     * 删除帖子
     */
    final void deleteTopic() {
        // There is no loading guard here. Success posts DELETE_TOPIC, which broadcasts
        // "community_delete" and closes the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xmlOrJson = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), mainModel.getTopic_info().getTopic_id());
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 删除评论
     */
    private void deleteReply(final String commentID) {
        // Guarded by the loading flag and shows a progress dialog. Success posts DELETE_COMMENT,
        // whose handler reloads page 1 through onRefresh.
        if (loading) {
            return;
        }
        loading = true;
        final String userID = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.del_ing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xmlOrJson = TopicDataManager.delReply(userID, commentID);
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_COMMENT, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    /**
     * 点赞，
     * position为父视图索引，index为二级列表索引
     */
    private void praise(final int position, final int index) {
        // Sends type "0" when the target's is_praise is "0", and type "1" otherwise. queryId is
        // the comment ID of the top-level comment (index −1) or of the reply at index. The final
        // "1" marks a comment target, where praiseTopic passes "0". Example: praise(3, −1) on a
        // comment with is_praise "0" sends type "0".
        if (loading) {
            return;
        }
        loading = true;
        final String userId = UserInfoUtils.getUserID(getPageContext());
        String type = "1";
        final String queryId;
        if (index == -1) {
            if ("0".equals(getPageDataList().get(position).getIs_praise())) {//未点赞
                type = "0";
            }
            queryId = getPageDataList().get(position).getComment_id();
        } else {
            if ("0".equals(getPageDataList().get(position).getComment_reply_list().get(index).getIs_praise())) {//未点赞
                type = "0";
            }
            queryId = getPageDataList().get(position).getComment_reply_list().get(index).getComment_id();
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        final String operTypeStr = type;
        final String commentID = queryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xmlOrJson = TopicDataManager.addPraiseUpdate(operTypeStr, userId, commentID, "1");
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100 || code == 105) {//返回成功或者已经点过赞了
                    Message message = getHandler().obtainMessage();
                    // position and index return as arg1 and arg2, so the handler flips exactly the
                    // item that was tapped.
                    message.arg1 = position;
                    message.arg2 = index;
                    message.what = PRAISE_COMMENT;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 添加评论
     */

    private void addComment(final Bundle bundle) {
        // The bundle comes from the comment dialog, which supplies "list" (images), "content",
        // "p_user_id" and "post_id". A top-level comment uses "0" for both IDs. The bundle is read
        // on the worker thread, and success reloads page 1.
        if (loading) {
            return;
        }
        loading = true;
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_ing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<com.lanletia.duida.model.topic.TopicCommentGalleryModel> list = (ArrayList<com.lanletia.duida.model.topic.TopicCommentGalleryModel>) bundle.getSerializable("list");
                String content = bundle.getString("content");
                String xmlOrJson = TopicDataManager.topicComment(bundle.getString("p_user_id"), bundle.getString("post_id"), content, mainModel.getTopic_info().getTopic_id(), userId, list);
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_COMMENT, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }

        }).start();
    }

    /**
     * 帖子点赞
     */
    private void praiseTopic() {
        // This shares the loading guard. Both callers in onClick only call it when is_praise is "0",
        // so from there the type sent is always "0".
        if (loading) {
            return;
        }
        loading = true;
        final String userId = UserInfoUtils.getUserID(getPageContext());
        String type = "0";
        // When is_praise is not "0", the type becomes "1". The PRAISE handler then flips is_praise
        // and adjusts the count by one.
        if (!"0".equals(mainModel.getTopic_info().getIs_praise())) {
            type = "1";
        }
        final String operTypeStr = type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String xmlOrJson = TopicDataManager.addPraiseUpdate(operTypeStr, userId, mainModel.getTopic_info().getTopic_id(), "0");
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100 || code == 105) {//返回成功或者已经点过赞了
                    HandlerUtils.sendHandlerMessage(getHandler(), PRAISE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 收藏帖子
     */
    private void collectTopic() {
        // Guarded by the loading flag and shows a progress dialog. is_collect is read on the
        // worker thread: "1" sends type "1" and anything else sends "0". Code 105 is also treated
        // as success.
        if (loading) {
            return;
        }
        loading = true;
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String type = "0";
                if ("1".equals(mainModel.getTopic_info().getIs_collect())) {
                    type = "1";
                }
                String xmlOrJson = TopicDataManager.collectUpdate(userId, mainModel.getTopic_info().getTopic_id(), type);
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100 || code == 105) {//返回成功或者已经收藏了帖子
                    HandlerUtils.sendHandlerMessage(getHandler(), COLLECT, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void callBack(Object object) {
        // Expects an int array of {comment position, reply index} and opens the reply dialog aimed
        // at that reply's author, the same as showReplySecondWindow.
        int[] params = (int[]) object;
        Bundle bundle = new Bundle();
        bundle.putString("hint", getString(R.string.reply_somebody, getPageDataList().get(params[0]).getComment_reply_list().get(params[1]).getNick_name()));
        bundle.putBoolean("tu", false);
        bundle.putString("p_user_id", getPageDataList().get(params[0]).getComment_reply_list().get(params[1]).getUser_id());
        bundle.putString("post_id", getPageDataList().get(params[0]).getComment_id());
        CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    public void onSendClick(Bundle bundle) {
        // The comment dialog hands its bundle here, and it goes straight to addComment.
        addComment(bundle);

    }

    private void exit() {
        // Returns RESULT_OK only when the caller passed a "position" of 0 or more, a detail has
        // loaded, and the post is now not collected. The screen then finishes.
        if (getIntent().getIntExtra("position", -1) > -1 && mainModel != null && "0".equals(mainModel.getTopic_info().getIs_collect())) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit so the result logic above also applies to the hardware back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the reward screen with data triggers a reload. It resets to
        // page 1 and sets the LOADING state.
        if (resultCode == RESULT_OK && requestCode == REWARD && data != null) {
            mPageIndex = 1;
            changeLoadState(HHLoadState.LOADING);
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> pathList) {

    }

    @Override
    protected void onShareFinishListener(int platform, int state) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Most branches read mainModel, so they rely on a detail having
        // been loaded.
        switch (v.getId()) {
            case R.id.iv_post_detail_back:
                exit();
                break;
            case R.id.tv_post_detail_follow:
                changeUserRelation();
                break;

            case R.id.iv_post_detail_share:
                addShareInfo();
                break;
            case R.id.iv_post_detail_menu:
                showMenuPopupWindow(mainModel.getTopic_info().getIs_recommend_index(), mainModel.getTopic_info().getIs_recommend_city());
                break;
            case R.id.tv_post_detail_topic:
                Intent infoIntent = new Intent(getPageContext(), TopicPageDetailActivity.class);
                infoIntent.putExtra("talk_id", mainModel.getTopic_info().getTalk_id());
                startActivity(infoIntent);
                break;
            case R.id.tv_topic_detail_top_praise:
                // When the post is not yet praised, this plays the emoji and calls praiseTopic.
                // When it is already praised, it only plays the emoji, so these buttons never
                // un-praise.
                if ("0".equals(mainModel.getTopic_info().getIs_praise())) {
                    emojiView.addEmoji(v);
                    praiseTopic();
                } else {
                    emojiView.addEmoji(v);
                    long currentTime = System.currentTimeMillis();
                    exitTime = currentTime;
                }
                break;
            case R.id.tv_topic_bottom_praise:
                if ("0".equals(mainModel.getTopic_info().getIs_praise())) {
                    bottomEmojiView.addEmoji(v);
                    praiseTopic();
                } else {
                    bottomEmojiView.addEmoji(v);
                    long currentTime = System.currentTimeMillis();
                    exitTime = currentTime;
                }
                break;
            case R.id.iv_post_detail_reward:
                Intent intent = new Intent(getPageContext(), TopicTopicRewardActivity.class);
                intent.putExtra("topic_id", mainModel.getTopic_info().getTopic_id());
                intent.putExtra("user_id", mainModel.getTopic_info().getUser_id());
                intent.putExtra("head_img", mainModel.getTopic_info().getUser_image());
                intent.putExtra("nickname", mainModel.getTopic_info().getNick_name());
                // Started for a result with the REWARD request code, so a completed reward reloads
                // the page.
                startActivityForResult(intent, REWARD);
                break;
            case R.id.iv_post_detail_more:
                Intent faceIntent = new Intent(getPageContext(), TopicRewardListActivity.class);
                faceIntent.putExtra("topicId", mainModel.getTopic_info().getTopic_id());
                startActivity(faceIntent);
                break;
            case R.id.tv_post_detail_address:  //地址，跳转地图
                Intent mapIntent = new Intent(getPageContext(), MapActivity.class);
                mapIntent.putExtra("la", mainModel.getTopic_info().getPublish_lat());
                mapIntent.putExtra("lo", mainModel.getTopic_info().getPublish_lng());
                startActivity(mapIntent);
                break;
            case R.id.iv_post_detail_head:
                Intent infoIntent2 = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                infoIntent2.putExtra("p_user_id", mainModel.getTopic_info().getUser_id());
                startActivity(infoIntent2);
                break;

            case R.id.tv_news_to_comment: // 发表评论
                // A new top-level comment: both IDs are "0" and "tu" is true, while replies pass
                // false.
                Bundle b = new Bundle();
                b.putString("hint", getString(R.string.hint_comment));
                b.putBoolean("tu", true);
                b.putString("p_user_id", "0");
                b.putString("post_id", "0");
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), b);
                break;
            case R.id.tv_news_comment_count:
                HHLog.i("tscroll", "ifl_news_comment_count==sTop==" + isTop + "++++==");
                // At the top with fewer than 5 comments, the list is stacked from the bottom with
                // transcript mode 2 (always scroll), which pins it to the end. With more comments
                // it smooth-scrolls to position 5. When not at the top, stacking is reset and it
                // scrolls back to 0. The posted runnables run after the current layout pass.
                if (isTop) {
                    if (getPageDataList() != null && getPageDataList().size() < 5) {
                        getPageListView().post(new Runnable() {
                            @Override
                            public void run() {
                                getPageListView().setStackFromBottom(true);
                                getPageListView().setTranscriptMode(2);
                                isTop = false;
                            }
                        });
                    } else {
                        getPageListView().post(new Runnable() {
                            @Override
                            public void run() {
                                HHLog.i("tscroll", "isTop==" + isTop + "++++==");
                                getPageListView().smoothScrollToPosition(5);
                                isTop = false;
                            }
                        });
                    }
                } else {
                    getPageListView().setStackFromBottom(false);
                    getPageListView().post(new Runnable() {
                        @Override
                        public void run() {
                            getPageListView().smoothScrollToPosition(0);
                            isTop = true;
                        }
                    });
                }

                break;
            case R.id.iv_topic_bottom_share:
                addShareInfo();
                break;
            case R.id.tv_topic_bottom_collect:
                collectTopic();
                break;
            case R.id.iv_topic_detail_top_operate:
                String operType;
                // Your own post gets operType "1", which deletes the topic after confirmation.
                // Anyone else gets "2", which opens the report screen with type "0". A tap while
                // the popup is showing only closes it.
                if (UserInfoUtils.getUserID(getPageContext()).equals(mainModel.getTopic_info().getUser_id())) {
                    operType = "1";
                } else {
                    operType = "2";
                }
                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                    return;
                }
                final String mark = operType;
                reportPopupWindow.setDataAndListener(getPageContext(), operType, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(mark)) {
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                    deleteTopic();
                                }
                            }, new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            }, true);
                        } else {
                            Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                            intent.putExtra("user_id", mainModel.getTopic_info().getUser_id());
                            intent.putExtra("key_id", mainModel.getTopic_info().getTopic_id());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                        reportPopupWindow.dismiss();
                    }
                });
                reportPopupWindow.update(v);
                reportPopupWindow.showPopupWindow(v);
                break;

            default:
                break;
        }

    }

    private void addShareInfo() {
        // The image is the video cover when one exists, else the first gallery thumbnail, else
        // none. The local share_logo becomes the thumbnail.
        HHShareModel model = new HHShareModel();
        model.setTitle(this.mainModel.getTopic_info().getShare_title());
        model.setDescription(this.mainModel.getTopic_info().getShare_content());
        model.setLinkUrl(this.mainModel.getTopic_info().getShare_url());
        if (!TextUtils.isEmpty(this.mainModel.getTopic_info().getVideo_img())) {
            model.setImageUrl(this.mainModel.getTopic_info().getVideo_img());
        } else if (this.mainModel.getTopic_info().getTopic_gallery() != null && this.mainModel.getTopic_info().getTopic_gallery().size() > 0) {
            model.setImageUrl(this.mainModel.getTopic_info().getTopic_gallery().get(0).getThumbImage());
        }
        Bitmap thumpBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (thumpBitmap != null) {
            model.setThumpBitmap(thumpBitmap);
        }
        // The link is replaced with share_url plus "?uid=" and the Base64 user ID. URL encoding
        // escapes Base64's '+', '/' and '=' characters as %2B, %2F and %3D.
        String uuseid = URLEncoder.encode(HHEncryptUtils.encodeBase64(UserInfoUtils.getUserInfo(getPageContext(), "user_id")));
        model.setLinkUrl(this.mainModel.getTopic_info().getShare_url() + "?uid=" + uuseid);
        showShareWindow(model);
    }

    /**
     * 更多功能菜单
     *
     * @param recommendIndex
     * @param recommendCity
     */
    private void showMenuPopupWindow(String recommendIndex, String recommendCity) {
        // Report is hidden on your own post. When the user matches teacher_user_id, the
        // recommend-to-index, recommend-to-city and delete items show. Otherwise delete shows only
        // on your own post, and both recommend items hide.
        final Dialog dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_post_detail_menu, null);
        TextView indexTextView = getViewByID(view, R.id.tv_dialog_recommend_to_index);// 推荐到首页
        TextView cityTextView = getViewByID(view, R.id.tv_dialog_recommend_to_city);// 推荐到同城
        TextView allTextView = getViewByID(view, R.id.tv_dialog_recommend_to_all);// 推荐到全部
        TextView shareTextView = getViewByID(view, R.id.tv_dialog_share);// 分享
        TextView reportTextView = getViewByID(view, R.id.tv_dialog_recommend_report);// 举报
        TextView deleteTextView = getViewByID(view, R.id.tv_dialog_recommend_delete);// 删除
        // 如果是自己的帖子，则不需要"举报"
        String userId = UserInfoUtils.getUserID(getPageContext());
        if (userId.equals(mainModel.getTopic_info().getUser_id())) {
            reportTextView.setVisibility(View.GONE);
        } else {
            reportTextView.setVisibility(View.VISIBLE);
        }
        if (userId.equals(mainModel.getTopic_info().getTeacher_user_id())) {
            indexTextView.setVisibility(View.VISIBLE);
            cityTextView.setVisibility(View.VISIBLE);
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            if (userId.equals(mainModel.getTopic_info().getUser_id())) {
                deleteTextView.setVisibility(View.VISIBLE);
            } else {
                deleteTextView.setVisibility(View.GONE);
            }
            indexTextView.setVisibility(View.GONE);
            cityTextView.setVisibility(View.GONE);
        }
        final String indexOperType;
        // Builds the codes that operating sends: "0" for index gives "1" (recommend) and anything
        // else gives "2" (cancel). City works the same way with "3" and "4".
        if ("0".equals(recommendIndex)) {
            indexTextView.setText(R.string.recommend_to_index);
            indexOperType = "1";// 未推荐到首页
        } else {
            indexTextView.setText(R.string.cancel_recommend_to_index);
            indexOperType = "2";
        }
        final String cityOperType;
        if ("0".equals(recommendCity)) {// 未推荐到同城
            cityTextView.setText(R.string.recommend_to_city);
            cityOperType = "3";
        } else {
            cityTextView.setText(R.string.cancel_recommend_to_index);// 已推荐到同城
            cityOperType = "4";
        }
        dialog.setContentView(view);
        indexTextView.setOnClickListener(v -> {// 推荐到首页
            dialog.dismiss();
            showRemindDialog(getString(R.string.sure_recommend_to_index), indexOperType);
        });
        cityTextView.setOnClickListener(v -> {// 推荐到同城
            dialog.dismiss();
            showRemindDialog(getString(R.string.sure_recommend_to_city), cityOperType);
        });
        allTextView.setOnClickListener(v -> dialog.dismiss());// 关闭
        shareTextView.setOnClickListener(v -> {// 分享
            dialog.dismiss();
            addShareInfo();
        });
        reportTextView.setOnClickListener(v -> {// 举报
            dialog.dismiss();
            Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
            intent.putExtra("user_id", mainModel.getTopic_info().getUser_id());
            intent.putExtra("key_id", mainModel.getTopic_info().getTopic_id());
            intent.putExtra("type", "0");
            startActivity(intent);
        });
        // The author path takes precedence: your own post is deleted through deleteTopic after
        // confirmation. A teacher deleting someone else's post sends code "5" through
        // showRemindDialog and operating.
        deleteTextView.setOnClickListener(v -> {
            dialog.dismiss();
            if (userId.equals(mainModel.getTopic_info().getUser_id())) {// 删除帖子
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_delete), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        deleteTopic();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
            } else if (userId.equals(mainModel.getTopic_info().getTeacher_user_id())) {
                // 删除
                showRemindDialog(getString(R.string.sure_to_delete), "5");
            } else {
                deleteTextView.setVisibility(View.GONE);
            }

        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 30 dp. For example, 1080 px at density 3 gives 1080
        // − 90 = 990 px.
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 弹窗
     */

    private void showRemindDialog(String content, final String type) {
        // Asks for confirmation and only then calls operating with the given code. Cancel just
        // closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), content, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                operating(type);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 1：推荐到首页。2：取消推荐首页。3：推荐到同城。4：取消推荐同城。5：删除
     */
    private void operating(final String type) {
        // There is no loading guard or progress dialog. On success OPERATING only shows the server
        // message, and recommend flags in mainModel stay as loaded until the next refresh.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String xmlOrJson = CommunityDataManager.postOpera(type, mainModel.getTopic_info().getTopic_id(), userId);
                int code = JsonParse.getResponceCode(xmlOrJson);
                String msg = JsonParse.getParamInfo(xmlOrJson, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), OPERATING, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when all of these hold: no page load is pending, paging is on,
        // the last page was full (30), the last comment is visible, and scrolling has stopped.
        // Example: page 1 has 30 rows and mVisibleCount reaches 30, so page 2 is fetched. A page
        // of 12 stops paging.
        if (!mLoadingMore && mIsLoadMore && mPageCount == getPageSize() && mVisibleCount == mAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            mLoadingMore = true;
            mPageIndex++;
            getListData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mListView.setFirstVisibleItem(firstVisibleItem);
        // Counts comment rows up to the last visible position. Example: firstVisibleItem 25, 8
        // visible, 1 footer and 2 headers gives 25 + 8 − 1 − 2 = 30.
        mVisibleCount = visibleItemCount + firstVisibleItem - mListView.getFooterViewsCount() - mListView.getHeaderViewsCount();
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (firstView != null) {
            // Records the first visible row's height and top under its position, then sets isTop
            // from the estimated scroll offset: any offset above 0 counts as scrolled.
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            if (itemRecod == null) {
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstView.getHeight();
            itemRecod.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecod);
            int scrollY = getScrollY();
            // 列表已向下滚动时不再视为处于顶部
            if (scrollY > 0) {
                isTop = false;
            } else {
                isTop = true;

            }


        }

    }

    /**
     * Height and top of a list row, taken when it was the first visible child.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Estimates the scroll offset as the sum of the recorded heights above the first visible row,
     * minus that row's top. Rows never recorded count as 0. Example: heights 400 and 120 at
     * positions 0 and 1, and position 2 with top −30, give 520 + 30 = 550.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod == null) {
                itemRecod = new ItemRecod();
            }
            height += itemRecod.height;
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (itemRecod == null) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    @Override
    public void adapterViewClickListener(int position, View view) {
        switch (view.getId()) {
            case R.id.img_head: // 评论头像的点击事件，点击后跳转到用户详细信息界面
                Intent infoIntent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                infoIntent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                startActivity(infoIntent);
                break;
            case R.id.tv_reply:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.reply_somebody, getPageDataList().get(position).getNick_name()));
                bundle.putBoolean("tu", false);
                bundle.putString("p_user_id", "0");
                bundle.putString("post_id", getPageDataList().get(position).getComment_id());//父话题id为0，判断为谁谁谁的评论
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_praise:
                praise(position, -1);
                break;

            case R.id.tv_report:
                final String userId = UserInfoUtils.getUserID(getPageContext());
                if (getPageDataList().get(position).getUser_id().equals(userId)) {
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            deleteReply(getPageDataList().get(position).getComment_id());
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    //跳转 举报
                    Intent intent1 = new Intent(getPageContext(), UserTopicListReportActivity.class);
                    intent1.putExtra("user_id", getPageDataList().get(position).getUser_id());
                    intent1.putExtra("key_id", getPageDataList().get(position).getComment_id());
                    intent1.putExtra("type", "1");
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterViewClickListener(int position, int index, View view) {
        // Second-level actions are told apart by the view's tag string: "replyLike" praises the
        // reply and "replyHead" opens its author's topic list.
        switch ((String) view.getTag()) {
            case "replyLike":// 点赞
                praise(position, index);
                break;
            case "replyHead":
                Intent infoIntent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                infoIntent.putExtra("p_user_id", getPageDataList().get(position).getComment_reply_list().get(index).getUser_id());
                startActivity(infoIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void adapterViewLongClickListener(final int posi, final int position, View view) {
        // Same popup as the top-level long press, but aimed at the reply at index position of
        // comment posi. Replying keeps the parent comment's ID, and deleting sends the reply's own
        // comment ID.
        String strComment = getPageDataList().get(posi).getComment_reply_list().get(position).getNick_name() + ":" + getPageDataList().get(posi).getComment_reply_list().get(position).getContent();
        commentLongClickPopupWindow = new PostCommentLongClickPopupWindow(getPageContext(), strComment, getPageDataList().get(posi).getComment_reply_list().get(position).getUser_id(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_popup_reply:
                        showReplySecondWindow(posi, position);
                        break;
                    case R.id.tv_popup_report:
                        String useId = UserInfoUtils.getUserID(getPageContext());
                        if (getPageDataList().get(posi).getComment_reply_list().get(position).getUser_id().equals(useId)) {
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                    deleteReply(getPageDataList().get(posi).getComment_reply_list().get(position).getComment_id());
                                }
                            }, new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            }, true);
                        } else {
                            //跳转 举报
                            Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                            intent.putExtra("user_id", getPageDataList().get(posi).getComment_reply_list().get(position).getUser_id());
                            intent.putExtra("key_id", getPageDataList().get(posi).getComment_reply_list().get(position).getComment_id());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                commentLongClickPopupWindow.dismiss();
            }
        });
        if (!commentLongClickPopupWindow.isShowing()) {
            commentLongClickPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 and marks the list as at its top. deleteReply's success path reuses
        // this.
        isTop = true;
        mPageIndex = 1;
        getListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows only end the refresh animation. Positions past the last comment (the footer)
        // do nothing. Any other row opens a reply to the comment at position minus the header
        // count.
        if (position < mListView.getHeaderViewsCount()) {
            mListView.onRefreshComplete();
            return;
        }
        if (position > mListView.getHeaderViewsCount() + mList.size() - 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hint", getString(R.string.reply_somebody, getPageDataList().get(position - mListView.getHeaderViewsCount()).getNick_name()));
        bundle.putBoolean("tu", false);
        bundle.putString("p_user_id", "0");
        bundle.putString("post_id", getPageDataList().get(position - mListView.getHeaderViewsCount()).getComment_id());
        CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
    }

    protected int getPageSize() {
        // Page size the server is expected to fill. A page of exactly 30 rows enables the footer
        // and the next-page check.
        return 30;
    }

    protected List<TopicCommentListModel> getPageDataList() {
        return mList;
    }

    protected HHRefreshListView getPageListView() {
        return mListView;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Replies to guarded requests, and all errors, close the progress dialog and free the
        // loading guard first.
        if (msg.what != GET_LIST_DATA && msg.what != DELETE_TOPIC && msg.what != OPERATING && msg.what != CHANGE_USER_RELATION) {
            HHTipUtils.getInstance().dismissProgressDialog();
            loading = false;
        }
        // The superclass handler runs after the loading flag is cleared and before this switch.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case GET_LIST_DATA:
                // Ends the pending page load and the pull-refresh animation. The footer is dropped
                // once a page comes back short of 30.
                mLoadingMore = false;
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // 数据不足一页时移除底部加载更多
                if (mFooterView != null && mListView.getFooterViewsCount() > 0 && (getPageSize() != mPageCount)) {
                    mListView.removeFooterView(mFooterView);
                }
                // A null page on page 1 shows the failed state. On a later page it steps
                // mPageIndex back and shows a network-error toast, so the next scroll retries that
                // page.
                if (mTempList == null) {
                    if (mPageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        mPageIndex--;
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                } else if (mTempList.size() == 0) {// 没有数据
                    // An empty first page shows the no-data view with a fixed message. An empty
                    // later page only shows a toast.
                    if (mPageIndex == 1) {
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data, "帖子已经被删除了");
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    // Page 1 refills the same mList object, builds a new adapter and adds the
                    // footer if the page was full and no footer is attached. Later pages append
                    // and notify the existing adapter.
                    if (mPageIndex == 1) {
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else {
                            mList.clear();
                        }
                        mList.addAll(mTempList);
                        mAdapter = instanceAdapter(mList);
                        if (mIsLoadMore && mPageCount == getPageSize() && mListView.getFooterViewsCount() == 0) {
                            if (mFooterView == null) {
                                mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            mListView.addFooterView(mFooterView);
                        }
                        mListView.setAdapter(mAdapter);

                    } else {

                        mList.addAll(mTempList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // This runs after the branches above and can override them. Example: code 100 with
                // a null comment list first sets FAILED (mTempList is null). This block then
                // switches to SUCCESS with an empty adapter, so the post still shows.
                if (code == 100) {
                    if (getPageIndex() == 1 && mainModel != null && (mainModel.getTopic_comment_list() == null || mainModel.getTopic_comment_list().size() == 0)) {
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new TopicTopicDetailCommentAdapter(getPageContext(), new ArrayList<TopicCommentListModel>(), TopicDetailActivity.this, TopicDetailActivity.this, TopicDetailActivity.this);
                        getPageListView().setAdapter(adapter);
                    }
                    setTopicInfo();
                }
                break;
            // A message with what 100: when arg1 isn't −1 the server's message is shown, and −1
            // shows the generic network error.
            case 100:
                if (msg.arg1 != -1) {// 业务逻辑错误
                    HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                } else {// 联网错误
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            case DELETE_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                // The deletion is reflected by reloading page 1 rather than by removing the row
                // locally.
                onRefresh();
                break;
            case PRAISE:
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                // Flips is_praise and moves the count by one. Example: "0" with count "7" becomes
                // "1" with "8", and the icon switches to liked.
                if ("1".equals(mainModel.getTopic_info().getIs_praise())) {
                    mainModel.getTopic_info().setIs_praise("0");
                    int praise_count = TurnsUtils.getInt(mainModel.getTopic_info().getPraise_count(), 0);
                    mainModel.getTopic_info().setPraise_count(praise_count - 1 + "");
                    bottomLikesTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.post_likes, 0, 0, 0);
                    bottomLikesTextView.setText(mainModel.getTopic_info().getPraise_count());
                } else {
                    mainModel.getTopic_info().setIs_praise("1");
                    int praise_count = TurnsUtils.getInt(mainModel.getTopic_info().getPraise_count(), 0);
                    mainModel.getTopic_info().setPraise_count(praise_count + 1 + "");
                    bottomLikesTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.post_liked, 0, 0, 0);
                    bottomLikesTextView.setText(mainModel.getTopic_info().getPraise_count());
                }
                break;
            case PRAISE_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                // arg2 of −1 targets the top-level comment at arg1. Otherwise it targets reply
                // arg2 of that comment. Either way is_praise flips and the count moves by one, so
                // "7" becomes "8" when praising.
                if (-1 == msg.arg2) {//说明点击的是一级评论
                    if ("1".equals(getPageDataList().get(msg.arg1).getIs_praise())) {//将已点赞改为取消点赞
                        getPageDataList().get(msg.arg1).setIs_praise("0");
                        int praise_count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                        getPageDataList().get(msg.arg1).setPraise_count((praise_count - 1) + "");
                    } else {
                        getPageDataList().get(msg.arg1).setIs_praise("1");
                        int praise_count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 1);
                        getPageDataList().get(msg.arg1).setPraise_count((praise_count + 1) + "");
                    }

                } else {
                    if ("1".equals(getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).getIs_praise())) {//将已点赞改为取消点赞
                        getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).setIs_praise("0");
                        int praise_count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).getPraise_count(), 0);
                        getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).setPraise_count((praise_count - 1) + "");
                    } else {
                        getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).setIs_praise("1");
                        int praise_count = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).getPraise_count(), 1);
                        getPageDataList().get(msg.arg1).getComment_reply_list().get(msg.arg2).setPraise_count((praise_count + 1) + "");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                // Mirrors collectTopic. Example: is_collect "0" with count "4" becomes "1" with
                // "5" and the collected icon. The reverse case decrements the count.
                if ("0".equals(mainModel.getTopic_info().getIs_collect())) {
                    mainModel.getTopic_info().setIs_collect("1");
                    bottomCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.topic_bottom_collected, 0, 0, 0);
                    int collect = TurnsUtils.getInt(mainModel.getTopic_info().getCollect_count(), 0);
                    mainModel.getTopic_info().setCollect_count(collect + 1 + "");
                    bottomCollectTextView.setText(mainModel.getTopic_info().getCollect_count());
                } else {
                    mainModel.getTopic_info().setIs_collect("0");
                    bottomCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.topic_bottom_collect, 0, 0, 0);
                    int collect = TurnsUtils.getInt(mainModel.getTopic_info().getCollect_count(), 0);
                    mainModel.getTopic_info().setCollect_count(collect - 1 + "");
                    bottomCollectTextView.setText(mainModel.getTopic_info().getCollect_count());
                }
                break;
            case ADD_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Closes the comment dialog, resets to page 1 and sets LOADING so the new comment
                // appears.
                CommentDialogFragment.newInstance().dismiss();
                mPageIndex = 1;
                changeLoadState(HHLoadState.LOADING);
                break;
            case DELETE_TOPIC:// 删除帖子成功就关闭这个页面
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                // Sends "community_delete" through LocalBroadcastManager before finishing.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
                Intent intent = new Intent("community_delete");
                localBroadcastManager.sendBroadcast(intent);
                finish();
                break;
            case OPERATING:
                HHTipUtils.getInstance().showToast(getPageContext(), ((String) msg.obj));
                break;
            case CHANGE_USER_RELATION:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // arg1 of 2 was an unfollow, so is_follow becomes "0" and the button reads follow.
                // Otherwise is_follow becomes "1". Both cases broadcast
                // "action_myfans_or_follow_addrelation".
                if (2 == msg.arg1) {
                    mainModel.getTopic_info().setIs_follow("0");
                    collectTextView.setText(getString(R.string.follow));
                } else {
                    mainModel.getTopic_info().setIs_follow("1");
                    collectTextView.setText(getString(R.string.followed));
                }
                LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(getPageContext());
                Intent intent1 = new Intent("action_myfans_or_follow_addrelation");
                localBroadcastManager1.sendBroadcast(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * A background call that marks the notification from the "info_id" extra for the current user.
     * Its reply is ignored.
     */
    private void upDataSystemNews() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));

            }
        }.start();
    }

    private class OnRewardListClickListener implements AdapterViewClickListener {

        @Override
        public void adapterViewClick(int position, View view) {

        }
    }
}
