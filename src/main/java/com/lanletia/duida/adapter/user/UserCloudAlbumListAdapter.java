/*
 * Shows cloud album groups as rows, each with its date and a four-column grid of that group's
 * gallery images, built by a fresh UserCloudAlbumListGalleryAdapter on every bind. The edit flag
 * set here is copied into each inner adapter only when a row is bound, so after setIsEdit the
 * caller has to refresh this adapter for visible rows to change. When hosted by
 * UserCloudAlbumListActivity, tapping a thumbnail opens the images of all groups in one big-image
 * viewer.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserCloudAlbumListModel;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCloudAlbumListAdapter extends HHBaseAdapter<UserCloudAlbumListModel> {

    /**
     * "1" turns on edit mode in the inner grids; the gallery adapter treats any other value as
     * off.
     */
    private String isEdit = "0";

    public UserCloudAlbumListAdapter(Context context, List<UserCloudAlbumListModel> list) {
        super(context, list);
        this.isEdit = "0";
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cloud_item_user_cloud_alubm_list, null);
            holder = new ViewHolder();
            holder.dateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ical_date);
            holder.gridView = (HHAtMostGridView) HHViewHelper.getViewByID(convertView, R.id.gv_ical);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gridView.setNumColumns(4);
        holder.dateTextView.setText(getList().get(position).getAdd_time());
        UserCloudAlbumListGalleryAdapter adapter = new UserCloudAlbumListGalleryAdapter(getContext(), getList().get(position).getGallery_list());
        adapter.setIsEdit(isEdit);
        holder.gridView.setAdapter(adapter);
        if (getContext() instanceof UserCloudAlbumListActivity) {
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    ArrayList imgList = new ArrayList<>();
                    // num counts the images before the clicked one and stops growing once curItem
                    // is set, so curItem ends as the clicked image's index in the flattened list;
                    // e.g. with groups of 3 and 2 images, tapping the first image of the second
                    // row gives curItem = 3.
                    int num = 0;
                    int curItem = -1;
                    // flatten all galleries and find the index of the clicked image
                    for (int i = 0; i < getList().size(); i++) {
                        for (int j = 0; j < getList().get(i).getGallery_list().size(); j++) {
                            imgList.add(getList().get(i).getGallery_list().get(j));
                            if (i == position && j == index) {
                                curItem = num;
                            }
                            if (curItem == -1) {
                                num++;
                            }
                        }
                    }
                    // Nothing opens when every group is empty.
                    if (imgList.size() != 0) {
                        GlideImageUtils.getInstance().lookBigImage(getContext(), imgList, curItem);
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        HHAtMostGridView gridView;
        TextView dateTextView;
    }
}
