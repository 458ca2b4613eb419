package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

public class StudentDataManager {
	/**
	 * 获取首页数据
	 * @param cityId 城市ID
	 * @param lng 经度
	 * @param lat 纬度
	 * @param userId 用户ID
	 * @return
	 */
	public static String getMainInfo(String cityId,String lng,String lat, String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("lat", lat);
		paramsMap.put("city_id", cityId);
		paramsMap.put("lng", lng);
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("student/studenthomeindex", paramsMap);
	}
	
	/**
	 * 用户点击发现进行的请求
	 * @param userId 必须 用户编号
	 * @return
	 */
	public static String getOrganizationList(String userId){
		Map <String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("student/studentorganizationlist", paramsMap);
	}
	
	/**
	 * 机构首页
	 * @param organizationId 必须 机构编号
	 * @param cityId 必须 城市编号
	 * @param lng 必须 经度
	 * @param lat 必须 纬度
	 * @param userId 非必须 用户编号
	 * @return
	 */
	public static String getOrganizationMain(String organizationId,String cityId,String lng,String lat,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("lat", lat);
		paramsMap.put("city_id", cityId);
		paramsMap.put("user_id", userId);
		paramsMap.put("lng", lng);
		paramsMap.put("organization_id", organizationId);
		return BaseDataManager.getResultWithVersion("organization/organizationhomeindex", paramsMap);
	}
	/**
	 * 获取机构详情
	 * @param organizationId 机构编号
	 * @param userId 用户编号
	 * @param lng 经度
	 * @param lat 纬度
	 * @return
	 */
	public static String getOrganizationDetail(String organizationId,String userId,String lng,String lat){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("lat", lat);
		paramsMap.put("user_id", userId);
		paramsMap.put("lng", lng);
		paramsMap.put("organization_id", organizationId);
		return BaseDataManager.getResultWithVersion("organization/getorganizationinfo", paramsMap);
	}
	
	/**
	 * 用户电子简历点击今日课程的进入
	 * @param organizationClassId 必须 课程ID
	 * @param userId 非必须 用户ID
	 * @return
	 */
	public static String getStudentCourseInfo(String organizationClassId,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_class_id", organizationClassId);
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("class/organizationclassinfosummary", paramsMap);
	}
	
	/**
	 * 添加线下报名
	 * @param organizationClassId 必须 课程编号
	 * @param classType 必须 课程类型
	 * @param memo 非必须 课程预览
	 * @param verifyCode 必须 验证码
	 * @param endTime 必须 结束时间戳
	 * @param userId 必须 用户编号
	 * @return
	 */
	public static String addOutLineSignUp(String organizationClassId, String classType,String memo,String verifyCode, 
		String endTime,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_class_id", organizationClassId);
		paramsMap.put("class_type", classType);
		paramsMap.put("end_time", endTime);
		paramsMap.put("memo", memo);
		paramsMap.put("user_id", userId);
		paramsMap.put("verify_code", verifyCode);
		return BaseDataManager.getResultWithVersion("student/addunderlineapplyinfo", paramsMap);
	}
	
	/**
	 * 添加线上报名
	 * @param organizationClassId 必须 课程编号
	 * @param classType 必须 课程类型
	 * @param monthCount 必须 学习时间
	 * @param userId 必须 用户编号
	 * @param isUseShareFund
	 * @param isUseUserFund
	 * @return
	 */
	public static String addOnLineSignUp(String organizationClassId, String classType,String monthCount,String userId,
				String isUseShareFund,String isUseUserFund){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_class_id", organizationClassId);
		paramsMap.put("class_type", classType);
		paramsMap.put("user_id", userId);
		paramsMap.put("month_count", monthCount);
		paramsMap.put("is_use_share_fund", isUseShareFund);
		paramsMap.put("is_use_user_fund", isUseUserFund);
		return BaseDataManager.getResultWithVersion("student/addonlineapplyordeinfo", paramsMap);
	}
	
