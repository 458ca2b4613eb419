package com.lanletia.duida.fragment.student;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.SystemDataManger;
import com.lanletia.duida.fragment.SystemFragment;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.rong.ChatListFragment;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息（首页的消息标签）
 * 两页：系统消息（SystemFragment，isMain为true）和聊天列表（ChatListFragment），和本页在同一个FragmentManager里（SystemFragment在那里找本页）；
 * 系统消息标签上显示未读数量，右上角可以清空系统消息
 */
public class MessageMainFragment extends HHBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private static final int GET_NO_READ_COUNT = 0;
    private static final int CLEAR_ALL = 1;

    private TextView clearTextView;
    private RadioGroup radioGroup;
    private RadioButton systemRadioButton;
    private ViewPager viewPager;
    /**
     * 没有系统消息时为true，清空按钮隐藏
     */
    private boolean isClearHide = false;

    @Override
    public View initView() {
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.fragment_message_main, null);
        clearTextView = getViewByID(view, R.id.tv_message_main_clear);
        radioGroup = getViewByID(view, R.id.rg_message_main);
        systemRadioButton = getViewByID(view, R.id.rb_message_main_system);
        viewPager = getViewByID(view, R.id.vp_message_main);
        return view;
    }

    @Override
    public void initValues() {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(getPageContext(), R.color.main_base_color),
                        ContextCompat.getColor(getPageContext(), R.color.black_text)});
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setTextColor(colorStateList);
        }
        // 顺序和两个标签一致：系统消息、聊天
        List<Fragment> fragments = new ArrayList<>();
        SystemFragment systemFragment = new SystemFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMain", true);
        systemFragment.setArguments(bundle);
        fragments.add(systemFragment);
        fragments.add(new ChatListFragment());
        CommonPSTAdapter adapter = new CommonPSTAdapter(getFragmentManager(), getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        radioGroup.check(R.id.rb_message_main_system);
        setNOReadCount();
    }

    @Override
    public void initListeners() {
        clearTextView.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 每次切换到消息标签时刷新未读数量
        if (!hidden) {
            setNOReadCount();
        }
    }

    /**
     * 没有系统消息时隐藏清空按钮
     *
     * @param isHide 是否隐藏
     */
    public void setClearHind(boolean isHide) {
        isClearHide = isHide;
        refreshClearView();
    }

    /**
     * 清空只对系统消息：在系统消息页且有消息时显示
     */
    private void refreshClearView() {
        if (clearTextView != null && viewPager != null) {
            clearTextView.setVisibility(0 == viewPager.getCurrentItem() && !isClearHide ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取未读的系统消息数量，显示在系统消息标签和首页的消息标签上
     */
    public void setNOReadCount() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread() {
            @Override
            public void run() {
                String json = SystemDataManger.getNoReadCount(userId);
                int code = JsonParse.getResponceCode(json);
                if (100 == code) {
                    Message msg = getNewHandlerMessage();
                    msg.what = GET_NO_READ_COUNT;
                    msg.arg1 = TurnsUtils.getInt(JsonParse.getResult(json, "result", "unread_count"), 0);
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_message_main_clear) {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.message_main_clear_sure), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    clearAll();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }, true);
        }
    }

    /**
     * 清空系统消息
     */
    private void clearAll() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread() {
            @Override
            public void run() {
                String json = SystemDataManger.clearAll(userId);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), CLEAR_ALL, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * @return 本页的系统消息列表
     */
    private SystemFragment getSystemFragment() {
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof SystemFragment) {
                return (SystemFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_NO_READ_COUNT:
                if (msg.arg1 > 0) {
                    systemRadioButton.setText(String.format(getString(R.string.system_news_count),
                            getString(R.string.system_news), msg.arg1 + ""));
                    // 有未读消息说明列表不为空
                    setClearHind(false);
                } else {
                    systemRadioButton.setText(R.string.system_news);
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setSystemNewsCount(msg.arg1);
                }
                break;
            case CLEAR_ALL:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setClearHind(true);
                // 重新加载系统消息列表
                SystemFragment systemFragment = getSystemFragment();
                if (systemFragment != null) {
                    systemFragment.changeLoadState(HHLoadState.LOADING);
                }
                setNOReadCount();
                break;
            case HandlerUtils.ERROR_MESSAGE:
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int id = radioGroup.getChildAt(position).getId();
        if (radioGroup.getCheckedRadioButtonId() != id) {
            radioGroup.check(id);
        }
        refreshClearView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
