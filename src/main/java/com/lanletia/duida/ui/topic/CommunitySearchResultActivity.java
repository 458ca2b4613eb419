/*
 * Shows topic posts that match the key_words intent extra in a two-column staggered grid, loading
 * pages from CommunityDataManager.getTopicHomeList on worker threads. getIndexInfo takes a mark
 * that selects the mode: 1 for the first load, 2 for pull-to-refresh and 3 for load-more. It
 * updates model, tempPostList, allPostList and page on the main thread, then sends the mark as the
 * handler's what-code so the matching case refreshes the adapter. Praise taps arrive through
 * callBack, praiseTopic sends the request, and handler case 4 flips the local praise flag and
 * count for the post at that position.
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索结果
 */
public class CommunitySearchResultActivity extends AppCompatActivity implements BaseCallBack {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView backImageView;
    private TextView noDataTextView;
    /**
     * Latest parsed response; the adapter is built from it and refreshed with it.
     */
    private TopicTopicListModel model;
    private PostOtherAdapter adapter;
    /**
     * Posts from the latest fetch only, or an empty list when it returned none; cases 2 and 3
     * check it before touching the adapter.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * 1-based page index sent with each request.
     */
    private int page = 1;
    /**
     * Posts from every page loaded so far; item clicks and praise updates index into this list.
     */
    private List<TopicTopicModel> allPostList = new ArrayList();
    private long exitTime;

