/*
 * Shows orders in tabs, one TeacherSignUpOrderListFragment per entry of the teacher_sign_up_order
 * string array, each given its tab index as the "mark" argument. A RadioGroup and a ViewPager are
 * kept in step in both directions: checking a radio button moves the pager, and selecting a page
 * checks the matching button. The page title comes from the "title" intent extra.
 */
package com.lanletia.duida.ui.teacher;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.teacher.TeacherSignUpOrderListFragment;

import java.util.ArrayList;

/**
 * 订单管理
 */

public class TeacherSignUpOrderActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_sign_up_order, null);
        radioGroup = (RadioGroup) getViewByID(view,R.id.rg_teacher_sign_up_order);
        viewPager = (ViewPager) getViewByID(view,R.id.vp_teacher_sign_up_order);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(getIntent().getStringExtra("title"));
        String[] tabs = getResources().getStringArray(R.array.teacher_sign_up_order);
        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        for (int i = 0; i < tabs.length; i++) {
            TeacherSignUpOrderListFragment fragment = new TeacherSignUpOrderListFragment();
            Bundle bundle = new Bundle();
            // mark is the tab index as a string: "0", "1", "2" and so on.
            bundle.putString("mark",""+i);
            fragment.setArguments(bundle);
            fragmentArrayList.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragmentArrayList, tabs);
        // The limit equals the tab count, so every fragment stays alive once created instead of
        // being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // pay maps to page 1, refund to page 2, and any other id to page 0.
        switch (i){
            case R.id.rb_teacher_sign_up_order_pay:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_teacher_sign_up_order_refund:
                viewPager.setCurrentItem(2);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;


        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reverse of onCheckedChanged; check() fires that listener, which then points the pager at
        // the page already shown.
        switch (i){
            case 1:
                radioGroup.check(R.id.rb_teacher_sign_up_order_pay);
                break;
            case 2:
                radioGroup.check(R.id.rb_teacher_sign_up_order_refund);
                break;
            default:
                radioGroup.check(R.id.rb_teacher_sign_up_order_all);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * No messages are handled by this screen.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }
}
