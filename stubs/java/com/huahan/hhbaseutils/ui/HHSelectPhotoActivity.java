// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): picks photos of the system album in a grid.
// The intent gives "flag_select_count" (most photos, default 9) and "flag_sure_color" (colour resource of the confirm text);
// the result (RESULT_OK) carries the chosen files' paths as the string list "flag_result".
package com.huahan.hhbaseutils.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.imp.OnItemClickListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSelectPhotoHolder;
import com.huahan.hhbaseutils.model.HHSystemPhotoModel;

import java.util.ArrayList;
import java.util.List;

public class HHSelectPhotoActivity extends HHBaseDataActivity implements OnItemClickListener {
    private static final int GET_PHOTO_LIST = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private int mMaxCount;
    private final List<HHSystemPhotoModel> mPhotoList = new ArrayList<HHSystemPhotoModel>();
    private final ArrayList<String> mChosen = new ArrayList<String>();
    private GridView mGridView;
    private PhotoAdapter mAdapter;
    private TextView mSureTextView;

    @Override
    public boolean initOnCreate() {
        setPageTitle("选择图片");
        mMaxCount = Math.max(1, getIntent().getIntExtra("flag_select_count", 9));
        mSureTextView = getTopManager().getAvalibleManager().getMoreTextView();
        int colorRes = getIntent().getIntExtra("flag_sure_color", 0);
        if (colorRes != 0) {
            mSureTextView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("flag_result", new ArrayList<String>(mChosen));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showChosenCount();
        return false;
    }

    @Override
    public void onPageLoad() {
        if (isRequestPermissions(PERMISSIONS, "请允许读取相册")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = getNewHandlerMessage();
                msg.what = GET_PHOTO_LIST;
                msg.obj = HHSystemUtils.getSystemPhotoList(HHSelectPhotoActivity.this, "");
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void permissionPass() {
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    public void permissionNoPass() {
        super.permissionNoPass();
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public View initView() {
        mGridView = new GridView(this);
        mGridView.setNumColumns(3);
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        mGridView.setHorizontalSpacing(spacing);
        mGridView.setVerticalSpacing(spacing);
        return mGridView;
    }

    @Override
    public void initValues() {
        mAdapter = new PhotoAdapter();
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processHandlerMsg(Message msg) {
        if (msg.what != GET_PHOTO_LIST) {
            return;
        }
        List<HHSystemPhotoModel> list = (List<HHSystemPhotoModel>) msg.obj;
        mPhotoList.clear();
        if (list != null) {
            mPhotoList.addAll(list);
        }
        if (mPhotoList.isEmpty()) {
            changeLoadState(HHLoadState.NODATA);
            return;
        }
        changeLoadState(HHLoadState.SUCCESS);
        mAdapter.notifyDataSetChanged();
    }

    /** a tap on a photo chooses it or gives it up */
    @Override
    public void onItemClicked(HHSelectPhotoHolder holder, int position) {
        HHSystemPhotoModel model = mPhotoList.get(position);
        if (!model.isSelect() && mChosen.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        model.setSelect(!model.isSelect());
        if (model.isSelect()) {
            mChosen.add(model.getFilePath());
        } else {
            mChosen.remove(model.getFilePath());
        }
        holder.checkBox.setChecked(model.isSelect());
        showChosenCount();
    }

    private void showChosenCount() {
        mSureTextView.setText("确定(" + mChosen.size() + "/" + mMaxCount + ")");
        mSureTextView.setEnabled(!mChosen.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HHSelectPhotoHolder holder;
            if (convertView == null) {
                FrameLayout cell = new FrameLayout(HHSelectPhotoActivity.this);
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3
                        : getResources().getDisplayMetrics().widthPixels / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView imageView = new ImageView(HHSelectPhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                CheckBox checkBox = new CheckBox(HHSelectPhotoActivity.this);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                cell.addView(checkBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
                holder = new HHSelectPhotoHolder(imageView, checkBox);
                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (HHSelectPhotoHolder) convertView.getTag();
            }
            HHSystemPhotoModel model = mPhotoList.get(position);
            Glide.with(HHSelectPhotoActivity.this).load(model.getFilePath()).centerCrop().into(holder.photoImageView);
            holder.checkBox.setChecked(model.isSelect());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(holder, position);
                }
            });
            return convertView;
        }
    }
}
