/*
 * Displays one shop goods item: a background request loads its detail record, and the page then
 * fills a banner gallery, title, price, sales count, comment list and a web fragment for the
 * detail URL. The goods request is started from onPageLoad, and its response code comes back
 * through the handler to processHandlerMsg, which sets the load state. setTopInfo and
 * setWebViewInfo read the model field, so they must run only after that request has filled it.
 * Parameters are fetched lazily on the first tap. Choosing a specification in the popup calls back
 * into onChooseOkListener, which opens the order screen.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsCommentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.fragment.shops.GoodsDetailWebViewFragment;
import com.lanletia.duida.imp.OnGoodsChooseOkListener;
import com.lanletia.duida.model.shops.ShopsGoodsDetailModel;
import com.lanletia.duida.model.shops.ShopsGoodsGalleryListModel;
import com.lanletia.duida.model.shops.ShopsGoodsParaModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerGalleryClickListener;
import com.lanletia.duida.utils.banner.CommonBannerGalleryViewHolder;
import com.lanletia.duida.utils.pop.ShowChooseGoodsPopupWindow;
import com.lanletia.duida.utils.pop.ShowGoodsParaPopupWindow;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页
 */
public class ShopsGoodsDetailActivity extends HHBaseDataActivity implements View.OnClickListener, OnGoodsChooseOkListener {

    /**
     * Started in onResume and paused in onPause so the gallery only auto-scrolls while the page is
     * visible.
     */
    private BannerView hhBannerView;
    private TextView titleTextView,priceTextView,saleTextView, chooseTypeTextView, specTextView, commentTextView, submitTextView;//商品名称,价格,销量
    private HHAtMostListView commentListView;

    private ShowChooseGoodsPopupWindow popupWindow;
    private ShowGoodsParaPopupWindow paraPopupWindow;
    private GoodsDetailWebViewFragment goodsInfoWebFragment;

    /**
     * Set on the worker thread in getGoodsInfo and read afterwards on the main thread by every
     * display and click path.
     */
    private ShopsGoodsDetailModel model;

    /**
     * Set before the parameter thread starts and cleared in processHandlerMsg for any message, so
     * repeated taps during a request start only one thread.
     */
    private boolean loading = false;//判断获取参数的线程是否正在运行中
    /**
     * Stays null until a parameter request returns. An empty list is kept, so later taps show a
     * toast instead of fetching again.
     */
    private List<ShopsGoodsParaModel> paraList;

