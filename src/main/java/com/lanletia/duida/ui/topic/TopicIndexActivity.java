/*
 * Topic home screen that builds one tab and one page per topic group. A worker thread fetches the
 * topic class list into classList and posts its response code. processHandlerMsg turns that code
 * into a load state. initValues builds three fixed tabs (newest, featured, same city), then one
 * tab per class, in the same order as the ViewPager pages. Tab and page selection keep each other
 * in step, and setTableSelect restyles the labels. The top bar leads to keyword search, and the
 * publish button opens a dialog to choose an image-text or video topic.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TableFragmentAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.fragment.topic.TopicListFragment;
import com.lanletia.duida.fragment.topic.TopicListSecondFragment;
import com.lanletia.duida.model.topic.TopicClassListModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
*  话题首页
*/
public class TopicIndexActivity extends HHBaseDataActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    private ImageView backImageView;
    private LinearLayout searchLinearLayout;
    private TextView personalTextView;// 右上角的返回主页
    private ViewPager viewPager;
    private ImageView publishImageView;
    private TabLayout tabLayout;
    /**
     * One label per tab in tab order, so an index here is both a tab position and a page index.
     */
    private List<TextView> tabTextViewList;

    private static final int GET_TOPIC_CLASS_LIST = 0;// 获取话题分类 消息码
    /**
     * Assigned on the worker thread. It may be null after a failed fetch, which initValues
     * replaces with an empty list.
     */
    private List<TopicClassListModel> classList;// 话题分类数据
    
    private static final int SEARCH = 10;// 搜索

    /**
     * Created again on every publish tap. The two type buttons dismiss it before leaving.
     */
    private Dialog dialog;// 弹出框的发布文字或者其他信息
    
    @Override
    public boolean initOnCreate() {
	getBaseTopLayout().removeAllViews();
	View topView = View.inflate(getPageContext(), R.layout.view_include_top_search, null);
	backImageView = getViewByID(topView, R.id.tv_include_search_back);
	searchLinearLayout = getViewByID(topView, R.id.ll_include_search_bg);
	personalTextView = getViewByID(topView, R.id.tv_include_search_right);
	// Fixes the custom top bar at 48dp high.
	topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 48)));
	getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
	getBaseTopLayout().addView(topView);
	personalTextView.setVisibility(View.VISIBLE);// 显示返回主页的按钮
	// 设置点击事件
	backImageView.setOnClickListener(this);
	searchLinearLayout.setOnClickListener(this);
	personalTextView.setOnClickListener(this);
	return false;
    }

    @Override
    public void onPageLoad() {
	getTopicClassList();// 获取话题分类列表
    }

    @Override
    public View initView() {
	View view = View.inflate(getPageContext(), R.layout.activity_topic_index, null);
	tabLayout = getViewByID(view, R.id.tl_community_index_tab);
	viewPager = getViewByID(view, R.id.vp_community_index_page);
	publishImageView = getViewByID(view, R.id.iv_community_index_publish);
	return view;
    }

    @Override
    public void initValues() {
	// 先转换话题类型
	List<Fragment> fragmentList = new ArrayList<>();// 主要的帖子列表
	// Lets the three fixed tabs still build when the class list is missing.
	if (null == classList) {
	    classList = new ArrayList<>();
	}
	List<String> tabNameList = new ArrayList<>();// 切换话题栏
	/*固定话题栏*/
	tabTextViewList = new ArrayList<>();
	/*添加话题分类的列表数量*/
	for (int i = 0; i < classList.size(); i++) {
	    TopicClassListModel model = classList.get(i);
	    tabNameList.add(model.getTopic_class_name());
	}
	
	// The fixed tabs go in front, so class tabs start at index 3. For example, two classes give
	// five tabs: newest, featured, same city, class 0, class 1.
	tabNameList.add(0, getString(R.string.newest));// 加最新
	tabNameList.add(1, getString(R.string.featured));// 加精华
	tabNameList.add(2, getString(R.string.same_city));// 加校园
	/*添加显示的列表*/ 
	for (int i = 0; i < tabNameList.size(); i++) {
	    View table = View.inflate(getPageContext(), R.layout.item_topic_class, null);
	    TextView tabNameTextView = getViewByID(table, R.id.tv_community_topic_class);
	    tabNameTextView.setText(tabNameList.get(i));
	    tabLayout.addTab(tabLayout.newTab().setCustomView(table));
	    tabTextViewList.add(tabNameTextView);
	    // Styles the first tab as selected up front to match select(0) and setCurrentItem(0)
	    // below.
	    if (i == 0) {
		/*文字与背景颜色变更*/
		tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
		tabTextViewList.get(i).setBackgroundResource(R.drawable.shape_rb_manger_select);
	    } else {
		tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
		tabTextViewList.get(i).setBackgroundResource(R.color.white);
	    }
	}
	tabLayout.getTabAt(0).select();
	/* 最新精华校园的固定Fragment */
	for (int i = 1; i < 4; i++) {
	    TopicListFragment indexFragment = new TopicListFragment();
	    Bundle bundle = new Bundle();
	    bundle.putString("order_mark", i + "");
	    indexFragment.setArguments(bundle);
	    fragmentList.add(indexFragment);
	}
	/* 话题分类的Fragment,二级帖子列表 */
	for (int i = 0; i < classList.size(); i++) {
	    TopicListSecondFragment indexFragment = new TopicListSecondFragment();
	    Bundle bundle = new Bundle();
	    // Class pages follow the tab names' order, so page 3 + i shows classList.get(i).
	    bundle.putString("class_id", classList.get(i).getTopic_class_id());
	    indexFragment.setArguments(bundle);
	    fragmentList.add(indexFragment);
	}
	TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), fragmentList);
	// Converts 10dp to pixels for the gap between pages.
	int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	viewPager.setPageMargin(pageMargin);
	// Keeps every page alive off screen, since the limit equals the total page count.
	viewPager.setOffscreenPageLimit(tabNameList.size());
	viewPager.setAdapter(adapter);
	viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
	tabLayout.addOnTabSelectedListener(this);
	viewPager.addOnPageChangeListener(this);
	publishImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
	// This and onPageSelected trigger each other. The cycle stops because selecting the current
	// page or tab again does not fire the select callback a second time.
	viewPager.setCurrentItem(tab.getPosition());
	setTableSelect(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
	// Keeps the tab strip in step when the user swipes pages.
	tabLayout.getTabAt(position).select();
	setTableSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置table 的选中状态
     *
     * @param position 被选中状态的position
     */
    private void setTableSelect(int position) {
	// 修改修改菜单样式的点击状态，其他恢复未点击状态
	for (int j = 0; j < tabTextViewList.size(); j++) {
	    // Only the matching label gets the selected colour and background; all others are reset.
	    if (j == position) {
		tabTextViewList.get(j).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
		tabTextViewList.get(j).setBackgroundResource(R.drawable.shape_rb_manger_select);
	    } else {
		tabTextViewList.get(j).setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
		tabTextViewList.get(j).setBackgroundResource(R.color.white);

	    }
	}
    }

    /**
     * 获取话题分类列表
     */
    private void getTopicClassList() {
	// Read on the UI thread before the worker starts.
	final String userId = UserInfoUtils.getUserID(getPageContext());
	new Thread() {

	    @Override
	    public void run() {
		String json = TopicDataManager.getTopicClassList(userId);
		classList = HHModelUtils.getModelList("code", "result", TopicClassListModel.class, json,
			true);
		// The response code travels in arg1 to processHandlerMsg.
		int code = JsonParse.getResponceCode(json);
		Message msg = getNewHandlerMessage();
		msg.what = GET_TOPIC_CLASS_LIST;
		msg.arg1 = code;
		sendHandlerMessage(msg);
	    }
	}.start();
    }

    /**
     * 创建弹出菜单，选择图文话题、视频话题
     */
    private void showDiaryTypeChooseDialog() {
	// 初始化对话框。
	dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
	View contentView = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
	TextView imgTextView = getViewByID(contentView, R.id.tv_type_img);
	TextView videoTextView = getViewByID(contentView, R.id.tv_type_video);
	dialog.setContentView(contentView);
	// 设置点击事件
	imgTextView.setOnClickListener(this);
	videoTextView.setOnClickListener(this);
	// 设置对话框宽度
	WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	// Makes the dialog 30dp narrower than the screen.
	params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
	dialog.getWindow().setAttributes(params);
	dialog.show();
    }

    /**
     * 跳转到话题的添加页
     */
    private void toCommunityAdd(String type) {
	Intent intent = new Intent(getPageContext(), TopicTopicAddActivity.class);
	// "1" means image-text and "2" means video, as set by the dialog's buttons in onClick.
	intent.putExtra("type", type);
	startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case SEARCH://搜索
	    // data is null when the keyword page closes without a result. The result code is not
	    // checked.
	    if (null != data) {
		String keyWord = data.getStringExtra("key_words");
		Intent intent = new Intent(getPageContext(), TopicSearchListActivity.class);
		// Class id "0" searches across all topic classes.
		intent.putExtra("class_id", "0");// 分类id为0
		intent.putExtra("key_words", keyWord);
		startActivity(intent);
	    }
	    break;
	}

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_community_index_publish:// 跳转到 发表话题页
	    showDiaryTypeChooseDialog();
	    break;
	case R.id.tv_include_search_back:
	    finish();
	    break;
	case R.id.tv_include_search_right://返回主页
	    // RESULT_OK tells the caller to return to the home page.
	    setResult(RESULT_OK);
	    finish();
	    break;
	case R.id.ll_include_search_bg:
	    Intent intent2 = new Intent(getPageContext(), BaseKeyWordsActivity.class);
	    intent2.putExtra("type", "4");// 总的话题搜索
	    startActivityForResult(intent2, SEARCH);
	    break;
	case R.id.tv_type_img:// 图文话题
	    // dialog is set here because these buttons exist only inside it.
	    dialog.dismiss();
	    toCommunityAdd("1");
	    break;
	case R.id.tv_type_video:// 视频话题
	    dialog.dismiss();
	    toCommunityAdd("2");
	    break;
	}
    }

    @Override
    public void processHandlerMsg(Message msg) {
	// The progress dialog is dismissed for every message, before it is handled.
	HHTipUtils.getInstance().dismissProgressDialog();
	switch (msg.what) {
	case GET_TOPIC_CLASS_LIST://获取话题分类
	    int code = msg.arg1;
	    switch (code) {
	    // A code of -1 means failed and 100 means success. Any other code, such as 101, shows the
	    // no-data state.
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
	default:
	    break;
	}
    }



}
