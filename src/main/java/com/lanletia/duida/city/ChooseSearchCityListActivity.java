package com.lanletia.duida.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索城市
 * 在选择城市页传过来的开通城市列表（bundle里的list）中按城市名或首字母搜索。
 * 带isChoose时把选中的城市回传（city_id、city_name、isChoose）；否则在这设置全局城市并打开首页，
 * 返回RESULT_OK让选择城市页关闭
 */
public class ChooseSearchCityListActivity extends HHBaseActivity implements AdapterView.OnItemClickListener {

	private EditText keyEditText;// 搜索框
	private ListView listView;// 搜索结果
	private TextView emptyTextView;// 没有结果

	private List<ChengShiListModel> cityList = new ArrayList<ChengShiListModel>();// 全部开通城市
	private List<ChengShiListModel> resultList = new ArrayList<ChengShiListModel>();// 搜索结果
	private ChengshiListAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_choose_search_city_list, null);
		keyEditText = getViewByID(view, R.id.et_search_city_key);
		listView = getViewByID(view, R.id.lv_search_city);
		emptyTextView = getViewByID(view, R.id.tv_search_city_empty);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initValues() {
		setPageTitle(R.string.search_city_title);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null && bundle.getSerializable("list") != null) {
			cityList = (List<ChengShiListModel>) bundle.getSerializable("list");
		}
		// 类型2：不显示首字母分组，点击由列表处理
		adapter = new ChengshiListAdapter(getPageContext(), resultList, 2);
		listView.setAdapter(adapter);
		emptyTextView.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		keyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
	}

	/**
	 * 按城市名包含关键字或首字母相同搜索，关键字为空时清空结果
	 */
	private void search(String key) {
		resultList.clear();
		if (!TextUtils.isEmpty(key) && cityList != null) {
			for (ChengShiListModel model : cityList) {
				String name = model.getCity_name();
				String letter = model.getInitial_letter();
				if ((name != null && name.contains(key)) || (letter != null && letter.equalsIgnoreCase(key))) {
					resultList.add(model);
				}
			}
		}
		adapter.notifyDataSetChanged();
		// 输入了关键字却没有结果时显示提示
		if (!TextUtils.isEmpty(key) && resultList.size() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChengShiListModel model = resultList.get(position);
		boolean isChoose = getIntent().getBooleanExtra("isChoose", false);
		Intent intent = new Intent();
		intent.putExtra("isChoose", isChoose);
		intent.putExtra("city_id", model.getCity_id());
		intent.putExtra("city_name", model.getCity_name());
		if (!isChoose) {
			// 设置全局城市并打开首页，选择城市页收到结果后关闭
			UserInfoUtils.saveUserInfo(getPageContext(), "city_name", model.getCity_name());
			UserInfoUtils.saveUserInfo(getPageContext(), "city_id", model.getCity_id());
			startActivity(new Intent(getPageContext(), MainActivity.class));
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
