/*
 * Drives the student home screen in two modes, chosen by the stored organization id: "0" loads a
 * platform page for a city or district, and any other value loads that organization's page. Each
 * load runs on a worker thread that stores the parsed model in a field and posts a Message.
 * processHandlerMsg then binds the module icons, banner, hot ads, organization, class and news
 * lists, and chains the reward screens. The area comes from the stored profile, the city chooser,
 * and a one-time GPS lookup that can offer to switch district. After a load with the fund flag
 * set, user info is fetched to drive the education-fund dialog, claim and list flow.
 */
package com.lanletia.duida.fragment.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.imp.OnItemClickListener;
import com.huahan.hhbaseutils.manager.HHFragDefaulTopManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSelectPhotoHolder;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.share.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsIndexAdapter;
import com.lanletia.duida.adapter.student.MainClassAdapter;
import com.lanletia.duida.adapter.student.MainOrganizationAdapter;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.ChooseOrganizationListener;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.ShareModel;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.model.student.StudentMainClassModel;
import com.lanletia.duida.model.student.StudentMainImageModel;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.model.student.StudentMainModel;
import com.lanletia.duida.model.student.StudentMainOrganizationModel;
import com.lanletia.duida.model.student.StudentMainSortOrganizationModel;
import com.lanletia.duida.model.student.StudentOrganizationMainModel;
import com.lanletia.duida.model.user.UserCenterModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.ChildInterActionActivity;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.RewardActivity;
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.news.NewsListActivity;
import com.lanletia.duida.ui.shops.ShopsIndexActivity;
import com.lanletia.duida.ui.student.OrganizationDetailActivity;
import com.lanletia.duida.ui.student.SearchClassActivity;
import com.lanletia.duida.ui.student.SearchOrganizationActivity;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.ui.user.UserStudentInfoActivity;
import com.lanletia.duida.ui.user.UserTeacherInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolderBf;
import com.lanletia.duida.utils.banner.VeticalAdverOnClickListerer;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.ShowMainSortOrganizationPopUpWindow;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;
import com.lanletia.utils.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页看到的界面(学生版首页)
 */
public class MainStudentFragment extends HHBaseDataFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnItemClickListener, MainClassAdapter.OnItemClickListener {
	/**
	 * Message what codes for worker-thread results handled in processHandlerMsg. GET_MAIN_INFO and
	 * GET_ORGANIZATION_MAIN carry the response code in arg1, the fund flag in arg2 and the server
	 * message in obj.
	 */
	private static final int GET_MAIN_INFO = 0;
	private static final int GET_ORGANIZATION_LIST = 1;
	private static final int GET_ORGANIZATION_MAIN = 2;
	/**
	 * Carries the BDLocation from startLocation in obj.
	 */
	private static final int GET_GPS_LOCATION = 3;
	/**
	 * Used as the request code for ChildInterActionActivity; an OK result is forwarded to the host
	 * through listener.
	 */
	private static final int TOPIC = 5;
	/**
	 * Request code for the teacher or student profile screens; an OK result reloads the header
	 * avatar.
	 */
	private static final int  USER_INFO=7;
	/**
	 * Request codes for startActivityForResult. REQUEST_CODE_GET_REWARD is reused for every screen
	 * in a reward chain, and REQUEST_CODE_SEARCH results are ignored.
	 */
	private static final int REQUEST_CODE_CHOOSE_CITY = 10;
	private static final int REQUEST_CODE_COMPLETE_INFO = 50;
	private static final int REQUEST_CODE_GET_REWARD = 12;
	private static final int REQUEST_CODE_SEARCH = 11;
	private static final int GET_USER_INFO = 8;
	private static final int GET_DISTRICT_LIST =  30;
	private static final int GET_OPEN_CITY_LIST = 20;
	/**
	 * Posted by receiveFun after a successful claim; obj holds the server message, which is shown
	 * as a toast.
	 */
	private static final int MSG_RECEIVE_FUND = 6;
	/**
	 * Area and position sent with each page query. The "0" defaults stand until initOnCreate or
	 * onPageLoad copy stored values, and the loaders reset lat and lng to "0" whenever they are
	 * empty.
	 */
	private String cityId = "0" ;
	private String districtId = "0" ;
	private String lat = "0";
	private String lng = "0";
	/**
	 * "0" selects platform mode. Any other value is an organization id, and it switches loads,
	 * clicks and list lookups to organizationMainModel (see isOrganization).
	 */
	private String organizationId = "0";
	private TextView titleTextView,cityTextView,shareTextView,
			saoTextView,shopTextView,personTextView,topicTextView,
			organizationTextView,classTextView;

	private ImageView headImgView;

	private ListView organizationListView,newsListview;

	private LinearLayout addLinearLayout,organizationMoreLinearLayout,classMoreLinearLayout,newsMoreLinearLayout,
	organLinearLayout,shopLinearLayout,personLinearLayou,topicLinearLayou,classLayout;
	private BannerView hhBannerView;

	private LinearLayout typeLayout,typeTextLayout;

	private ImageView organizationImageView,classImageView,shopImageView,personImageView,topicImageView,backIndexImageView;

	private RecyclerView classRecyclerView;

	private String cityName,districtName;
	/**
	 * Platform page model. It is assigned on the getMainInfo worker thread before GET_MAIN_INFO is
	 * posted, so the handler and click code read the latest finished request. It is null until the
	 * first request completes.
	 */
	private StudentMainModel model;

	private ShowMainSortOrganizationPopUpWindow organizationPopUpWindow;

	/**
	 * Collected organizations for the title drop-down. After GET_ORGANIZATION_LIST succeeds, index
	 * 0 holds a synthetic entry with id "0" that returns to platform mode.
	 */
	private List<StudentMainSortOrganizationModel> organizationList;

	/**
	 * Stored by getUserInfo on code 100 only. The fund dialogs and onActivityResult read it, and
	 * while it is null a fund tap fetches it first.
	 */
	private UserCenterModel userCenterModel;



	/**
	 * Pull-to-refresh container. Both page handlers call finishRefresh whatever the response code,
	 * so the spinner stops on failure too.
	 */
	private SmartRefreshLayout refreshLayout;

