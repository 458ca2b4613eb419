/*
 * Hosts three pages in a ViewPager (an EveryAnswerFragment built with the city id, then
 * FindExpertFragment and ExpertAskFragment) under a radio-button header and an address label shown
 * only on the first page. The current city comes from stored user info, and the label prefers a
 * stored district name over the city name. A background location request hands its result to the
 * handler, and if the located district differs from the stored one a dialog offers to open
 * ChooseCityActivity. A city change returned from there is saved to user info, and that change,
 * each resume once the view exists and each re-show post a sticky RefreshAddress event with the
 * city id.
 */
package com.lanletia.duida.fragment.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.fragment.fourchild.EveryAnswerFragment;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildInterActionFragment extends HHBaseFragment implements View.OnClickListener {

    private RadioButton everyAskRadioButton; //每日一问
    private RadioButton findExpertRadioButton; //找专家
    private RadioButton expertAskRadioButton; //专家问答
    private TextView addressTextView;       //地址（区域）
    /**
     * Its child buttons are in page order, so child index i is page i in both listener directions.
     */
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Current city id, first taken from stored student info and later replaced when a change is
     * seen in onActivityResult, onResume or onHiddenChanged; equals is called on it, so it must
     * not be null.
     */
    private String cityId;
    private String cityName;

    /**
     * Both the address label and the location dialog start ChooseCityActivity with this code, so
     * onActivityResult handles the two alike.
     */
    private final static int REQUEST_CODE_CHOOSE_CITY = 0;     //选择城市界面
    /**
     * Handler message id for a location result; the BDLocation travels in msg.obj.
     */
    private final static int GET_GPS_LOCATION = 3;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_child_interaction_main, null);
        everyAskRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_every_ask);
        findExpertRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_find_expert);
        expertAskRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_expert_ask);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_interaction);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_interaction);
        addressTextView = (TextView) getViewByID(view, R.id.tv_interaction_address);
        return view;
    }

    @Override
    public void initValues() {
        StudentMainInfoModel info = UserInfoUtils.getStudentMainInfo(getPageContext());
        cityId = info.getCityId();
        cityName = info.getCityName();

        //根据sp储存喜校区域与城市进行设置
        String districtName= UserInfoUtils.getUserInfo(getPageContext(),"district_name");
        // A stored district name takes priority over the city name for the label.
        if (!TextUtils.isEmpty(districtName)){
            addressTextView.setText(lossMaxLength(districtName));
        }else {
            addressTextView.setText(lossMaxLength(cityName));
        }

        // Starts the location lookup before the pages are built; its result is handled later in
        // processHandlerMsg.
        startLocation();
        getBaseTopLayout().removeAllViews();
        //实例化fragment
        fragments = new ArrayList<>();

        // The first page receives the city id as it is now; later changes do not go through this
        // bundle.
        EveryAnswerFragment everyAnswerFragment = new EveryAnswerFragment();
        Bundle bundle=new Bundle();
        bundle.putString("cityId",cityId);
        everyAnswerFragment.setArguments(bundle);
        fragments.add(everyAnswerFragment);

        FindExpertFragment findExpertFragment = new FindExpertFragment();
        fragments.add(findExpertFragment);

        ExpertAskFragment expertAskFragment = new ExpertAskFragment();
        fragments.add(expertAskFragment);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        // Three pages and a limit of three keep all of them alive.
        viewPager.setOffscreenPageLimit(3);

    }

    private void startLocation() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HHLocationUtils utils = HHLocationUtils.getInstance(getPageContext(), 500);
                utils.requestLocation(new HHLocationUtils.LocationListener() {
                    @Override
                    public void onGetLocation(BDLocation location) {
                        // The callback only builds a message; all view work happens in
                        // processHandlerMsg.
                        Message msg = getHandler().obtainMessage();
                        msg.what = GET_GPS_LOCATION;
                        msg.obj = location;
                        sendHandlerMessage(msg);
                    }
                });
            }
        }).start();

    }

    @Override
    public void initListeners() {
        addressTextView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The address label applies only to the first page, so it is hidden on the other
                // two.
                if (position==0){
                    addressTextView.setVisibility(View.VISIBLE);
                }else {
                    addressTextView.setVisibility(View.GONE);
                }
                // Mirrors the page into the radio group; the resulting check change calls
                // setCurrentItem with the page already shown.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked button's id into its position in the group, which is the page
                // index.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_interaction_address:
                // ChooseCityActivity opens only when isRequestPermissions returns false for the
                // location permission set.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,getString(R.string.permission_3))) {
                    Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                    intent.putExtra("is_choose", true);
                    intent.putExtra("country", false);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_CITY) {
                // Nothing is saved or posted when the returned city is the one already in use.
                if (!cityId.equals(data.getStringExtra("city_id"))) {
                    cityId = data.getStringExtra("city_id");
                    cityName = data.getStringExtra("city_name");
                    //sp中保存的居住地清空,城市和id存入sp
                    UserInfoUtils.saveUserInfo(getPageContext(),"district_name","");
                    UserInfoUtils.saveUserInfo(getPageContext(), "city_id", cityId);
                    UserInfoUtils.saveUserInfo(getPageContext(), "city_name", cityName);

                    addressTextView.setText(lossMaxLength(cityName));
                    EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
                    // Sticky, so subscribers that register after this post still receive the
                    // latest city id.
                    EventBus.getDefault().postSticky(refreshAddress);
                }
            }
        }
    }

    /**
     * 截取一定长度的字符串
     */
    private String lossMaxLength(String text) {
        // Strings longer than five characters keep their first four plus "...": a 6-character name
        // becomes 4 characters and the ellipsis, while a 5-character name is shown whole; null or
        // empty gives an empty string.
        if (!TextUtils.isEmpty(text)) {
            int length = text.length();
            if (length > 5) {
                text = text.substring(0, 4) + "...";
            }
            return text;
        }
        return "";
    }
    /**
     * The pages are owned by this fragment's child FragmentManager, not the hosting activity's
     * manager.
     */
    private FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_GPS_LOCATION:
                BDLocation location = (BDLocation) msg.obj;
                // Only a successful fix that has a district is used; the city name then has the
                // R.string.shi text removed before it is passed to the chooser.
                if (HHLocationUtils.getLocationResult(location)) {
                    String cityN = location.getCity();
                    String district = location.getDistrict();
                    if (!TextUtils.isEmpty(district)) {
                        cityN = cityN.replace(getString(R.string.shi), "");
                        // The dialog appears only when the located district differs from the
                        // stored district name.
                        if (!district.equals(UserInfoUtils.getDistrictName(getPageContext())))
                            showAddressDifferentDialog(cityN,location.getDistrict());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改定位地址
     * @param cityN
     */

    private void showAddressDifferentDialog(final String cityN,final String districtName) {
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(getPageContext());
        builder.setRightBottonText(getString(R.string.city_change));
        builder.setLeftBottonText(getString(R.string.cancel));
        String text1 = getString(R.string.city_gps_main_hint1);
        // The message is the first hint, two spaces, the district name, a line break, then the
        // second hint.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text1);
        SpannableString districtSpan = new SpannableString(districtName);
        districtSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)),
                0, districtSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("  ");
        ssb.append(districtSpan);
        String text2 = getString(R.string.city_gps_main_hint2);
        SpannableString text_tv2 = new SpannableString(text2);
        ssb.append("\n");
        ssb.append(text_tv2);
        builder.setMessage(ssb.toString());
        builder.setPositiveListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                // Same permission gate as the address label; the located district and city are
                // passed so ChooseCityActivity receives them.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,getString(R.string.permission_3))) {
                    Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                    intent.putExtra("district", districtName);
                    intent.putExtra("city", cityN);
                    intent.putExtra("is_choose", true);
                    intent.putExtra("country", false);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                }
            }
        });
        builder.setNegativeListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        builder.isShowAllBotton(true);
        builder.createOptionDialog().show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // addressTextView is null until initView has run, so nothing is read or posted before
        // that.
        if (addressTextView!=null){
            String districtName= UserInfoUtils.getUserInfo(getPageContext(),"district_name");
            // With a stored district, the label shows it and cityId is refreshed from storage when
            // it differs; without one, the label shows the stored city name, and cityId and
            // cityName follow storage when the id differs.
            if (!TextUtils.isEmpty(districtName)){
                addressTextView.setText(lossMaxLength(districtName));
                if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {//城市已改变
                    cityId=UserInfoUtils.getCityID(getPageContext());
                    if (TextUtils.isEmpty(districtName)){
                        cityName=UserInfoUtils.getCityName(getPageContext());
                        addressTextView.setText(lossMaxLength(cityName));
                    }
                }
            }else {
                if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {//城市已改变
                    cityId=UserInfoUtils.getCityID(getPageContext());
                    cityName=UserInfoUtils.getCityName(getPageContext());
                    addressTextView.setText(lossMaxLength(cityName));
                }else {
                    addressTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
                }
            }
            // Posted on every resume, whether or not the city changed, so subscribers hold the
            // current city id.
            EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
            EventBus.getDefault().postSticky(refreshAddress);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (addressTextView!=null){
                String districtName= UserInfoUtils.getUserInfo(getPageContext(),"district_name");
                if (!TextUtils.isEmpty(districtName)){
                    addressTextView.setText(lossMaxLength(districtName));
                    if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {//城市已改变
                        cityId=UserInfoUtils.getCityID(getPageContext());
                        if (TextUtils.isEmpty(districtName)){
                            cityName=UserInfoUtils.getCityName(getPageContext());
                        }
                    }
                }else {
                    if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {//城市已改变
                        cityId=UserInfoUtils.getCityID(getPageContext());
                        cityName=UserInfoUtils.getCityName(getPageContext());
                        addressTextView.setText(lossMaxLength(cityName));
                    }else {
                        addressTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
                    }
                }
            }
            // This post sits outside the view check, so it runs every time the fragment becomes
            // visible.
            EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
            EventBus.getDefault().postSticky(refreshAddress);
        }
    }
}
