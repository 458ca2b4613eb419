package com.lanletia.duida.data;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHLog;

import java.util.HashMap;
import java.util.Map;

public class LoginDataManager {

	/**
	 * 用户登录的请求
	 * @param loginType
	 * @param loginName
	 * @param loginPwd
	 * @param verifyCode
	 * @param deviceToken
	 * @param isEncryption 是否对密码进行两次MD5加密
	 * @return
	 */
	public static String userLogin(String loginType,String loginName,String loginPwd,String verifyCode,
			String deviceToken,boolean isEncryption){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("login_name", loginName);
		if (isEncryption) {
			loginPwd = HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(loginPwd));
			paramsMap.put("login_pwd", loginPwd);
		}else {
			paramsMap.put("login_pwd", loginPwd);
		}
		paramsMap.put("device_type", "1");
		paramsMap.put("device_token",deviceToken);
		paramsMap.put("login_type", loginType);
		paramsMap.put("verify_code", verifyCode);
		return BaseDataManager.getResultWithVersion("user/login", paramsMap);
	}
	
	/**
	 * 获取验证码
	 * @param userTel 手机号码
	 * @param operType 操作类型(1:注册 2:忘记密码 3:修改支付密码 4:找回支付密码)
	 * @return result
	 */
	public static String getPhoneCode(String userTel,String operType){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_tel", userTel);
		paramsMap.put("oper_type",operType);
		return BaseDataManager.getResultWithVersion("user/getverifycodebyusertel", paramsMap);
	}
	
	/**
	 * 注册
	 * @param loginName 必须 手机号
	 * @param verifyCode 必须 验证码
	 * @param loginPwd 必须 密码
	 * @param deviceToken 必须 推送需要
	 * @return
	 */
	public static String userRegist(String loginName,String verifyCode,String loginPwd,String deviceToken){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("login_name", loginName);
		paramsMap.put("verify_code",verifyCode);
		paramsMap.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(loginPwd)));
		paramsMap.put("device_type", "1");
		paramsMap.put("device_token",deviceToken);
		return BaseDataManager.getResultWithVersion("user/regist", paramsMap);
	}
	
	
	/**
	 * 忘记密码
	 * @param loginName 手机号
	 * @param verifyCode 验证码
	 * @param loginPwd 新的登陆密码
	 * @return 将结果集返回
	 */
	public static String forgetPwd(String loginName,String verifyCode,String loginPwd){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("login_name", loginName);
		paramsMap.put("verify_code", verifyCode);
		paramsMap.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(loginPwd)));
		return BaseDataManager.getResultWithVersion("user/findloginpwd", paramsMap);
	}
	
	
	/**
	 * 用户进行第一次登录
	 * 需要添加基本的信息
	 * @param realName 必写 真实姓名
	 * @param birthday 必写 生日--需要格式化
	 * @param sex 必写 1 男 2 女
	 * @param bloodType 必写 血型
	 * @param schoolName 必写 学校名称
	 * @param studentRelation 必写 学生关系
	 * @param homeAddress 必写 家庭住址
	 * @param secondContactTel 必写 备用联系电话
	 * @param userId 必写 用户标识
	 * @param idCardNo 必写 身份证号
	 * @param nickName 必写 昵称
	 * @param headImg 必写 头像
	 * @param districtId 必写 区县ID
	 * @param cityId 必写 城市标识
	 * @param provinceId 必写 省份标识
	 * @return 返回服务器的结果
	 */
	public static String addBaseMsg(String realName,String birthday,String sex,String bloodType,
			String schoolName,String studentRelation,String homeAddress,String secondContactTel,
			String userId,String idCardNo,String nickName,String headImg,String districtId,
			String cityId,String provinceId){
		//封装请求参数(key=参数名,value=参数值)
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("real_name", realName);
		paramsMap.put("birthday", birthday);
		paramsMap.put("sex", sex);
		paramsMap.put("blood_type", bloodType);
		paramsMap.put("school_name", schoolName);
		paramsMap.put("student_relation", studentRelation);
		paramsMap.put("home_address", homeAddress);
		paramsMap.put("second_contact_tel", secondContactTel);
		paramsMap.put("user_id", userId);
		paramsMap.put("id_card_no", idCardNo);
		paramsMap.put("nick_name", nickName);
		paramsMap.put("province_id", provinceId);
		paramsMap.put("city_id", cityId);
		paramsMap.put("district_id", districtId);
		
		if (HHFormatUtils.isHttpUrl(headImg)) {
			return BaseDataManager.getResultWithVersion("user/addbasicmsg", paramsMap);
		}else {
			Map<String, String> fileParamsMap = new HashMap<String, String>();
			
			fileParamsMap.put("user_head", headImg);
			HHLog.i("jll", "headimg=="+headImg);
			
			return BaseDataManager.getUploadFileResultWithVersion("user/addbasicmsg", paramsMap, fileParamsMap);
			
		}
	}
	
	/**
	 * 发送推送信息到服务器 更新设备号
	 *  @param deviceToken 设备号
	 * @param deviceType 设备类型
	 * @param userId 用户ID
	 * @return
	 */
	public static String updatePhoneState(String deviceToken,String deviceType,String userId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("device_type", deviceType);
		paramsMap.put("user_id", userId);
		paramsMap.put("device_token",deviceToken);
		return BaseDataManager.getResultWithVersion("system/updatedevicestate", paramsMap);
	}
	
	/**
	 * 查询用户是否是第一次登录
	 * @param userId
	 * @return
	 */
	public static String getIsShowPage(String userId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("getisshowforciblypage", paramsMap);
	}
}