    /**
     * Main-thread dispatcher: codes 1–3 come from getIndexInfo's mark, 4 from a successful praise
     * request and 100 from a failed one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 2:
                    // A refresh that returns no posts leaves the adapter showing its previous
                    // data.
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.replaceAll(model);
                    }
                    adapterListener();
                    break;
                case 3:
                    if (tempPostList != null && tempPostList.size() != 0) {
                        // The new page is appended after the adapter's current items instead of
                        // replacing them.
                        adapter.addData(adapter.getItemCount(), tempPostList);

                    }
                    adapterListener();
                    break;
                case 4:
                    HHTipUtils.getInstance().showToast(getBaseContext(), (String) msg.obj);
                    // arg1 indexes allPostList, which holds every loaded page. The flag and count
                    // flip locally, e.g. a count of "5" becomes "4" on cancel and "6" on add.
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())) {
                        allPostList.get(msg.arg1).setIs_praise("0");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count((count - 1) + "");
                    } else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count((count + 1) + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // arg1 carries the response code, and a code of -1 shows the generic
                    // network-error string instead of the server message.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(getBaseContext(), (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(getBaseContext(), R.string.hh_net_error);
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search_result);
        initView();
        // The first load uses mark 1, which leads to setData and creates the adapter. Its result
        // is posted back to the handler, so it is applied after onCreate finishes.
        getIndexInfo(1);
        initListener();
    }

    /**
     * 初始化各种View
     */
    private void initView() {
        smartRefreshLayout = findViewById(R.id.srl_search_result);
        recyclerView = findViewById(R.id.rv_search_result);
        backImageView = findViewById(R.id.iv_search_result_back);
        noDataTextView = findViewById(R.id.tv_search_result_no_data);

        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing or appending data redraws items without animation.
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//瀑布流布局
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止调换item顺序
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Filled with the first fully visible position of each of the two columns.
                int[] lastVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(lastVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //由于是Staggered GridLayoutManager的布局方式，得到的是一个数组
                    if ((lastVisibleItems[0]) == 1 || (lastVisibleItems[1]) == 1) {
                        layoutManager.invalidateSpanAssignments();
                        //防止第一行到顶部有空白区域
                    }
                }
            }
        });
    }

    /**
     * 获取话题
     */
    private void getIndexInfo(final int mark) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the community city ID, a literal "0", the user ID, a literal "1", the
                // key_words search text and the current page.
                String result = CommunityDataManager.getTopicHomeList(
                        UserInfoUtils.getCommunityCityID(getBaseContext())
                        , "0"
                        , UserInfoUtils.getUserID(getBaseContext())
                        , "1"
                        , getIntent().getStringExtra("key_words")
                        , page);
                int code = JsonParse.getResponceCode(result);//返回码
                // model is replaced by each fetch on the main thread; praise handling works on
                // allPostList.
                final TopicTopicListModel resultModel = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, result, true);
                // The results are applied through handler.post, so model and the lists change only
                // on the main thread. The message sent at the end queues behind this runnable.
                handler.post(() -> {
                model = resultModel;

                if (model.getTopic_list() != null && model.getTopic_list().size() > 0) {
                    tempPostList = model.getTopic_list();
                    // The first load and load-more append to allPostList, while refresh (mark 2)
                    // replaces it with the new page's list.
                    if (2 != mark) {
                        allPostList.addAll(model.getTopic_list());
                    } else {
                        allPostList = model.getTopic_list();
                    }
                } else {
                    tempPostList = new ArrayList<>();
                    // An empty load-more takes page back down; e.g. page 4 returns nothing, page
                    // becomes 3, and the next load-more asks for 4 again.
                    if (3 == mark && page > 1) {
                        page--;
                    }
                }
                Message message = new Message();
                message.what = mark;
                handler.sendMessage(message);
                });

            }
        }).start();
    }

    /**
     * 设置话题列表
     */
    private void setData() {
        // The no-data label is visible exactly when allPostList is empty.
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        // The adapter is created once, from model, with this activity as its praise callback and
        // the literal "2" passed through.
        if (adapter == null) {
            adapter = new PostOtherAdapter(getBaseContext(), model, this, "2");
        }
        adapter.setHasStableIds(true);//设置每个item唯一一个id
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model);
        adapterListener();
    }

    /**
     * 点击监听
     */
    private void adapterListener() {
        adapter.setOnItemClickLitener(new PostOtherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_post:
                        Intent topicIntent = new Intent(getBaseContext(), TopicDetailActivity.class);
                        // Adapter positions run one ahead of allPostList, so position - 1 picks
                        // the post; e.g. adapter position 1 opens allPostList item 0.
                        topicIntent.putExtra("topic_id", allPostList.get(position - 1).getTopic_id());
                        startActivity(topicIntent);
                        break;
                    case R.id.iv_post_head:
                        //跳转到个人话题列表
                        Intent userIntent = new Intent(getBaseContext(), UserInfoTopicListActivity.class);
                        userIntent.putExtra("p_user_id", allPostList.get(position - 1).getUser_id());
                        // Tells UserInfoTopicListActivity, through its "refresh" extra, that this
                        // start is not a refresh.
                        userIntent.putExtra("refresh", false);
                        startActivity(userIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Refresh and load-more both wait 2000 ms on the main thread before fetching.
                // finishRefresh is called right after the fetch thread starts, not when the data
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts from page 1 and uses mark 2, so allPostList is replaced
                        // instead of extended.
                        page = 1;
                        getIndexInfo(2);
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        smartRefreshLayout.setEnableLoadMore(true);//启用加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances here and steps back if the fetch returns nothing or fails.
                        page++;
                        getIndexInfo(3);
                        refreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

        backImageView.setOnClickListener(view -> finish());
    }

    @Override
    public void callBack(Object object) {
        TopicPraiseModel talkPraiseModel = (TopicPraiseModel) object;
        // An unpraised post ("0") plays the emoji and sends a praise request. An already-praised
        // post only plays the emoji and records the time, so a tap here never cancels a praise.
        if ("0".equals(allPostList.get(talkPraiseModel.getPosition()).getIs_praise())) {
            talkPraiseModel.getEmojiView().addEmoji(talkPraiseModel.getPraiseView());
            praiseTopic(talkPraiseModel.getPosition());
        } else {
            talkPraiseModel.getEmojiView().addEmoji(talkPraiseModel.getPraiseView());
            exitTime = System.currentTimeMillis();
        }
    }

    /**话题点赞*/
    private void praiseTopic(int position) {
        String userID = UserInfoUtils.getUserID(getBaseContext());
        // "0" for a post not yet praised, "1" otherwise; callBack calls this only in the "0" case,
        // so from there the request always adds.
        String addOrCancle = "0".equals(allPostList.get(position).getIs_praise()) ? "0" : "1";
        // The topic ID and user ID are read on the calling thread before the worker thread starts.
        final String topicId = allPostList.get(position).getTopic_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.addPraiseUpdate(addOrCancle, userID, topicId, "0");
                int code = JsonParse.getResponceCode(result);//返回码
                String msg = JsonParse.getParamInfo(result, "msg");
                // Codes 100 and 105 both count as success; arg1 carries the list position, so case
                // 4 flips that post's local praise state.
                if (100 == code || 105 == code) {
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    // Any other code goes to case 100, with the code in arg1 to choose between the
                    // server message and the network-error text.
                    Message message = new Message();
                    message.what = 100;
                    message.arg1 = code;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
