/*
 * Shows one topic category's posts in a two-column staggered grid, with pull-to-refresh, paging
 * and a like action. Each load runs getIndexInfo on a worker thread with the class_id argument and
 * a page number. The result then goes through handler, which builds the adapter (mark 1), replaces
 * the list (mark 2) or appends a page (mark 3). The fields page, model, allPostList and
 * tempPostList carry state between those steps and the click and like handlers. A like goes from
 * the adapter through callBack to praiseTopic, whose server reply returns to handler as message 4
 * or 100.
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
import com.lanletia.duida.adapter.topic.PostSortAdapter;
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
 * Passed to PostSortAdapter as its BaseCallBack, so like taps on a row arrive in callBack.
 */
public class CommunityFindSortFragment extends Fragment implements BaseCallBack {

    private static final int GET_INDEX_INFO = 0;

    private SmartRefreshLayout smartRefreshLayout;
    private TextView noDataTextView;
    private RecyclerView recyclerView;
    private PostSortAdapter adapter;
    /**
     * Next page to request, starting at 1; refresh resets it to 1 and load-more raises it before
     * each request, so after two load-mores from a fresh list it is 3.
     */
    private int page = 1;
    private long exitTime;
    /**
     * Every topic loaded so far, in display order; the click listener indexes it with position - 1
     * and the like path with the adapter position as given.
     */
    private List<TopicTopicModel> allPostList = new ArrayList<>();
    private boolean isFirstData = true;
    /**
     * Last parsed server response; setData hands it to a new adapter and shows its topic_list.
     */
    private TopicTopicListModel model;
    /**
     * Topics from the most recent response only, or an empty list when that response had none;
     * handler cases 2 and 3 read it.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * Root layout inflated in onCreateView; initViews looks up its children in it, so it must be
     * set first.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy ties refresh events to the fragment's
        // whole life, not just its view; the check avoids a second registration, which EventBus
        // rejects.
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
     * Delivered on the main thread, so it can reset page and start a reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic event) {
        // Reloads from page 1 and replaces the list (mode 2).
        page = 1;
        getIndexInfo(2);
    }

    @Nullable
    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_other, container, false);
        initViews();
        // Mode 1 is the first load. setData builds the adapter in this mode, or in mode 2 when it
        // is still missing, so mode 3 relies on it already existing.
        getIndexInfo(1);
        initListener();
        return view;
    }

    // 初始化界面
    public void initViews() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_community);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_community_other);
        noDataTextView = (TextView) view.findViewById(R.id.tv_community_no_data);
        // With fixed size and a null item animator, replaceAll and notifyDataSetChanged redraw
        // rows without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items to close gaps by itself, so
        // the scroll listener below does it.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动停止且第二项完全可见时重新分配列
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (first[0] == 1 || first[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }

        });
    }

    // 获取首页数据
    private void getIndexInfo(final int mark) {
        // Snapshot of page taken on the calling thread, so a later reset or increment cannot
        // change the page this request asks for.
        final int requestPage = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getContext());
                // The fragment must have been created with arguments holding a class_id key.
                final String jsonResult = TopicDataManager.getTopicList(userID, getArguments().getString("class_id"), "0", requestPage);
                // The result is applied on the main thread, one load at a time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JsonParse.getResponceCode(jsonResult);
                        model = (TopicTopicListModel) HHModelUtils.getModel("code", "result", TopicTopicListModel.class, jsonResult, true);
                        // An empty or missing topic_list leaves allPostList as it was, even for
                        // mark 2, and sets tempPostList to an empty list so the handler shows the
                        // no-data text or adds nothing.
                        if (model.getTopic_list() != null && model.getTopic_list().size() > 0) {
                            tempPostList = model.getTopic_list();
                            // Marks 1 and 3 append while mark 2 swaps in the new list; after two
                            // pages of 10 topics allPostList holds 20, and a refresh returning 10
                            // leaves it at 10.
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
                        // Calls handleMessage directly instead of sending, so the switch runs now,
                        // inside this posted runnable, with the model and lists just set.
                        handler.handleMessage(msg);
                    }
                });
            }
        }).start();

    }


    // 显示数据
    private void setData() {

        // Visibility follows allPostList, which on the first load holds just the page appended
        // above.
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        // A new adapter is built each time, with this fragment as its like callback and order_mark
        // taken from the arguments.
        adapter = new PostSortAdapter(getContext(), model, this,getArguments().getString("order_mark"));

        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model.getTopic_list());

        adapter.setOnItemClickLitener(new PostSortAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_post_head:
                        Intent intent1 = new Intent(getContext(), UserInfoTopicListActivity.class);
                        // Adapter positions run one ahead of the list index: position 1 opens the
                        // user of allPostList element 0.
                        intent1.putExtra("p_user_id", allPostList.get(position - 1).getUser_id());
                        intent1.putExtra("refresh", false);
                        startActivity(intent1);
                        break;
                    case R.id.ll_post:
                        Intent intent2 = new Intent(getContext(), TopicDetailActivity.class);
                        intent2.putExtra("topic_id", allPostList.get(position - 1).getTopic_id());
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    // 事件监听
    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@android.support.annotation.NonNull final RefreshLayout refreshLayout) {
                // Each refresh waits a fixed two seconds, and finishRefresh is called right after
                // the request starts, so the spinner stops before the data arrives.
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
            public void onLoadMore(@android.support.annotation.NonNull final RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request and never rolled back, so an empty
                        // page still moves the counter on.
                        page++;
                        getIndexInfo(3);
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);

            }
        });
    }

    /**
     * What codes 1, 2 and 3 are the marks from getIndexInfo; 4 is a successful like reply and 100
     * a failed one, both from praiseTopic. The no-argument constructor binds it to the Looper of
     * the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 2:
                    // A refresh that finishes before any adapter exists builds one instead of
                    // replacing.
                    if (adapter == null) {
                        setData();
                        break;
                    }
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.GONE);
                    } else {
                        // 没有更多
                        tempPostList = new ArrayList<>();
                        adapter.replaceAll(tempPostList);
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (tempPostList != null && tempPostList.size() != 0) {
                        // Inserts the new page after the rows already shown; an empty page changes
                        // nothing.
                        adapter.addData(adapter.getItemCount(),tempPostList);
                    }
                    break;
                case 4:
                    HHTipUtils.getInstance().showToast(getContext(), (String) msg.obj);
                    // Flips the like state and moves the count by one: is_praise "0" with
                    // praise_count "5" becomes "1" and "6", while "1" with "5" becomes "0" and
                    // "4". arg1 is used directly as the allPostList index.
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())) {
                        allPostList.get(msg.arg1).setIs_praise("0");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count("" + (count - 1));
                    } else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int count = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count("" + (count + 1));
                    }
                    // Refreshes every row, since the changed row is not reported to the adapter by
                    // position.
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // arg1 holds the server code; -1 shows the generic network-error string
                    // instead of the server message.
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
     * 点赞回调事件
     */
    @Override
    public void callBack(Object o) {
        final TopicPraiseModel praiseModel = (TopicPraiseModel) o;

        // An item whose is_praise is anything but "0" only plays the emoji animation and stamps
        // exitTime; no request is sent, so this path never removes a like.
        if (!"0".equals(allPostList.get(praiseModel.getPosition()).getIs_praise())) {
            long currentTime = System.currentTimeMillis();
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            exitTime = currentTime;
        } else {
            praiseModel.getEmojiView().addEmoji(praiseModel.getPraiseView());
            // Only items not yet liked reach praiseTopic.
            praiseTopic(praiseModel.getPosition());
        }

    }

