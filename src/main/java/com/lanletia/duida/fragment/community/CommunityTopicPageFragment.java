/*
 * Shows one community talk's topics in a two-column staggered grid, paged from the server and
 * refreshed by pull, by load-more and by an EventBus RefreshTopic event. getIndexInfo fetches a
 * page on a worker thread, stores it on the main thread and then sends a Message whose what is the
 * caller's mark; the handler then builds the adapter (1), replaces the rows (2) or appends them
 * (3). allPostList is kept in step with the adapter rows so that click and praise positions index
 * it. Praise taps reach callBack from the adapter, and praiseTopic reports back through the same
 * handler with what 4 or 100.
 */
package com.lanletia.duida.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicPageListAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicPageModel;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityTopicPageFragment extends Fragment implements BaseCallBack {

    private View view;
    private RecyclerView recyclerView;
    private TextView noDataTextView;

    private static final int GET_INDEX_INFO = 0;
    /**
     * One-based page number sent to the server; reset to 1 on pull-to-refresh and raised by one on
     * each load-more.
     */
    private int page = 1;
    /**
     * Latest parsed page response, written only on the main thread inside getIndexInfo.
     */
    private TopicPageModel model;
    private TopicPageListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows of the most recently fetched page only, read by handler cases 2 and 3.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * Every row currently shown by the adapter, in adapter order, so a row position from a click
     * or praise tap can be looked up here.
     */
    private List<TopicTopicModel> allPostList = new ArrayList<>();
    private boolean isFirstData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate from registering again, which makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and reloads with mark 2, so the grid is replaced; it uses whatever
     * page is current rather than resetting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic refreshTopic) {
        getIndexInfo(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_other, container, false);

        // Views must be found before getIndexInfo(1), because its reply reaches setData and the
        // handler, which use recyclerView and noDataTextView.
        initViews();
        getIndexInfo(1);
        initListener();

        return view;
    }

    public void initViews() {
        smartRefreshLayout = view.findViewById(R.id.srl_community);
        recyclerView = view.findViewById(R.id.rv_community_other);
        noDataTextView = view.findViewById(R.id.tv_community_no_data);

        // With GAP_HANDLING_NONE the layout does not close gaps by itself, so the scroll listener
        // below recomputes span assignments itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with position 1 as the first fully visible item in
                    // either of the two columns, the columns are rebuilt so items near the top
                    // line up.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread; the what values 1, 2 and 3 match the marks passed to getIndexInfo,
     * 4 is a successful praise change and 100 is a failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Mark 1 is the first load and is the only case that creates the adapter, so cases
                // 2 and 3 rely on it having run first.
                case 1:
                    setData();
                    break;
                case 2:
                    // An empty or missing page clears the grid and shows the no-data text.
                    if (tempPostList == null || tempPostList.size() == 0) {
                        tempPostList = new ArrayList<>();
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // An empty page appends nothing, so the last load-more past the end leaves the
                    // grid unchanged.
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.addData(adapter.getItemCount(), tempPostList);
                    }
                    break;
                // arg1 is the row position and obj is the server's msg text; the row's praise flag
                // is flipped locally and its count moved by one, e.g. is_praise "1" with
                // praise_count "5" becomes "0" and "4".
                case 4:
                    HHTipUtils.getInstance().showToast(getContext(), (String) msg.obj);
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())) {
                        allPostList.get(msg.arg1).setIs_praise("0");
                        // The count string is parsed by TurnsUtils.getInt with 0 passed as the
                        // default.
                        int praiseCount = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(praiseCount - 1 + "");
                    } else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int praiseCount = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(praiseCount + 1 + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // praiseTopic puts the response code in arg1; -1 shows the generic network
                    // error string, any other code shows the server message.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(getContext(), (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(getContext(), R.string.hh_net_error);
                    }
                    break;
            }
        }
    };

    /**
     * mark selects how the result is merged: 1 is the first load, 2 replaces the rows and 3
     * appends the next page. The talk_id and order_mark arguments must be in the fragment's
     * arguments bundle.
     */
    private void getIndexInfo(final int mark) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String indexInfo = CommunityDataManager.getTopicPage(getArguments().getString("talk_id"),
                        UserInfoUtils.getUserID(getContext()),
                        getArguments().getString("order_mark"), page + "");
                JsonParse.getResponceCode(indexInfo);
                //获取论坛数据集合
                final TopicPageModel pageModel = HHModelUtils.getModel("code", "result",
                        TopicPageModel.class, indexInfo, true);
                // The fields are written on the main thread, where the rows are also read.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        model = pageModel;
                        // A null or empty topic list leaves allPostList as it was and hands the
                        // handler an empty tempPostList.
                        if (model.getTopic_list() == null || model.getTopic_list().size() <= 0) {
                            tempPostList = new ArrayList<>();
                        } else {
                            tempPostList = model.getTopic_list();
                            // Click positions index into allPostList, so it must hold the same rows
                            // as the adapter: replaced on mark 2, started afresh on mark 1 and
                            // appended to on mark 3.
                            if (2 != mark) {
                                if (1 == mark) {
                                    allPostList = new ArrayList<>();
                                }
                                allPostList.addAll(model.getTopic_list());
                            } else {
                                allPostList = model.getTopic_list();
                            }
                        }
                        // Sending the message from inside the posted runnable makes the handler
                        // run only after the fields above are set.
                        Message msg = new Message();
                        msg.what = mark;
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the no-data text when allPostList is empty, then installs a fresh adapter filled with
     * the first page.
     */
    private void setData() {
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        adapter = new TopicPageListAdapter(getContext(), CommunityTopicPageFragment.this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model.getTopic_list());
        //点击头像跳转到用户帖子列表，点击帖子跳转到帖子详情
        adapter.setOnItemClickLitener(new TopicPageListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked child's id picks the target: the avatar opens that user's topic
                // list, the post body opens the topic detail.
                switch (view.getId()) {
                    case R.id.iv_post_head:
                        Intent userInfoTopicList = new Intent(getContext(), UserInfoTopicListActivity.class);
                        userInfoTopicList.putExtra("p_user_id", allPostList.get(position).getUser_id());
                        userInfoTopicList.putExtra("refresh", false);
                        startActivity(userInfoTopicList);
                        break;
                    case R.id.ll_post:
                        Intent toTopicDetail = new Intent(getContext(), TopicDetailActivity.class);
                        toTopicDetail.putExtra("topic_id", allPostList.get(position).getTopic_id());
                        startActivity(toTopicDetail);
                        break;
                }
            }
        });
    }

    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Each request starts two seconds after the pull; the refresh indicator is closed
                // right after the request starts, not when the rows arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getIndexInfo(2);
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the fetch, and mark 3 makes the handler append
                        // the new rows after the current ones.
                        page++;
                        getIndexInfo(3);
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private long exitTime;

    @Override
    public void callBack(Object object) {
        TopicPraiseModel model = (TopicPraiseModel) object;
        if ("0".equals(allPostList.get(model.getPosition()).getIs_praise())) {
            model.getEmojiView().addEmoji(model.getPraiseView());
            int position = model.getPosition();
            praiseTopic(position);
        } else {
            model.getEmojiView().addEmoji(model.getPraiseView());
            long currentTime = System.currentTimeMillis();
            exitTime = currentTime;
        }
    }


    private void praiseTopic(final int position) {
        final String userId = UserInfoUtils.getUserID(getContext());
        // operTypeStr is "0" when the row is not yet praised and "1" otherwise; the row's values
        // are read on the main thread before the worker thread starts.
        final String operTypeStr = "0".equals(allPostList.get(position).getIs_praise()) ? "0" : "1";
        final String topicId = allPostList.get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addPraiseUpdateResult = TopicDataManager.addPraiseUpdate(operTypeStr, userId,
                        topicId, "0");
                int responceCode = JsonParse.getResponceCode(addPraiseUpdateResult);
                String paramInfo = JsonParse.getParamInfo(addPraiseUpdateResult, "msg");
                // Response codes 100 and 105 count as success and lead to the local praise flip in
                // handler case 4; any other code is passed on to case 100 with its message.
                if (100 == responceCode || 105 == responceCode) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = position;
                    msg.obj = paramInfo;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.arg1 = responceCode;
                    msg.obj = paramInfo;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
