/*
 * Shows the topics of one community class in a two-column staggered grid, with pull-to-refresh,
 * load-more and praise toggling. getIndexInfo fetches a page of topics on a background thread. It
 * then posts to `handler`, which stores the data and runs the step chosen by `mark`: 1 for the
 * first load, 2 for a refresh and 3 for a load more. allPostList mirrors what the adapter shows
 * and is indexed by adapter position for clicks and praise. The adapter reports praise taps
 * through callBack, which starts praiseTopic, and the handler then updates the local praise state.
 * An EventBus RefreshTopic event reloads the first page.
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
import com.lanletia.duida.adapter.topic.PostClassAdapter;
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
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 爱分类：作用于社区首页，爱分类分类列表页面，话题的展示
 */
@SuppressWarnings("all")
public class CommunityClassSortFragment extends Fragment implements BaseCallBack {

    private static final int GET_INDEX_INFO = 0;
    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private PostClassAdapter adapter;
    /**
     * Latest parsed response; setData hands it to the adapter when the adapter is created.
     */
    private TopicTopicListModel model;
    /**
     * Page number sent with each request. It is reset to 1 for a refresh and incremented before a
     * load more.
     */
    private int page = 1;
    /**
     * Topics from the latest response only; handler cases 2 and 3 push them into the adapter.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * All loaded topics, indexed by adapter position. Loads with marks 1 and 3 append to it, and a
     * non-empty refresh replaces it.
     */
    private List<TopicTopicModel> allPostList = new ArrayList<>();
    private boolean isFirstData = true;
    private TextView noDataTextView;
    /**
     * Time of the last tap on an already-praised topic, updated in callBack.
     */
    private long exitTime;

