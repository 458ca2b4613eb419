/*
 * Browses goods categories in two panes: a first-level list and, beside it, the second-level
 * titles, each with a grid of third-level entries. onPageLoad fetches the first-level data for
 * firstClassId, and processHandlerMsg maps the response code to a load state. initValues builds
 * both panes from the stored firstModel. Tapping a first-level entry shows its second-level list
 * from map, or fetches it and caches it by class id. Tapping a third-level entry opens
 * ShopsGoodsListActivity with that class id and type 1.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsFirstClassAdapter;
import com.lanletia.duida.adapter.shops.GoodsThirdClassAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.model.shops.SecondClassModel;
import com.lanletia.duida.model.shops.ShopsFirstClassListModel;
import com.lanletia.duida.model.shops.ShopsFirstClassModel;
import com.lanletia.duida.model.shops.ShopsSecondClassListModel;
import com.lanletia.duida.model.shops.ShopsThirdClassModel;
import com.lanletia.duida.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品分类
 */
public class ShopsGoodsClassActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {
    /**
     * Handler what values for the two requests. A what of 100 is treated as an error message.
     */
    private static final int GET_FIRST_GOODS_CLASS = 0;
    private static final int GET_GOODS_CLASS = 1;
    private ShopsFirstClassListModel firstModel;
    private ShopsSecondClassListModel secondModel;
    private ListView firstListView;
    private LinearLayout secondLinearLayout;
    private GoodsFirstClassAdapter firstAdapter;
    private ArrayList<ShopsFirstClassModel> firstList;
    /**
     * Cache from first-level class id to its second-level list. A stored value can be null, which
     * renders an empty pane.
     */
    private Map<String, ArrayList<SecondClassModel>> map;
    /**
     * Currently selected first-level id. initOnCreate replaces it with the intent's "class_id",
     * and "0" selects the first entry.
     */
    private String firstClassId = "0";

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goods_class);
        firstClassId = getIntent().getStringExtra("class_id");
        return false;
    }

    @Override
    public void onPageLoad() {
        getFirstGoodsClass();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_class, null);
        firstListView = (ListView) getViewByID(view, R.id.lv_goods_class);
        secondLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_class);
        return view;
    }

    @Override
    public void initValues() {
        map = new HashMap<>();
        // With no first-level data, both panes stay empty and map stays empty.
        if (firstModel != null && firstModel.getFirsrt_class_list() != null && firstModel.getFirsrt_class_list().size() > 0) {
            firstList = firstModel.getFirsrt_class_list();
            // Index of the entry whose id matches firstClassId. It stays 0 when none match, e.g.
            // for "0", so the first entry's second-level list is shown. If several match, the last
            // one wins.
            int chosen = 0;
            for (int i = 0; i < firstList.size(); i++) {
                if (firstClassId.equals(firstList.get(i).getClass_id())) {
                    firstList.get(i).setIsChooseIgnore("1");
                    chosen = i;
                } else {
                    firstList.get(i).setIsChooseIgnore("0");
                }
            }
            // For "0" the first entry is flagged as chosen, matching the default chosen index of
            // 0.
            if ("0".equals(firstClassId)) {
                firstList.get(0).setIsChooseIgnore("1");
            }
            firstAdapter = new GoodsFirstClassAdapter(getPageContext(), firstList);
            firstListView.setAdapter(firstAdapter);
            // The second level shown at start is the list embedded in the chosen entry of the first
            // response. It is cached under firstClassId, so selecting that id later does not
            // refetch.
            map.put(firstClassId, firstModel.getFirsrt_class_list().get(chosen).getSecond_class_list());
            setGoodsClassInfo(firstModel.getFirsrt_class_list().get(chosen).getSecond_class_list());
        }


    }

    @Override
    public void initListeners() {
        firstListView.setOnItemClickListener(this);
    }

    /**
     * 获取一级分类
     */
    private void getFirstGoodsClass() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ShopsDataManager.getGoodsFirstClass(firstClassId);
                // firstModel is written on this worker thread and read later by initValues on the
                // UI thread.
                firstModel = HHModelUtils.getModel("code", "result", ShopsFirstClassListModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_FIRST_GOODS_CLASS;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * 获取具体的商品分类
     */
    private void getGoodsClass() {
        // Snapshot of the selection at request time. The user may tap another entry before the
        // reply arrives, so the id travels with the message.
        final String classId = firstClassId;
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ShopsDataManager.getGoodsSecondClass(classId);
                final ShopsSecondClassListModel model = HHModelUtils.getModel("code", "result", ShopsSecondClassListModel.class, json, true);
                secondModel = model;
                final int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = GET_GOODS_CLASS;
                    message.obj = model;
                    // The handler uses this id both as the cache key and to check whether that
                    // entry is still selected.
                    message.getData().putString("class_id", classId);
                    message.arg1 = code;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    /**
     * 显示二级分类和三级分类
     *
     * @param second_class_list
     */
    private void setGoodsClassInfo(final ArrayList<SecondClassModel> second_class_list) {
        // Old titles and grids are cleared first. A null list leaves the pane empty.
        secondLinearLayout.removeAllViews();
        if (second_class_list == null) {
            return;
        }
        // Each second-level entry adds a centered title with an icon above it, then a 3-column
        // grid of its third-level entries.
        for (int i = 0; i < second_class_list.size(); i++) {
            TextView textView = new TextView(getPageContext());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int pad = HHDensityUtils.dip2px(getPageContext(), 10);
            textView.setPadding(pad, pad, pad, pad);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(textParams);
            textView.setTextSize(14);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.goods_second_class, 0, 0);
            textView.setText(second_class_list.get(i).getClass_name());
            ArrayList<ShopsThirdClassModel> third_class_list = second_class_list.get(i).getThird_class_list();
            // A null third-level list becomes empty, so the adapter and the click listener always
            // have a list.
            if (third_class_list == null) {
                third_class_list = new ArrayList<ShopsThirdClassModel>();
            }

            final ArrayList<ShopsThirdClassModel> finalThirdList = third_class_list;
            GridView gridView = new GridView(getPageContext());
            gridView.setSelector(R.color.background);
            gridView.setHorizontalSpacing(HHDensityUtils.dip2px(getPageContext(), 10));
            gridView.setVerticalSpacing(HHDensityUtils.dip2px(getPageContext(), 10));
            gridView.setPadding(pad, 0, pad, pad);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setBackgroundResource(R.color.background);
            gridView.setNumColumns(3);
            gridView.setAdapter(new GoodsThirdClassAdapter(getPageContext(), third_class_list));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
                    intent.putExtra("class_id", finalThirdList.get(position).getClass_id());
                    intent.putExtra("type", 1);//表示是从分类 第三级选择的商品
                    startActivity(intent);
                }
            });
            secondLinearLayout.addView(textView);
            secondLinearLayout.addView(gridView);
        }

    }


    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_FIRST_GOODS_CLASS:
                // -1 means the request failed, 100 means success, and any other code is shown as
                // no data.
                switch (msg.arg1) {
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
            case GET_GOODS_CLASS:
                ShopsSecondClassListModel model = (ShopsSecondClassListModel) msg.obj;
                String classId = msg.getData().getString("class_id");
                // A null model is not cached, so tapping that entry again repeats the request.
                if (model != null) {
                    map.put(classId, model.getSecond_class_list());
                    // A late reply for an entry no longer selected is cached but not drawn.
                    if (firstClassId.equals(classId)) {
                        setGoodsClassInfo(model.getSecond_class_list());
                    }
                }
                break;
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_goods_class:
                // Selection updates before the lookup, so a request started by getGoodsClass uses
                // this id.
                firstClassId = firstList.get(position).getClass_id();//获取选中的一级分类id
                // containsKey is true even for a cached null, which just clears the pane without
                // refetching.
                if (map.containsKey(firstClassId)) {
                    //map中存在集合，避免重复进行网络请求
                    setGoodsClassInfo(map.get(firstClassId));
                } else {
                    getGoodsClass();
                }
                // Only the tapped entry is flagged "1", then the adapter is redrawn to show the
                // highlight.
                for (int i = 0; i < firstList.size(); i++) {
                    if (i == position) {
                        firstList.get(i).setIsChooseIgnore("1");
                    } else {
                        firstList.get(i).setIsChooseIgnore("0");
                    }
                }
                firstAdapter.notifyDataSetChanged();
                break;
        }
    }

}
