package com.lanletia.duida.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.SystemDataManger;
import com.lanletia.duida.fragment.CustomizeFragment;
import com.lanletia.duida.fragment.community.CommunityIndexFragment;
import com.lanletia.duida.fragment.student.MainStudentFragment;
import com.lanletia.duida.fragment.student.MessageMainFragment;
import com.lanletia.duida.fragment.teacher.MainTeacherFragment;
import com.lanletia.duida.fragment.teacher.TeacherManagerFragment;
import com.lanletia.duida.fragment.user.UserCenterFragment;
import com.lanletia.duida.fragment.user.UserTeacherCenterFragment;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.ui.topic.TopicTopicAddActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.rong.RongUtils;
import com.lanletia.utils.version.VersionUtils;

import java.lang.ref.WeakReference;

/**
 * 首页
 * 底部五个标签：0首页（学生/老师）、1社区、2私人定制（老师：课程管理）、3消息、4我的（学生/老师），
 * 标签页用hide/show切换；消息标签上显示未读的系统消息数量；
 * 显示社区时右下角有发布按钮，发布到社区当前显示的班级；已登录时打开即连接聊天服务器
 */
public class MainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        AdapterClickListener {

    public static final int TAB_INDEX = 0;
    public static final int TAB_COMMUNITY = 1;
    public static final int TAB_CUSTOMIZE = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_USER = 4;

    private static final int TAB_COUNT = 5;
    private static final String TAG_TAB = "main_tab_";
    private static final int GET_SYSTEM_NEWS_COUNT = 0;

    /**
     * 当前的首页，供静态方法使用
     */
    private static WeakReference<MainActivity> mainActivity;
    /**
     * 社区当前显示的班级，发布话题时使用；"0"表示不在班级里发布
     */
    private static String organizationClassID = "0";

    private RadioGroup radioGroup;
    private TextView systemNewsTextView;
    private ImageView publishImageView;
    private Dialog chooseTypeDialog;

    private Fragment[] fragments = new Fragment[TAB_COUNT];
    private int currentIndex = -1;
    private SystemNewsReceiver systemNewsReceiver;

    /**
     * 社区的班级页显示时设置当前班级，隐藏时设为"0"
     */
    public static void organizationClassID(String classID) {
        organizationClassID = TextUtils.isEmpty(classID) ? "0" : classID;
    }