    // 初始化Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 2:
                    // Refresh: the adapter contents are replaced, and an empty result shows the
                    // no-data text instead.
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.GONE);
                    } else {
                        tempPostList = new ArrayList<>();
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Load more: new topics are appended after the current last item. For example,
                    // with 10 items shown, the new page starts at position 10.
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.addData(adapter.getItemCount(), tempPostList);
                    }
                    break;
                case 100:
                    // arg1 holds the result code: -1 shows the network-error string, and any other
                    // code shows the server's message.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(getContext(),(String) msg.obj);
                    }else {
                        HHTipUtils.getInstance().showToast(getContext(),R.string.hh_net_error);
                    }
                    break;
                case 4:
                    HHTipUtils.getInstance().showToast(getContext(),(String) msg.obj);
                    // Toggles the praise state and count locally by position without refetching.
                    // For example, is_praise "0" with a count of "7" becomes "1" and "8", and the
                    // reverse lowers the count by one.
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())){
                        allPostList.get(msg.arg1).setIs_praise("0");
                        int praise = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(),0);
                        allPostList.get(msg.arg1).setPraise_count((praise-1) + "");
                    }else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int praise = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(),0);
                        allPostList.get(msg.arg1).setPraise_count((praise+1) + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)){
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
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    // 收到刷新话题事件时重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic refreshCommunity) {
        // Events are ignored until setData has created the adapter, because case 2 calls
        // adapter.replaceAll.
        if (adapter == null) {
            return;
        }
        page = 1;
        getIndexInfo(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the first request (mark 1) so that the handler callbacks can use
        // them.
        view = inflater.inflate(R.layout.fragment_community_other, container, false);
        initViews();
        getIndexInfo(1);
        initListener();
        return view;
    }

    public void initViews() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_community);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_community_other);
        noDataTextView = (TextView) view.findViewById(R.id.tv_community_no_data);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        //瀑布流式布局
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //创建时, 手动设置item间隙处理模式
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array size 2 matches the span count of the layout manager.
                int[] firstVisibles = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibles);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with item 1 as the first fully visible item in either
                    // column, span assignments are redone so the top rows lay out again. With
                    // GAP_HANDLING_NONE, the layout manager does not close gaps by itself.
                    if (firstVisibles[0] == 1 || firstVisibles[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }

                }
            }
        });

    }

    /* ****************************************************
    *  获取社区帖子数据
    *  @param mark 不同标识代表不同handler标识 1：首次加载 2：下拉刷新请求  3：上拉加载更多请求
    */
    private void getIndexInfo(final int mark) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the community city id, the class id from the arguments set by
                // CommunityClassIndexFragment, the user id and the current page.
                String result = CommunityDataManager.getTopicHomeList(UserInfoUtils.getCommunityCityID(getContext()), getArguments().getString("class_id"), UserInfoUtils.getUserID(getContext()), "4", "", page);
                JsonParse.getResponceCode(result);
                final TopicTopicListModel newModel = HHModelUtils.getModel("code", "result",TopicTopicListModel.class, result, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler's thread, so the model and list updates never
                        // overlap with the handler cases that read them.
                        model = newModel;
                        if (model.getTopic_list() != null && model.getTopic_list().size() > 0) {
                            tempPostList = model.getTopic_list();
                            // An empty response sets tempPostList to an empty list and leaves
                            // allPostList unchanged.
                            if (2 != mark) {
                                allPostList.addAll(model.getTopic_list());
                            } else {
                                allPostList = model.getTopic_list();
                            }
                        } else {
                            tempPostList = new ArrayList<>();
                        }
                        Message msg = new Message();
                        msg.what = mark;
                        // dispatchMessage runs handleMessage at once, inside this posted runnable,
                        // instead of queueing a second message.
                        handler.dispatchMessage(msg);
                    }
                });
            }
        }).start();
    }

    //首次进入处理
    private void setData() {
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        // The fragment is passed as the BaseCallBack, so praise taps come back to callBack. The
        // adapter is created only here, and later refreshes reuse it.
        adapter = new PostClassAdapter(getContext(),model, this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model.getTopic_list());
        //设置item监听
        adapter.setOnItemClickLitener(new PostClassAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped view decides what opens: the card opens the topic detail, and the
                // avatar opens that user's topic list with "refresh" set to false.
                switch (v.getId()) {
                    case R.id.ll_post:
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        intent.putExtra("topic_id", allPostList.get(position).getTopic_id());
                        startActivity(intent);
                        break;
                    case R.id.iv_post_head:
                        Intent topicIntent = new Intent(getContext(), UserInfoTopicListActivity.class);
                        topicIntent.putExtra("p_user_id", allPostList.get(position).getUser_id());
                        topicIntent.putExtra("refresh", false);
                        startActivity(topicIntent);
                        break;
                }
            }

        });
    }

    //刷新加载监听
    private void initListener() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Waits 2000 ms, then resets to page 1 and requests. finishRefresh is called right
                // after the thread starts, so the spinner closes before the data arrives.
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
                        // The page is advanced before the request, so the first load more after
                        // the initial load asks for page 2.
                        page++;
                        getIndexInfo(3);
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void callBack(Object object) {
        // Position indexes allPostList. A topic that is not praised gets the animation and a
        // praise request, while an already-praised one only gets the animation.
        TopicPraiseModel praiseModel = (TopicPraiseModel) object;
        if ("0".equals(allPostList.get(praiseModel.getPosition()).getIs_praise())) {
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            praiseTopic(praiseModel.getPosition());
        } else {//已点赞，只播放动画
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime-exitTime;
            exitTime = currentTime;
        }
    }
    //点赞和取消点赞
    private void praiseTopic(final int position) {
        final String userId = UserInfoUtils.getUserID(getContext());
        // Gives "1" when is_praise is anything other than "0", and "0" otherwise. callBack only
        // calls this method when is_praise is "0", so from there it sends "0".
        final String operTypeStr = !"0".equals(allPostList.get(position).getIs_praise()) ? "1" : "0";
        final String topicId = allPostList.get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = TopicDataManager.addPraiseUpdate(operTypeStr, userId, topicId, "0");
                final int resultCode = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                // Codes 100 and 105 go to case 4, which toggles the local state. Any other code,
                // including -1, goes to case 100 with the code in arg1.
                if (resultCode == 100 || resultCode == 105) {
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100;
                    message.arg1 = resultCode;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
