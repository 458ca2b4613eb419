/*
 * Builds parameter maps for user profile, phone verification, account and coin record, class
 * member, offline apply, live state and head image requests. Each map goes to BaseDataManager with
 * a full endpoint path, and its String result is returned. All methods call getResultWithVersion
 * except editUserHeadImg, which uses getUploadFileResultWithVersion with a map from field name to
 * local path. Paging mostly takes page and pageSize as caller-supplied strings; underLineApplyList
 * instead fixes page_size at "30". No state is shared between calls.
 */
package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

public class TeacherInfoDataManager {

    //获取个人信息
    public static String getTeacherInfo(String user_id){
        // getTeacherInfo and getStudentInfo send the same single user_id parameter and differ only
        // in path (user/userinfo versus user/stuuserinfo).
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/userinfo", params);
    }

    public static String getStudentInfo(String user_id){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("user/stuuserinfo", params);
    }

    //修改个人信息
    public static String updataTeacherInfo(String userId, String modifyKey, String modifyType) {
        // One call changes one field: modifyKey and modifyType are forwarded unchanged, with no
        // checking here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("modify_key", modifyKey);
        params.put("modify_type", modifyType);
        return BaseDataManager.getResultWithVersion("user/singleedituserinfo", params);
    }

    //修改备用手机号
    public static String updataFamilyPhone(String userId, String userTel, String verifyCode) {
        // Sends the new phone number together with a verification code; the code is forwarded as
        // given and not checked here. getCodePhone below builds the request for such codes.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_tel", userTel);
        params.put("verify_code", verifyCode);
        return BaseDataManager.getResultWithVersion("user/addrelative", params);
    }

    //获取验证码短信
    public static String getCodePhone(String userTel, String operType) {
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", userTel);
        params.put("oper_type", operType);
        return BaseDataManager.getResultWithVersion("user/getverifycodebyusertel", params);
    }

    //消费明细
    public static String getUserIncom(String userId, String page, String pageSize, String type) {
        // page and pageSize are strings passed straight through, so callers do the int-to-text
        // conversion that the other managers do with page+"".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("type", type);
        return BaseDataManager.getResultWithVersion("user/accountchangefees", params);
    }

    //华币明细
    public static String getUserMoneyRecord(String page, String pageSize, String userId) {
        // Parameter order here is page, pageSize, userId, while getUserIncom takes userId first;
        // since all are strings, values passed in the wrong position would not be caught at
        // compile time.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("user_id", userId);
        return BaseDataManager.getResultWithVersion("user/pointschangerecordlist", params);
    }

    //学生端
    public static String getStudentClassInteractionList(String userId, String type, String pageSize, String page) {
        // The argument order is userId, type, pageSize, page, which again differs from the other
        // paged methods in this class.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", type);
        params.put("page_size", pageSize);
        params.put("page", page);
        return BaseDataManager.getResultWithVersion("student/organizationclasslist", params);
    }


    //老师添加学生
    public static String addStudent(String organizationClassId, String userTel, String endTime,String hours) {
        // The student is identified by phone number rather than by user id; endTime and hours are
        // forwarded as given.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id", organizationClassId);
        params.put("user_tel", userTel);
        params.put("end_time",endTime);
        params.put("hours",hours);
        return BaseDataManager.getResultWithVersion("teacher/addclassmemberinfo", params);
    }


    //开播
    public static String updateLiveState(String liveUrl, String organizationClassId, String type) {
        // type is forwarded unchanged alongside the live URL and the class id.
        Map<String, String> params = new HashMap<>();
        params.put("live_url", liveUrl);
        params.put("organization_class_id", organizationClassId);
        params.put("type", type);
        return BaseDataManager.getResultWithVersion("teacher/editliveurl", params);
    }


    //班级成员列表
    public static String getTeacherStudentClassList(String pageSize, String organization_class_id, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page_size", pageSize);
        params.put("organization_class_id", organization_class_id);
        params.put("page", page);
        return BaseDataManager.getResultWithVersion("teacher/classmemberlist", params);
    }


    //删除班级成员
    public static String delClassMemberInfo(String class_member_id) {
        // Deletion and editClassMemberInfo below both key the member by class_member_id, not by
        // user id.
        Map<String, String> params = new HashMap<>();
        params.put("class_member_id", class_member_id);
        return BaseDataManager.getResultWithVersion("teacher/delclassmemberinfo", params);
    }

    //修改班级成员时间
    public static String editClassMemberInfo(String class_member_id, String end_time) {
        Map<String, String> params = new HashMap<>();
        params.put("class_member_id", class_member_id);
        params.put("end_time", end_time);
        return BaseDataManager.getResultWithVersion("teacher/editclassmemberinfo", params);
    }


    //学生端线下报名订单列表
    public static String underLineApplyList(String user_id, String type, String page) {
        Map<String, String> params = new HashMap<>();
        // user_id goes under key_id, and page_size is fixed at "30" while page is passed as the
        // caller's string.
        params.put("key_id", user_id);
        params.put("type", type);
        params.put("page_size", "30");
        params.put("page", page);
        return BaseDataManager.getResultWithVersion("student/underlineapplylist", params);
    }


    //修改线下订单状态
    public static String editUnderLineApplyState(String under_line_apply_id, String mark) {
        Map<String, String> params = new HashMap<>();
        params.put("under_line_apply_id", under_line_apply_id);
        params.put("mark", mark);
        return BaseDataManager.getResultWithVersion("teacher/editunderlineapplystate", params);
    }

    //修改头像
    public static String editUserHeadImg(String user_id, String user_head) {
        Map<String, String> params = new HashMap<>();
        // user_head is a local file path placed in the files map under the field user_head, so it
        // travels as an upload rather than as a text parameter.
        params.put("user_id", user_id);
        Map<String, String> files = new HashMap<>();
        files.put("user_head", user_head);
        return BaseDataManager.getUploadFileResultWithVersion("user/edituserheadimg", params, files);
    }

}
