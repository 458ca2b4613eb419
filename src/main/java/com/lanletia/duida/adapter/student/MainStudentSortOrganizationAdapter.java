/*
 * Lists organizations by name. The first row is drawn in the app's main color, and a marker view
 * is shown on rows whose is_collect flag is "1", except on the row whose id matches the
 * organization id given to the constructor. A tap on that marker is passed, together with the row
 * position, to the AdapterViewClickListener supplied at construction. The holder saves the name
 * view's original color list when the row is first inflated, so later binds can restore it.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.student.StudentMainSortOrganizationModel;

import java.util.List;

public class MainStudentSortOrganizationAdapter extends HHBaseAdapter<StudentMainSortOrganizationModel>
{
	private String organizationId;
	private AdapterViewClickListener adapterClickListener;

	public MainStudentSortOrganizationAdapter(Context context, List list, String organizationId, AdapterViewClickListener listener) {
		super(context, list);
		adapterClickListener = listener;
		this.organizationId = organizationId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),R.layout.item_sort_organization, null);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView , R.id.tv_item_sort_organization_name);
			holder.isCollectTextView = (TextView) HHViewHelper.getViewByID(convertView , R.id.tv_item_sort_organization_collect);
			// The colors are captured before any binding changes them. A row inflated at position
			// 0 gets the main color; when that view is reused for position 5, it is reset to these
			// saved colors instead of staying highlighted.
			holder.defaultNameColors = holder.nameTextView.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final  StudentMainSortOrganizationModel model = getList().get(position);
		// Concatenating with "" turns a null name into the text "null" rather than passing null to
		// setText.
		holder.nameTextView.setText(""+model.getOrganization_name());
		if ("1".equals(model.getIs_collect())){
			holder.isCollectTextView.setVisibility(View.VISIBLE);
		} else {
			holder.isCollectTextView.setVisibility(View.GONE);
		}
		// This runs after the collect check, so the matching organization's row hides the marker
		// even when is_collect is "1". organizationId must be non-null because equals is called on
		// it.
		if (organizationId.equals(model.getOrganization_id())){
			holder.isCollectTextView.setVisibility(View.GONE);
		}
		// A new listener is created on each bind so that it captures the current position; a
		// recycled view therefore reports its new position, not the old one.
		holder.isCollectTextView.setOnClickListener(new OrganizationItemClickListener(position));
		if (position==0){
			holder.nameTextView.setTextColor(ColorUtils.getColor(R.color.main_base_color));
		} else {
			holder.nameTextView.setTextColor(holder.defaultNameColors);
		}
		return convertView;
	}

	/**
	 * Holds the position captured at bind time and forwards it together with the clicked view.
	 * Clicks do nothing when no adapter listener was given.
	 */
	private class OrganizationItemClickListener implements View.OnClickListener{
		private int posi=0;
		public OrganizationItemClickListener(int posi){
			this.posi=posi;
		}
		@Override
		public void onClick(View v) {
			if(adapterClickListener!=null){
				adapterClickListener.adapterViewClick(posi,v);
			}
		}
	}

	/**
	 * Per-row cache; defaultNameColors keeps the name view's colors as inflated, before any
	 * highlight.
	 */
	private class ViewHolder
	{
		TextView nameTextView; // 机构名称
		TextView  isCollectTextView;  // 收藏标记
		ColorStateList defaultNameColors;
	}
}
