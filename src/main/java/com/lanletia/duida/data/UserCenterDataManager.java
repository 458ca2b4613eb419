/*
 * Builds parameter maps for the user-center, system, order and collection server calls and passes
 * them to BaseDataManager, returning its String result. Every method is static and keeps no state:
 * each fills a new HashMap and names an endpoint path, and list calls send a fixed page_size of
 * 30. editLoginPwd, setPayPwd and bundUserPhone never put a password in the map as typed; they
 * apply encodeMD5_32 twice first. addFeedback is the only method here that switches to
 * getUploadFileResultWithVersion, and it does so when image models are present.
 */
package com.lanletia.duida.data;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.lanletia.duida.model.user.UserFeedBackGalleryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：个人中心home<br>
 */

public class UserCenterDataManager {
    /*
    获取个人信息

    接口名称：user/getuserinfo
type	获取方式（1个人中心2收藏班级搜索拨号）
user_id	用户id
     */
    public static String getUserInfo(String type, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("user_id", user_id);

        return BaseDataManager.getResultWithVersion("user/getuserinfo", map);
    }

    /*
    获取消息推送是否开启

接口名称：system/getispush
user_id	用户id
     */
    public static String getIsPush(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);

        return BaseDataManager.getResultWithVersion("system/getispush", map);
    }

    /*
    消息推送开启/关闭

接口名称：system/editispush
user_id	用户id
     */
    public static String editIsPush(String user_id) {
        Map<String, String> map = new HashMap<>();
        // Only user_id is sent. The request carries no on or off value of its own.
        map.put("user_id", user_id);

        return BaseDataManager.getResultWithVersion("system/editispush", map);
    }

    /*
    添加反馈信息:

接口名称：system/addfeedbackinfo
feed_back_content：反馈内容
tel_phone：手机号
feed_back_type : 反馈类型（1：app反馈 2：漫游反馈）',
user_id : 用户id
file：文件
     */
    public static String addFeedback(String feed_back_content,
                                     String tel_phone,
                                     String feed_back_type,
                                     String user_id,
                                     List<UserFeedBackGalleryModel> models
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("feed_back_content", feed_back_content);
        map.put("tel_phone", tel_phone);
        map.put("feed_back_type", feed_back_type);
        map.put("user_id", user_id);
        // A null or empty model list takes the plain call in the else branch. Otherwise the upload
        // call is used even if every entry is skipped and the file map ends up empty.
        if (models != null && models.size() > 0) {
            Map<String, String> fileMap = new HashMap<>();
            if (models.size() > 0) {
                for (int i = 0; i < models.size(); i++) {
                    // Entries equal to "add" are skipped. Unlike the topic uploads, paths are
                    // attached without compression. They are keyed by list index, so skipped
                    // entries leave gaps such as image0 and image2.
                    if (!"add".equals(models.get(i).getBig_img())) {
                        fileMap.put("image" + i, models.get(i).getBig_img());
                    }
                }
            }
            return BaseDataManager.getUploadFileResultWithVersion("system/addfeedbackinfo", map, fileMap);
        } else {
            return BaseDataManager.getResultWithVersion("system/addfeedbackinfo", map);
        }
    }

    /*
    修改用户密码

接口名称：user/edituserloginpwd
old_pwd	原秘密
new_pwd	新密码
user_id	用户id
     */
    public static String editLoginPwd(String old_pwd, String new_pwd, String user_id) {
        Map<String, String> map = new HashMap<>();
        // Both passwords are hashed the same way, with encodeMD5_32 applied twice, as login_pwd in
        // bundUserPhone and pay_pwd in setPayPwd are.
        map.put("old_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(old_pwd)));
        map.put("user_id", user_id);
        map.put("new_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_pwd)));
        return BaseDataManager.getResultWithVersion("user/edituserloginpwd", map);
    }

    /*
    设置支付密码

接口名称：user/edituserpaypwd
verify_code		验证码
user_id		登录用户id
pay_pwd		支付密码
     */
    public static String setPayPwd(String verify_code, String pay_pwd, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("verify_code", verify_code);
        map.put("user_id", user_id);
        // The double-hashed form matches what addRewardInfo in TopicDataManager sends for wallet
        // payments. The verify code is sent as entered.
        map.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd)));

        return BaseDataManager.getResultWithVersion("user/edituserpaypwd", map);
    }

    /*
    绑定手机号

接口名称：user/editusertel
user_tel：用户新的手机号
verify_code：验证码
user_id：用户id
login_pwd : 登录密码
     */
    public static String bundUserPhone(String user_tel, String verify_code, String login_pwd, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_tel", user_tel);
        map.put("verify_code", verify_code);
        map.put("user_id", user_id);
        // Only the login password is hashed. The phone number and verify code go out as entered.
        map.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));

        return BaseDataManager.getResultWithVersion("user/editusertel", map);
    }

    /*
    用户信息

接口名称：user/userinfo
user_id	用户id
     */
    public static String userinfo(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);

        return BaseDataManager.getResultWithVersion("user/userinfo", map);
    }

    /*
    获取系统消息
接口名称：system/systemlist
user_id	用户id
page	第几页刷新
page_size	页量

     */
    public static String getSystemList(String user_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("page", page + "");
        // Fixed page_size of 30, as in the other list calls in this file.
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("system/systemlist", map);
    }

    /*
    修改消息的阅读状态

接口名称：system/updatesystemstate
user_id	用户id
system_id	消息id
     */
    public static String updateSystemState(String user_id, String system_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("system_id", system_id);

        return BaseDataManager.getResultWithVersion("system/updatesystemstate", map);
    }

    /*
    删除消息

接口名称：system/delsinglesystemusermsg
info_id		消息id
user_id		用户id
     */
    public static String deleteSystemMsg(String info_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("info_id", info_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("system/delsinglesystemusermsg", map);
    }

    /*
    获取直播/预约订单列表

接口名称：consult/livevideoorderlist
user_type		用户类型 1：用户 2：机构
user_id			用户id
page_size		分页数量
page			分页页码
     */
    public static String getLiveOrderList(String user_type, String user_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_type", user_type);
        map.put("user_id", user_id);
        map.put("page_size", "30");
        map.put("page", page + "");
        return BaseDataManager.getResultWithVersion("consult/livevideoorderlist", map);
    }

    /*
    修改直播/预约订单状态

接口名称：consult/editlivevideoorderinfo
order_id 		直播/预约订单id
mark 	 type要修改的类型(用户--取消订单/删除订单 机构--接受/拒绝接单)
     */
    public static String editLiveOrderState(String mark, String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        // mark is passed through as given. The same call serves both user and institution actions,
        // with no branching here.
        map.put("mark", mark);

        return BaseDataManager.getResultWithVersion("consult/editlivevideoorderinfo", map);
    }

    /*
    获取分享地址

接口名称：system/shareaddress
     */
    public static String getShareModel() {
        Map<String, String> map = new HashMap<>();
        // The map stays empty because this call needs no fields.
        return BaseDataManager.getResultWithVersion("system/shareaddress", map);
    }

    /*
    我收藏的机构信息列表

接口名称：organization/getcollectedorganizationlist
user_id		登录用户id
lat		参数
lng		参数
page_size		分页条数
page		第几页
     */
    public static String getCollectOrganizationList(String lat, String lng, int page, String userId) {
        Map<String, String> map = new HashMap<>();
        // lat and lng are sent as strings, exactly as the caller formatted them.
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", page + "");
        map.put("page_size", "30");
        map.put("user_id", userId);
        return BaseDataManager.getResultWithVersion("organization/getcollectedorganizationlist", map);
    }

    /*
    我的收藏课程信息列表
接口名称：student/getcollectorganizationclassinfo
user_id		登录用户id
lat 		地址参数
lng 		地址参数
page_size		分页条数
page		第几页
     */
    public static String getCollectCourseList(String lat, String lng, int page, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("page", page + "");
        map.put("page_size", "30");
        map.put("user_id", userId);
        return BaseDataManager.getResultWithVersion("student/getcollectorganizationclassinfo", map);
    }

    /*
    接口名称: 	system/updatedevicestate
user_id: 	用户id
device_token: 	推送需要的token
device_type: 	设备类型) 1: android
     */

    public static String updateDeviceState(String user_id, String device_token) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("device_token", device_token);
        // device_type is always "1". Callers supply only the user and the push token.
        map.put("device_type", "1");

        return BaseDataManager.getResultWithVersion("system/updatedevicestate", map);
    }


    /*
 接口名称：user/receivefund
    user_id	登录用户id
     */
    public static String receiveFund(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);

        return BaseDataManager.getResultWithVersion("user/receivefund", map);
    }





    /*
    接口名称：user/editusercitydistrict
    参数	说明	备注
    district_id	区域id
    city_id	城市id
    province_id 省份id
    user_id	用户id
     */

    public static String ediCity(String district_id, String city_id, String province_id, String user_id) {
        // All four location ids are sent as given, with no check here that they belong together.
        Map<String, String> map = new HashMap<>();

        map.put("district_id", district_id);
        map.put("city_id", city_id);
        map.put("province_id", province_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/editusercitydistrict", map);
    }
}
