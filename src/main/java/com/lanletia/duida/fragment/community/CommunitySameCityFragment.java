/*
 * Shows the topics of the user's community city in a two-column staggered grid with
 * pull-to-refresh, load-more and praise. getIndexInfo fetches one page on a new thread and posts
 * the result back to the handler, which updates model, tempPostList and allPostList and runs
 * handleMessage with a mode: 1 builds the adapter, 2 replaces its rows, 3 appends. Row clicks and
 * praise callbacks look rows up in allPostList by adapter position, so that list must stay in step
 * with the adapter. Praise results arrive as message 4 (local toggle) or 100 (toast). A
 * RefreshTopic event, received while the fragment is registered between onCreate and onDestroy,
 * reloads from page 1.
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

public class CommunitySameCityFragment extends Fragment implements BaseCallBack {
    private static final int GET_INDEX_INFO = 0;
    private TextView noDataTextView;
    private RecyclerView recyclerView;
    private View view;
    private PostClassAdapter adapter;
    private TopicTopicListModel model;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows of the most recent fetch, replaced by an empty list when that page had none.
     */
    private List<TopicTopicModel> tempPostList;
    /**
     * Page number sent with each request, starting at 1; refresh paths reset it to 1 and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * All rows shown so far, in adapter order; click and praise handlers index into it by
     * position.
     */
    private List<TopicTopicModel> allPostList = new ArrayList<>();
    private boolean isFirstData = true;
    private long exitTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against registering twice.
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
     * A RefreshTopic event restarts at page 1 and reloads with mode 2, which replaces the whole
     * list with that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic message) {
        // Until the first load has run setData the adapter is null and mode 2 would dereference
        // it, so events that arrive earlier are dropped.
        if (adapter == null) {
            return;
        }
        page = 1;
        getIndexInfo(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_other, container, false);
        initViews();
        // The first page loads with mode 1, which creates the adapter once the data is back.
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
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Automatic gap handling is off; the scroll listener below resets span assignments itself
        // instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span, matching the span count of 2.
                int[] firstPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // Span assignments are recalculated only when scrolling has stopped and the item
                // at position 1 is the first fully visible item in either column.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPositions[0] == 1 || firstPositions[1] == 1)) {
                    // 该行代码可防止滑动中出现项位置互换
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. getIndexInfo calls handleMessage directly, while praiseTopic sends queued
     * messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 2:
                    // An empty page still replaces the adapter contents with an empty list, which
                    // clears the grid and shows the no-data text.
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
                    // Appends at the current end of the adapter; an empty page adds nothing and
                    // leaves the rows as they are.
                    if (tempPostList != null && tempPostList.size() != 0) {
                        adapter.addData(adapter.getItemCount(), tempPostList);
                    }
                    break;
                case 4:
                    HHTipUtils.getInstance().showToast(CommunitySameCityFragment.this.getContext(), (String) msg.obj);
                    // arg1 is the row position. The praise flag flips and the count moves with it:
                    // a topic with "0" and count "12" becomes "1" and "13", and a count that
                    // cannot be parsed is read as 0.
                    if ("1".equals(allPostList.get(msg.arg1).getIs_praise())) {
                        allPostList.get(msg.arg1).setIs_praise("0");
                        int i = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(i - 1 + "");
                    } else {
                        allPostList.get(msg.arg1).setIs_praise("1");
                        int i = TurnsUtils.getInt(allPostList.get(msg.arg1).getPraise_count(), 0);
                        allPostList.get(msg.arg1).setPraise_count(i + 1 + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 100:
                    // arg1 holds the server response code; a code of -1 shows the generic
                    // network-error string instead of the server message.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(CommunitySameCityFragment.this.getContext(), (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(CommunitySameCityFragment.this.getContext(), R.string.hh_net_error);
                    }
                    break;
            }
        }
    };

    /**
     * what picks the handler mode (1 first load, 2 replace, 3 append) and is passed through
     * unchanged after the fetch.
     */
    private void getIndexInfo(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = CommunityDataManager.getTopicHomeList(UserInfoUtils.getCommunityCityID(getContext()), "0", UserInfoUtils.getUserID(getContext()), "3", "", page);
                JsonParse.getResponceCode(result);
                final TopicTopicListModel fetched = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, result, true);
                // The parsed model is handed to the handler's thread, so the fields below are
                // written there and not on the worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        model = fetched;
                        if (model.getTopic_list() != null && model.getTopic_list().size() > 0) {
                            tempPostList = model.getTopic_list();
                            // Modes 1 and 3 accumulate and mode 2 replaces. Two pages of 20 rows
                            // give 40 rows, and a refresh afterwards leaves only the 20 rows of
                            // page 1.
                            if (2 != what) {
                                allPostList.addAll(model.getTopic_list());
                            } else {
                                allPostList = model.getTopic_list();
                            }
                        } else {
                            tempPostList = new ArrayList<>();
                        }
                        Message message = new Message();
                        message.what = what;
                        // Calling handleMessage directly instead of sending the message runs the
                        // mode at once, inside this posted runnable.
                        handler.handleMessage(message);
                    }
                });
            }
        }).start();
    }

    private void setData() {
        // The no-data text follows the accumulated list, which on the first load holds only the
        // first page.
        if (allPostList.size() == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
        // Each mode-1 load builds a fresh adapter from model and passes this fragment as its
        // BaseCallBack, which receives praise taps.
        adapter = new PostClassAdapter(getContext(), model, this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(model.getTopic_list());
        adapter.setOnItemClickLitener(new PostClassAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes allPostList, and the clicked view's id picks the target. The
                // post body opens its detail screen, and the avatar opens that author's topic list
                // with refresh set to false.
                switch (view.getId()) {
                    case R.id.ll_post:
                        Intent intent = new Intent(CommunitySameCityFragment.this.getContext(), TopicDetailActivity.class);
                        intent.putExtra("topic_id", allPostList.get(position).getTopic_id());
                        startActivity(intent);
                        break;
                    case R.id.iv_post_head:
                        Intent intent2 = new Intent(CommunitySameCityFragment.this.getContext(), UserInfoTopicListActivity.class);
                        intent2.putExtra("p_user_id", allPostList.get(position).getUser_id());
                        intent2.putExtra("refresh", false);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Pull-to-refresh and load-more both wait 2000 ms on a handler for the current
                // thread before fetching. The indicator finishes as soon as the fetch thread
                // starts, not when the rows arrive.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1 and replaces the list through mode 2.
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
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request, so load-more asks for the next
                        // page and appends it through mode 3.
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
        // The adapter hands over a TopicPraiseModel carrying the row position and the views to
        // animate; the emoji animation plays in both branches.
        TopicPraiseModel model = (TopicPraiseModel) object;
        if ("0".equals(allPostList.get(model.getPosition()).getIs_praise())) {
            model.getEmojiView().addEmoji(model.getPraiseView());
            // Only a topic not yet praised ("0") sends a request. Tapping an already praised topic
            // only animates and records the time.
            praiseTopic(model.getPosition());
        } else {
            model.getEmojiView().addEmoji(model.getPraiseView());
            long currentTimeMillis = System.currentTimeMillis();
            exitTime = currentTimeMillis;
        }
    }

    private void praiseTopic(final int position) {
        // The user id and the topic are read on the calling thread, so the worker thread never
        // touches allPostList.
        final String userId = UserInfoUtils.getUserID(getContext());
        final TopicTopicModel topic = allPostList.get(position);
        // callBack calls this only when is_praise is "0", so the operation type it sends is "0".
        final String operTypeStr = "0".equals(topic.getIs_praise()) ? "0" : "1";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.addPraiseUpdate(operTypeStr, userId, topic.getTopic_id(), "0");
                int responceCode = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                // Codes 100 and 105 both count as success and toggle the local praise state
                // through message 4. Any other code goes to message 100 with the code in arg1.
                if (responceCode == 100 || responceCode == 105) {
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100;
                    message.arg1 = responceCode;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
