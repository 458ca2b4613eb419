/*
 * Shows one sorted feed of community posts in a two-column staggered grid, with pull-to-refresh,
 * paging and post praising. Each request runs on a new worker thread, which writes the shared
 * fields model, tempPostList and allPostList. It then posts a message whose what code tells
 * handler how to update the adapter: 1 for the first load, 2 for a refresh and 3 for the next
 * page. Praise replies come back as 4 on success or 100 on error. The "order_mark" argument picks
 * the feed, so it must be set before the view is created.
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
import com.lanletia.duida.adapter.topic.PostOtherAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFindFragment extends Fragment implements BaseCallBack {

    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataTextView;

    private static final int GET_INDEX_INFO = 0;
    private TopicTopicListModel model;
    private PostOtherAdapter adapter;

    /**
     * Next page to request. It starts at 1 and rises only after a load-more that returned items,
     * so an empty page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * Items of the most recent response only, or an empty list when the response had none; the
     * handler uses it to decide whether a refresh or load-more changed anything.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * Every post shown so far, in display order; click and praise handling index into it.
     */
    private List<TopicTopicModel> allPostList = new ArrayList<>();
    private boolean isFirstData = true;
    /**
     * Time of the last tap on an already praised post.
     */
    private long exitTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载 EventBus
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
        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收到刷新事件，重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic message) {
        // Same path as pull-to-refresh: reload page 1 and replace the list.
        page = 1;
        getIndexInfo(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_other, container, false);
        initViews();
        // A recreated view must start from page 1 with an empty list, because mark 1 appends to
        // allPostList.
        page = 1;
        allPostList = new ArrayList<>();
        getIndexInfo(1);
        initListener();

        return view;
    }

    public void initViews() {

        smartRefreshLayout = view.findViewById(R.id.srl_community);
        recyclerView = view.findViewById(R.id.rv_community_other);
        noDataTextView = view.findViewById(R.id.tv_community_no_data);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Two columns, so findFirstCompletelyVisibleItemPositions below fills exactly two slots.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, items are not moved between columns automatically; the scroll
        // listener forces a reassignment instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstItemPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstItemPositions);
                // 停止滚动且第一行可见时重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops near the top, with item 1 fully visible in either
                    // column, span assignments are recomputed to close gaps left by items of
                    // differing height.
                    if (firstItemPositions[0] == 1 || firstItemPositions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
    }

    /**
     * 获取首页帖子文章列表
     */
    private void getIndexInfo(final int mark) {
        // The network call runs off the main thread; results reach the UI only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the current value of page, so callers set or adjust page before calling.
                String responceJson = CommunityDataManager.getTopicHomeList(
                        UserInfoUtils.getCommunityCityID(getContext()), "0",
                        UserInfoUtils.getUserID(getContext()), getArguments().getString("order_mark"),
                        "", page);
                int code = JsonParse.getResponceCode(responceJson);
                TopicTopicListModel listModel = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, responceJson, true);
                // A code of -1 or an unparsable body stops here, and the shared fields keep their
                // previous values.
                if (code == -1 || listModel == null) {
                    HandlerUtils.sendHandlerErrorMsg(handler, code, JsonParse.getParamInfo(responceJson, "msg"));
                    return;
                }
                model = listModel;
                // 列表为空时使用空集合
                if (model.getTopic_list() != null && model.getTopic_list().size() > 0) {
                    tempPostList = model.getTopic_list();
                    // Marks 1 and 3 append the new items, while mark 2 (refresh) replaces the
                    // whole list.
                    if (2 != mark) {
                        allPostList.addAll(model.getTopic_list());
                    } else {
                        allPostList = model.getTopic_list();
                    }
                } else {
                    tempPostList = new ArrayList<>();
                }
                // msg.what is the caller's mark, so handleMessage can tell first load, refresh and
                // load-more apart.
                Message msg = new Message();
                msg.what = mark;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 处理页面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求成功
                case 1:
                    setData();
                    break;
                // Refresh: if no adapter exists yet, such as when a refresh arrives before the
                // first load finished, it falls back to the full setup.
                case 2: {
                    if (adapter == null) {
                        setData();
                        break;
                    }
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.replaceAll(model);
                        noDataTextView.setVisibility(View.GONE);
                    } else {
                        // An empty refresh shows an empty model and the no-data label instead of
                        // keeping the stale list.
                        model = new TopicTopicListModel();
                        adapter.replaceAll(model);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                    adapterListener();
                    break;
                }
                // Load-more: page advances only when items arrived. For example, after page 2
                // returns items, page becomes 3, and the next load-more requests page 3.
                case 3: {
                    if (tempPostList != null && tempPostList.size() != 0) {
                        page++;
                        adapter.addData(adapter.getItemCount(), tempPostList);
                    }
                    adapterListener();
                    break;
                }
                case 4: {
                    HHTipUtils.getInstance().showToast(getContext(), (String) msg.obj);
                    // Praise succeeded, so the local state is flipped without reloading. For
                    // example, is_praise "1" with count "5" becomes "0" and "4"; an unparsable
                    // count is treated as 0.
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())) {
                        allPostList.get(msg.arg1).setIs_praise("0");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(count - 1 + "");
                    } else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(count + 1 + "");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
                // Praise failure: arg1 holds the response code, and -1 means the network failed.
                case 100: {
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(getContext(), (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(getContext(), R.string.hh_net_error);
                    }
                    break;
                }
            }
        }
    };


    /**
     * 首页文章列表
     */
    private void setData() {
        // 暂无信息的显示与隐藏
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        // The adapter is built only once; later calls only rebind it and reload its data.
        if (adapter == null) {
            adapter = new PostOtherAdapter(getContext(), model, this, getArguments().getString("order_mark"));
            // Stable ids must be enabled before the adapter is attached, because RecyclerView
            // forbids changing this once observers are registered.
            adapter.setHasStableIds(true);
        }
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model);
        adapterListener();
    }

    /**
     * Adapter positions are one higher than allPostList indices: position 1 maps to element 0.
     */
    private void adapterListener() {
        adapter.setOnItemClickLitener(new PostOtherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_post_head:
                        Intent personalIntent = new Intent(getContext(), UserInfoTopicListActivity.class);
                        // The avatar opens that user's post list; the post body below opens its
                        // detail screen.
                        personalIntent.putExtra("p_user_id", allPostList.get(position - 1).getUser_id());
                        personalIntent.putExtra("refresh", false);
                        startActivity(personalIntent);
                        break;
                    case R.id.ll_post:
                        Intent postDetail = new Intent(getContext(), TopicDetailActivity.class);
                        postDetail.putExtra("topic_id", allPostList.get(position - 1).getTopic_id());
                        startActivity(postDetail);
                        break;
                }
            }
        });
    }

    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Runs 2 seconds after the pull. finishRefresh is called right after the request
                // is started, not when its reply arrives.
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
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The first load-more moves page from 1 to 2. Later ones reuse the page
                        // left by the last successful load-more.
                        if (page == 1) {
                            page++;
                        }
                        getIndexInfo(3);
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }


    /**
     * Receives a tap on a post's praise control from the adapter; the model's position indexes
     * allPostList directly.
     */
    @Override
    public void callBack(Object object) {
        TopicPraiseModel tpm = (TopicPraiseModel) object;
        // Only unpraised posts trigger a server request; tapping an already praised post only
        // plays the emoji animation.
        if ("0".equals(allPostList.get(tpm.getPosition()).getIs_praise())) {
            tpm.getEmojiView().addEmoji(tpm.getPraiseView());
            praiseTopic(tpm.getPosition());
        } else {
            tpm.getEmojiView().addEmoji(tpm.getPraiseView());
            long currentTime = System.currentTimeMillis();
            long lastTime = exitTime;
            exitTime = currentTime;
        }
    }

    /**
     * 点赞
     */
    private void praiseTopic(final int position) {
        // User and topic are read on the main thread before the worker starts, so the thread does
        // not touch allPostList.
        final String userId = UserInfoUtils.getUserID(getContext());
        // When called from callBack this is always "0", since callBack calls it only for unpraised
        // posts.
        final String operTypeStr = "0".equals(allPostList.get(position).getIs_praise()) ? "0" : "1";
        final String topicId = allPostList.get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responceJson = TopicDataManager.addPraiseUpdate(operTypeStr, userId, topicId, "0");
                int reponceCode = JsonParse.getResponceCode(responceJson);
                String msgString = JsonParse.getParamInfo(responceJson, "msg");
                // Response codes 100 and 105 both count as success and toggle the local praise
                // state.
                if (reponceCode == 100 || reponceCode == 105) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = position;
                    msg.obj = msgString;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.arg1 = reponceCode;
                    msg.obj = msgString;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


}