    /**
     * 社区显示或隐藏时调用，显示社区时才显示发布按钮
     *
     * @param hidden 社区是否隐藏
     */
    public static void communityShow(boolean hidden) {
        MainActivity activity = mainActivity == null ? null : mainActivity.get();
        if (activity != null && activity.publishImageView != null) {
            activity.publishImageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View initView() {
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_main, null);
        radioGroup = getViewByID(view, R.id.rg_main);
        systemNewsTextView = getViewByID(view, R.id.tv_main_system_news);
        publishImageView = getViewByID(view, R.id.iv_main_publish);
        return view;
    }

    @Override
    public void initValues() {
        mainActivity = new WeakReference<MainActivity>(this);
        // 选中的标签文字为主题色
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(getPageContext(), R.color.main_base_color),
                        ContextCompat.getColor(getPageContext(), R.color.gray_text)});
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setTextColor(colorStateList);
        }
        // 页面重建时找回已有的标签页，先全部隐藏
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            fragments[i] = manager.findFragmentByTag(TAG_TAB + i);
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        radioGroup.check(radioGroup.getChildAt(TAB_INDEX).getId());
        showFragment(TAB_INDEX);
        registerReceiver();
        // 已登录时用登录得到的token连接聊天服务器
        if (UserInfoUtils.isLogin(getPageContext())) {
            RongUtils.connect(getPageContext());
        }
        // 打开首页时检查新版本，只在有新版本时提示
        VersionUtils.getInstence().updateNewVersion(getPageContext(), false);
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        publishImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSystemNewsCount();
    }

    @Override
    protected void onDestroy() {
        if (systemNewsReceiver != null) {
            LocalBroadcastManager.getInstance(getPageContext()).unregisterReceiver(systemNewsReceiver);
        }
        if (mainActivity != null && mainActivity.get() == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 首页返回时先确认再退出
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.main_exit_sure), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(group.indexOfChild(group.findViewById(checkedId)));
    }

    /**
     * 切换到指定的标签
     *
     * @param index 标签位置，0首页、1社区、2私人定制、3消息、4我的
     */
    public void checkTargetFragment(int index) {
        if (index < 0 || index >= TAB_COUNT) {
            return;
        }
        int id = radioGroup.getChildAt(index).getId();
        if (radioGroup.getCheckedRadioButtonId() != id) {
            // 选中后由onCheckedChanged切换
            radioGroup.check(id);
        } else {
            showFragment(index);
        }
    }

    private void showFragment(int index) {
        if (index < 0 || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            transaction.hide(fragments[currentIndex]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_main, fragments[index], TAG_TAB + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        publishImageView.setVisibility(TAB_COMMUNITY == index ? View.VISIBLE : View.GONE);
    }

    /**
     * 首页的标签页（MainStudentFragment、MainTeacherFragment）要求宿主实现，用来切换到指定的标签
     *
     * @param position 标签位置
     */
    @Override
    public void onAdapterClick(int position, View view) {
        checkTargetFragment(position);
    }

    private Fragment createFragment(int index) {
        boolean isTeacher = UserInfoUtils.isTeacher(getPageContext());
        switch (index) {
            case TAB_COMMUNITY:
                return new CommunityIndexFragment();
            case TAB_CUSTOMIZE:
                return isTeacher ? new TeacherManagerFragment() : new CustomizeFragment();
            case TAB_MESSAGE:
                return new MessageMainFragment();
            case TAB_USER:
                return isTeacher ? new UserTeacherCenterFragment() : new UserCenterFragment();
            case TAB_INDEX:
            default:
                return isTeacher ? new MainTeacherFragment() : new MainStudentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_publish:
                showChooseTypeDialog();
                break;
            case R.id.tv_type_img:
                // 图片话题
                chooseTypeDialog.dismiss();
                toTopicAdd("1");
                break;
            case R.id.tv_type_video:
                // 视频话题
                chooseTypeDialog.dismiss();
                toTopicAdd("2");
                break;
            default:
                break;
        }
    }

    /**
     * 选择发布图片还是视频
     */
    private void showChooseTypeDialog() {
        if (chooseTypeDialog == null) {
            chooseTypeDialog = new Dialog(getPageContext(), R.style.huahan_dialog);
            View view = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
            TextView imgTextView = getViewByID(view, R.id.tv_type_img);
            TextView videoTextView = getViewByID(view, R.id.tv_type_video);
            imgTextView.setOnClickListener(this);
            videoTextView.setOnClickListener(this);
            chooseTypeDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = chooseTypeDialog.getWindow().getAttributes();
            layoutParams.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
            chooseTypeDialog.getWindow().setAttributes(layoutParams);
        }
        chooseTypeDialog.show();
    }

    /**
     * @param type 话题类型 1 图片 2 视频
     */
    private void toTopicAdd(String type) {
        Intent intent = new Intent(getPageContext(), TopicTopicAddActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("organizationClassID", organizationClassID);
        startActivity(intent);
    }

    /**
     * 获取未读的系统消息数量，显示在消息标签上
     */
    public void getSystemNewsCount() {
        if (!UserInfoUtils.isLogin(getPageContext())) {
            setSystemNewsGone();
            return;
        }
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread() {
            @Override
            public void run() {
                String json = SystemDataManger.getNoReadCount(userId);
                if (100 == JsonParse.getResponceCode(json)) {
                    Message msg = getNewHandlerMessage();
                    msg.what = GET_SYSTEM_NEWS_COUNT;
                    msg.arg1 = TurnsUtils.getInt(JsonParse.getResult(json, "result", "unread_count"), 0);
                    sendHandlerMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 显示未读的系统消息数量，0时隐藏
     */
    public void setSystemNewsCount(int count) {
        if (systemNewsTextView == null) {
            return;
        }
        if (count > 0) {
            systemNewsTextView.setText(count > 99 ? "99+" : count + "");
            systemNewsTextView.setVisibility(View.VISIBLE);
        } else {
            setSystemNewsGone();
        }
    }

    /**
     * 隐藏消息标签上的未读数量
     */
    public void setSystemNewsGone() {
        if (systemNewsTextView != null) {
            systemNewsTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_SYSTEM_NEWS_COUNT:
                setSystemNewsCount(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * 收到新的系统消息（推送）时刷新未读数量
     */
    private void registerReceiver() {
        if (systemNewsReceiver != null) {
            return;
        }
        systemNewsReceiver = new SystemNewsReceiver();
        LocalBroadcastManager.getInstance(getPageContext()).registerReceiver(systemNewsReceiver,
                new IntentFilter("refresh_system_msg"));
    }

    private class SystemNewsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getSystemNewsCount();
        }
    }
}
