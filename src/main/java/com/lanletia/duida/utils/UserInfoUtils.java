/*
 * Persists and reads the signed-in user's profile, location, device token and consent flags as
 * strings in a single private SharedPreferences file that every method here shares. Writers either
 * put single keys or copy every non-empty declared field of a login or user-center model under the
 * field's own name, and each commits synchronously. Readers mostly map an empty or missing value
 * to a fallback, usually "0" for ids and "" for names. Device-token updates run the network call
 * on a new background thread.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.model.user.UserCenterModel;
import com.lanletia.duida.model.four_edu.UserInfoModel;

import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.util.Map;

public class UserInfoUtils {
	/**
	 * Name of the one preferences file behind every read and write in this class, opened in
	 * private mode.
	 */
	private static final String CONFIG_NAME = "AdPlatform";

	public static final String FIRST = "0";

	public static final String USER_ID = "user_id";
	public static final String HEAD_IMG = "head_img";
	public static final String NICK_NAME = "nick_name";
	public static final String LOGIN_NAME = "login_name";
	public static final String USER_TYPE = "user_type";
    public static final String CARD_NUM = "card_num";
	public static final String UNREAD_COUNT = "unread_count";
	public static final String USER_FEES = "user_fees";
	public static final String FOLLOW_COUNT = "follow_count";
	public static final String FOLLOWED_COUNT = "followed_count";
	public static final String INCOME_FEES = "income_fees";
	public static final String USER_POINTS = "user_points";
	public static final String UNREAD_CHAT_COUNT = "unread_chat_count";
	public static final String ORGANIZATION_NAME = "organization_name";
	public static final String IS_SHOW_PAGE = "is_show_page";
    public static final String RONG_ERROR = "rong_error";
    public static final String CLIENTID = "clientid";
    public static final String ORGANIZATION_CLASS_ID = "organization_class_id";
    public static final String DISTRICT_ID = "district_id";
    public static final String IS_RECEIVE_FUND = "is_receive_fund";
    public static final String AUDIT_SATE = "audit_sate";
    public static final String CITY_ID = "city_id";
    public static final String DISTRICT_NAME = "district_name";
    public static final String USER_INFO_CITY_NAME = "user_info_city_name";
    public static final String COMMUNITY_CITY_ID = "community_id";
    public static final String CITY_NAME = "city_name";
    public static final String ORGANIZATION_ID = "organization_id";
    public static final String USER_RONG_TOKEN = "user_rong_token";
    public static final String LA = "la";//经纬度
    public static final String LO = "lo";//经纬度


	public static final String USER_FUND_FEES = "user_fund_fees";
	public static final String TOTAL_FUND_FEES = "total_fund_fees";
	public static final String IS_SET_PAY_PWD = "is_set_pay_pwd";
	public static final String DEVICE_TOKEN = "device_token";

    public static final String VOICE_IS_OPEN = "voice_is_open"; //消息提示音是否打开

    public static String IS_AGREE_PERMISSIONS = "is_agree_permissions"; //是否同意申请权限

    public static String IS_AGREE_PRIVACY_PROTECT  = "is_agree_privacy_protect"; //是否同意隐私保护

    public static String IS_WELCOME = "is_welcome"; //是否是第一次加载欢迎界面

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	private static Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	/**
	 * True only when the stored user type is exactly "1"; a missing key reads as "" and gives
	 * false. The type is also logged on each call.
	 */
	public static boolean isTeacher(Context context){
		SharedPreferences sp = getSharedPreferences(context);
		String type = sp.getString(UserInfoUtils.USER_TYPE, "");
        Log.i("cyb", "user_type=="+type);
		if("1".equals(type)){
			return true;
		}else {
			return false;
		}
	}

	public static String getUserInfo(Context c,String key) {
		SharedPreferences sp = getSharedPreferences(c);
		return sp.getString(key, "");
	}
	/**
	 * commit() writes to disk synchronously before returning, so a read right after this call sees
	 * the new value.
	 */
	public static void saveUserInfo(Context c,String key,String value) {
		Editor editor = getEditor(c);
		editor.putString(key, value);
		editor.commit();
	}
    /**
     * 本地位置信息
     * @param c
     * @param cityID
     * @param cityName
     * @param districtID
     * @param districtName
     */
    public static void saveUserLocationInfo(Context c,String cityID ,String cityName,String districtID,String districtName){
        // All four location keys go into one editor and one commit, so they are stored together
        // rather than one by one.
        Editor editor = getEditor(c);
        editor.putString(CITY_ID, cityID);
        editor.putString(CITY_NAME, cityName);
        editor.putString(DISTRICT_ID, districtID);
        editor.putString(DISTRICT_NAME, districtName);

        editor.commit();
    }

    /**
     * 孩子班级ID
     * @param c
     */
    public static void saveOrganizationClassIDInfo(Context c,String organizationClassID){
        Editor editor = getEditor(c);
        editor.putString(ORGANIZATION_CLASS_ID, organizationClassID);
        editor.commit();
    }/**
     * 个人信息城市名称
     * @param c
     */
    public static void saveUserInfoCityName(Context c,String cityName){
        Editor editor = getEditor(c);
        editor.putString(USER_INFO_CITY_NAME, cityName);
        editor.commit();
    }

    /**
     * 保存社区后台选择城市ID
     * @param context
     * @param cityId
     */
    public static void saveCommunityCityID(Context context,String cityId){
        Editor editor = getEditor(context);
        editor.putString(COMMUNITY_CITY_ID, cityId);
        editor.commit();
    }
    /**
     * Stores "" rather than removing the key, so later reads get "" and not their own default. The
     * getters below map that empty value back to "0" or "".
     */
    public static void resetUserInfo(Context c,String key) {
        Editor editor = getEditor(c);
        editor.putString(key, "");
        editor.commit();
    }
    /**
     * Copies the model by reflection: each declared field of the model's runtime class becomes a
     * key named after the field, with its toString() as the value. A field named nick_name with
     * value "Tom" lands under NICK_NAME. Null or empty fields are skipped, so their earlier stored
     * values stay. Inherited fields are not visited.
     */
    public static void saveUserInfo(Context c, LoginModel loginModel){
        if(loginModel==null){
            return ;
        }
        SharedPreferences sp = c.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        Field[] fields = loginModel.getClass().getDeclaredFields();
        Editor editor = sp.edit();
        // If reading a field throws, the loop stops, but the finally block still commits the
        // fields already put.
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.get(loginModel) != null&&!TextUtils.isEmpty(field.get(loginModel).toString())) {
                    editor.putString(field.getName(), field.get(loginModel).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
    }

    /**
     * Same reflective copy as the LoginModel overload, applied to the fields of a UserCenterModel.
     */
    public static void saveUserInfo(Context c,UserCenterModel loginModel){
        if(loginModel==null){
            return ;
        }
        SharedPreferences sp = c.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        Field[] fields = loginModel.getClass().getDeclaredFields();
        Editor editor = sp.edit();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.get(loginModel) != null&&!TextUtils.isEmpty(field.get(loginModel).toString())) {
                    editor.putString(field.getName(), field.get(loginModel).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.commit();
        }
    }

    /**
     * Builds a model from the stored keys with per-key defaults: "0" for counts, "0.00" for fees,
     * and "" for names and the user fund fees. A default applies only when the key is absent. A
     * key cleared to "" comes back as "", so USER_TYPE after resetUserInfo(Context) reads "" here,
     * not "0".
     */
    public static UserCenterModel getUserInfo(Context c){
        UserCenterModel u = new UserCenterModel();
        SharedPreferences sp = getSharedPreferences(c);
        u.setNick_name(sp.getString(NICK_NAME, ""));
        u.setHead_img(sp.getString(HEAD_IMG, ""));
        u.setUser_type(sp.getString(USER_TYPE, "0"));
        u.setCard_num(sp.getString(CARD_NUM, "0"));
        u.setUnread_count(sp.getString(UNREAD_COUNT, "0"));
        u.setUser_fees(sp.getString(USER_FEES, "0.00"));
        u.setFollow_count(sp.getString(FOLLOW_COUNT, "0"));
        u.setFollowed_count(sp.getString(FOLLOWED_COUNT, "0"));
        u.setIncome_fees(sp.getString(INCOME_FEES, "0.00"));
        u.setUser_points(sp.getString(USER_POINTS, "0"));
        u.setOrganization_name(sp.getString(ORGANIZATION_NAME, ""));
        u.setIs_show_page(sp.getString(IS_SHOW_PAGE, "0"));


        u.setTotal_fund_fees(sp.getString(TOTAL_FUND_FEES, "0"));
        u.setUser_fund_fees(sp.getString(USER_FUND_FEES,""));
        u.setIs_receive_fund(sp.getString(IS_RECEIVE_FUND, "0"));
        return u;
    }

    /**
     * Clears only the five identity keys by writing "". Fees, location, tokens and consent flags
     * are left as stored.
     */
    public static void resetUserInfo(Context c) {
        SharedPreferences sp = c.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(USER_ID, "");
        editor.putString(HEAD_IMG, "");
        editor.putString(NICK_NAME, "");
        editor.putString(LOGIN_NAME, "");
        editor.putString(USER_TYPE, "");
        editor.commit();
    }
    /**
     * Maps an empty or missing id to "0", the value that isLogin treats as logged out.
     */
    public static String getUserID(Context c){
        String userID = getUserInfo(c, USER_ID);
        return TextUtils.isEmpty(userID)?"0":userID;
    }
    public static String getUserType(Context c){
        String user_type = getUserInfo(c, USER_TYPE);
        return TextUtils.isEmpty(user_type)?"0":user_type;
    }

    /**
     * 设备判断用户是否登录
     * @param c
     * @return
     */
    public static boolean isLogin(Context c){
        // Logged in only when the stored user id is non-empty and not "0". For example, after
        // resetUserInfo the id reads "" and getUserID turns it into "0", so this returns false.
        String userID = getUserID(c);
        if(TextUtils.isEmpty(userID)||"0".equals(userID)){
            return false;
        }
        return true;
    }

    /**
     * 获取纬度
     * @param c
     * @return
     */
    public static String getLa(Context c){
        // Returns the stored latitude, or "0" when it is missing or empty.
        String la = getUserInfo(c, LA);
        return TextUtils.isEmpty(la)?"0":la;
    }

    /**
     * 获取经度
     * @param c
     * @return
     */
    public static String getLo(Context c){
        String LO = getUserInfo(c, UserInfoUtils.LO);
        return TextUtils.isEmpty(LO)?"0":LO;
    }

    /**
     * 城市ID
     * @param c
     * @return
     */
    public static String getCityID(Context c){
        String cityID = getUserInfo(c, CITY_ID);
        return TextUtils.isEmpty(cityID)?"0":cityID;
    }

    /**
     * 区域ID
     * @param c
     * @return
     */
    public static String getDistrictID(Context c){
        String districtID = getUserInfo(c, DISTRICT_ID);
        return TextUtils.isEmpty(districtID)?"0":districtID;
    }

    /**
     * 获取区域名称
     * @param c
     * @return
     */
    public static String getDistrictName(Context c){
        String districtName = getUserInfo(c, DISTRICT_NAME);
        return TextUtils.isEmpty(districtName)?"":districtName;
    }

    /**
     * 获取孩子班级
     * @param c
     * @return
     */
    public static String getClassID(Context c){
        String organizationClassID = getUserInfo(c, ORGANIZATION_CLASS_ID);
        return TextUtils.isEmpty(organizationClassID)?"0":organizationClassID;
    }

    /**
     * 个人信息城市名称
     * @param c
     * @return
     */
    public static String getUserInfoCityName(Context c){
        String cityName = getUserInfo(c, USER_INFO_CITY_NAME);
        return TextUtils.isEmpty(cityName)?"":cityName;
    }

    public static String getCommunityCityID(Context c){
        String cityID = getUserInfo(c, COMMUNITY_CITY_ID);
        return TextUtils.isEmpty(cityID)?"0":cityID;
    }


    /**
     * Latitude and longitude fall back to "0" only when their keys are absent; an empty stored
     * value is passed through as "". The city id is checked with isEmpty, so both absent and empty
     * give "0". The user id is passed through as stored.
     */
    public static StudentMainInfoModel getStudentMainInfo(Context c){
        SharedPreferences sp = getSharedPreferences(c);
        String lo = sp.getString(LO, "0");
        String la = sp.getString(LA, "0");
        String city = sp.getString(CITY_ID, "");
        String city_id = TextUtils.isEmpty(city)?"0":city;
        String city_name = sp.getString(CITY_NAME, "");
        String userID = sp.getString(USER_ID, "");

        StudentMainInfoModel s = new StudentMainInfoModel();
        s.setLat(la);
        s.setLng(lo);
        s.setCityId(city_id);
        s.setCityName(city_name);
        s.setUserId(userID);
        return s;
    }

    /**
     * 获取个人头像跟昵称
     * @param c
     * @return
     */
    public static UserInfoModel getNameAndHead(Context c){

        // Each of the three values is "" when its key is absent.
        SharedPreferences sp = getSharedPreferences(c);
        String heardImg = sp.getString(HEAD_IMG, "");
        String nickName = sp.getString(NICK_NAME, "");
        String userID = sp.getString(USER_ID, "");
        UserInfoModel u =new UserInfoModel();
        u.setHead_img(heardImg);
        u.setNick_name(nickName);
        u.setUser_id(userID);
        return u;
    }

    /**
     * 获取融云用户信息
     * @param c
     * @return
     */
    public static UserInfo getRongUserInfo(Context c){
        // Builds the io.rong.imlib UserInfo from the stored id, nickname and avatar. A missing
        // avatar becomes Uri.parse(""), an empty Uri, not null.
        SharedPreferences sp = getSharedPreferences(c);
        String heardImg = sp.getString(HEAD_IMG, "");
        String nickName = sp.getString(NICK_NAME, "");
        String userID = sp.getString(USER_ID, "");

        UserInfo userInfo = new UserInfo(userID, nickName, Uri.parse(heardImg));//融云专用
        return userInfo;
    }

    public static String getOrganizationID(Context c){
        String ID = getUserInfo(c, ORGANIZATION_ID);
        return TextUtils.isEmpty(ID)?"0":ID;
    }

    public static String getCityName(Context c){
        String name = getUserInfo(c, CITY_NAME);
        return TextUtils.isEmpty(name)?"":name;
    }
    /**
     * Reads the value stored under CLIENTID, not DEVICE_TOKEN, and returns "" when it is missing.
     */
    public static String getToken(Context c){
        SharedPreferences sp = getSharedPreferences(c);
        String token = sp.getString(CLIENTID, "");
        return TextUtils.isEmpty(token)?"":token;
    }

    /**
     * An empty token returns at once without any network call. The user id is read on the calling
     * thread, then updateDeviceState runs on a new thread so the caller is not blocked by it.
     */
    public static void updateToken(final Context context,String deviceToken){
        if(TextUtils.isEmpty(deviceToken)){
            return ;
        }
        final String userid = getUserID(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserCenterDataManager.updateDeviceState(userid, deviceToken);
            }
        }).start();
    }

    /**
     * Sends "0" as the user id together with the stored client id. Here the token is read inside
     * the background thread, at the moment it runs.
     */
    public static void updateTokenForExit(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserCenterDataManager.updateDeviceState("0", getToken(context));
            }
        }).start();
    }
    /**
     * Treats the caller's map as keys plus default values. Each value is replaced in place only
     * when the stored value is non-empty, and the same map object is returned. Given {"city_id":
     * "0"} with "12" stored, the map becomes {"city_id": "12"}; with nothing stored it stays "0".
     * Only existing keys are overwritten, so iterating while putting adds no entries.
     */
    public static Map<String,String> getInfo(Context c,Map<String,String> map){
        SharedPreferences sp = getSharedPreferences(c);
        for (Map.Entry<String, String> entry : map.entrySet()){
            String value = sp.getString(entry.getKey(), "");
            if (!TextUtils.isEmpty(value)) {
                map.put(entry.getKey(),value);
            }
        }
        return map;
    }

    public static String getInfo(Context c,String key){
        return getInfo(c,key,"");
    }
    /**
     * An empty stored value counts as missing, so defValue is returned both when the key is absent
     * and when it holds "".
     */
    public static String getInfo(Context c,String key,String defValue){
        SharedPreferences sp = getSharedPreferences(c);
        String value = sp.getString(key, "");
        if(TextUtils.isEmpty(value)){
            value = defValue;
        }
        return value;
    }

    public static void saveInfo(Context c,String key,String vlaue) {
        Editor editor = getEditor(c);
        editor.putString(key, vlaue);
        editor.commit();
    }
}
