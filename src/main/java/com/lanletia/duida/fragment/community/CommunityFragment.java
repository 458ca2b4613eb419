/*
 * Shows a paged, pull-to-refresh two-column staggered list of topic posts, with a banner view as
 * the list header. getIndexInfo fetches one page on a worker thread, stores the parsed result in
 * the shared model field and posts GET_INDEX_INFO to the handler. processHandlerMsg then runs
 * setData on the main thread: on the first page it builds the adapter, or replaces the rows when
 * refreshing, and on later pages it appends rows. The isRefresh and isLoading flags keep refresh
 * and load-more requests from overlapping, and setData clears both at its end. A RefreshTopic
 * event puts the page back into the loading state.
 */
package com.lanletia.duida.fragment.community;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.PostAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends HHBaseDataFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The message what code used for a page result; processHandlerMsg switches on it.
     */
    private static final int GET_INDEX_INFO = 0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View footView;
    private PostAdapter adapter;
    /**
     * Rows backing the adapter; they are cleared and refilled in place, so the adapter built on
     * this list keeps showing the current rows.
     */
    private List<TopicTopicModel> list = new ArrayList<>();
    /**
     * The page last received. Load-more compares its size with pager_size, so it must be set
     * before the user can scroll.
     */
    private List<TopicTopicModel> tempList;
    private BannerView bannerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Page number sent with the request, starting at 1; it is reset to 1 on refresh and on a
     * failed load.
     */
    private int pager = 1;
    /**
     * Size of a full page. Only a last page of exactly 30 items allows load-more; for example, a
     * page of 18 stops further requests.
     */
    private int pager_size = 30;
    private boolean isRefresh = false;
    private boolean isLoading = false;
    private List<AdModel> advertList;
    /**
     * Adapter position of the last visible item, updated on every scroll and read when scrolling
     * stops.
     */
    private int mLastVisibleItem;
    /**
     * Written by the worker thread in getIndexInfo and read later on the main thread by
     * processHandlerMsg, setData and setAdvert.
     */
    private TopicTopicListModel model;

    @Override
    public boolean initOnCreate() {
        getBaseTopLayout().removeAllViews();
        // The check keeps a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(CommunityFragment.this)) {
            EventBus.getDefault().register(CommunityFragment.this);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner exists only after initView, and setAdvert may replace it with the advert
        // banner.
        if (bannerView != null) {
            bannerView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.pause();
        }
        if (EventBus.getDefault().isRegistered(CommunityFragment.this)) {
            EventBus.getDefault().unregister(CommunityFragment.this);
        }
    }

    /**
     * Delivered on the main thread, so the load state can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic message) {
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    public void onPageLoad() {
        getIndexInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_community, null);
        recyclerView = (RecyclerView) getViewByID(view, R.id.rv_community);
        refreshLayout = (SwipeRefreshLayout) getViewByID(view, R.id.sl_community);

        // This plain banner is the list header unless setAdvert swaps in the advert banner for
        // order_mark "1".
        View banner = View.inflate(getPageContext(), R.layout.include_banner, null);
        bannerView = (BannerView) getViewByID(banner, R.id.banner_itil);
        bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community, R.drawable.banner_indicator_selected_community);
        bannerView.setIndicatorVisible(true);
        // The width is the screen width less 30dp and the height is two thirds of it; for example,
        // a 1080px screen at density 3 gives 990 by 660.
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(),
                30.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 2 / 3);
        layoutParams.setMargins(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 10.0F));
        bannerView.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void initValues() {
        refreshLayout.setColorSchemeResources(R.color.main_base_color);
    }

    @Override
    public void initListeners() {
        //recyclerview加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Works out the last visible position for whichever layout manager is set. setData
                // installs a staggered grid, which reports one position per span.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    //最后一个可见Item的位置
                    mLastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                    //最后一个可见Item的位置
                    mLastVisibleItem = recyclerView.getLayoutManager().getPosition(view);
                } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Gets one position per column; for example, [14, 15] gives 15 as the last
                    // visible item.
                    int[] positions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    mLastVisibleItem = findMax(positions);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Gap handling is off in setData, so span assignments are invalidated here to let
                // the two columns rebalance.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                // Loads the next page only when scrolling has stopped at the end of the list, the
                // last page was full, and no refresh or load-more is running. For example, after a
                // first page of 30, reaching the bottom requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem >= adapter.getItemCount() - 1 && pager_size == tempList.size() && !isRefresh && !isLoading) {
                    // The flag is set before the request so that further idle events do not start
                    // a duplicate load.
                    isLoading = true;
                    pager++;
                    getIndexInfo();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull during an active refresh or load-more is ignored, and the spinner is hidden
        // again.
        if (!isRefresh && !isLoading) {
            isRefresh = true;
            refreshLayout.setRefreshing(true);
            pager = 1;
            onPageLoad();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs the request off the main thread. pager is read when the thread runs, and the order_mark
     * argument picks which list is fetched.
     */
    private void getIndexInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取动态信息
                String result = TopicDataManager.getTopicHomeList(UserInfoUtils.getUserID(getPageContext()),
                        getArguments().getString("order_mark"), "", pager);
                int code = JsonParse.getResponceCode(result);
                // The parsed model goes into the shared field for the main thread; setData treats
                // a null model as a failed load.
                model = HHModelUtils.getModel("code", "result", TopicTopicListModel.class,
                        result, true);
                // The server response code travels in arg1.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_INDEX_INFO, code, "");
            }
        }).start();
    }


    public void onClick(View v) {

    }


    /**
     * Returns the largest entry and expects at least one entry in the array.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 设置广告
     */
    private void setAdvert() {
        // Only the list with order_mark "1" gets adverts; other lists keep the plain banner from
        // initView.
        if ("1".equals(getArguments().getString("order_mark"))) {
            // A new advert banner is inflated only when setData is about to build the adapter.
            // During a refresh, the banner already in the header is reused and only refilled.
            if (adapter == null || !isRefresh) {
                View decoration = View.inflate(getPageContext(), R.layout.view_topic_list_advert, null);
                bannerView = (BannerView) getViewByID(decoration, R.id.bv_topic_list_advert);
                int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
                // The height is half the screen width; for example, 1080px gives 540px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
                bannerView.setLayoutParams(layoutParams);
            }
            List<String> images = new ArrayList<>();
            List<AdModel> advList;
            // With no adverts, one empty image and one blank AdModel keep the banner with a single
            // page, and the click list stays the same length as the image list.
            if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
                images.add("");
                advList = new ArrayList<>();
                advList.add(new AdModel());
            } else {
                advList = model.getAdvert_list();
                // Inside this loop, model is the AdModel loop variable and not the list field.
                for (AdModel model : model.getAdvert_list()) {
                    images.add(model.getBig_img());
                }
            }
            // Both lists are in the same order, so banner page i matches advert i for clicks.
            bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advList));
            bannerView.setPages(images, new BannerHolderCreator() {
                @Override
                public CommonBannerNormalViewHolder createViewHolder() {
                    return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
                }
            });
            bannerView.start();
        }
    }


    /**
     * 设置数据加载方式
     */
    private void setData() {
        // A missing model is handled like a page with no list and leads to the FAILED state below.
        if (model != null) {
            tempList = model.getTopic_list();
        } else {
            tempList = null;
        }
        if (tempList == null || tempList.size() != pager_size) {
            if (footView != null) {
                adapter.removeFooterView(0);
                adapter.notifyDataSetChanged();
            }
        }
        // The page is reset so that the next pull starts again from the first page.
        if (tempList == null) {
            pager = 1;
            changeLoadState(HHLoadState.FAILED);
        } else if (tempList.size() == 0) {
            if (pager == 1) {
                if (list == null) {
                    list = new ArrayList<>();
                } else {
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                changeLoadState(HHLoadState.NODATA);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
            }
        } else {
            // Page 1 replaces every row before adding the new ones.
            if (pager == 1) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                list.addAll(tempList);
                // A refresh with an existing adapter refills the banner, notifies and jumps to the
                // top. Otherwise the adapter, header and layout manager are built for the first
                // time.
                if (adapter != null && isRefresh) {
                    setAdvert();
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    setAdvert();
                    adapter = new PostAdapter(getPageContext(), list);
                    adapter.setHasStableIds(true);
                    adapter.addHeaderView(bannerView);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    // Items never move between columns on their own; the scroll listener's
                    // invalidateSpanAssignments handles rebalancing.
                    staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    setAdapterListener();
                }
            } else {
                list.addAll(tempList);
                // getItemCount already includes the new rows, so subtracting their count gives the
                // position where they start; for example, a count of 61 after adding 30 gives a
                // start of 31.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - tempList.size(), tempList.size());
            }
        }
        // Both flags are cleared on every path, including failure, so another pull or scroll can
        // start a request.
        isLoading = false;
        isRefresh = false;
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new PostAdapter.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view, int i) {
                switch (view.getId()) {

                }
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_INDEX_INFO:
                // Stops the pull spinner only when this result came from a refresh.
                if (isRefresh && refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The advert list is kept only from a successful first page.
                if (msg.arg1 == 100 && pager == 1) {
                    advertList = model.getAdvert_list();
                }
                setData();
                break;
            // For what code 100, the text in obj is shown as a toast, except that arg1 of -1 shows
            // the network error string.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
