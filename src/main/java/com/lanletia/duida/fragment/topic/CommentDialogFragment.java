/*
 * Bottom comment input shown as a dialog, with an emotion pager, an optional grid of picked
 * photos, and a send action that hands the text and photos to an OnSendClickListener. newInstance
 * keeps one shared instance, show adds it only when it is not already added, and onDestroy clears
 * the shared reference. onCreateView inflates the layout, reads "hint" and "tu" from the arguments
 * and wires the listeners, so arguments must be set before the view is created. Opening the
 * emotion pager or the photo grid hides the other one and the keyboard, and tapping the text box
 * hides both. On send, "content" and "list" are written into the same arguments Bundle that is
 * passed to the listener.
 */
package com.lanletia.duida.fragment.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHSelectPhotoActivity;
import com.huahan.hhbaseutils.view.HHSelectCircleView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.EmotionPagerAdapter;
import com.lanletia.duida.adapter.topic.GridImageAdapter;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.topic.TopicCommentGalleryModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.EmotionUtils;

import java.util.ArrayList;

public class CommentDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener ,AdapterViewClickListener{

	/**
	 * One shared instance, cleared when it is destroyed. Both newInstance overloads return the
	 * same object, and the overload with args replaces its arguments each call.
	 */
	private static CommentDialogFragment fragment;
	private boolean is_grid_show = false;//判断GV是否被显示
	/**
	 * The upper bound on photos. The picker is asked for at most this value minus the photos
	 * already picked.
	 */
	private int tu_pian = 9;//配置最多只能发9张图片
	private Context context;
	private View blankView;
	private EditText editText;
	private CheckBox checkBox;
	private TextView sendTextView;
	private ImageView imageView;

	private LinearLayout pagerLayout;
	private HHSelectCircleView circleView;
	private ViewPager viewPager;
	/**
	 * Read from the "tu" argument. The photo list and grid adapter are created only when it is
	 * true.
	 */
	private boolean tu;
	private GridView gridView;
	/**
	 * Picked photos followed by a trailing model whose big image is "-1". The grid shows that
	 * model as the add tile.
	 */
	private ArrayList<TopicCommentGalleryModel> list;
	private GridImageAdapter adapter;

