/*
 * Holds SearchClassModel search results for a list view, passing the context and list straight to
 * HHBaseAdapter, which keeps them for its getContext and getList accessors.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.model.student.SearchClassModel;

import java.util.List;

public class SearchClassAdapter extends HHBaseAdapter<SearchClassModel>{
	public SearchClassAdapter(Context context, List<SearchClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
