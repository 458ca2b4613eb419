/*
 * Shows a full-screen popup where a shopper picks one value from each of up to two specifications
 * of a goods item and a quantity, then reports the choice to a listener. setData stores the goods
 * model, sets the quantity and the buy button from the overall stock, and calls initView. initView
 * rebuilds the image, price, stock, hint text and one row of value labels per specification from
 * the selection flags stored in the model's specification values. A label tap goes through
 * OnSingleClickListener, which changes those flags after checking combined stock in the
 * stock-price list, then calls initView again. The add and cut buttons move the count within the
 * stock last shown; the buy button calls sure, which checks the selections and calls the listener
 * directly, so setData must come before showing and a listener must be set before buying.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnGoodsChooseOkListener;
import com.lanletia.duida.model.shops.ShopsGoodsDetailModel;
import com.lanletia.duida.model.shops.ShopsSpecificationValueListModel;
import com.lanletia.duida.model.shops.ShopsStockPriceListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 商品详情选择属性弹出框
 */

public class ShowChooseGoodsPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private ImageView goodsImageView;
    private TextView priceTextView;
    private TextView stockTextView;
    private TextView hintTextView;
    private LinearLayout specLayout;
    private TextView countTextView;
    private TextView buyTextView;
    /**
     * Goods being chosen; its specification value objects carry the isSelect flags that act as the
     * whole selection state, so taps change the same objects the caller passed to setData and
     * selections survive each initView rebuild.
     */
    private ShopsGoodsDetailModel model;
    // Stock shown for the current selection, set by initView.
    private String shownStock;

    /**
     * Builds the window once: finds the views, wires the quantity and buy buttons to this class's
     * onClick, and makes the popup fill the screen over a half-transparent background so the area
     * around the content panel belongs to the popup's own root view.
     */
    public ShowChooseGoodsPopupWindow(Context context) {
        super(context);
        this.context = context;
        //view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's size comes from the MATCH_PARENT width and
        // height set on the window below rather than from layout params.
        View view = inflater.inflate(R.layout.popu_goods_detail_buy, null);
        LinearLayout bgLayout = (LinearLayout) HHViewHelper.getViewByID(view,R.id.ll_goods_windows_bg);
        goodsImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_goods_detail_w);
        priceTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_price);
        stockTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_stock);
        ImageView closeImageView = (ImageView)HHViewHelper.getViewByID(view, R.id.iv_shop_detail_w_close);
        hintTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_choose);
        specLayout = (LinearLayout)HHViewHelper.getViewByID(view,R.id.ll_goods_detail_w_spec);
        TextView addTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_goods_detail_w_add);
        TextView cutTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_goods_detail_w_cut);
        countTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_goods_detail_w_count);
        buyTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_detail_w_sure_huy);
        //listener
        addTextView.setOnClickListener(this);
        cutTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.half_transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //内容区域的点击不关闭弹窗
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The root view covers the whole window, so a tap on the dimmed area outside the content
        // panel reaches this listener and closes the popup; taps inside the panel are consumed by
        // the empty listener above and never get here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Stores the model and sets the starting quantity from the goods' overall stock: a stock of
     * zero or below gives count "0" and a gray buy button that no longer accepts clicks, otherwise
     * count "1" and the blue button. The button's clickable state is set here after the
     * constructor attached its listener, so a false value holds until the next call.
     */
    public void setData(ShopsGoodsDetailModel model){
        this.model = model;
        //贝螺没有库存
        if (TurnsUtils.getInt(model.getStock_num(),0)<=0){
            buyTextView.setClickable(false);
            buyTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
            countTextView.setText("0");
        }else{
            buyTextView.setClickable(true);
            countTextView.setText("1");
            buyTextView.setBackgroundResource(R.drawable.shape_bg_login_btn_blue);
        }

        // Must run after the count text is set, because initView reads that text and clamps it to
        // the stock it displays.
        initView();
    }
    //setOnChooseOkListener
    private OnGoodsChooseOkListener chooseOk;

    public void setOnChooseOkListener(OnGoodsChooseOkListener chooseOk) {
        this.chooseOk = chooseOk;
    }

    /**
     * Redraws every part of the popup from the model's current selection flags; it runs from
     * setData and after every label tap. It first finds the selected index in each specification,
     * looks up the matching stock-price entry, chooses image, prices, stock and hint text from one
     * of three cases (two, one or no specifications), clamps the count, and finally recreates all
     * value labels with styles that reflect selection and stock.
     */
    private void initView() {
        // Called repeatedly, so the old specification rows are removed before new ones are added;
        // without this each tap would append another full set of rows.
        specLayout.removeAllViews();
        GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img, "", goodsImageView);
        String imageURL;
        String priceShow;
        String priceMember;
        String stock;
        //选中的属性位置
        int firstChoosePosi = -1;
        int secondChoosePosi = -1;
        String countStr;
        // Two specifications: price and stock come from the stock-price entry whose first and
        // second value ids match the two selected values.
        if (model.getSpecification().size() == 2) {//如果规格的总个数为2个，则显示价格时，根据选中的规格以及它所对应的价格显示
            for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(0).getSpecification_value_list().get(i);
                if (secSpecificationModel.isSelect())
                    firstChoosePosi = i;
            }
            HHLog.i("goods_pop", "选中后 firstChoosePosi==" + firstChoosePosi);
            for (int i = 0; i < model.getSpecification().get(1).getSpecification_value_list().size(); i++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(1).getSpecification_value_list().get(i);
                if (secSpecificationModel.isSelect())
                    secondChoosePosi = i;
            }
            HHLog.i("goods_pop", "选中后 secondChoosePosi==" + secondChoosePosi);
            //依据选中的属性获取商品的相关信息
            ShopsStockPriceListModel stockPriceListModel = getGoodsStockModelBySpecificationIds(firstChoosePosi != -1 ? model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id() : "",
                    secondChoosePosi != -1 ? model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_id() : "");
            // No entry for the pair, so the gallery's first thumbnail, the product prices and the
            // overall stock are shown and the hint names whatever is still missing.
            if (stockPriceListModel == null) {
                imageURL = model.getGoodsgallerylist().get(0).getThumb_img();
                priceShow = model.getGoods_point();
                priceMember = model.getMember_price();
                stock = model.getStock_num();
                if (firstChoosePosi == -1 && secondChoosePosi == -1) {//判断属性是否都没有选择
                    countStr = context.getString(R.string.hint_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_name() +
                            context.getString(R.string.noting) + model.getSpecification().get(1).getSpecification_name();
                } else if (firstChoosePosi == -1 && secondChoosePosi > -1) {//只选择了第二个属性
                    countStr = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_name()
                            + context.getString(R.string.noting) + model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_name();
                } else {
                    countStr = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_name()
                            + context.getString(R.string.noting) + model.getSpecification().get(1).getSpecification_name();
                }
            } else {//既然不为空，则说明已经选中价格属性
                imageURL = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getThumb_img();
                priceShow = stockPriceListModel.getGoods_point();
                priceMember = stockPriceListModel.getGoods_price();
                stock = stockPriceListModel.getGoods_stock();
                countStr = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_name()
                        + context.getString(R.string.noting) + model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_name();
            }
        } else if (model.getSpecification().size() == 1) {
            for (int i = 0; i < model.getSpecification().get(0).getSpecification_value_list().size(); i++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(0).getSpecification_value_list().get(i);
                if (secSpecificationModel.isSelect())
                    firstChoosePosi = i;
            }
            ShopsStockPriceListModel stockPriceListModel = getGoodsStockModelBySpecificationIds(firstChoosePosi != -1 ? model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id() : "",
                    "");
            if (stockPriceListModel == null) {//既然为空，则说明没有选中价格属性
                //没有选中属性时使用商品自身的图片和库存
                imageURL = firstChoosePosi == -1 ? model.getGoodsgallerylist().get(0).getThumb_img()
                        : model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getThumb_img();
                priceShow = model.getGoods_point();
                priceMember = model.getMember_price();
                // Without an entry, a selected value still shows its own image and total stock
                // instead of the product's; with nothing selected the product's overall stock is
                // used.
                stock = firstChoosePosi == -1 ? model.getStock_num()
                        : model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getTotal_stock();
                // Picks the "choose" hint when nothing is selected and the "chosen" hint
                // otherwise, followed in both cases by the specification's name rather than the
                // value's.
                countStr = context.getString(firstChoosePosi == -1 ? R.string.hint_choose : R.string.have_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_name();
            } else {
                imageURL = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getThumb_img();
                priceShow = stockPriceListModel.getGoods_point();
                priceMember = stockPriceListModel.getGoods_price();
                stock = stockPriceListModel.getGoods_stock();
                countStr = context.getString(R.string.have_choose) + context.getString(R.string.noting) + model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_name();
            }
        } else {
            imageURL = model.getGoodsgallerylist().get(0).getThumb_img();
            priceShow = model.getGoods_point();
            priceMember = model.getMember_price();
            stock = model.getStock_num();
            countStr = "";
        }
        GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img, imageURL, goodsImageView);
        priceTextView.setText(CommonUtils.getGoodsValue(context, priceShow, priceMember));
        // The count can only go down here, never up: count 3 with stock "2" becomes 2, stock "0"
        // forces 0, and a count of 0 stays 0 even when the new selection has stock 5.
        int curCount = TurnsUtils.getInt(countTextView.getText().toString().trim(), 0);
        if (curCount > TurnsUtils.getInt(stock, 0)) {
            curCount = TurnsUtils.getInt(stock, 0);
        }
        countTextView.setText(curCount + "");
        // Kept so the add button caps against the same stock the user sees in the stock text.
        shownStock = stock;
        hintTextView.setText(countStr);
        stockTextView.setText(String.format(context.getString(R.string.have_stoker), stock));
        //属性
        if (model.getSpecification().size() > 0) {
            LinearLayout.LayoutParams specLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < model.getSpecification().size(); i++) {
                View specView = View.inflate(context, R.layout.item_goods_spac, null);
                TextView specNameTextView = (TextView) HHViewHelper.getViewByID(specView, R.id.tv_goods_spac_name);
                specNameTextView.setText(model.getSpecification().get(i).getSpecification_name());
                FlexboxLayout specValueLayout = (FlexboxLayout) HHViewHelper.getViewByID(specView, R.id.flex_goods_w);
                int padding10 = HHDensityUtils.dip2px(context, 10);
                FlexboxLayout.LayoutParams ivLp = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // All labels in a row share these params, giving each a margin of half of 10dp on
                // every side.
                ivLp.setMargins(padding10 / 2, padding10 / 2, padding10 / 2, padding10 / 2);
                for (int j = 0; j < model.getSpecification().get(i).getSpecification_value_list().size(); j++) {
                    final ShopsSpecificationValueListModel typeModel = model.getSpecification().get(i).getSpecification_value_list().get(j);
                    final TextView valueNameTextView = new TextView(context);
                    valueNameTextView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, HHDensityUtils.dip2px(context, 30)));
                    valueNameTextView.setTextSize(12);

                    // With a single specification, a value whose entry is missing or has zero
                    // stock is drawn gray whether or not it is selected.
                    if (model.getSpecification().size() == 1) {//如果总共只有一个属性，则如果这个属性有库存，则显示黑字，没有库存显示灰字
                        int stockCount = getStockBySpecificationIds(typeModel.getSpecification_value_id(), "");
                        setLabelTextView(stockCount, typeModel,valueNameTextView);
                    } else if (i == 0) {//多属性中第一个属性

                        if (secondChoosePosi == -1)//第二个属性没有选中
                            setLabelTextView(typeModel,valueNameTextView);
                        else {
                            String secondId = model.getSpecification().get(1).getSpecification_value_list().get(secondChoosePosi).getSpecification_value_id();//选中的属性的id
                            int stockCount = getStockBySpecificationIds(typeModel.getSpecification_value_id(), secondId);
                            setLabelTextView(stockCount, typeModel,valueNameTextView);
                        }
                    } else if (i == 1) {//多属性中第二个属性
                        if (firstChoosePosi == -1)//第一个属性没有选中
                            setLabelTextView(typeModel,valueNameTextView);
                        else {
                            String firstId = model.getSpecification().get(0).getSpecification_value_list().get(firstChoosePosi).getSpecification_value_id();//选中的属性的id
                            int stockCount = getStockBySpecificationIds(firstId, typeModel.getSpecification_value_id());
                            setLabelTextView(stockCount, typeModel,valueNameTextView);
                        }
                    }


                    valueNameTextView.setPadding(padding10, padding10 / 2, padding10, padding10 / 2);
                    valueNameTextView.setGravity(Gravity.CENTER);
                    valueNameTextView.setText(typeModel.getSpecification_value_name());
                    valueNameTextView.setTag(j);
                    specValueLayout.addView(valueNameTextView, ivLp);
                    final int finalJ = j;
                    final int finalI = i;
                    // Each label's listener remembers its specification row and value position so
                    // a tap can change the matching flag in the model.
                    valueNameTextView.setOnClickListener(new OnSingleClickListener(finalI, finalJ));
                }
                specLayout.addView(specView, specLP);
            }
        } else {
            specLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styling when no stock is known for the label: selected values get white text on the
     * highlight background, others black text on gray.
     */
    private void setLabelTextView(ShopsSpecificationValueListModel typeModel, TextView valueNameTextView) {
        if (typeModel.isSelect()) {
            valueNameTextView.setTextColor(ContextCompat.getColor(context,R.color.white));
            valueNameTextView.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
        } else {
            valueNameTextView.setTextColor(ContextCompat.getColor(context,R.color.black_text));
            valueNameTextView.setBackgroundResource(R.drawable.shape_gray_3);
        }
    }

    /**
     * Stock-aware styling: with stock above zero the background follows selection, while a value
     * with no stock gets gray text and the plain background even if its flag is set.
     */
    private void setLabelTextView(int stockCount, ShopsSpecificationValueListModel typeModel,TextView valueNameTextView) {
        if (stockCount > 0) {
            valueNameTextView.setTextColor(ContextCompat.getColor(context,R.color.black_text));
            if (typeModel.isSelect()) {
                valueNameTextView.setBackgroundResource(R.drawable.shape_tv_goods_sp_bg);
            } else {
                valueNameTextView.setBackgroundResource(R.drawable.shape_gray_3);
            }
        } else {
            valueNameTextView.setTextColor(ContextCompat.getColor(context,R.color.gray_text));
            valueNameTextView.setBackgroundResource(R.drawable.shape_gray_3);
        }

    }

    /**
     * 依据选中的属性获取商品的库存和价格
     *
     * @param firstId  第一个属性id
     * @param secondId 第二个属性id
     * @return 库存价格信息，没有匹配时为null
     */
    private ShopsStockPriceListModel getGoodsStockModelBySpecificationIds(String firstId, String secondId) {
        int choosePosi = -1;
        for (int i = 0; i < model.getStock_price_list().size(); i++) {
            ShopsStockPriceListModel priceListModel = model.getStock_price_list().get(i);
            if (firstId.equals(priceListModel.getFirst_specification_value_id())
                    && secondId.equals(priceListModel.getSecond_specification_value_id())) {
                choosePosi = i;
            }
        }
        return choosePosi == -1 ? null : model.getStock_price_list().get(choosePosi);
    }

    /**
     * 依据选中的属性获取商品的库存
     *
     * @param firstId  第一个属性id
     * @param secondId 第二个属性id
     * @return 库存
     */
    private int getStockBySpecificationIds(String firstId, String secondId) {
        int choosePosi = 0;
        for (int i = 0; i < model.getStock_price_list().size(); i++) {
            ShopsStockPriceListModel priceListModel = model.getStock_price_list().get(i);
            if (firstId.equals(priceListModel.getFirst_specification_value_id())
                    && secondId.equals(priceListModel.getSecond_specification_value_id())) {
                choosePosi = TurnsUtils.getInt(priceListModel.getGoods_stock(), 0);
            }
        }
        return choosePosi;
    }

    /**
     * Validates and reports the choice: the count is read back from the text, and unused
     * specification positions are passed as -1.
     */
    private void sure() {
        int count = TurnsUtils.getInt(countTextView.getText().toString().trim(), 0);
        // No specifications: reported at once as (count, -1, -1).
        if (model.getSpecification().size() == 0) {
            chooseOk.onChooseOkListener(count, -1, -1);
        } else if (model.getSpecification().size() == 1) {
            int firstChoosePosi = -1;
            for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(0).getSpecification_value_list().get(j);
                if (secSpecificationModel.isSelect())
                    firstChoosePosi = j;
            }
            // A missing selection shows a toast naming the specification and reports nothing.
            if (firstChoosePosi == -1) {
                String content = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(0).getSpecification_name());
                HHTipUtils.getInstance().showToast(context, content);
            } else {
                chooseOk.onChooseOkListener(count, firstChoosePosi, -1);
            }
        } else if (model.getSpecification().size() == 2) {
            int firstChoosePosi = -1;
            for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(0).getSpecification_value_list().get(j);
                if (secSpecificationModel.isSelect())
                    firstChoosePosi = j;
            }
            int secondChoosePosi = -1;
            for (int j = 0; j < model.getSpecification().get(1).getSpecification_value_list().size(); j++) {
                ShopsSpecificationValueListModel secSpecificationModel = model.getSpecification().get(1).getSpecification_value_list().get(j);
                if (secSpecificationModel.isSelect())
                    secondChoosePosi = j;
            }
            // The first specification is checked before the second, so with both unselected only
            // the first one's name appears in the toast. With more than two specifications none of
            // these branches runs and nothing is reported.
            if (firstChoosePosi == -1) {
                String content = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(0).getSpecification_name());
                HHTipUtils.getInstance().showToast(context, content);
            } else if (secondChoosePosi == -1) {
                String content = String.format(context.getString(R.string.hint_choose_specification), model.getSpecification().get(1).getSpecification_name());
                HHTipUtils.getInstance().showToast(context, content);
            } else {
                chooseOk.onChooseOkListener(count, firstChoosePosi, secondChoosePosi);
            }

        }
    }

    @Override
    public void onClick(View view) {
        int currentCount = TurnsUtils.getInt(countTextView.getText().toString().trim(), 0);
        switch (view.getId()) {
            case R.id.tv_goods_detail_w_add:
                currentCount++;
                // Adding is capped by the stock shown for the current selection. For
                // example, stock "5" and count 5: a tap gives 6 > 5, so the text is reset to "5".
                if (currentCount > TurnsUtils.getInt(shownStock,0)){
                    countTextView.setText(String.valueOf(TurnsUtils.getInt(shownStock, 0)));
                    break;
                }
                countTextView.setText(String.valueOf(currentCount));
                break;
            // The count never goes below 1 from this button: at 1 a tap leaves 1, and a count of 0
            // set for zero stock also stays 0.
            case R.id.tv_goods_detail_w_cut:
                if (currentCount < 2)
                    break;
                currentCount--;
                countTextView.setText(String.valueOf(currentCount));
                break;
            case R.id.tv_shop_detail_w_sure_huy:
                sure();
                break;
            default:
                break;
        }
    }

    /**
     * 设置标签点击事件
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int specialPosi = 0;
        private int choosedPosi = 0;

        public OnSingleClickListener(int specialPosi, int choosedPosi){
            this.specialPosi = specialPosi;
            this.choosedPosi = choosedPosi;
        }
        /**
         * Changes the selection flags for one tap. A selected value is simply deselected, with no
         * stock check. An unselected value becomes the only selected value in its specification,
         * except that when the other specification already has a selection the pair's stock must
         * be above zero; otherwise a "not enough" toast appears and the flags stay as they were.
         */
        private void specificationClick() {
            HHLog.i("goods_pop","specialPosi=="+specialPosi);
            HHLog.i("goods_pop","choosedPosi=="+choosedPosi);
            //如果当前已经选中了，则取消选中
            if (model.getSpecification().get(specialPosi).getSpecification_value_list().get(choosedPosi).isSelect()) {
                model.getSpecification().get(specialPosi).getSpecification_value_list().get(choosedPosi).setSelect(false);
            } else {
                if (model.getSpecification().size() == 2) {//表示规格属性的个数有两，则每选中一个属性，则要更新另一个属性
                    if (specialPosi == 0) {//第一个属性
                        int secSelectPosi = -1;//选中的属性位置
                        for (int j = 0; j < model.getSpecification().get(1).getSpecification_value_list().size(); j++) {
                            if (model.getSpecification().get(1).getSpecification_value_list().get(j).isSelect()) {
                                secSelectPosi = j;
                            }
                        }
                        HHLog.i("goods_pop","secondChoosePosi=="+secSelectPosi);
                        // The second specification has no selection yet, so there is no pair to
                        // check and the tapped first value is selected directly.
                        if (secSelectPosi == -1) {//第二个属性还没有选中，则直接选中第一个属性
                            for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                                if (j == choosedPosi)
                                    model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(true);
                                else
                                    model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(false);
                            }
                        } else {//第二个属性已经选中，则依据第一个第二个属性的id，获取相对的商品库存
                            String firstId = model.getSpecification().get(0).getSpecification_value_list().get(choosedPosi).getSpecification_value_id();//选中的属性的id
                            String secondId = model.getSpecification().get(1).getSpecification_value_list().get(secSelectPosi).getSpecification_value_id();//选中的属性的id
                            int stock = getStockBySpecificationIds(firstId, secondId);
                            if (stock > 0) {
                                for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                                    if (j == choosedPosi)
                                        model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(true);
                                    else
                                        model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(false);
                                }
                            } else {
                                HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                            }
                        }
                    } else if (specialPosi == 1) {//第二个属性
                        int firSelectPosi = -1;//选中的属性位置
                        for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                            if (model.getSpecification().get(0).getSpecification_value_list().get(j).isSelect())
                                firSelectPosi = j;
                        }
                        if (firSelectPosi == -1) {//第一个属性没有，则直接选中它
                            for (int j = 0; j < model.getSpecification().get(1).getSpecification_value_list().size(); j++) {
                                if (j == choosedPosi)
                                    model.getSpecification().get(1).getSpecification_value_list().get(j).setSelect(true);
                                else
                                    model.getSpecification().get(1).getSpecification_value_list().get(j).setSelect(false);
                            }
                        } else {//依据当前选中的属性id和正要选中的属性id，获取相应的商品库存
                            String firstId = model.getSpecification().get(0).getSpecification_value_list().get(firSelectPosi).getSpecification_value_id();//选中的属性的id
                            String secondId = model.getSpecification().get(1).getSpecification_value_list().get(choosedPosi).getSpecification_value_id();//选中的属性的id
                            int stock = getStockBySpecificationIds(firstId, secondId);
                            if (stock > 0) {
                                for (int j = 0; j < model.getSpecification().get(1).getSpecification_value_list().size(); j++) {
                                    if (j == choosedPosi)
                                        model.getSpecification().get(1).getSpecification_value_list().get(j).setSelect(true);
                                    else
                                        model.getSpecification().get(1).getSpecification_value_list().get(j).setSelect(false);
                                }
                            } else {
                                HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                            }

                        }
                    }
                } else {
                    String firstId = model.getSpecification().get(0).getSpecification_value_list().get(choosedPosi).getSpecification_value_id();//选中的属性的id
                    int stock = getStockBySpecificationIds(firstId, "");
                    if (stock > 0) {//如果当前操作有库存
                        //遍历所有的标签，只选中当前点击的标签
                        for (int j = 0; j < model.getSpecification().get(0).getSpecification_value_list().size(); j++) {
                            if (j == choosedPosi)
                                model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(true);
                            else
                                model.getSpecification().get(0).getSpecification_value_list().get(j).setSelect(false);
                        }
                    } else {
                        HHTipUtils.getInstance().showToast(context, R.string.not_enough);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            specificationClick();
            initView();

        }
    }
}
