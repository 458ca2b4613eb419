/*
 * Builds parameter maps for teacher home, class list, class comment, class and course detail,
 * online order and class-hour requests. Each map goes to BaseDataManager.getResultWithVersion, and
 * its String result is returned. Three methods route through the private baseTeacher helper, which
 * prefixes "teacher/" onto a short name; the rest spell out the full path. The methods hold no
 * state and can be called in any order.
 */
package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

public class TeacherDataManger {

    /**
     * 教师主页数据
     * @param user_id
     * @return
     */
    public static String getMainData(String longitude,String latitude,String page,String user_id){
        // The request goes to "teacher/teacherhomesecond" through baseTeacher.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        return baseTeacher("teacherhomesecond",params);
    }

    /**
     * 获取教师对应班级列表
     * @param type
     * @param user_id
     * @return
     */
    public static String getTeacherMangerList(int page,String type,String user_id){
        // page is sent as decimal text with a fixed page_size of "30"; type is passed through as
        // given.
        Map<String, String> params = new HashMap<>();
        params.put("page",page+"");
        params.put("page_size","30");
        params.put("user_id",user_id);
        params.put("type",type);
        return baseTeacher("organizationclasslisttea",params);
    }

    /**
     * 老师获取班级评论列表
     * @param page
     * @param organization_class_id
     * @return
     */
    public static String getCommentList(int page, String organization_class_id) {
        Map<String, String> params = new HashMap<>();
        params.put("page",page+"");
        params.put("page_size","30");
        params.put("organization_class_id",organization_class_id);
        return baseTeacher("classcommentlist",params);
    }

    /**
     * 获取班级详情
     * @param user_id
     * @param organization_class_id
     * @param mark
     * @return
     */
    public static String getClassInfo(String user_id,String organization_class_id,String mark){
        // mark arrives as a String and is sent unchanged, unlike getClassStudentList, which
        // converts an int mark to text.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organization_class_id);
        params.put("user_id",user_id);
        params.put("mark",mark);
        return BaseDataManager.getResultWithVersion("student/organizationclassinfo",params);
    }

    /**
     * 获取课程详情
     * @param user_id
     * @param class_course_id
     * @return
     */
    public static String getClassCourseInfo(String user_id,String class_course_id){
        Map<String, String> params = new HashMap<>();
        params.put("class_course_id",class_course_id);
        params.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("teacher/classcourseinfo",params);
    }

    /**
     * 获取线上报名订单列表
     * @param mark
     * @param page
     * @return
     */
    public static String getOnlineApplyOrderList(String user_id,String organization_class_id,String mark, int page) {
        Map<String, String> params = new HashMap<>();
        // The user id is sent under key_id and the organization_class_id argument under type, so
        // callers must supply values that suit these keys, not the parameter names.
        params.put("key_id",user_id);
        params.put("type",organization_class_id);
        params.put("mark",mark);
        params.put("page",page+"");
        params.put("page_size","30");
        return BaseDataManager.getResultWithVersion("student/onlineapplyordelist",params);
    }

    /**
     * 获取线上报名订单详情
     * @param order_id
     * @return
     */
    public static String getTeacherSignUpOrderInfo(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id",order_id);
        return BaseDataManager.getResultWithVersion("student/onlineapplyordeinfo",params);
    }

    //获取老师对应数据
    private static String baseTeacher(String url, Map<String, String> params) {
        // Concatenates "teacher/" with url, e.g. "classcommentlist" becomes
        // "teacher/classcommentlist"; a url starting with a slash would produce a double slash in
        // the path.
        return BaseDataManager.getResultWithVersion("teacher/" + url, params);
    }

    /**
     * 设置学生班级课时
     * @param organization_class_id
     * @param user_id
     * @param hours
     * @return
     */
    public static String addClassMemberHours(String organization_class_id, String user_id, String hours) {
        // hours is forwarded as text; no numeric check is made here.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organization_class_id);
        params.put("user_id",user_id);
        params.put("hours",hours);
        return BaseDataManager.getResultWithVersion("teacher/addclassmemberhours",params);
    }
}