    /**
     * 点赞
     */
    private void praiseTopic(final int position) {
        final String userId = UserInfoUtils.getUserID(getContext());
        // Like state and topic id are read on the calling thread before the worker starts.
        String oper = allPostList.get(position).getIs_praise();
        final String topicId = allPostList.get(position).getTopic_id();
        final String operTypeStr;
        // Reached from callBack only when is_praise is "0", so operTypeStr is "0" on that path;
        // any other value would map to "1".
        if ("0".equals(oper)) {
            operTypeStr = "0";
        } else {
            operTypeStr = "1";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonResult = TopicDataManager.addPraiseUpdate(operTypeStr, userId, topicId, "0");
                int code = JsonParse.getResponceCode(jsonResult);
                String msg = JsonParse.getParamInfo(jsonResult, "msg");
                // Codes 100 and 105 both count as success and flip the local like state; every
                // other code goes to the error toast.
                switch (code) {
                    case 100:
                    case 105:
                        Message message = new Message();
                        message.what = 4;
                        message.arg1 = position;
                        message.obj = msg;
                        // sendMessage queues the reply for the handler's thread, since this code
                        // runs on the worker thread.
                        handler.sendMessage(message);
                        break;
                    default:
                        Message msg1 = new Message();
                        msg1.what = 100;
                        msg1.arg1 = code;
                        msg1.obj = msg;
                        handler.sendMessage(msg1);
                        break;
                }
            }
        }).start();
    }
}