    /**
     * Handler message types, matched in processHandlerMsg.
     */
    private static final int GET_GOODS_INFO = 0;
    private static final int GET_PARA = 1;//获取商品参数

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_detail);
        return false;
    }

    @Override
    public void onPageLoad() {
        // This NODATA text is what the user sees when the goods response code is neither -1 nor
        // 100.
        getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, 0, getString(R.string.goods_info_is_no_date));
        getGoodsInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_detail, null);
        hhBannerView = getViewByID(view, R.id.bv_goods_info_advert);
        titleTextView=getViewByID(view,R.id.tv_goods_title);
        priceTextView=getViewByID(view,R.id.tv_goods_price);
        saleTextView=getViewByID(view,R.id.tv_goods_buy_sale);
        chooseTypeTextView = getViewByID(view, R.id.tv_shop_detail_type);
        specTextView = getViewByID(view, R.id.tv_shop_detail_spec);
        commentTextView = getViewByID(view, R.id.tv_shop_detail_comment);
        commentListView = getViewByID(view, R.id.lv_shop_detail_comment);
        submitTextView = getViewByID(view, R.id.tv_goods_detail_bottom);
        return view;
    }

    @Override
    public void initValues() {
        setTopInfo();
        setWebViewInfo();
    }

    @Override
    public void initListeners() {
        chooseTypeTextView.setOnClickListener(this);
        specTextView.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check because the banner is only assigned in initView, which may not have run when
        // the activity resumes.
        if (hhBannerView != null) {
            hhBannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hhBannerView != null) {
            hhBannerView.pause();
        }
    }

    private void getGoodsInfo() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The goods id comes from the launching intent under "goods_id" and is used unchanged in
        // the request.
        final String goodsId = getIntent().getStringExtra("goods_id");
        new Thread() {
            public void run() {
                String json = ShopsDataManager.getGoodsInfo(userId, goodsId);
                // The model is parsed from the same JSON whose code is read next, so the two
                // always describe one response.
                model = HHModelUtils.getModel("code", "result", ShopsGoodsDetailModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_GOODS_INFO;
                // The response code travels in arg1 so the main thread can choose the load state
                // without parsing again.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    private void getPara() {
        // Returns early while a parameter request is in flight, which avoids a second progress
        // dialog and thread.
        if (loading) {
            return;
        }
        loading = true;
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread() {
            @Override
            public void run() {
                // Needs model to be loaded, which is true once the clickable views are showing.
                String json = ShopsDataManager.getPara(model.getGoods_id());
                paraList = HHModelUtils.getModelList(ShopsGoodsParaModel.class, json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_PARA;
                sendHandlerMessage(msg);
            }
        }.start();
    }

    private void setTopInfo() {
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // Banner height is 5/9 of screen width with integer division first, e.g. width 1080 gives
        // 1080/9=120, times 5 = 600; width 1000 gives 111*5 = 555.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/9*5);
        hhBannerView.setLayoutParams(params);
        ArrayList<ShopsGoodsGalleryListModel> list=null;
        // With no gallery images a single empty item is used, so the banner still has one page to
        // show.
        if (model.getGoodsgallerylist() ==null||model.getGoodsgallerylist().size()==0){
            list = new ArrayList<ShopsGoodsGalleryListModel>();
            // This local model shadows the field only inside this block.
            ShopsGoodsGalleryListModel model=new ShopsGoodsGalleryListModel();
            list.add(model);
        }else {
            list = model.getGoodsgallerylist();
        }
        // The click listener receives the same list as the pages, so a tapped index maps to the
        // matching image.
        hhBannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), list));
        hhBannerView.setPages(list, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerGalleryViewHolder();
            }
        });
        hhBannerView.start();
        titleTextView.setText(model.getGoods_name());
        priceTextView.setText(CommonUtils.getGoodsValue(getPageContext(), model.getGoods_point()
                , model.getMember_price()));
        saleTextView.setText(getString(R.string.sale_num)+":"+model.getSale_num());
        // The comment list is hidden when the model has no comments, whether the list is null or
        // empty.
        if (model.getGoods_comment_list()!=null && model.getGoods_comment_list().size()>0){
            commentListView.setVisibility(View.VISIBLE);
            commentListView.setAdapter(new GoodsCommentAdapter(getPageContext(),model.getGoods_comment_list(),false));
        }else {
            commentListView.setVisibility(View.GONE);
        }
    }

    public void setWebViewInfo() {
        goodsInfoWebFragment = new GoodsDetailWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", model.getGoods_detail_url());
        goodsInfoWebFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // isDestroyed only exists from API 17, so on older versions the transaction is always
        // attempted. commitAllowingStateLoss avoids an exception if the state has already been
        // saved.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        manager.beginTransaction().replace(R.id.fl_content, goodsInfoWebFragment).commitAllowingStateLoss();
    }

    @Override
    public void onChooseOkListener(int chooseNum, int typePosition, int secondPosition) {
        String firstId = "0";
        String secondId = "0";
        if (typePosition>-1){
            firstId = model.getSpecification().get(0).getSpecification_value_list().get(typePosition).getSpecification_value_id();
        }
        if (secondPosition>-1){
            secondId = model.getSpecification().get(1).getSpecification_value_list().get(secondPosition).getSpecification_value_id();
        }
        Intent intent = new Intent(getPageContext(), ShopSureOrderActivity.class);
        intent.putExtra("goods_id", model.getGoods_id());
        intent.putExtra("buy_num", chooseNum + "");
        intent.putExtra("first_specification_value_id", firstId);
        intent.putExtra("second_specification_value_id", secondId);
        startActivity(intent);
        // popupWindow is non-null here because only that popup registers this listener.
        popupWindow.dismiss();
    }

    private void showParaPopupWindow() {
        // The popup is created once and refilled with the current list each time it is shown.
        if (paraList != null && paraList.size() > 0) {
            if (paraPopupWindow == null) {
                paraPopupWindow = new ShowGoodsParaPopupWindow(getPageContext());
            }
            paraPopupWindow.setData(paraList);
            paraPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_is_empty);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_detail_type://点击参数，查看商品参数
                // The first tap fetches the parameters; when the handler receives GET_PARA it
                // calls showParaPopupWindow, so the user needs only one tap.
                if (paraList == null) {
                    getPara();
                } else {
                    showParaPopupWindow();
                }
                break;
            case R.id.tv_shop_detail_spec://选择规格
            // The specification row and the bottom button share one chooser popup, which is built
            // once and given the current model each time it opens.
            case R.id.tv_goods_detail_bottom://底部提交按钮
                if (popupWindow == null) {
                    popupWindow = new ShowChooseGoodsPopupWindow(getPageContext());
                    popupWindow.setOnChooseOkListener(this);
                }
                popupWindow.setData(model);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_shop_detail_comment://点击商品评论按钮
                // The comment screen receives only the goods id and loads its own data.
                Intent intent = new Intent(getPageContext(), ShopsGoodsCommentActivity.class);
                intent.putExtra("goods_id",model.getGoods_id());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissing the dialog and clearing loading for every message is harmless for
        // GET_GOODS_INFO, because only getPara shows a dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        loading = false;
        switch (msg.what) {
            case GET_GOODS_INFO://获取商品详情
                int code = msg.arg1;
                // Code -1 marks the page as failed, 100 as success, and any other code as no data.
                switch (code) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case GET_PARA:
                // Shows the parameter popup, or a toast if the list came back null or empty.
                showParaPopupWindow();
                break;
        }
    }


}
