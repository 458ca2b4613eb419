/*
 * Shows a student's class interaction records in three tabs. Each tab is a
 * StudentClassInteractionListFragment given a type string and the realUserId taken from the
 * intent's user_id extra. The ViewPager and RadioGroup are synced both ways: selecting a page
 * checks its button, and checking a button sets the page. Each direction guards or maps by fixed
 * ids, so positions 0 to 2 must match rb_student_class1 to rb_student_class3.
 */
package com.lanletia.duida.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.student.StudentClassInteractionListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生课堂互动
 * 
 */
public class UserStudentClassroomInteractionActivity extends HHBaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<Fragment> mFragmentList;
    private String realUserId;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_student_classroom_interaction, null);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_student_class);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_student_class);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.class_interaction);
        realUserId = getIntent().getStringExtra("user_id");
        mFragmentList = new ArrayList<>();

        // The loop index becomes the fragment's type, so the tabs get "0", "1" and "2"; for
        // example, the second tab gets "1".
        for (int i = 0; i < 3; i++) {
            StudentClassInteractionListFragment fragmentList = new StudentClassInteractionListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            bundle.putString("realUserId", realUserId);
            fragmentList.setArguments(bundle);
            mFragmentList.add(fragmentList);
        }

        // The adapter pairs these titles with the fragments by index, so the array is expected to
        // hold one title per tab.
        String[] strings = getResources().getStringArray(R.array.manger_state);
        CommonPSTAdapter commonPSTAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList, strings);
        // A limit of 2 keeps the other two of the three pages alive from any page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(commonPSTAdapter);
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // The guard skips check when the button is already checked, so a page change that
                // came from onCheckedChanged does not set the page again.
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_student_class1) {
                    radioGroup.check(R.id.rb_student_class1);
                }
                break;
            case 1:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_student_class2) {
                    radioGroup.check(R.id.rb_student_class2);
                }
                break;
            case 2:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_student_class3) {
                    radioGroup.check(R.id.rb_student_class3);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Reads the group's current checked id; an id that is not one of the three, such as -1
        // when nothing is checked, leaves the page unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_student_class1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_student_class2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_student_class3:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
