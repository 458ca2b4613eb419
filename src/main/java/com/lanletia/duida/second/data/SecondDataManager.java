/*
 * Builds request parameters for the class-hours, class-record, course-comment, relative and
 * roll-call calls and sends each through BaseDataManager.getResultWithVersion. Every method fills
 * a HashMap of string values, picks a relative endpoint path and returns the response string as it
 * comes back. Callers parse that string themselves, for example with JsonParse.getResponceCode and
 * HHModelUtils. Each method returns only after getResultWithVersion does, which is why the screens
 * call these methods on their own new threads.
 */
package com.lanletia.duida.second.data;

import com.lanletia.duida.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 教研相关处理器
 */
public class SecondDataManager {

	/**
	 * 添加班级成员课时
	 */
	public static String addClassMemberHours(String id,String time,String size) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id",id);
		params.put("organization_class_id", size);
		params.put("hours", time);
		String urlString = "teacher/addclassmemberhours";
		return BaseDataManager.getResultWithVersion(urlString,params);
	}

	public static String getStudentClassRecord(String user_id, int page) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id",user_id);
		// The page number is sent as text, and page_size is fixed at "30".
		// ClassRecordActivity.getPageSize also returns 30, so the two must change together.
		params.put("page",page+"");
		params.put("page_size","30");
		String urlStr = "student/getstudentclassrecord";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}

	public static String editSureRead(String course_comment_id) {
		Map<String, String> params = new HashMap<>();
		params.put("course_comment_id",course_comment_id);
		String urlStr = "student/readcoursecomment";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}

    public static String getUserFamilyNumList(String uid) {
		Map<String,String> params = new HashMap<>();
		params.put("user_id",uid);
		String urlStr = "user/relativeuserlist";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}

	public static String cancelFamilyNum(String uid,String realid) {
		Map<String,String> params = new HashMap<>();
		params.put("relative_user_id",uid);
		params.put("user_id",realid);
		String urlStr = "user/cancelrelative";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}

	/**
	 * ClassNamingActivity parses this response into NamingListModel items with HHModelUtils.
	 */
	public static String getNamingList(String  class_course_id) {
		Map<String,String> params = new HashMap<>();
		params.put("class_course_id",class_course_id);
		String urlStr = "teacher/getnaminglist";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}

	/**
	 * user_id_and_naming_state is a single string that ClassNamingActivity.editNamingState builds
	 * as "userId,state" pairs joined by "|", for example "7,1|9,2".
	 */
	public static String editNamingState(String class_course_id, String user_id_and_naming_state) {
		Map<String,String> params = new HashMap<>();
		params.put("class_course_id",class_course_id);
		params.put("user_id_and_naming_state",user_id_and_naming_state);
		String urlStr = "teacher/editnamingstate";
		return BaseDataManager.getResultWithVersion(urlStr,params);
	}
}
