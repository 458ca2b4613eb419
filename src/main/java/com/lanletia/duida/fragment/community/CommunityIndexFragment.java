/*
 * Hosts the community home: three child lists (class, find, same city) in a ViewPager kept in step
 * with a RadioGroup, plus a city label. onPageLoad picks the teacher or student profile by the
 * stored user type and fetches it on a worker thread. If the profile has a city, its name is shown
 * and its id saved; otherwise Baidu location starts, and the located province, city and district
 * string is sent to the server to get a city id. That id is saved and a RefreshTopic event is
 * posted, which CommunityFragment subscribes to. Worker results reach the main thread as handler
 * messages read by processHandlerMsg.
 */
package com.lanletia.duida.fragment.community;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.StudentInfoModel;
import com.lanletia.duida.model.TeacherInfoModel;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区首页
 */
public class CommunityIndexFragment extends HHBaseDataFragment implements View.OnClickListener {

    /**
     * 获取教师信息
     */
    private static final int GET_TEACHER_INFO = 0;
    /**
     * 获取学生信息
     */
    private static final int GET_STUDENT_INFO = 1;

    //城市id
    private static final int GET_CITY_ID = 20;
    // 定位
    private LocationClient mLocClient;
    /**
     * One listener instance is both registered and unregistered, so the same reference must be
     * used in both places.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    private ImageView backImageView;
    private RadioGroup radioGroup;
    private ImageView personalImageView;
    private ViewPager viewPager;
    private RadioButton cityRadioButton;
    private List<Fragment> fragments;
    private TeacherInfoModel teacherInfoModel;
    private StudentInfoModel studentInfoModel;
    /**
     * Set from the worker thread or the location callback and shown in cityRadioButton.
     */
    private String cityName;

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public void onPageLoad() {
        // "1" selects the teacher branch; any other value, including a missing one, uses the
        // student branch.
        String isT = UserInfoUtils.getUserInfo(getPageContext(), "user_type");
        if ("1".equals(isT)) {
            //老师
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取老师信息
                    String result = TeacherInfoDataManager.getTeacherInfo(UserInfoUtils.getUserID(getPageContext()));
                    int code = JsonParse.getResponceCode(result);
                    // Only a 100 response is parsed. An empty city shows the positioning text and
                    // starts location from this worker thread.
                    if (code == 100) {
                        teacherInfoModel = HHModelUtils.getModel(TeacherInfoModel.class, result);
                        if (TextUtils.isEmpty(teacherInfoModel.getCity_name())) {
                            cityName = getString(R.string.positioning);
                            startPositioning();
                        } else {
                            cityName = teacherInfoModel.getCity_name();
                            UserInfoUtils.saveCommunityCityID(getContext(), teacherInfoModel.getCity_id());
                        }

                    }
                    // Sent whatever the code; processHandlerMsg maps the code to a load state.
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_TEACHER_INFO, code, "");
                }
            }).start();
        } else {
            //学生
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取学生信息
                    String result = TeacherInfoDataManager.getStudentInfo(UserInfoUtils.getUserID(getPageContext()));
                    int code = JsonParse.getResponceCode(result);
                    if (code == 100) {
                        studentInfoModel = HHModelUtils.getModel(StudentInfoModel.class, result);
                        if (TextUtils.isEmpty(studentInfoModel.getCity_name())) {
                            cityName = getString(R.string.positioning);
                            startPositioning();
                        } else {
                            cityName = studentInfoModel.getCity_name();
                            UserInfoUtils.saveCommunityCityID(getContext(), studentInfoModel.getCity_id());
                        }
                    }
                    // Same handling as the teacher branch; processHandlerMsg treats both what
                    // codes alike.
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_STUDENT_INFO, code, "");
                }
            }).start();

        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_community_index, null);
        backImageView = (ImageView) view.findViewById(R.id.iv_community_index_back);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_community_index);
        personalImageView = (ImageView) view.findViewById(R.id.iv_community_index_personal);
        viewPager = (ViewPager) view.findViewById(R.id.vp_community_index);
        cityRadioButton = (RadioButton) view.findViewById(R.id.rb_community_index_city);

        // The middle tab (index 1, find) starts selected, matching setCurrentItem(1) in
        // initValues.
        radioGroup.check(radioGroup.getChildAt(1).getId());
        setSelectedView(1);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        // The list order (0 class, 1 find, 2 same city) must match the order of the RadioGroup
        // children, because pages and tabs are matched by index.
        fragments = new ArrayList<>();
        //同班
        CommunityClassIndexFragment communityIndexClassFragment = new CommunityClassIndexFragment();
        Bundle arguments = new Bundle();
        communityIndexClassFragment.setArguments(arguments);
        fragments.add(communityIndexClassFragment);
        //发现
        CommunityFindIndexFragment communityIndexFindFragment = new CommunityFindIndexFragment();
        fragments.add(communityIndexFindFragment);
        //同城
        CommunitySameCityIndexFragment communitySameCityIndexFragment = new CommunitySameCityIndexFragment();
        fragments.add(communitySameCityIndexFragment);
        CommonPSTAdapter adapter = new CommonPSTAdapter(getActivity().getSupportFragmentManager(), getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 3, all child fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void initListeners() {
        backImageView.setOnClickListener(this);
        personalImageView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires the checked-change listener, which then asks for the page
                // already shown.
                radioGroup.check(radioGroup.getChildAt(position).getId());
                setSelectedView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index of the checked button within the group is the page index.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity is told the hidden state, and the page reloads on each show or hide.
        MainActivity.communityShow(hidden);
        changeLoadState(HHLoadState.LOADING);

    }

    @Override
    public void onClick(View v) {
        // Only the personal icon acts; it switches MainActivity to its target fragment 4.
        switch (v.getId()) {
            case R.id.iv_community_index_personal:
                ((MainActivity) getActivity()).checkTargetFragment(4);
                break;
        }
    }

    /**
     * 设置点击选择的tab
     *
     * @param position 选择位置
     */
    private void setSelectedView(int position) {
        // Bolds only the tab at position; every other tab is set back to normal weight.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (position == i) {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * 定位
     */
    private void startPositioning() {
        // 定位初始化
        mLocClient = new LocationClient(getPageContext());
        // The listener stops the client on its first callback, so only one location result is
        // used.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        // The address is required because the callback reads province, city and district.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /***
     * 定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped before the null check, so even an empty result ends location.
            if (mLocClient != null) {
                mLocClient.unRegisterLocationListener(myListener);
                mLocClient.stop();
            }
            if (location == null) {
                return;
            }
            // Any location type other than 61 or 161 counts as failure. The dialog's callback
            // opens the system location settings screen.
            if (61 != location.getLocType() && 161 != location.getLocType()) {
                DialogUtils.showRequestPermissions(getPageContext(), getString(R.string.tim_location_error), new BaseCallBack() {
                    @Override
                    public void callBack(Object result) {
                        Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(locationIntent, 1);
                    }
                });
            } else {
                cityName = location.getCity();
                cityRadioButton.setText(cityName);
                // The parts are joined with no separator into the address sent to the server.
                String area = location.getProvince() + location.getCity() + location.getDistrict();
                getCityIdByAddress(area);
            }

        }
    }

    // 根据位置信息获取城市id
    private void getCityIdByAddress(final String area) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On a 100 response, the city_id from the result is saved and GET_CITY_ID is
                // posted with it in a map. Any other code is sent as an error message.
                String address = StudentDataManager.getCityIdByAddress(area);
                int code = JsonParse.getResponceCode(address);
                if (100 == code) {
                    String cityId = JsonParse.getResult(address, "result", "city_id");
                    UserInfoUtils.saveCommunityCityID(getPageContext(), cityId);
                    Map<String, String> map = new HashMap<>();
                    map.put("cityId", cityId);
                    Message message = getHandler().obtainMessage();
                    message.what = GET_CITY_ID;
                    message.obj = map;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(address));
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the client stopped before the base fragment is destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_TEACHER_INFO:
            case GET_STUDENT_INFO:
                // 100 counts as success and shows the city name, 101 as no data, and any other
                // code as failure.
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    cityRadioButton.setText(cityName);
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case GET_CITY_ID:
                // the located city is kept: the same-city posts load for it
                EventBus.getDefault().post(new EventMessage.RefreshTopic(""));
                break;
        }
    }
}
