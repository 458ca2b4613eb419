/*
 * Shows a paged two-column grid of shop goods, filtered by the intent's keyword, category and type
 * and by the user's district or city, with four sort tabs of which only one is active at a time.
 * getData fetches one page on a worker thread and posts a message tagged with a rising request id.
 * processHandlerMsg drops replies that are not the newest, then setTableData either replaces the
 * list (page 1) or appends to it. Scrolling to the end after a full page of 30 loads the next
 * page, while pull-to-refresh and tab clicks restart from page 1.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.ShopsGoodsListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.model.shops.ShopsGoodsListModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 * 
 */
public class ShopsGoodsListActivity extends HHBaseDataActivity implements
		View.OnClickListener, HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener{

	/**
	 * 从intent中获取的type，默认为1
	 */
	private int type;

	/** 当前页面默认的页码 */
	private int pageIndex = 1;

	/**
	 * Matched by case 0 in processHandlerMsg, so the two values must stay equal.
	 */
	private static final int GET_DATA = 0; // 获取数据
	/** 当前页加载数量 */
	private int pageCount = 0;

	/** 可见条目数量 */
	private int visibleCount = 0;

	/**
	 * 综合排序：1选中;0不选中
	 */
	private int mark;

	/**
	 * 销量排序：0不选中;1选中
	 */
	private int saleNumRank;

	/**
	 * 价格排序：0不选中;1降序;2升序
	 */
	private int memberPriceRank;

	/**
	 * 积分排序：0不选中;1降序;2升序
	 */
	private int marketPriceRank;

	/** 加载更多的底部view **/
	private View footerView;
	
	/**
	 * tempList holds only the page just received; list accumulates every page shown and is indexed
	 * by item clicks.
	 */
	private List<ShopsGoodsListModel> tempList, list;

	/** 最近一次请求的序号 */
	private int loadRequestId = 0;

	/**
	 * Builds each goods cell from list.
	 */
	private ShopsGoodsListAdapter gridAdapter;
	/**
	 * Wraps gridAdapter to lay out two cells per row with 10dp spacing; it is what the list view
	 * shows and what the scroll check counts.
	 */
	private HHMultiItemRowListAdapter multiAdapter;
	
	
	/**
	 * The sort tab bar, hidden during a keyword search.
	 */
	private LinearLayout topLinearLayout;
	private TextView complexTextView;
	private TextView saleNumTextView;
	private TextView priceTextView;
	private TextView integralTextView;
	private View complexLineView;
	private View saleNumLineView;
	private View priceLineView;
	private View integralLineView;

	private HHRefreshListView listView;

	/**
	 * 
	 * 方法用途: 初始化操作，设置标题并读取intent中的type<br>
	 * 
	 * @return false
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.goods);
		// Comprehensive sort is active on entry; the other sort fields start at their default 0
		// (unselected).
		mark = 1;
		saleNumRank = 0;
		// Passed unchanged to the server query; 1 when the caller gave no type.
		type = getIntent().getIntExtra("type", 1);
		return false;
	}

	/**
	 * 
	 * 方法用途: 加载当前页面所需的数据<br>
	 */
	@Override
	public void onPageLoad() {
		getData();
	}

	/**
	 * 
	 * 方法用途: 初始化页面布局<br>
	 * 
	 * @return 需要显示的View对象
	 */
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview,
				null);
		topLinearLayout = getViewByID(view, R.id.ll_goods_list_top);
		complexTextView = getViewByID(view, R.id.tv_goods_list_complex);
		complexLineView = getViewByID(view, R.id.v_goods_list_complex_line);
		saleNumTextView = getViewByID(view, R.id.tv_goods_list_sale_num);
		saleNumLineView = getViewByID(view, R.id.v_goods_list_sale_num_line);
		priceTextView = getViewByID(view, R.id.tv_goods_list_price);
		priceLineView = getViewByID(view, R.id.v_goods_list_price_line);
		integralTextView = getViewByID(view, R.id.tv_goods_list_integral);
		integralLineView = getViewByID(view, R.id.v_goods_list_integral_line);
		listView = getViewByID(view, R.id.lv_goods_list);
		return view;
	}

	/**
	 * 
	 * 方法用途: 将界面填充数据<br>
	 */
	@Override
	public void initValues() {
		// Sort tabs appear only when no keyword was passed.
		if (TextUtils.isEmpty(getIntent().getStringExtra("key_words")) ) {
			topLinearLayout.setVisibility(View.VISIBLE);
		}else {
			topLinearLayout.setVisibility(View.GONE);
		}
		 complexTextView.setTextColor(getResources().getColor(R.color.black_text));
		 complexLineView.setVisibility(View.VISIBLE);
		 listView.setDividerHeight(0);
	}

	/**
	 * 
	 * 方法用途: 注册控件监听器<br>
	 */
	@Override
	public void initListeners() {
		complexTextView.setOnClickListener(this);
		saleNumTextView.setOnClickListener(this);
		priceTextView.setOnClickListener(this);
		integralTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	// 当滑动到底部加载下一页
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last page came back full (30 items) and the last visible item
		// reaches the adapter's count. pageCount stays 0 until a page arrives, so this
		// short-circuits before multiAdapter is touched while it is still null.
		if (pageCount == 30 && visibleCount == multiAdapter.getCount()) {
			if (scrollState == SCROLL_STATE_IDLE) {
				pageIndex++;
				onPageLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Position just past the last visible adapter item, ignoring header and footer views.
		// Example: first 10, 6 visible, 1 header and 1 footer gives 14.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	/**
	 * Installed on multiAdapter; forwards the clicked position to itemClick.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			itemClick(position);
		}
	}

	private void itemClick(int position) {
		Intent intent = new Intent(getPageContext(), ShopsGoodsDetailActivity.class);
		// The position is used directly as an index into list.
		intent.putExtra("goods_id",list.get(position).getGoods_id());
		startActivity(intent);
	}

	/**
	 * 
	 * 刷新
	 * 
	 * @see com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		// Restarting at page 1 makes setTableData replace the list instead of appending to it.
		pageIndex = 1;
		onPageLoad();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// A missing keyword is sent as an empty string.
		final String keyWords = TextUtils.isEmpty(getIntent().getStringExtra(
				"key_words")) ? "" : getIntent().getStringExtra("key_words");
		final String cityId;
		// The district id is used when a district name is stored; otherwise the city id is used.
		if (!TextUtils.isEmpty(UserInfoUtils.getDistrictName(getPageContext()))) {
			cityId = UserInfoUtils.getDistrictID(getPageContext());
		} else {
			cityId = UserInfoUtils.getCityID(getPageContext());
		}
		// Incremented before the thread starts, so only the most recent request's reply matches
		// loadRequestId.
		final int requestId = ++loadRequestId;
		 new Thread(new Runnable() {
		
		 @Override
		 public void run() {
		 // Runs on the worker thread and reads the sort fields and pageIndex when it executes, not
		 // when getData was called.
		 String json = ShopsDataManager.getGoodsList(keyWords, cityId, getIntent().getStringExtra("class_id"), mark, type, saleNumRank, memberPriceRank,marketPriceRank, pageIndex);
		 // setTableData treats a null list as a failed request and an empty list as no data.
		 List<ShopsGoodsListModel> result = HHModelUtils.getModelList("code", "result",ShopsGoodsListModel.class, json,true);
		 int code = JsonParse.getResponceCode(json);
		 HHLog.i("zsj", "code=="+code);
		 Message msg = getNewHandlerMessage();
		 msg.what = GET_DATA;
		 msg.arg1 = code;
		 // Carries the request id so processHandlerMsg can discard stale replies.
		 msg.arg2 = requestId;
		 msg.obj = result;
		 sendHandlerMessage(msg);
		
		 }
		 }).start();
	}

	/**
	 * 显示数据
	 */
	private void setTableData() {
		if (listView != null) {
			// Ends the pull-to-refresh indicator whatever the outcome.
			listView.onRefreshComplete();
		}
		// pageCount records this page's size; only a size of exactly 30 lets scrolling request
		// more.
		pageCount = tempList == null ? 0 : tempList.size();
		// A short or failed page removes the loading footer, since no further page will be
		// requested.
		if (footerView != null && listView.getFooterViewsCount() > 0) {
			if (pageCount != 30) {
				listView.removeFooterView(footerView);
			}
		}
		// On page 1 a failure switches to the failed state; on later pages it only shows a toast
		// and keeps the rows already loaded.
		if (tempList == null) {// 网络请求失败
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
		} else if (tempList.size() == 0) {// 网络请求成功,无数据
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.no_more_data);
			}
		} else {// 网络请求成功,有数据
			if (pageIndex == 1) {// 第一页
				changeLoadState(HHLoadState.SUCCESS);
				// Reuses the existing list so earlier pages are cleared before the new first page
				// is added.
				if (list == null) {
					list = new ArrayList<ShopsGoodsListModel>();
				} else {
					list.clear();
				}
				list.addAll(tempList);
				// Adds the footer only for a full first page, and only once.
				if (pageCount == 30) {
					if (listView.getFooterViewsCount() == 0) {
						if (footerView == null) {
							footerView = View.inflate(getPageContext(),
									R.layout.hh_include_footer, null);
						}
						listView.addFooterView(footerView);
					}
				}
				// 适配器
				gridAdapter = new ShopsGoodsListAdapter(getPageContext(), list,1);
				multiAdapter = new HHMultiItemRowListAdapter(getPageContext(),
						gridAdapter,
						2,
						HHDensityUtils.dip2px(getPageContext(), 10f),
						new MyOnItemClickListener());
				listView.setAdapter(multiAdapter);
			} else {// 不是第一页
				// Later pages append to list and only notify, keeping the scroll position.
				list.addAll(tempList);
				multiAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置筛选按钮
	 */
	private void setFilterBtnState() {
		// Highlighted tabs use black text and show their underline; the others use gray text with
		// the underline hidden.
		if (mark == 1) {
			complexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			complexLineView.setVisibility(View.VISIBLE);
		} else {
			complexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			complexLineView.setVisibility(View.GONE);
		}
		if (saleNumRank == 1) {
			saleNumTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			saleNumLineView.setVisibility(View.VISIBLE);
		}else {
			saleNumTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			saleNumLineView.setVisibility(View.GONE);
		}
		// Price tab icon: 1 shows the descending arrow, 2 the ascending arrow, and any other value
		// the neutral icon.
		switch (memberPriceRank) {
		default:// 不显示
			priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order, 0);
			priceTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			priceLineView.setVisibility(View.GONE);
			break;
		case 1:// 降序
			priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order_desc, 0);
			priceTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			priceLineView.setVisibility(View.VISIBLE);
			break;
		case 2:// 升序
			priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order_asc, 0);
			priceTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			priceLineView.setVisibility(View.VISIBLE);
			break;
		}
		
		// Same three-state display for the integral tab, driven by marketPriceRank.
		switch (marketPriceRank) {
		default:// 不显示
			integralTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
			integralTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order, 0);
			integralTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			integralLineView.setVisibility(View.GONE);
			break;
		case 1:// 降序
			integralTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			integralTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order_desc, 0);
			integralTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			integralLineView.setVisibility(View.VISIBLE);
			break;
		case 2:// 升序
			integralTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
			integralTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.goods_order_asc, 0);
			integralTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(this,
					3));
			integralLineView.setVisibility(View.VISIBLE);
			break;
		}
		// Every tab click reloads from page 1. The progress dialog shown here is dismissed by the
		// next handler message.
		pageIndex = 1;
		onRefresh();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading_now, false);
	}

	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each tab sets its own field and zeroes the other three, keeping one sort active.
		switch (v.getId()) {
		case R.id.tv_goods_list_complex:
			mark = 1;
			saleNumRank = 0;
			memberPriceRank = 0;
			marketPriceRank = 0;
			setFilterBtnState();
			break;
		case R.id.tv_goods_list_sale_num:
			mark = 0;
			saleNumRank = 1;
			memberPriceRank = 0;
			marketPriceRank = 0;
			setFilterBtnState();
			break;
		case R.id.tv_goods_list_price:
			// Toggles direction: the first click gives 2 (ascending), then 1, 2, 1 on repeated
			// clicks.
			if (memberPriceRank == 2) {
				memberPriceRank = 1;
			} else {
				memberPriceRank = 2;
			}
			mark = 0;
			saleNumRank = 0;
			marketPriceRank = 0;
			setFilterBtnState();
			break;
		case R.id.tv_goods_list_integral:
			// Same toggle for the integral sort, starting at ascending.
			if (marketPriceRank == 2) {
				marketPriceRank = 1;
			} else {
				marketPriceRank = 2;
			}
			mark = 0;
			saleNumRank = 0;
			memberPriceRank = 0;
			setFilterBtnState();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message closes the progress dialog, even a stale reply that is otherwise ignored.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			// Replies from superseded requests are dropped, so a slow earlier page cannot
			// overwrite newer sort results.
			if (msg.arg2 != loadRequestId) {
				break;
			}
			tempList = (List<ShopsGoodsListModel>) msg.obj;
			setTableData();
			break;
		// Shows the message text carried in obj, or a generic network error when the code is -1.
		case 100:
			int code=msg.arg1;
			if (code!=-1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}

}
