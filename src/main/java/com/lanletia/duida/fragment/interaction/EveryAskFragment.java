/*
 * Shows a paged list of questions for one class, fetched with the class id from the fragment
 * arguments and a city id, and reloads it when EventBus events arrive. loadActivityInfo registers
 * with EventBus, adds a floating add button that opens AnswerSignUpActivity for a result, and
 * reads the starting city id. getListDataInThread sends that cityId with each request, and a
 * RefreshAddress event can replace it. Every reload goes through changeLoadState(LOADING), and
 * onDestroyView ends the EventBus registration that loadActivityInfo began.
 */
package com.lanletia.duida.fragment.interaction;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.interaction.EveryAskAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.interaction.EveryAskInfoModel;
import com.lanletia.duida.model.interaction.EveryAskModel;
import com.lanletia.duida.ui.fourchild.AnswerSignUpActivity;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 随便问场次里面的fragment
 */
public class EveryAskFragment extends HHBaseRefreshListViewFragement<EveryAskInfoModel> {
    /**
     * Request code that onActivityResult matches to tell the sign-up screen's result apart from
     * others.
     */
    private static final int REQUEST_CODE_SIGN_QUESTION = 1;
    private EveryAskModel model;
    /**
     * City filter sent with every list request; it starts as "0", is overwritten from the "cityId"
     * argument and by RefreshAddress events, and an empty value is sent as "0".
     */
    private String cityId = "0";


    @Override
    protected void loadActivityInfo() {
        // Registers the three @Subscribe handlers below; onDestroyView unregisters them after
        // checking isRegistered.
        EventBus.getDefault().register(this);
        ImageView imageAdd = new ImageView(getPageContext());
        imageAdd.setImageResource(R.drawable.reward_question_add);
        imageAdd.setPadding(10,10,10,10);
        // Pins the button to the bottom-right of the parent, 20dp in from the right and bottom
        // edges, converted to pixels for the device density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0,0,HHDensityUtils.dip2px(getPageContext(),20),HHDensityUtils.dip2px(getPageContext(),20));
        imageAdd.setLayoutParams(params);
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(),AnswerSignUpActivity.class);
                startActivityForResult(intent,REQUEST_CODE_SIGN_QUESTION);
            }
        });
        getBaseParentLayout().addView(imageAdd);
        // Clears the base top bar so the list has no header above it.
        getBaseTopLayout().removeAllViews();
        // If the argument is missing this sets cityId to null; getListDataInThread then sends "0",
        // because TextUtils.isEmpty counts null as empty.
        cityId = getArguments().getString("cityId");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only when the sign-up screen returns RESULT_OK for this request code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SIGN_QUESTION){
            changeLoadState(HHLoadState.LOADING);
            if (data!=null){
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }

    @Override
    protected List<EveryAskInfoModel> getListDataInThread(int pageIndex) {
        // classId is read from the arguments on each call, while cityId falls back to "0" when
        // empty; for example a null or "" cityId sends "0".
        String jsonResult = InterActionDataManager.getEveryAskList(pageIndex, getArguments().getString("classId"),(TextUtils.isEmpty(cityId)?"0":cityId));
        int responceCode = JsonParse.getResponceCode(jsonResult);
        // Only a response code of 100 is parsed, and the result is also kept in model; any other
        // code returns null instead of a list.
        if (100 == responceCode) {
            model = HHModelUtils.getModel("code", "result", EveryAskModel.class, jsonResult, true);
            return model.getConsult_question_list();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshAddress refreshAddress){
         // Stores the newly chosen city before reloading, so the next fetch filters by it.
         cityId = refreshAddress.getCityId();
        changeLoadState(HHLoadState.LOADING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshQuest refreshQuest) {
        // Reloads when the event's class id matches this fragment's, or when this fragment shows
        // class "0", so a "0" list reloads for an event of any class.
        if (getArguments().getString("classId").equals(refreshQuest.getClassId()) || "0".equals(getArguments().getString("classId"))) {
            changeLoadState(HHLoadState.LOADING);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAnswerWatch(com.lanletia.duida.model.event.EventMessage.RefreshAnswerWatch refreshAnswerWatch) {
        // Any RefreshAnswerWatch event reloads the list, whatever its class or city.
        changeLoadState(HHLoadState.LOADING);

    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<EveryAskInfoModel> pageDataList) {
        return new EveryAskAdapter(getPageContext(), pageDataList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
        // Opens the detail screen keyed by the clicked item's consult_id, with position indexing
        // getPageDataList directly.
        intent.putExtra("consult_id", getPageDataList().get(position).getConsult_id());
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