	/**
	 * Replaces the base top bar with a 49 dp custom header and wires its click targets. It seeds
	 * lat, lng, city id and city name from the stored main info, so the first query has an area
	 * before GPS answers.
	 */
	@Override
	public boolean initOnCreate() {
		getBaseTopLayout().removeAllViews();
		StudentMainInfoModel studentMainInfoModel = UserInfoUtils.getStudentMainInfo(getPageContext());
		lat = studentMainInfoModel.getLat();
		lng = studentMainInfoModel.getLng();
		cityId = studentMainInfoModel.getCityId();
		cityName = studentMainInfoModel.getCityName();
		View headView = View.inflate(getPageContext(), R.layout.include_student_main_top, null);
		cityTextView = getViewByID(headView, R.id.tv_student_main_address);
		shareTextView = getViewByID(headView,R.id.tv_student_main_share);
		titleTextView = getViewByID(headView, R.id.tv_student_main_title);
		saoTextView = getViewByID(headView, R.id.tv_student_main_sao);
		headImgView = getViewByID(headView, R.id.img_student_head_img);
		backIndexImageView = getViewByID(headView,R.id.iv_student_back_index);
		cityTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		saoTextView.setOnClickListener(this);
		headImgView.setOnClickListener(this);
		backIndexImageView.setOnClickListener(this);
		getBaseTopLayout().addView(headView,
				new LayoutParams(LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 49)));
		((HHFragDefaulTopManager) getAvalibleTopManager()).setTopLineHeight(0);
		return false;
	}

	/**
	 * Chooses the mode from the stored organization id and starts the matching load with fund flag
	 * 1. In platform mode a stored district name is shown. If the stored city equals cityId, the
	 * query uses the stored district id; if the city changed or no district is stored, the query
	 * is by city. Pull-to-refresh runs this method again.
	 */
	@Override
	public void onPageLoad() {
		organizationId = UserInfoUtils.getOrganizationID(getPageContext());
		districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
		// Example: with cityId "12", a stored city id "12" and a stored district name, the label
		// shows the district and isCity is false, so the platform query is sent with the stored
		// district id.
		if ("0".equals(organizationId)) {
			String locationDistrictName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");

			if (!TextUtils.isEmpty(locationDistrictName)){
				cityTextView.setText(lossMaxLength(locationDistrictName));
				if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
					cityId = UserInfoUtils.getCityID(getPageContext());
					isCity = true;
					getMainInfo(1);
				} else {
					districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
					isCity = false;
					getMainInfo(1);
				}
			}else {
				cityId = UserInfoUtils.getCityID(getPageContext());
				cityName = UserInfoUtils.getCityName(getPageContext());
				cityTextView.setText(lossMaxLength(cityName));
				isCity = true;
				getMainInfo(1);
			}


			shareTextView.setVisibility(View.GONE);
			saoTextView.setVisibility(View.VISIBLE);
			cityTextView.setVisibility(View.VISIBLE);
			headImgView.setVisibility(View.VISIBLE);
			backIndexImageView.setVisibility(View.GONE);
		} else {
			// Two trailing spaces are added after the organization name. GET_ORGANIZATION_LIST
			// trims the title before comparing it with app_name.
			titleTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "organization_name") + "  ");
			getOrganizationMain(1);
			shareTextView.setVisibility(View.VISIBLE);
			saoTextView.setVisibility(View.GONE);
			cityTextView.setVisibility(View.GONE);
			headImgView.setVisibility(View.GONE);
			backIndexImageView.setVisibility(View.VISIBLE);
		}
		// isFirst turns false only when a GPS result is handled. Until then, a refresh starts
		// another location request.
		if (isFirst) {
			startLocation();
		}
	}
	private String headImg;
	/**
	 * Inflates the scrolling content, looks up every section view, and gives the refresh layout a
	 * classic header. The refresh listener is attached later, in initListeners.
	 */
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_student_main, null);
		hhBannerView = getViewByID(view, R.id.hhbv_top_ad);
		newsListview = getViewByID(view, R.id.atlv_student_main_news);
		addLinearLayout = getViewByID(view, R.id.ll_student_main_advertisement);
		organizationListView = getViewByID(view, R.id.atlv_student_main_organization);
		classRecyclerView = getViewByID(view, R.id.rv_student_main_class);
		organizationTextView = getViewByID(view,R.id.tv_student_main_organization);
		shopTextView = getViewByID(view,R.id.tv_student_main_shop);
		personTextView = getViewByID(view,R.id.tv_student_main_person);
		topicTextView = getViewByID(view,R.id.tv_student_main_topic);
		organizationImageView=getViewByID(view,R.id.img_student_main_organization);
		classImageView=getViewByID(view,R.id.img_student_main_class);
		shopImageView  = getViewByID(view,R.id.img_student_main_shop);
		personImageView = getViewByID(view,R.id.img_student_main_person);
		topicImageView = getViewByID(view,R.id.img_student_main_topic);
		organizationMoreLinearLayout = getViewByID(view,R.id.ll_student_main_organization_more);
		classMoreLinearLayout = getViewByID(view,R.id.ll_student_main_class_more);
		newsMoreLinearLayout = getViewByID(view,R.id.ll_student_main_news_more);
		organLinearLayout = getViewByID(view,R.id.ll_student_main_organization);
		shopLinearLayout = getViewByID(view,R.id.ll_student_main_shop);
		personLinearLayou = getViewByID(view,R.id.ll_student_main_person);
		topicLinearLayou = getViewByID(view,R.id.ll_student_main_topic);
		typeLayout = getViewByID(view,R.id.ll_student_type);
		typeTextLayout = getViewByID(view,R.id.ll_student_type_text);
		classLayout = getViewByID(view,R.id.ll_student_main_class);
		classTextView = getViewByID(view,R.id.tv_student_main_class);
		refreshLayout = view.findViewById(R.id.srl_student_index);



		refreshLayout.setRefreshHeader(new ClassicsHeader(getPageContext()));

		return view;
	}

	/**
	 * Stays true until processHandlerMsg receives GET_GPS_LOCATION. Until then onResume skips its
	 * location sync and onPageLoad keeps starting location requests.
	 */
	private boolean isFirst = true;
	/**
	 * After the first GPS result has been handled, re-syncs the address label with the stored
	 * location on every resume. In platform mode it reloads with fund flag 0 when the stored city
	 * or district applies; in organization mode only the label and cityId change.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			String locationDistrictName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");

			if (!TextUtils.isEmpty(locationDistrictName)){
				cityTextView.setText(lossMaxLength(locationDistrictName));
				// City changed and a district is stored. cityId and districtId take the stored
				// values first, so the nested comparison below sees equal ids and this path ends
				// with isCity false and a district query.
				if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
					cityId = UserInfoUtils.getCityID(getPageContext());
					districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
					isCity = false;
					if ("0".equals(organizationId)) {

						if (!TextUtils.isEmpty(locationDistrictName)){
							if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
								isCity = true;
							} else {
								districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
								isCity = false;
							}
						}else {
							cityName = UserInfoUtils.getCityName(getPageContext());
							cityTextView.setText(lossMaxLength(cityName));
							isCity = true;
						}

						getMainInfo(0);

					}
				} else {
					// Same city: the query is repeated by the stored district, because the
					// district may have changed while the city did not.
					if ("0".equals(organizationId)) {
						districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
						isCity = false;
						getMainInfo(0);
					}
				}
			}else {
				// No stored district. A changed city shows its name and reloads by city; an
				// unchanged city only refreshes the label.
				if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
					cityId = UserInfoUtils.getCityID(getPageContext());
					cityName = UserInfoUtils.getCityName(getPageContext());
					cityTextView.setText(lossMaxLength(cityName));
					isCity = true;
					if ("0".equals(organizationId)) {
						getMainInfo(0);
					}
				} else {
					cityTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
				}
			}
		}
	}

	@Override
	public void initValues() {
		// Removes list dividers and stops the two list views from taking touch focus inside the
		// scrolling page.
		newsListview.setDividerHeight(0);
		organizationListView.setDividerHeight(0);
		organizationListView.setFocusableInTouchMode(false);
		newsListview.setFocusableInTouchMode(false);
		// One 41 dp square LayoutParams instance is shared by all five module icons.
		int bothWidth = HHDensityUtils.dip2px(getPageContext(),41);
		LayoutParams layoutParams = new LayoutParams(bothWidth,bothWidth);
		organizationImageView.setLayoutParams(layoutParams);
		classImageView.setLayoutParams(layoutParams);
		shopImageView.setLayoutParams(layoutParams);
		personImageView.setLayoutParams(layoutParams);
		topicImageView.setLayoutParams(layoutParams);

	}

	@Override
	public void initListeners() {
		saoTextView.setOnClickListener(this);
		organizationTextView.setOnClickListener(this);
		classTextView.setOnClickListener(this);
		shopTextView.setOnClickListener(this);
		personTextView.setOnClickListener(this);
		topicTextView.setOnClickListener(this);
		organizationImageView.setOnClickListener(this);
		classImageView.setOnClickListener(this);
		shopImageView.setOnClickListener(this);
		personImageView.setOnClickListener(this);
		topicImageView.setOnClickListener(this);
		organizationMoreLinearLayout.setOnClickListener(this);
		classMoreLinearLayout.setOnClickListener(this);
		newsMoreLinearLayout.setOnClickListener(this);
		organizationListView.setOnItemClickListener(this);
		newsListview.setOnItemClickListener(this);
		shareTextView.setOnClickListener(this);
		// Pull-to-refresh reruns onPageLoad, which reloads whichever mode is stored.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				onPageLoad();
			}
		});
	}
	/**
	 * The whole switch is guarded by RESULT_OK, so a cancelled screen ends a reward chain and
	 * changes no state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_COMPLETE_INFO:
					// The fund dialog's confirm branch reads this flag, so after the profile is
					// completed the next confirm claims the fund through receiveFun instead of
					// reopening ForceActivity.
					userCenterModel.setIs_info_complete("1");
					break;
				case REQUEST_CODE_GET_REWARD:
					// Each accepted reward screen advances mainRewardCount and opens the next
					// entry of the current mode's system list. Example: with three entries,
					// processHandlerMsg shows index 0, and OK results show 1 and 2. The third OK
					// makes the count 3, which is not below 3, so the chain ends. The host
					// activity must be a MainActivity for the news-count call.
					Intent intent = new Intent(getPageContext(),RewardActivity.class);
					((MainActivity)getActivity()).getSystemNewsCount();
					mainRewardCount++;
					if("0".equals(organizationId)){
						if(mainRewardCount < model.getSystem_list().size()){
							intent.putExtra("content",model.getSystem_list().get(mainRewardCount).getContent());
							intent.putExtra("info_id",model.getSystem_list().get(mainRewardCount).getInfo_id());
							startActivityForResult(intent,REQUEST_CODE_GET_REWARD);
						}

					}else{
						if(mainRewardCount < organizationMainModel.getSystem_list().size()){
							intent.putExtra("content",organizationMainModel.getSystem_list().get(mainRewardCount).getContent());
							intent.putExtra("info_id",organizationMainModel.getSystem_list().get(mainRewardCount).getInfo_id());
							startActivityForResult(intent,REQUEST_CODE_GET_REWARD);
						}
					}
					break;
				// data is dereferenced, so an OK result must carry an Intent. With a district
				// extra, the label shows it and the current ids are compared with the stored ones.
				// If both city and district differ, the query is by district; if only the city
				// differs, it is by city; otherwise it is by district. Without a district the
				// query is by city, and a new city id also overwrites the stored city and clears
				// the stored district.
				case REQUEST_CODE_CHOOSE_CITY:
					districtName = "";
					if (!TextUtils.isEmpty(data.getStringExtra("district"))){
						cityTextView.setText(lossMaxLength(data.getStringExtra("district")));
						if (!cityId.equals(UserInfoUtils.getCityID(getPageContext())) && !districtId.equals(UserInfoUtils.getUserInfo(getPageContext(), "district_id"))){
							isCity = false;
							cityId = data.getStringExtra("city_id");
							districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
							getMainInfo(0);
						}else if (!cityId.equals(UserInfoUtils.getCityID(getPageContext())) && districtId.equals(UserInfoUtils.getUserInfo(getPageContext(), "district_id"))){
							cityId = data.getStringExtra("city_id");
							isCity = true;
							getMainInfo(0);
						}else{
							cityId = data.getStringExtra("city_id");
							isCity = false;
							districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
							getMainInfo(0);
						}
					}else{
						isCity = true;
						if (!cityId.equals(data.getStringExtra("city_id"))){
							cityId = data.getStringExtra("city_id");
							cityName = data.getStringExtra("city_name");
							UserInfoUtils.saveUserInfo(getPageContext(),"district_id","0");
							UserInfoUtils.saveUserInfo(getPageContext(),"district_name","");
							UserInfoUtils.saveUserInfo(getPageContext(),"city_id",cityId);
							UserInfoUtils.saveUserInfo(getPageContext(),"city_name",cityName);
							cityTextView.setText(lossMaxLength(cityName));
						}
						getMainInfo(0);
					}
					break;
				// The profile screens may have changed the stored head_img, so the avatar is
				// reloaded from it.
				case USER_INFO:
					GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,
							UserInfoUtils.getUserInfo(getPageContext(), "head_img"), headImgView);
					break;
				case REQUEST_CODE_SEARCH:
					break;
				// Notifies the host through listener with code 4 and a null argument. This is
				// skipped once onDetach has cleared listener.
				case TOPIC:
					if (listener != null) {
						listener.onAdapterClick(4, null);
					}
				default:
					break;
			}
		}
	}

	/**
	 * Shortens header labels. Text longer than five characters becomes its first four plus "...",
	 * so "Riverside" (9 chars) becomes "Rive...", while a five-character name stays whole. Null or
	 * empty text gives "".
	 */
	private String lossMaxLength(String text){
		if (!TextUtils.isEmpty(text)){
			if (text.length() > 5){
				return text.substring(0,4) + "...";
			}
			return text;
		}

		return "";
	}

	/**
	 * Index of the system-list entry shown in the current RewardActivity. processHandlerMsg resets
	 * it to 0 for each new list, and onActivityResult advances it.
	 */
	private int mainRewardCount = 0;

	private int orgRewardCount = 0;

	/**
	 * When the fragment becomes visible again, reloads the avatar and runs the same location sync
	 * as onResume, but without the isFirst guard.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,
					UserInfoUtils.getUserInfo(getPageContext(), "head_img"), headImgView);
			String locationDistrictName = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
			if (!TextUtils.isEmpty(locationDistrictName)){
				cityTextView.setText(lossMaxLength(locationDistrictName));
				if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
					cityId = UserInfoUtils.getCityID(getPageContext());
					districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
					isCity = false;
					if ("0".equals(organizationId)) {

						if (!TextUtils.isEmpty(locationDistrictName)){
							if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
								isCity = true;
							} else {
								districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
								isCity = false;
							}
						}else {
							cityName = UserInfoUtils.getCityName(getPageContext());
							cityTextView.setText(lossMaxLength(cityName));
							isCity = true;
						}

						getMainInfo(0);

					}
				} else {
					if ("0".equals(organizationId)) {
						districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
						isCity = false;
						getMainInfo(0);
					}
				}
			}else {
				if (!cityId.equals(UserInfoUtils.getCityID(getPageContext()))) {
					cityId = UserInfoUtils.getCityID(getPageContext());
					cityName = UserInfoUtils.getCityName(getPageContext());
					cityTextView.setText(lossMaxLength(cityName));
					isCity = true;
					if ("0".equals(organizationId)) {
						getMainInfo(0);
					}
				} else {
					cityTextView.setText(lossMaxLength(UserInfoUtils.getCityName(getPageContext())));
				}
			}

		}
	}


	/**
	 * For types "1", "2", "3" and "5", a module tap (icon or label) finds the first entry with its
	 * module type in the current model's image list. is_open "1" launches the module's screen; any
	 * other value shows the developing toast. Type "1" is organization search, "2" class search,
	 * "3" shop, "5" ChildInterActionActivity and "8" the education fund. Header and "more" targets
	 * act directly.
	 */
	@Override
	public void onClick(View view) {
		List<StudentMainImageModel> imgList = new ArrayList<>();
		// Module settings come from whichever page model matches the current mode. Before that
		// model has loaded, the list stays empty, so module taps do nothing.
		if (isOrganization() ? organizationMainModel != null : model != null) {
			if (isOrganization()) {
				imgList = organizationMainModel.getImg_list();
			} else {
				imgList = model.getImg_list();
			}
		}
		switch (view.getId()) {
			case R.id.img_student_main_organization:
				for (int i = 0; i < imgList.size(); i++) {
					if ("1".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							Intent intent = new Intent(getPageContext(), SearchOrganizationActivity.class);
							// In organization mode, the search screen is told to hide city
							// selection.
							if (!"0".equals(organizationId)) {
								intent.putExtra("isShowCity", false);
							}

							startActivityForResult(intent, REQUEST_CODE_SEARCH);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}

				}
				break;
			case R.id.img_student_main_class:
				for (int i = 0; i < imgList.size(); i++) {
					// Logs each entry's type and open flag while the class module is searched.
					HHLog.i("zxk", "type==" + imgList.get(i).getModule_type() + "==isOpen==" + imgList.get(i).getIs_open());
					if ("2".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							Intent intent = new Intent(getPageContext(), SearchClassActivity.class);
							// Class search is scoped with "0" in platform mode, otherwise with the
							// current organization id.
							if("0".equals(organizationId)){
								intent.putExtra("organization_id", "0") ;
							}else{
								intent.putExtra("organization_id", organizationId) ;
							}
							startActivityForResult(intent, REQUEST_CODE_SEARCH);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}
				}
				break;
			case R.id.img_student_main_shop:
				for (int i = 0; i < imgList.size(); i++) {
					if ("3".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							startActivity(new Intent(getPageContext(), ShopsIndexActivity.class));
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}
				}
				break;
			case R.id.img_student_main_person:
				for (int i = 0; i < imgList.size(); i++) {
					if ("5".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							startActivityForResult(new Intent(getPageContext(), ChildInterActionActivity.class), TOPIC);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}
				}
				break;
			case R.id.img_student_main_topic:
				for (int i = 0; i < imgList.size(); i++) {
					// The fund entry does not check is_open. With no userCenterModel, isIntent is
					// set and getUserInfo continues the flow in GET_USER_INFO. While the fund is
					// unclaimed, the dialog's confirm claims it if the profile is complete, or
					// else opens ForceActivity under REQUEST_CODE_COMPLETE_INFO. Once the fund is
					// claimed, the fund list opens directly.
					if ("8".equals(imgList.get(i).getModule_type())) {
						if (userCenterModel == null) {
							isIntent = "1";
							getUserInfo();
						} else {
							if ("0".equals(userCenterModel.getIs_receive_fund())) {
								isIntent = "1";
								DialogUtils.showEduMoneyDialog(getPageContext(), UserInfoUtils.getUserInfo(getPageContext(), "total_fund_fees"), v -> {
									if ("1".equals(userCenterModel.getIs_info_complete())) {//领取资金
										receiveFun();
									} else {//填写基本简历
										Intent intent = new Intent(getPageContext(), ForceActivity.class);
										intent.putExtra("is_login", false);
										startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
									}
								});

							} else {
								isIntent = "0";
								startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
							}
						}
					}
				}
				break;
			// Label taps repeat the icon logic above for the same module types.
			case R.id.tv_student_main_organization:
				for (int i = 0; i < imgList.size(); i++) {
					if ("1".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							Intent intent = new Intent(getPageContext(), SearchOrganizationActivity.class);
							if (!"0".equals(organizationId)) {
								intent.putExtra("isShowCity", false);
							}

							startActivityForResult(intent, REQUEST_CODE_SEARCH);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}

				}
				break;
			case R.id.tv_student_main_class:
				for (int i = 0; i < imgList.size(); i++) {
					HHLog.i("zxk", "type==" + imgList.get(i).getModule_type() + "==isOpen==" + imgList.get(i).getIs_open());
					if ("2".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							Intent intent = new Intent(getPageContext(), SearchClassActivity.class);
							if("0".equals(organizationId)){
								intent.putExtra("organization_id", "0") ;
							}else{
								intent.putExtra("organization_id", organizationId) ;
							}
							startActivityForResult(intent, REQUEST_CODE_SEARCH);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}

				}
				break;
			case R.id.tv_student_main_shop:
				for (int i = 0; i < imgList.size(); i++) {
					if ("3".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							startActivity(new Intent(getPageContext(), ShopsIndexActivity.class));
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}
				}
				break;
			case R.id.tv_student_main_person:
				for (int i = 0; i < imgList.size(); i++) {
					if ("5".equals(imgList.get(i).getModule_type())) {
						if ("1".equals(imgList.get(i).getIs_open())) {
							startActivityForResult(new Intent(getPageContext(), ChildInterActionActivity.class), TOPIC);
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
						}
						break;
					}
				}
				break;
			case R.id.tv_student_main_topic:
				for (int i = 0; i < imgList.size(); i++) {
					if ("8".equals(imgList.get(i).getModule_type())) {
						if (userCenterModel == null) {
							isIntent = "1";
							getUserInfo();
						} else {
							if ("0".equals(userCenterModel.getIs_receive_fund())) {
								isIntent = "1";
								DialogUtils.showEduMoneyDialog(getPageContext(), UserInfoUtils.getUserInfo(getPageContext(), "total_fund_fees"), v -> {
									if ("1".equals(userCenterModel.getIs_info_complete())) {//领取资金
										receiveFun();
									} else {//填写基本简历
										Intent intent = new Intent(getPageContext(), ForceActivity.class);
										intent.putExtra("is_login", false);
										startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
									}
								});

							} else {
								isIntent = "0";
								startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
							}
						}
					}
				}
				break;
			// "More" opens organization search without a request code, so nothing reloads on
			// return.
			case R.id.ll_student_main_organization_more:
				Intent intent = new Intent(getPageContext(),SearchOrganizationActivity.class);
				if (!"0".equals(organizationId)){
					intent.putExtra("isShowCity",false);
				}
				startActivity(intent);
					break;
			// Opens the city chooser only when isRequestPermissions returns false for the location
			// permissions. Its result arrives under REQUEST_CODE_CHOOSE_CITY.
			case R.id.tv_student_main_address:
				if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
						getString(R.string.permission_3))) {
					intent = new Intent(getPageContext(), ChooseCityActivity.class);
					intent.putExtra("is_choose", true);
					intent.putExtra("country",false);
					startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
				}
				break;
			// Switches back to platform mode. It saves the first drop-down entry's id (the
			// synthetic "0" entry when the list was loaded) and the app name as the organization
			// name, restores the platform header, and reloads by city with fund flag 1.
			case R.id.iv_student_back_index:
				// 机构列表尚未加载时直接回到平台首页
				if (organizationList != null && organizationList.size() > 0) {
					organizationId = organizationList.get(0).getOrganization_id() + "";
				} else {
					organizationId = "0";
				}
				UserInfoUtils.saveUserInfo(getPageContext(), "organization_id", organizationId);
				UserInfoUtils.saveUserInfo(getPageContext(), "organization_name", getString(R.string.app_name));
				titleTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "organization_name") + "  ");
				headImgView.setVisibility(View.VISIBLE);
				cityTextView.setVisibility(View.VISIBLE);
				shareTextView.setVisibility(View.VISIBLE);
				saoTextView.setVisibility(View.GONE);
				isCity = true;
				getMainInfo(1);
				break;
			case R.id.ll_student_main_class_more:
				intent = new Intent(getPageContext(),SearchClassActivity.class);
				if("0".equals(organizationId)){
					intent.putExtra("organization_id", "0") ;
				}else{
					intent.putExtra("organization_id", organizationId) ;
				}
				startActivity(intent);
				break;
			case R.id.ll_student_main_news_more:
				startActivity(new Intent(getPageContext(),NewsListActivity.class));
				break;
			// The scanner opens only when isRequestPermissions returns false for the storage and
			// camera permissions.
			case R.id.tv_student_main_sao:
				if (!isRequestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"}, getResources()
						.getString(R.string.please_open_read_external_storage))) {
					startActivity(new Intent(getPageContext(), CaptureActivity.class));
				}
				break;
			// Each title tap fetches the collected organizations again; the drop-down appears when
			// GET_ORGANIZATION_LIST arrives.
			case R.id.tv_student_main_title:
                getOrganizationList();
				break;
			// user_type "1" opens the teacher profile and any other value the student profile.
			// Both return under USER_INFO to refresh the avatar.
			case R.id.img_student_head_img:
				if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "user_type"))) {
					startActivityForResult(new Intent(getPageContext(), UserTeacherInfoActivity.class), USER_INFO);
				} else {
					startActivityForResult(new Intent(getPageContext(), UserStudentInfoActivity.class), USER_INFO);
				}
				break;
			case R.id.tv_student_main_share:
				addShareInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * Claims the fund for the stored user on a worker thread. Code 100 posts MSG_RECEIVE_FUND with
	 * the server message, and other codes take the error path. processHandlerMsg dismisses the
	 * progress dialog either way.
	 */
	private void receiveFun() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManager.receiveFund(UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_RECEIVE_FUND, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 添加分享
	 */
	private void addShareInfo() {

		// Share data comes from organizationMainModel, so that model must already be loaded; no
		// window opens when it has no share info. Title, text and link come from share_info, with
		// a fixed share_logo thumbnail and an empty image URL.
		ShareModel shareModel =organizationMainModel.getShare_info();
		if(shareModel!=null){
			HHShareModel hhShareModel = new HHShareModel();
			hhShareModel.setTitle(shareModel.getShare_title());
			hhShareModel.setDescription(shareModel.getShare_content());
			Bitmap logo_bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
			//缩略图不为空时设置
			if(logo_bitmap!=null){
				hhShareModel.setThumpBitmap(logo_bitmap);
			}
			hhShareModel.setImageUrl("");
			hhShareModel.setLinkUrl(shareModel.getShare_url());
			ShareUtils.getInstance().showShareWindow(getActivity(), hhShareModel, getHandler());
		}
	}

	/**
	 * Organization rows index model's organization list, which is bound only in platform mode.
	 * News rows index the news list of the current mode's model, which is the same list
	 * bindNewsValue gave the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		switch (parent.getId()) {
		case R.id.atlv_student_main_organization:
			Intent intent = new Intent(getPageContext(),OrganizationDetailActivity.class);
			intent.putExtra("organization_id",model.getOrganization_list().get(position).getOrganization_id());
			startActivity(intent);
			break;
		case R.id.atlv_student_main_news:
			intent =new Intent(getPageContext(), NewsInfoActivity.class);
			intent.putExtra("news_id",isOrganization()?organizationMainModel.getNews_list().get(position).getNews_id():model.getNews_list().get(position).getNews_id());
			intent.putExtra("title",getString(R.string.new_detail));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * On a worker thread, replaces blank lat or lng with "0" and queries the platform page by
	 * cityId when isCity is true, else by districtId. It stores model, then posts GET_MAIN_INFO
	 * with the code in arg1 and isGetFund in arg2. isGetFund 1 makes a successful load fetch user
	 * info for the fund dialog; location and city updates pass 0.
	 */
	private void getMainInfo(int isGetFund){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";

				if (TextUtils.isEmpty(lng)){
					lng = "0";
				}
				if (TextUtils.isEmpty(lat)){
					lat = "0";
				}
				if (isCity){
					result = StudentDataManager.getMainInfo(cityId,lng,lat, UserInfoUtils.getUserID(getPageContext()));
				}else{
					result = StudentDataManager.getMainInfo(districtId,lng,lat, UserInfoUtils.getUserID(getPageContext()));
				}
				model  = HHModelUtils.getModel(StudentMainModel.class, result);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				Message msgg = getHandler().obtainMessage();
				msgg.what =GET_MAIN_INFO;
				msgg.arg1 = code;
				msgg.arg2 = isGetFund;
				msgg.obj = msg;
				getHandler().sendMessage(msgg);
			}
		}).start();
	}

	/**
	 * Shows a loading dialog and fetches the user's organization list on a worker thread. Codes
	 * 100 and 101 both parse the list and post GET_ORGANIZATION_LIST with the code, so the handler
	 * can toast the no-collection message on 101. Other codes post an error.
	 */
	private void getOrganizationList(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(){
			@Override
			public void run() {
				String result = StudentDataManager.getOrganizationList(UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (100 == code || 101 == code) {
					organizationList = HHModelUtils.getModelList(StudentMainSortOrganizationModel.class, result);
					HandlerUtils.sendHandlerMessage(getHandler(), GET_ORGANIZATION_LIST, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),code, msg);
				}
			}
		}.start();

	}

	private StudentOrganizationMainModel organizationMainModel;
	/**
	 * Same pattern as getMainInfo for an organization page, sending organization id, city id and
	 * coordinates. The response is parsed with the "code" and "result" keys into
	 * organizationMainModel before GET_ORGANIZATION_MAIN is posted.
	 */
	private void getOrganizationMain(int isGetFund){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(lng)){
					lng = "0";
				}
				if (TextUtils.isEmpty(lat)){
					lat = "0";
				}
				String result = StudentDataManager.getOrganizationMain(organizationId,cityId,lng,lat, UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				organizationMainModel = HHModelUtils.getModel("code","result",StudentOrganizationMainModel.class, result,true);
				Message message = getHandler().obtainMessage();
				message.what =GET_ORGANIZATION_MAIN;
				message.arg1 = code;
				message.arg2 = isGetFund;
				message.obj = msg;
				getHandler().sendMessage(message);
			}
		}).start();
	}

	/**
	 * Builds a new adapter on every call. A null or empty list hides both the list and its "more"
	 * link.
	 */
	private void bindOrganizationValue(List<StudentMainOrganizationModel> organizationModels){
		if(organizationModels!= null && organizationModels.size() > 0){
			MainOrganizationAdapter adapter = new MainOrganizationAdapter(getPageContext(), organizationModels);
			organizationListView.setAdapter(adapter);
			organizationListView.setVisibility(View.VISIBLE);
			organizationMoreLinearLayout.setVisibility(View.VISIBLE);
		}else {
			organizationListView.setVisibility(View.GONE);
			organizationMoreLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new adapter with this fragment as item listener, so taps reach onChatItemClick. A
	 * horizontal layout manager is set on every call, even when the list is hidden.
	 */
	private void bindCourseValue(List<StudentMainClassModel> classModels){
		if(classModels!= null && classModels.size() > 0){
			MainClassAdapter adapter = new MainClassAdapter(getPageContext(), classModels);
			classRecyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(this);
			classRecyclerView.setVisibility(View.VISIBLE);
			classMoreLinearLayout.setVisibility(View.VISIBLE);
		}else {
			classRecyclerView.setVisibility(View.GONE);
			classMoreLinearLayout.setVisibility(View.GONE);
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
		layoutManager.setOrientation(LinearLayout.HORIZONTAL);
		classRecyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * A null or empty list hides only the news list; the news "more" link stays as it was.
	 */
	private void bindNewsValue(List<NewsModel> newsModels){
		if(newsModels!= null && newsModels.size() > 0){
			NewsIndexAdapter adapter = new NewsIndexAdapter(getPageContext(), newsModels, false);
			newsListview.setAdapter(adapter);
			newsListview.setVisibility(View.VISIBLE);
		}else {
			newsListview.setVisibility(View.GONE);
		}
	}

	/**
	 * Ads handed to the banner click listener. They are index-aligned with the image URLs built in
	 * bindRollAdValue.
	 */
	private List<AdModel> advertList;
	/**
	 * 绑定滚动广告
	 */
	private void bindRollAdValue(final List<AdModel> rollList){
		// The banner is the screen width minus 20 dp wide and half that tall. Example: if 20 dp is
		// 60 px on a 1080 px screen, the banner is 1020 × 510 px.
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,
				screenWidth / 2);
		hhBannerView.setLayoutParams(layoutParams);

		List<String> strings2 = new ArrayList<>();
		// An empty list still yields one page: an empty URL paired with a blank AdModel, keeping
		// the URL and ad lists the same length.
		if (rollList==null||rollList.size()==0){
			strings2.add("");
			advertList=new ArrayList<>();
			advertList.add(new AdModel());
		}else {
			advertList=rollList;
			for (AdModel model:rollList) {
				strings2.add(model.getBig_img());
			}
		}
		// Clipping to a 10 dp rounded outline needs API 21; older devices show square corners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			hhBannerView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
							HHDensityUtils.dip2px(getPageContext(), 10));
				}
			});
			hhBannerView.setClipToOutline(true);
		}
		// The click listener and the page URLs come from the same list, so page n opens ad n.
		hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(),advertList));
		hhBannerView.setPages(strings2, new BannerHolderCreator() {
			@Override
			public CommonBannerNormalViewHolderBf createViewHolder() {
				return new CommonBannerNormalViewHolderBf(GlideImageUtils.ImageShape.ROUND);
			}
		});
		hhBannerView.start();
	}

	/**
	 * Opens BrowerActivity for ads whose advert type is "1", titled with at most the first ten
	 * characters of the advert title; a 14-character title keeps its first 10. Other types do
	 * nothing.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;
		private AdModel adModel;
		private Context context;
		public OnSingleClickListener() {

		}

		public OnSingleClickListener(Context context,AdModel model) {
			this.posi=posi;
			this.adModel=model;
			this.context=context;
		}

		@Override
		public void onClick(View view) {
			if("1".equals(adModel.getAdvert_type())){
				String subadv = adModel.getAdvert_title();
				if(adModel.getAdvert_title().length()>10){
					subadv=adModel.getAdvert_title().substring(0, 10);
				}
				Intent intent = new Intent(context, BrowerActivity.class);
				intent.putExtra("title", subadv);
				intent.putExtra("url", adModel.getLink_url());
				startActivity(intent);
			}
		}
	}

	/**
	 * 绑定热门广告
	 */
	private void bindHotAdValue(List<AdModel> hotList){
		// Each hot ad row is full width, and its height is the screen width minus 20 dp, divided
		// by three; each row has a 10 dp top margin. Example: if 10 dp is 30 px on a 1080 px
		// screen, rows are (1080 − 60) / 3 = 340 px tall.
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		int dip2px = HHDensityUtils.dip2px(getPageContext(), 10);
		int width = (screenWidth - dip2px * 2) / 3;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				width);
		layoutParams.setMargins(0,dip2px,0,0);
		// Old rows are cleared first so repeated loads don't stack. getAdView reads model's advert
		// list by index, so hotList must be that list, as it is in GET_MAIN_INFO.
		addLinearLayout.removeAllViews();
		if (hotList != null && hotList.size()>0) {
			for (int i = 0; i < hotList.size(); i++) {
				addLinearLayout.addView(getAdView(i),layoutParams);
			}
			addLinearLayout.setVisibility(View.VISIBLE);
		}else {
			addLinearLayout.setVisibility(View.GONE);
		}
	}

	
	/*
	 * 绑定图片
	 */
	private void bindImg(ArrayList<StudentMainImageModel> strings) {

		// All five module cells are hidden first, then each entry reveals and fills the cell for
		// its module type. Unknown types are ignored, and a later entry of the same type
		// overwrites an earlier one. A null or empty list hides both the icon row and the label
		// row. The bundled drawables are placeholders for the remote images.
		if(strings!=null&&strings.size()>0){
			typeLayout.setVisibility(View.VISIBLE);
			typeTextLayout.setVisibility(View.VISIBLE);
			organLinearLayout.setVisibility(View.GONE);
			organizationTextView.setVisibility(View.GONE);
			classLayout.setVisibility(View.GONE);
			classTextView.setVisibility(View.GONE);
			shopLinearLayout.setVisibility(View.GONE);
			shopTextView.setVisibility(View.GONE);
			personLinearLayou.setVisibility(View.GONE);
			personTextView.setVisibility(View.GONE);
			topicLinearLayou.setVisibility(View.GONE);
			topicTextView.setVisibility(View.GONE);
			for (int i = 0;i<strings.size();i++) {
				if("1".equals(strings.get(i).getModule_type())){
					GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.student_main_organization, strings.get(i).getModule_img(),
							organizationImageView);
					organizationTextView.setText(strings.get(i).getModule_name());
					organLinearLayout.setVisibility(View.VISIBLE);
					organizationTextView.setVisibility(View.VISIBLE);
				}else if("2".equals(strings.get(i).getModule_type())){
					GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.student_main_class, strings.get(i).getModule_img(),classImageView);
					classTextView.setText(strings.get(i).getModule_name());
					classLayout.setVisibility(View.VISIBLE);
					classTextView.setVisibility(View.VISIBLE);
				}else if("3".equals(strings.get(i).getModule_type())){
					GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.student_main_shop, strings.get(i).getModule_img(),shopImageView);
					shopTextView.setText(strings.get(i).getModule_name());
					shopLinearLayout.setVisibility(View.VISIBLE);
					shopTextView.setVisibility(View.VISIBLE);
				}else if("5".equals(strings.get(i).getModule_type())){
					GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.student_main_make, strings.get(i).getModule_img(),personImageView);
					personTextView.setText(strings.get(i).getModule_name());
					personLinearLayou.setVisibility(View.VISIBLE);
					personTextView.setVisibility(View.VISIBLE);
				}else if("8".equals(strings.get(i).getModule_type())){
					GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.student_main_topic, strings.get(i).getModule_img(),topicImageView);
					topicTextView.setText(strings.get(i).getModule_name());
					topicLinearLayou.setVisibility(View.VISIBLE);
					topicTextView.setVisibility(View.VISIBLE);
				}
			}
		}else{
			typeLayout.setVisibility(View.GONE);
			typeTextLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Required by the hhbaseutils OnItemClickListener interface; photo item clicks do nothing
	 * here.
	 */
	@Override
	public void onItemClicked(HHSelectPhotoHolder holderModel, int position) {
	}

	/**
	 * Class item taps from MainClassAdapter. position indexes the class list of whichever model
	 * the mode selects, matching what bindCourseValue bound.
	 */
	@Override
	public void onChatItemClick(View view, int position) {
		Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
		if("0".equals(organizationId)){
			intent.putExtra("classId", model.getClass_list().get(position).getOrganization_class_id());
		}else{
			intent.putExtra("classId", organizationMainModel.getClass_list().get(position).getOrganization_class_id());
		}
		startActivity(intent);
	}

	/**
	 * 显示下拉框
	 */
	private void showSortOrganizationPopWindow(){
		// The popup is created once and reused; showView receives the current list and selected id
		// on every call.
		if (organizationPopUpWindow == null){
			organizationPopUpWindow = new ShowMainSortOrganizationPopUpWindow(getPageContext());
		}
		HHLog.i("zxk","showSortOrganizationPopWindow===" + organizationId);
		organizationPopUpWindow.showView(getActivity(), organizationList, organizationId, new ChooseOrganizationListener() {
			@Override
			public void listViewClick(String organizationName, int position) {
				organizationId = organizationList.get(position).getOrganization_id() + "";
				UserInfoUtils.saveUserInfo(getPageContext(), "organization_id", organizationId);
				UserInfoUtils.saveUserInfo(getPageContext(), "organization_name", organizationName);
				titleTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "organization_name") + "  ");
				if (position > 0){
					cityTextView.setVisibility(View.GONE);
					headImgView.setVisibility(View.GONE);
					saoTextView.setVisibility(View.GONE);
					shareTextView.setVisibility(View.VISIBLE);
					backIndexImageView.setVisibility(View.VISIBLE);
					getOrganizationMain(1);
				}else {
					cityTextView.setVisibility(View.VISIBLE);
					headImgView.setVisibility(View.VISIBLE);
					saoTextView.setVisibility(View.GONE);
					shareTextView.setVisibility(View.VISIBLE);
					backIndexImageView.setVisibility(View.GONE);
					isCity = true;
					getMainInfo(1);
				}
				organizationPopUpWindow.dismiss();
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
			}
		});
		// The popup is anchored under the title, and the dismiss listener resets the window dim
		// level to 1.
		organizationPopUpWindow.showAsDropDown(titleTextView, 0, 0);
		organizationPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				HHScreenUtils.setWindowDim(getActivity(), 1f);
			}
		});

	}

	/**
	 * Builds the message from the first hint, two spaces, the located district, a newline and the
	 * second hint, passed as plain text through toString. Confirm resolves province, city and
	 * district, joined without separators, through getCityIdByAddress; cancel only dismisses.
	 */
	private void showAddressDifferentDialog(final String province,final String cityName,final String district){
		HHDialogUtils.Builder builder = new HHDialogUtils.Builder(getPageContext());
		builder.setRightBottonText(getString(R.string.city_change));
		builder.setLeftBottonText(getString(R.string.cancel));


		SpannableStringBuilder sb = new SpannableStringBuilder();


		String text1 = getString(R.string.city_gps_main_hint1);
		sb.append(text1);
		SpannableString district2 = new SpannableString(district);

		district2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.main_base_color)), 0, district2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append("  ");
		sb.append(district2);
		String text3=getString(R.string.city_gps_main_hint2);

		SpannableString secondHint = new SpannableString(text3);
		sb.append("\n");
		sb.append(secondHint);

		builder.setMessage(sb.toString());
		builder.setPositiveListener(new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				getCityIdByAddress(province+cityName + district);
			}
		});
		builder.setNegativeListener(new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		});
		builder.isShowAllBotton(true);
		builder.createOptionDialog().show();
	}

	/**
	 * On code 100, reads the four fields under "result" into a map keyed cityId, cityName,
	 * districtId and districtName, and posts it as GET_OPEN_CITY_LIST. Other codes take the error
	 * path.
	 */
	private void getCityIdByAddress(final String address){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = StudentDataManager.getCityIdByAddress(address);
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					String cityId = JsonParse.getResult(result,"result","city_id");
					String cityName = JsonParse.getResult(result,"result","city_name");
					String districtId = JsonParse.getResult(result,"result","district_id");
					String districtName = JsonParse.getResult(result,"result","district_name");
					Map<String, String> map = new HashMap<>();
					map.put("cityId",cityId);
					map.put("cityName",cityName);
					map.put("districtId",districtId);
					map.put("districtName",districtName);
					Message message = getHandler().obtainMessage();
					message.what = GET_OPEN_CITY_LIST;
					message.obj = map;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	/**
	 * "1" marks a pending trip to the fund list. It is followed and reset to "0" once the fund is
	 * claimed, or when user info shows nothing to claim.
	 */
	private String isIntent = "0";
	/**
	 * true queries the platform page by cityId, false by districtId. Each caller sets it before
	 * calling getMainInfo.
	 */
	private Boolean isCity;
	/**
	 * Reads the stored user type and id on the calling thread, then fetches the profile on a
	 * worker thread.
	 */
	private void getUserInfo() {
		String userType = 	UserInfoUtils.getUserInfo(getPageContext(), "user_type");
		String userId = 	UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(() -> {
			String result = UserCenterDataManager.getUserInfo(userType,userId);
			int code = JsonParse.getResponceCode(result);
			String msg = HandlerUtils.getHandlerMsg(result);
			// Only code 100 stores the model and notifies the handler. On any other code nothing
			// is posted, and isIntent is cleared.
			if (100 == code) {
				userCenterModel = HHModelUtils.getModel("code", "result", UserCenterModel.class, result, true);
				HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO, code, msg);
			} else {
				isIntent = "0";
			}
		}).start();

	}


	/**
	 * Runs on the handler thread for every posted result and first dismisses any progress dialog,
	 * so a dialog shown by a request closes when the next message arrives.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// Platform result; the refresh spinner is stopped first. Code 100 restores the
			// platform header and sections, binds every section from model, starts the first
			// reward screen if the system list is non-empty, and reloads the avatar. Code -1 shows
			// the server message, or the network error when the message is empty; other codes show
			// the server message in the failed state.
			case GET_MAIN_INFO:
				if (refreshLayout!=null){
					refreshLayout.finishRefresh();
				}
				switch (msg.arg1) {
					case 100:
						// 获取数据成功
						changeLoadState(HHLoadState.SUCCESS);
						organizationTextView.setVisibility(View.VISIBLE);
						organizationMoreLinearLayout.setVisibility(View.VISIBLE);
						personTextView.setVisibility(View.VISIBLE);
						organizationListView.setVisibility(View.VISIBLE);
						shareTextView.setVisibility(View.GONE);
						organLinearLayout.setVisibility(View.VISIBLE);
						cityTextView.setVisibility(View.VISIBLE);
						headImgView.setVisibility(View.VISIBLE);
						saoTextView.setVisibility(View.VISIBLE);
						addLinearLayout.setVisibility(View.VISIBLE);
						backIndexImageView.setVisibility(View.GONE);
						bindImg(model.getImg_list());
						bindHotAdValue(model.getAdvert_list());
						if (model.getRoll_advert_list()!=null&&model.getRoll_advert_list().size()>0) {
							hhBannerView.setVisibility(View.VISIBLE);
							bindRollAdValue(model.getRoll_advert_list());
							hhBannerView.setIndicatorRes(R.drawable.banner_indicator_normal2, R.drawable.banner_indicator_select2);
						}else {
							hhBannerView.setVisibility(View.GONE);
						}

						bindOrganizationValue(model.getOrganization_list());
						bindCourseValue(model.getClass_list());
						bindNewsValue(model.getNews_list());

						if (model.getSystem_list()!=null&&model.getSystem_list().size()>0){
							Intent intent = new Intent(getPageContext(),RewardActivity.class);
							// Reset so onActivityResult steps through this new list from the
							// start.
							mainRewardCount = 0;
							intent.putExtra("content",model.getSystem_list().get(0).getContent());
							intent.putExtra("info_id",model.getSystem_list().get(0).getInfo_id());
							startActivityForResult(intent,REQUEST_CODE_GET_REWARD);
						}

						GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,
								UserInfoUtils.getUserInfo(getPageContext(), "head_img"), headImgView);
						// Only loads that pass fund flag 1 (onPageLoad and the mode switches) go
						// on to the fund check, and only for a logged-in user; location-driven
						// reloads pass 0.
						if (1 == msg.arg2 && UserInfoUtils.isLogin(getPageContext())) {
							getUserInfo();
						}
						break;
					case -1:
						// 访问网络失败
						if (!TextUtils.isEmpty((String) msg.obj)) {
							getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
									R.drawable.hh_loadding_no_data, (String) msg.obj);
						} else {
							getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
									R.drawable.hh_loadding_no_data, getString(R.string.hh_net_error));
						}
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						// 获取数据失败
						getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
								R.drawable.hh_loadding_no_data, (String) msg.obj);
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			// Organization result, with the same code handling. Header controls become INVISIBLE
			// rather than GONE, the organization section and hot ads are hidden, and only the
			// icons, banner, classes and news are bound.
			case GET_ORGANIZATION_MAIN:
				if (refreshLayout!=null){
					refreshLayout.finishRefresh();
				}
				switch (msg.arg1) {
					case 100:
						// 获取数据成功
						changeLoadState(HHLoadState.SUCCESS);
						cityTextView.setVisibility(View.INVISIBLE);
						headImgView.setVisibility(View.INVISIBLE);
						saoTextView.setVisibility(View.INVISIBLE);
						organizationTextView.setVisibility(View.GONE);
						shareTextView.setVisibility(View.VISIBLE);
						organizationMoreLinearLayout.setVisibility(View.GONE);
						organLinearLayout.setVisibility(View.GONE);
						personTextView.setVisibility(View.VISIBLE);
						organizationListView.setVisibility(View.GONE);
						addLinearLayout.setVisibility(View.GONE);
						backIndexImageView.setVisibility(View.VISIBLE);
						bindImg(organizationMainModel.getImg_list());
						if (organizationMainModel.getRoll_advert_list()!=null&&organizationMainModel.getRoll_advert_list().size()>0) {
							hhBannerView.setVisibility(View.VISIBLE);
							bindRollAdValue(organizationMainModel.getRoll_advert_list());
							hhBannerView.setIndicatorRes(R.drawable.banner_indicator_normal2, R.drawable.banner_indicator_select2);
						}else {
							hhBannerView.setVisibility(View.GONE);
						}
						bindCourseValue(organizationMainModel.getClass_list());
						bindNewsValue(organizationMainModel.getNews_list());

						if (organizationMainModel.getSystem_list()!=null&&organizationMainModel.getSystem_list().size()>0){
							Intent intent = new Intent(getPageContext(),RewardActivity.class);
							// Shares mainRewardCount with platform mode; in organization mode
							// onActivityResult reads organizationMainModel's system list.
							mainRewardCount = 0;
							intent.putExtra("content",organizationMainModel.getSystem_list().get(0).getContent());
							intent.putExtra("info_id",organizationMainModel.getSystem_list().get(0).getInfo_id());
							startActivityForResult(intent,REQUEST_CODE_GET_REWARD);
						}

						GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,
								UserInfoUtils.getUserInfo(getPageContext(), "head_img"), headImgView);
						if (1 == msg.arg2 && UserInfoUtils.isLogin(getPageContext())) {
							getUserInfo();
						}
						break;
					case -1:
						// 访问网络失败
						if (!TextUtils.isEmpty((String) msg.obj)) {
							getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
									R.drawable.hh_loadding_no_data, (String) msg.obj);
						} else {
							getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
									R.drawable.hh_loadding_no_data, getString(R.string.hh_net_error));
						}
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						// 获取数据失败
						getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
								R.drawable.hh_loadding_no_data, (String) msg.obj);
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			// A message whose what is 100 shows its text as a toast, or the generic network error
			// when arg1 is -1.
			case 100:
				if (msg.arg1 != -1) {
					//获取数据失败
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					//网络错误
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;

			// userCenterModel is set here because a claim is only offered from dialogs built from
			// it. Both the stored flag and the in-memory flag change, so a later fund tap goes
			// straight to the list.
			case MSG_RECEIVE_FUND:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				UserInfoUtils.saveUserInfo(getPageContext(), "is_receive_fund", "1");
				userCenterModel.setIs_receive_fund("1");
				if ("1".equals(isIntent)) {
					isIntent = "0";
					startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
				}

				break;
			// The dialog appears only when the fund is unclaimed and total_fund_fees parses to
			// more than zero. "0", empty or unparsable values count as 0.0 and show no dialog; in
			// that case a pending tap (isIntent "1") opens the fund list.
			case GET_USER_INFO:
				String fees = userCenterModel.getTotal_fund_fees();
				if ("0".equals(userCenterModel.getIs_receive_fund()) && TurnsUtils.getDouble(fees, 0.0) > 0.0) {

					DialogUtils.showEduMoneyDialog(getPageContext(), userCenterModel.getTotal_fund_fees(), new BaseCallBack() {
						@Override
						public void callBack(Object o) {
							if ("1".equals(userCenterModel.getIs_info_complete())) {//领取资金
								receiveFun();
							} else {//填写基本简历
								Intent intent = new Intent(getPageContext(), ForceActivity.class);
								intent.putExtra("is_login", false);
								startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
							}

						}
					});
				} else {
					if ("1".equals(isIntent)) {
						isIntent = "0";
						startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
					}
				}
				break;
			// Code 101 ends with a toast. Otherwise a synthetic entry with id "0", not collected,
			// is inserted at index 0. It is named app_name when the trimmed title equals app_name,
			// else the return_index string. Each fetch replaces organizationList, so the list
			// holds one synthetic entry.
			case GET_ORGANIZATION_LIST:
				if (101 == msg.arg1) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_collect);
				} else {
					StudentMainSortOrganizationModel sortOrganizationModel = new StudentMainSortOrganizationModel();
					sortOrganizationModel.setIs_collect("0");
					if (titleTextView.getText().toString().trim().equals(getContext().getString(R.string.app_name))) {
						sortOrganizationModel.setOrganization_name(getContext().getString(R.string.app_name));
					} else {
						sortOrganizationModel.setOrganization_name(getContext().getString(R.string.return_index));
					}
					sortOrganizationModel.setOrganization_id("0");
					organizationList.add(0, sortOrganizationModel);
					showSortOrganizationPopWindow();
				}
				break;
			// Only a positive parsed city id is accepted. That city and district are saved, and
			// the label shows the district. Current ids are then compared with the stored ones, as
			// for a city-chooser result. A zero or unparsable city id opens the city chooser when
			// isRequestPermissions returns false.
			case GET_OPEN_CITY_LIST:
				Map<String, String> cityMap = (Map<String, String>) msg.obj;
				if (TurnsUtils.getInt(cityMap.get("cityId"), 0) > 0) {
					UserInfoUtils.saveUserLocationInfo(getPageContext(), cityMap.get("cityId"), cityMap.get("cityName"),
							cityMap.get("districtId"), cityMap.get("districtName"));
					cityTextView.setText(lossMaxLength(cityMap.get("districtName")));
					if (!cityId.equals(UserInfoUtils.getCityID(getPageContext())) && !districtId.equals(UserInfoUtils.getUserInfo(getPageContext(), "district_id"))){
						isCity = false;
						districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
						getMainInfo(0);
					}else if (!cityId.equals(UserInfoUtils.getCityID(getPageContext())) && districtId.equals(UserInfoUtils.getUserInfo(getPageContext(), "district_id"))){
						isCity = true;
						getMainInfo(0);
					}else{
						isCity = false;
						districtId = UserInfoUtils.getUserInfo(getPageContext(), "district_id");
						getMainInfo(0);
					}
				} else if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION,
						getString(R.string.permission_3))) {
					Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
					intent.putExtra("is_choose", true);
					intent.putExtra("country",false);
					startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
				}
				break;
			// The first GPS result ends isFirst whether or not it succeeded. A valid result stores
			// lat and lng as decimal strings for later queries. When a district is present, the
			// R.string.shi text is removed from the city name, and the dialog is shown whenever
			// the located district does not exactly equal the saved district name.
			case GET_GPS_LOCATION:
				isFirst = false;
				BDLocation location = (BDLocation) msg.obj;
				if (HHLocationUtils.getLocationResult(location)){
					String city = location.getCity();
					String district = location.getDistrict();
					lat = "" + location.getLatitude();
					lng = "" + location.getLongitude();
					if (!TextUtils.isEmpty(district)){
						city = city.replace(getString(R.string.shi),"");
						HHLog.i("zsj", "district=="+district);
						HHLog.i("zsj", "UserInfoUtils.getDistrictName=="+UserInfoUtils.getDistrictName(getPageContext()));
						if (!district.contains(UserInfoUtils.getDistrictName(getPageContext())) || !district.equals(UserInfoUtils.getDistrictName(getPageContext()))){//定位区县与当前保存的区县不一致
							showAddressDifferentDialog(location.getProvince(),city,location.getDistrict().toString());
						}
					}
				}
			default:
		}
	}

	/**
	 * Builds the hot ad view for index i of model's advert list, with a click listener for that ad
	 * and a rounded image over a placeholder drawable.
	 */
	private ImageView getAdView(int i) {

		HHLog.i("zxk","i===" + i);
		ImageView imageView = new ImageView(getPageContext());
		imageView.setOnClickListener(new VeticalAdverOnClickListerer(getPageContext(), model.getAdvert_list().get(i)));
		GlideImageUtils.getInstance().loadRoundImageBf(getPageContext(), R.drawable.default_img_3_1, model.getAdvert_list().get(i).getBig_img(), imageView);

		return imageView;
	}

	/**
	 * The host must implement AdapterClickListener, or attaching throws IllegalArgumentException.
	 * The reference is kept until onDetach clears it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof AdapterClickListener)) {
			throw new IllegalArgumentException("activity must implements AdapterClickListener");
		}
		listener = (AdapterClickListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	private AdapterClickListener listener;

	/**
	 * Requests a location from a worker thread. The callback posts the BDLocation as
	 * GET_GPS_LOCATION, so it is handled on the handler thread.
	 */
	private void startLocation() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HHLocationUtils.getInstance(getPageContext(), 500).requestLocation(new HHLocationUtils.LocationListener() {
					@Override
					public void onGetLocation(BDLocation location) {
						Message message = getHandler().obtainMessage();
						message.what = GET_GPS_LOCATION;
						message.obj = location;
						sendHandlerMessage(message);
					}
				});
			}
		}).start();
	}


	/**
	 * true for any organization id other than "0", the same test as the inline "0".equals checks
	 * elsewhere in this class.
	 */
	private boolean isOrganization() {
		return !"0".equals(organizationId);
	}
}