	/**
	 * 添加课程评论
	 * @param organizationClassId 课程编号
	 * @param score 评论分数
	 * @param commentContent 课程评论内容
	 * @param userId 用户编号
	 * @return
	 */
	public static String addClassComment(String organizationClassId, String score,String commentContent,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_class_id", organizationClassId);
		paramsMap.put("user_id", userId);
		paramsMap.put("comment_content", commentContent);
		paramsMap.put("score", score);
		return BaseDataManager.getResultWithVersion("student/addclasscommentinfo", paramsMap);
	}
	/**
	 * 编辑课程评论
	 * @param classCommentId 课程评论编号
	 * @param score 评论分数
	 * @param commentContent 评论内容
	 * @param userId 用户编号
	 * @return
	 */
	public static String editClassComment(String classCommentId, String score,String commentContent,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("class_comment_id", classCommentId);
		paramsMap.put("comment_content", commentContent);
		paramsMap.put("score", score);
		return BaseDataManager.getResultWithVersion("student/editclasscommentinfo", paramsMap);
	}
	/**
	 * 电子简历进行历史记录查询
	 * @param keyId 必需 机构或者课程编号
	 * @param type 必需 课程还是机构
	 * @param page 必需 页数
	 * @return
	 */
	public static String getUnderLineApplyList(String keyId,String type,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("key_id", keyId);
		paramsMap.put("type", type);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+ "");
		return BaseDataManager.getResultWithVersion("student/underlineapplylist", paramsMap);
	}
	

	/**
	 * 获取课时详情
	 * @param classCourseId
	 * @param userId
	 * @return
	 */
	public static String getCourseInfo(String classCourseId,String userId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("class_course_id", classCourseId);
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("student/getclasscoursemodel", paramsMap);
	}
	
	/**
	 * 机构搜索
	 * @param cityId 必须 城市ID
	 * @param searchStyleIndex 必须 条件选择
	 * @param distanceRangeIndex 必须 距离
	 * @param keyWords 必须 关键字查询
	 * @param classCategoryId 必须 大分类
	 * @param lng 必须 经度
	 * @param lat 必须 纬度
	 * @param page 必须 页数
	 * @return
	 */
	public static String getSearchOrganizationList(String cityId,String searchStyleIndex,String distanceRangeIndex,
			String keyWords,String classCategoryId,String lng,String lat,int page){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("city_id", cityId);
		paramsMap.put("search_style_index", searchStyleIndex);
		paramsMap.put("distance_range_index", distanceRangeIndex);
		paramsMap.put("key_words", keyWords);
		paramsMap.put("class_category_id", classCategoryId);
		paramsMap.put("lng", lng);
		paramsMap.put("lat", lat);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 20 + "");
		return BaseDataManager.getResultWithVersion("organization/organizationlist", paramsMap);
	}
	
	/**
	 * 获取课程类型
	 * @return
	 */
	public static String getClassTypeList(){
		Map<String , String> paramsMap = new HashMap<String,String>();
		return BaseDataManager.getResultWithVersion("class/classcategorylist", paramsMap);
	}
	
	/**
	 * 课程列表
	 * @param organizationId 必须 机构的ID
	 * @param cityId 必须 城市Id
	 * @param classType 必须 课程类型
	 * @param distanceRangeIndex 必须 距离
	 * @param keyWords 必须 关键字
	 * @param classCategoryId 必须 大分类ID
	 * @param lng 必须 经度
	 * @param lat 必须 纬度
	 * @param page 页数
	 * @return
	 */
	public static String getSearchClassList(String organizationId,String cityId,String classType,
			String distanceRangeIndex,String keyWords,String classCategoryId,String lng,String lat,int page){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_id", organizationId);
		paramsMap.put("city_id", cityId);
		paramsMap.put("class_type", classType);
		paramsMap.put("distance_range_index", distanceRangeIndex);
		paramsMap.put("key_words", keyWords);
		paramsMap.put("class_category_id", classCategoryId);
		paramsMap.put("lng", lng);
		paramsMap.put("lat", lat);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 20 + "");
		return BaseDataManager.getResultWithVersion("class/organizationclasslist", paramsMap);
	}
	
	/**
	 * 获取热门课程列表
	 * @param organizationId 机构id
	 * @param lng 经度
	 * @param lat 纬度
	 * @param page 页数
	 * @return
	 */
	public static String getOrganizationHotCourseList(String organizationId,String lng,String lat,int page){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("organization_id", organizationId);
		paramsMap.put("lng", lng);
		paramsMap.put("lat", lat);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30 + "");
		return BaseDataManager.getResultWithVersion("class/organizationhotclasslist", paramsMap);
	}
	
	/**
	 * 直接支付
	 * @param orderId
	 * @return
	 */
	public static String editOnlineApplyOrderInfo(String orderId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("order_id", orderId);
		return BaseDataManager.getResultWithVersion("student/editonlineapplyordeinfo", paramsMap);
	}
	
	/**
	 * 退款申请
	 * @param userId
	 * @param orderId
	 * @param applyReason
	 * @return
	 */
	public static String addOnlineOrderApplyRefund(String userId,String orderId,String applyReason){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("order_id", orderId);
		paramsMap.put("apply_reason", applyReason);
		return BaseDataManager.getResultWithVersion("student/addonlineorderapplyrefund", paramsMap);
	}
	
	/**
	 * 删除订单
	 * @param orderId
	 * @return
	 */
	public static String delOnlineApplyOrderInfo(String orderId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("order_id", orderId);
		return BaseDataManager.getResultWithVersion("student/delonlineapplyordeinfo", paramsMap);
	}
	
	/**
	 * 添加回复
	 * @param commentType
	 * @param commentContent
	 * @param linkUrl
	 * @param postId
	 * @param puserId
	 * @param classCourseId
	 * @param userId
	 * @return
	 */
	public static String addClassReply(String commentType,String commentContent,String linkUrl,String postId,String puserId,
			String classCourseId,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("comment_type", commentType);
		paramsMap.put("comment_content", commentContent);
		paramsMap.put("link_url", linkUrl);
		paramsMap.put("post_id", postId);
		paramsMap.put("puser_id", puserId);
		paramsMap.put("class_course_id", classCourseId);
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("student/addcoursecommentinfo", paramsMap);
	}
	
	
	/**
	 * 获取城市ID
	 * @param regionName
	 * @return
	 */
	public static String getCityIdByAddress(String regionName){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("region_name", regionName);
		return BaseDataManager.getResultWithVersion("system/cityordistrictidbyname", paramsMap);
	}
}