	/**
	 * Double-checked locking on the class creates the shared instance once. Every later call
	 * returns it with the new arguments.
	 */
	public static CommentDialogFragment newInstance(Bundle args) {
		if (fragment == null) {
			synchronized (CommentDialogFragment.class) {
				if (fragment == null) {
					fragment = new CommentDialogFragment();
				}
			}
		}
		fragment.setArguments(args);
		return fragment;
	}
	public static CommentDialogFragment newInstance() {
		if (fragment == null) {
			synchronized (CommentDialogFragment.class) {
				if (fragment == null) {
					fragment = new CommentDialogFragment();
				}
			}
		}
		return fragment;
	}
	public void clean() {
		if (editText != null) {
			editText.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.dialog_fragment);
		context = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared reference only if it still points at this instance.
		if (fragment == this) {
			fragment = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window setup runs before inflation: no title, resize for the keyboard, and a transparent
		// background.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = View.inflate(getActivity(), R.layout.item_fc_bottom, null);
		blankView = HHViewHelper.getViewByID(view, R.id.view_comment_blank);
		editText = HHViewHelper.getViewByID(view, R.id.et_comment);
		checkBox = HHViewHelper.getViewByID(view, R.id.cb_biaoqing);
		sendTextView = HHViewHelper.getViewByID(view, R.id.tv_send);
		viewPager = HHViewHelper.getViewByID(view, R.id.viewpager);
		imageView = HHViewHelper.getViewByID(view, R.id.iv_pl_tu);
		gridView = HHViewHelper.getViewByID(view,R.id.gv_ping_lun);
		pagerLayout = HHViewHelper.getViewByID(view, R.id.ll_viewpager);
		circleView = HHViewHelper.getViewByID(view, R.id.scv_viewpager);
		// initValuse reads getArguments() without a null check, so arguments must already have
		// been set through the Bundle overload.
		initValuse();
		initListener();
		return view;
	}

	private void initValuse(){
		editText.setHint(getArguments().getString("hint"));
		tu = getArguments().getBoolean("tu");
		if(tu){
			imageView.setVisibility(View.VISIBLE);
			list = new ArrayList<>();
			TopicCommentGalleryModel model = new TopicCommentGalleryModel();
			// Starts the list with only the add tile, so the grid first shows a single add cell.
			model.setComment_big_img("-1");
			list.add(model);
			// This fragment is passed as the AdapterViewClickListener, whose adapterViewClick
			// removes a photo.
			adapter = new GridImageAdapter(context,list,4,this);
			gridView.setAdapter(adapter);
		}
		editText.requestFocus();
		KeyboardUtils.showSoftInput(editText);
	}

	private void initListener() {
		imageView.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		sendTextView.setOnClickListener(this);
		blankView.setOnClickListener(this);
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the text box closes the emotion pager, unchecking the box, and hides the
				// photo grid.
				if (pagerLayout.getVisibility() == View.VISIBLE) {
					pagerLayout.setVisibility(View.GONE);
					checkBox.setChecked(false);
				}
				if (is_grid_show){
					is_grid_show = false;
					gridView.setVisibility(View.GONE);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send text is gray while the box is empty and the main color otherwise.
				// Sending still checks for emptiness on its own.
				if (TextUtils.isEmpty(s)) {
					sendTextView.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					sendTextView.setTextColor(getResources().getColor(R.color.main_base_color));
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add tile opens the photo picker and allows only the remaining slots.
				// Example: 3 photos plus the add tile is size 4, so 9 - 3 = 6 more can be picked.
				if (list.get(position).getComment_big_img().equals("-1")){
					Intent intent = new Intent(context, HHSelectPhotoActivity.class);
					intent.putExtra("flag_select_count", tu_pian - (list.size() - 1));
					intent.putExtra("flag_sure_color", R.color.black_text);
					startActivityForResult(intent, 10000);
				}else{
					// The preview list skips the add tile and uses the big image as the thumb too.
					// The position is passed unchanged, which lines up because the add tile, when
					// present, is last.
					ArrayList<TopicCommentGalleryModel> urlList = new ArrayList<>();
					for (int j = 0; j < list.size(); j++){
						if (!list.get(j).getComment_big_img().equals("-1")){
							TopicCommentGalleryModel model = new TopicCommentGalleryModel();
							model.setComment_big_img(list.get(j).getComment_big_img());
							model.setComment_thumb_img(list.get(j).getComment_big_img());
							urlList.add(model);
						}
					}
					CommonUtils.lookBigImg(context,urlList,position,true);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, and 10000 is the request code used by the add tile.
		if (resultCode == -1 && requestCode == 10000){
			ArrayList<String> selectPhotos = data.getStringArrayListExtra("flag_result");
			if (list != null){
				for (String url :selectPhotos){
					TopicCommentGalleryModel model = new TopicCommentGalleryModel();
					model.setComment_big_img(url);
					// Each new photo is inserted before the trailing add tile.
					list.add(list.size() - 1 , model);
				}
				// Nine photos plus the tile makes 10 entries, so the add tile at the end is
				// dropped. Example: 6 photos plus 3 new gives 9 photos, and the tile goes.
				if (list.size() > 9){
					list.remove(list.size() - 1);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// If the add tile was dropped because the list was full, it is put back at the end before
		// the tapped photo is removed. Removing from 9 photos therefore leaves 8 photos plus the
		// tile.
		if (!list.get(list.size() - 1).getComment_big_img().equals("-1")){
			TopicCommentGalleryModel model = new TopicCommentGalleryModel();
			model.setComment_big_img("-1");
			list.add(model);
		}
		list.remove(position);
		adapter.notifyDataSetChanged();
	}

	private void hideSoftInput() {
		KeyboardUtils.hideSoftInput(editText);
	}

	private OnSendClickListener sendClickListener;

	public void setSendClickListener(OnSendClickListener sendClickListener) {
		this.sendClickListener = sendClickListener;
	}

	@Override
	public void dismiss() {
		// An instance never shown (a fresh one, after the shown one was destroyed) has nothing to
		// dismiss.
		if (getFragmentManager() == null) {
			return;
		}
		// Clears the text and unchecks the emotion box, which hides the pager through
		// onCheckedChanged, so the shared instance opens empty next time.
		editText.setText("");
		checkBox.setChecked(false);
		super.dismiss();
	}

	public void clearEditText() {
		editText.setText("");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (is_grid_show){
			is_grid_show = false;
			gridView.setVisibility(View.GONE);
		}
		if (isChecked) {
			pagerLayout.setVisibility(View.VISIBLE);
			hideSoftInput();
			// A new pager adapter is built each time the box is checked.
			EmotionPagerAdapter adapter = new EmotionPagerAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (view.getTag() == null) {
						// Position 20 on a page sends a delete key event to the text box instead
						// of inserting an emotion.
						if (position != 20) {
						    // The current pager page selects the row of EmotionUtils.emotions and
						    // emotionNames that is used.
						    int postion = viewPager.getCurrentItem();
                            Drawable drawable = getResources().getDrawable(EmotionUtils.emotions[postion][position]);
							// The icon is drawn at 20dp by 20dp and spans the emotion's name text,
							// so the name is what the box's text holds.
							drawable.setBounds(0, 0, HHDensityUtils.dip2px(getActivity(), 20), HHDensityUtils.dip2px(getActivity(), 20));
							ImageSpan imageSpan = new ImageSpan(drawable, 0);
							String[] emotionNames = getActivity().getResources().getStringArray(EmotionUtils.emotionNames[postion]);
							SpannableString spannableString = new SpannableString(emotionNames[position]);
							spannableString.setSpan(imageSpan, 0, emotionNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							editText.append(spannableString);
						} else {
							KeyEvent backEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
							editText.onKeyDown(KeyEvent.KEYCODE_DEL, backEvent);
						}
					}
				}
			});
			viewPager.setAdapter(adapter);
		} else {
			pagerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_comment_blank:
			hideSoftInput();
			dismiss();
			break;
		case R.id.tv_send:
			if (sendClickListener != null) {
				String content = editText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					HHTipUtils.getInstance().showToast(getActivity(), R.string.hint_comment);
				} else {
					// The values are written into the fragment's own arguments, so the listener
					// also receives "hint" and "tu". "list" still contains the add tile when
					// present, and it is null when "tu" was false.
					getArguments().putString("content", content);
					getArguments().putSerializable("list",list);
					sendClickListener.onSendClick(getArguments());
				}
			}
			break;
		case R.id.iv_pl_tu:
			if (is_grid_show){
				is_grid_show = false;
				gridView.setVisibility(View.GONE);
			}else {
				is_grid_show = true;
				pagerLayout.setVisibility(View.GONE);
				checkBox.setChecked(false);
				hideSoftInput();
				gridView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment in a plain transaction only when it is not already added, so repeated
		// show calls on the shared instance do not add it twice.
		if (!this.isAdded()) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commit();
		}
	}

}
