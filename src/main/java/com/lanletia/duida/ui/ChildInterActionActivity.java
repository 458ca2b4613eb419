/*
 * This activity is the student-side interaction screen, with three fragment pages in a ViewPager
 * kept in step with a RadioGroup of tabs and a short place label. The city id and name come from
 * stored student info and user preferences. initValues and initListeners use the views that
 * initView looks up, so they depend on it running first. A one-time location request goes through
 * the handler to processHandlerMsg, which may offer a dialog leading to ChooseCityActivity. The
 * chosen city is saved to preferences, and onResume, onHiddenChanged and onActivityResult post it
 * as a sticky RefreshAddress event.
 */
package com.lanletia.duida.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.fragment.fourchild.EveryAnswerFragment;
import com.lanletia.duida.fragment.interaction.ExpertAskFragment;
import com.lanletia.duida.fragment.interaction.FindExpertFragment;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学生端-交互
 */
public class ChildInterActionActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * Request code that both the address label click and the location dialog's confirm button use
     * to start ChooseCityActivity; onActivityResult only reacts to results carrying this code.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 0x000;
    /**
     * Message "what" for location results that the location callback posts to the handler;
     * processHandlerMsg switches on it.
     */
    private static final int GET_GPS_LOCATION = 3;
    private ImageView backImageView;
    private RadioButton everyAskRadioButton;
    private RadioButton findExpertRadioButton;
    private RadioButton expertAskRadioButton;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TextView addressTextView;
    /**
     * onActivityResult, onResume and onHiddenChanged all call equals on this id, so they rely on
     * initValues having set it to a non-null value first.
     */
    private String cityId;
    private String cityName;

    @Override
    public View initView() {
        //1.加载布局
        View view = View.inflate(getPageContext(), R.layout.activity_child_interaction_main,null);
        //3.初始化组件
        backImageView = (ImageView) getViewByID(view, R.id.iv_interaction_back);
        everyAskRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_every_ask);
        findExpertRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_find_expert);
        expertAskRadioButton = (RadioButton) getViewByID(view, R.id.rb_interaction_expert_ask);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_interaction);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_interaction);
        addressTextView = (TextView) getViewByID(view, R.id.tv_interaction_address);
        // The label starts hidden, and onPageSelected sets it to GONE on every page change.
        addressTextView.setVisibility(View.GONE);
       return view;

    }

    @Override
    public void initValues() {
        StudentMainInfoModel studentMainInfo;
        studentMainInfo = UserInfoUtils.getStudentMainInfo(getPageContext());
        cityId = studentMainInfo.getCityId();
        cityName = studentMainInfo.getCityName();
        // A stored district name takes priority over the city name for the label; either is
        // shortened by lossMaxLength.
        String districtName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
        if (!TextUtils.isEmpty(districtName)){
            addressTextView.setText(lossMaxLength(districtName));
        }else {
            addressTextView.setText(lossMaxLength(cityName));
        }
        //添加fragment
        getBaseTopLayout().removeAllViews();
        // The fragments must be added in the same order as the radio buttons, because
        // onPageSelected uses getChildAt(position) and onCheckedChanged uses indexOfChild to map
        // between tabs and pages.
        fragments = new ArrayList<>();

        EveryAnswerFragment everyAnswerFragment = new EveryAnswerFragment();
        Bundle bundle=new Bundle();
        // Only the first page receives the city id, under the argument key "cityId".
        bundle.putString("cityId",cityId);
        everyAnswerFragment.setArguments(bundle);
        fragments.add(everyAnswerFragment);

        FindExpertFragment findExpertFragment = new FindExpertFragment();
        fragments.add(findExpertFragment);

        ExpertAskFragment expertAskFragment = new ExpertAskFragment();
        fragments.add(expertAskFragment);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page's fragment alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(3);
        // the phone's place, handled as GET_GPS_LOCATION
        HHLocationUtils.getInstance(getPageContext(), 500).requestLocation(new HHLocationUtils.LocationListener() {
            @Override
            public void onGetLocation(BDLocation location) {
                // The callback does not touch views itself; it wraps the result in a
                // GET_GPS_LOCATION message so that processHandlerMsg handles it through the
                // activity's handler.
                sendHandlerMessage(getHandler().obtainMessage(GET_GPS_LOCATION, location));
            }
        });
    }

    @Override
    public void initListeners() {
                // Tapping the address label opens the city chooser; see onClick.
                addressTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        //viewpager页面发生改变的监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    addressTextView.setVisibility(View.GONE);
                }else {
                    addressTextView.setVisibility(View.GONE);
                }
                // Checks the tab whose index matches the swiped page. That fires onCheckedChanged,
                // which sets the pager to the page it already shows.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //单选组件发生改变的监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Converts the checked button's id to its child index, which is also the page
                // index.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
                // Only the first tab refreshes the label and posts RefreshAddress. The other tabs
                // pass true, and onHiddenChanged does nothing for true.
                if (checkedId == R.id.rb_interaction_every_ask){
                    onHiddenChanged(false);
                }else{
                    onHiddenChanged(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_interaction_back://返回
                finish();
                break;
            case R.id.tv_interaction_address:
                // The chooser is started only when isRequestPermissions returns false for the
                // location permissions.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))){
                    Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                    // Opens the chooser with "is_choose" set to true and "country" set to false;
                    // the dialog's confirm button sends the same two extras.
                    intent.putExtra("is_choose", true);
                    intent.putExtra("country", false);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored; with RESULT_OK, data
        // is read without a null check.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_CITY) {

            // Choosing the city id that is already current changes nothing, so a stored district
            // name stays as it was.
            if (!cityId.equals(data.getStringExtra("city_id"))) {
                cityId = data.getStringExtra("city_id");
                cityName = data.getStringExtra("city_name");
                // Clearing the district name makes later refreshes in onResume and onHiddenChanged
                // fall back to the city name.
                UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
                UserInfoUtils.saveUserInfo(getPageContext(), "city_id", cityId);
                UserInfoUtils.saveUserInfo(getPageContext(), "city_name", cityName);
                addressTextView.setText(lossMaxLength(cityName));
                EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
                // Posted as sticky so that subscribers registering later still receive the latest
                // city id.
                EventBus.getDefault().postSticky(refreshAddress);
            }

        }
    }
    /**
     * 显示超过几个字显示...（地址）
     */
    private String lossMaxLength(String text) {
        // Null or empty input returns "". Text of 6 or more characters becomes its first 4
        // characters plus "...", so a 6-character name shows 4 characters and the ellipsis, while
        // a 5-character name is returned unchanged.
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 5) {
                result = text.substring(0, 4) + "...";
            } else {
                result = text;
            }

        }
        return result;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_GPS_LOCATION:
                BDLocation location = (BDLocation) msg.obj;
                // Only a location that HHLocationUtils.getLocationResult accepts is used;
                // otherwise the message is dropped silently.
                boolean result = HHLocationUtils.getLocationResult(location);
                if (result) {
                    String city = location.getCity();
                    String districtName = location.getDistrict();
                    if (!TextUtils.isEmpty(districtName)) {
                        // Removes the R.string.shi text from the city name before it is passed to
                        // the dialog and on to the chooser.
                        city = city.replace(getString(R.string.shi), "");
                        // The dialog appears only when the reported district is non-empty and
                        // differs from the district name stored for the user.
                        if (!districtName.equals(UserInfoUtils.getDistrictName(getPageContext()))) {
                            //显示有关当前地址提示信息
                            showAddressDifferentDialog(city, location.getDistrict());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a message of the first hint, two spaces, the colored district name, a line break and
     * the second hint. The confirm button then offers the detected city and district as the
     * chooser's starting point.
     */
    private void showAddressDifferentDialog(final String cityName, final String districtName) {
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(getPageContext());
        builder.setRightBottonText(getString(R.string.city_change));
        builder.setLeftBottonText(getString(R.string.cancel));
        String first = getString(R.string.city_gps_main_hint1);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(first);
        SpannableString spannableString = new SpannableString(districtName);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append("  ").append(spannableString);
        String secondString = getString(R.string.city_gps_main_hint2);
        SpannableString second = new SpannableString(secondString);
        ss.append("\n").append(second);
        builder.setMessage(ss.toString());
        builder.setPositiveListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog item, View view) {
                item.dismiss();
                // 跳转到地区选择界面
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))){
                    Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                    intent.putExtra("district", districtName);
                    intent.putExtra("city", cityName);
                    intent.putExtra("is_choose", true);
                    intent.putExtra("country", false);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
                }
            }
        });
        builder.setNegativeListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog item, View view) {
                item.dismiss();
            }
        });
        // Shows both the cancel and the change-city buttons.
        builder.isShowAllBotton(true);
        Dialog dialog = builder.createOptionDialog();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing if onResume arrives before initView has set the label.
        if (addressTextView != null) {
            // Re-reads the preferences on every resume, since another screen may have changed
            // them. A stored district is shown as it is and the city id is synced. With no
            // district, the city name is shown, and cityId and cityName are reloaded only when the
            // stored id differs.
            String districtName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
            if (!TextUtils.isEmpty(districtName)) {
                addressTextView.setText(lossMaxLength(districtName));
                if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
                    cityId = UserInfoUtils.getCityID(getPageContext());
                    if (TextUtils.isEmpty(districtName)) {
                        cityName = UserInfoUtils.getCityName(getPageContext());
                        addressTextView.setText(lossMaxLength(cityName));
                    }

                }
            } else {
                if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
                    cityId = UserInfoUtils.getCityID(getPageContext());
                    cityName = UserInfoUtils.getCityName(getPageContext());
                    addressTextView.setText(lossMaxLength(cityName));

                } else {
                    addressTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
                }
            }
            // RefreshAddress is re-posted on every resume with the current city id, even when
            // nothing changed.
            EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
            EventBus.getDefault().postSticky(refreshAddress);

        }
    }

    /**
     * Called by the tab listener. Only false, which is passed for the first tab, refreshes the
     * label from the preferences the way onResume does and posts RefreshAddress; true has no
     * effect.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (addressTextView != null) {
                String districtName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
                if (!TextUtils.isEmpty(districtName)) {
                    addressTextView.setText(lossMaxLength(districtName));
                    if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
                        cityId = UserInfoUtils.getCityID(getPageContext());
                        if (TextUtils.isEmpty(districtName)) {
                            cityName = UserInfoUtils.getCityName(getPageContext());
                        }

                    }
                } else {
                    if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
                        cityId = UserInfoUtils.getCityID(getPageContext());
                        cityName = UserInfoUtils.getCityName(getPageContext());
                        addressTextView.setText(lossMaxLength(cityName));

                    } else {
                        addressTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
                    }
                }
            }
            // Unlike onResume, this posts the event even when the label is still null, using the
            // current cityId.
            EventMessage.RefreshAddress refreshAddress = new EventMessage.RefreshAddress(cityId);
            EventBus.getDefault().postSticky(refreshAddress);
        }
    }
}
