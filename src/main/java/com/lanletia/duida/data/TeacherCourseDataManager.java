/*
 * Builds request parameters for course, class, comment-template, reward and review operations and
 * hands each set to BaseDataManager with an endpoint path, returning its String result unchanged.
 * Every method is static, creates a fresh HashMap per call and shares no state, so calls can be
 * made in any order. Paged lists fix page_size at "30" and send page as decimal text. Methods that
 * can carry media choose between getResultWithVersion and getUploadFileResultWithVersion; the
 * upload call also takes a second map from form field name to local file path. Image lists skip
 * "add" entries and try to compress each picture before attaching it.
 */
package com.lanletia.duida.data;

import android.text.TextUtils;

import com.huahan.hhbaseutils.HHImageUtils;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.model.shops.ShopsCommentImgListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.utils.chatmenu.EaseVoiceMessageBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherCourseDataManager {

    /**
     * 回复评价或修改
     * @param user_id
     * @param puser_id
     * @param post_id
     * @param class_course_id
     * @param comment_type
     * @param comment_content
     * @param body
     * @return
     */
    public static String replyCourseComment(String user_id,String puser_id,String post_id,String class_course_id,
                                            String comment_type,String comment_content,EaseVoiceMessageBody body){
        // The comment_type value picks the route: "0" sends a text-only request with voice_time
        // "0". Any other value treats the comment as voice and attaches the recording, so body
        // must be non-null unless comment_type is "0".
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("puser_id",puser_id);
        params.put("post_id",post_id);
        params.put("class_course_id",class_course_id);
        params.put("comment_type",comment_type);
        params.put("comment_content",comment_content);
        if("0".equals(comment_type)){
            params.put("voice_time","0");
            return BaseDataManager.getResultWithVersion("student/addcoursecommentinfo",params);
        }else {
            // voice_time comes from the voice body's duration, and the recording's file path is
            // sent under the field msgvoice; both branches post to the same
            // student/addcoursecommentinfo path.
            params.put("voice_time",body.getDuration());
            Map<String, String> files = new HashMap<>();
            files.put("msgvoice",body.getFilePath());
            return BaseDataManager.getUploadFileResultWithVersion("student/addcoursecommentinfo",params,files);
        }
    }

    /**
     * 下架课程
     * @param organization_class_id
     * @return
     */
    public static String offShelvesClass(String organization_class_id) {
        // Only the class id is sent; delClass below posts the same single parameter to a different
        // path, so the endpoint alone separates taking a class off the shelves from deleting it.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organization_class_id);
        return BaseDataManager.getResultWithVersion("teacher/shelvesorganizationclassinfo",params);
    }

    /**
     * 删除课程
     * @param organization_class_id
     * @return
     */
    public static String delClass(String organization_class_id) {
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organization_class_id);
        return BaseDataManager.getResultWithVersion("teacher/delorganizationclassinfo",params);
    }

    /**
     * 获取学生/老师对课评列表
     * @param user_id
     * @param class_course_id
     * @param page
     * @return
     */
    public static String getCourseCommentList(String user_id, String class_course_id,int page) {
        // page is turned into text by string concatenation, so page 2 is sent as "2"; page_size is
        // fixed at "30" for every caller.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("class_course_id",class_course_id);
        params.put("page",page+"");
        params.put("page_size","30");
        return BaseDataManager.getResultWithVersion("teacher/coursecommentandreplylist",params);
    }

    /**
     * 奖励
     * @param user_id
     * @param to_user_id
     * @param class_course_id
     * @param account_change_fees
     * @return
     */
    public static String addRewardCoin(String user_id, String to_user_id, String class_course_id, String account_change_fees) {
        // account_change_fees is passed as the caller's text unchanged; no numeric checking
        // happens here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("to_user_id",to_user_id);
        params.put("class_course_id",class_course_id);
        params.put("account_change_fees",account_change_fees);
        return BaseDataManager.getResultWithVersion("teacher/addpointschangerecord",params);
    }

    /**
     * 删除评价模板
     * @param comment_template_id
     * @return
     */
    public static String delCommentMould(String comment_template_id) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_template_id",comment_template_id);
        return BaseDataManager.getResultWithVersion("teacher/delcommenttemplateinfo",params);
    }

    /**
     * 获取评价模板列表
     * @param user_id
     * @return
     */
    public static String getCommentMouldList(String user_id,int page) {
        // Uses the same paging shape as the comment list: the caller's page plus a fixed page_size
        // of "30".
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("page",page+"");
        params.put("page_size","30");
        return BaseDataManager.getResultWithVersion("teacher/commenttemplatelist",params);
    }

    /**
     * 添加评价模板
     * @param user_id
     * @param template_content
     * @return
     */
    public static String addCommentMould(String user_id, String template_content) {
        // Adding a template keys it by user_id, while editCommentMould keys it by
        // comment_template_id; both send template_content as given.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("template_content",template_content);
        return BaseDataManager.getResultWithVersion("teacher/addcommenttemplateinfo",params);
    }

    /**
     * 修改评价模板
     * @param comment_template_id
     * @param template_content
     * @return
     */
    public static String editCommentMould(String comment_template_id, String template_content) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_template_id",comment_template_id);
        params.put("template_content",template_content);
        return BaseDataManager.getResultWithVersion("teacher/editcommenttemplateinfo",params);
    }

    /**
     * 发送评论
     */
    public static String sendStudentComment(String user_id, String class_course_id, String puser_id_str,
                                            String comment_content) {
        // puser_id_str is forwarded as one string; this method does not split or join ids.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("class_course_id",class_course_id);
        params.put("puser_id_str",puser_id_str);
        params.put("comment_content",comment_content);
        return BaseDataManager.getResultWithVersion("teacher/addcoursecommentinfotea",params);
    }


    /**
     * 老师获取订单班级学生列表
     * @param classCourseId
     * @param page
     * @return
     */
    public static String getClassStudentList(String classCourseId, int mark, int page) {
        // mark and page are both ints turned into text, e.g. mark 1 and page 3 become "1" and "3".
        Map<String, String> params = new HashMap<>();
        params.put("class_course_id",classCourseId);
        params.put("page",page+"");
        params.put("page_size","30");
        params.put("mark",mark+"");
        return BaseDataManager.getResultWithVersion("teacher/classmemberlistcomment",params);
    }

    /**
     * 获取课程信息
     * @param classCourseId
     * @return
     */
    public static String getCourseInfo(String classCourseId) {
        Map<String, String> params = new HashMap<>();
        // When classCourseId is null or empty, "1" is sent in its place, so this request always
        // carries a non-empty class_course_id.
        params.put("class_course_id",TextUtils.isEmpty(classCourseId)?"1":classCourseId);
        return BaseDataManager.getResultWithVersion("teacher/getclasscourseinfo",params);
    }

    /**
     * 老师发布作业
     * @param classCourseId
     * @param task_content
     * @param pics
     * @return
     */
    public static String publishTask(String classCourseId, String task_content, List<BaseGalleryListModel> pics) {
        Map<String, String> params = new HashMap<>();
        params.put("class_course_id",classCourseId);
        params.put("task_content",task_content);
        // pics must be non-null. A list of exactly one entry is sent as a plain request with no
        // files, and that entry is not inspected; any other size, including zero, goes through the
        // upload path.
        if(pics.size()==1){
            return BaseDataManager.getResultWithVersion("teacher/addcoursetaskinfo",params);
        }else {
            Map<String, String> files = new HashMap<>();
            for (int i = 0; i < pics.size(); i++) {
                BaseGalleryListModel baseGalleryListModel = pics.get(i);
                // Entries whose thumb_img is "add" are skipped. Field names keep the list index,
                // so for [photoA, "add", photoB] only coursetaskgallery_0 and coursetaskgallery_2
                // are attached.
                if(!"add".equals(baseGalleryListModel.getThumb_img())){
                    // Each picture gets its own new compress path. If compressImageFile reports
                    // success, the compressed copy at that path is attached; otherwise the
                    // original thumb_img path is uploaded instead, so a failed compression still
                    // sends the picture.
                    String path = CommonUtils.createCompressPath();
                    if(HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(baseGalleryListModel.getThumb_img(), 1000, 1000, path, 70)){
                        files.put("coursetaskgallery_"+i,path);
                    }else {
                        files.put("coursetaskgallery_"+i,baseGalleryListModel.getThumb_img());
                    }
                }
            }
            // The upload variant is called even when every entry was skipped, and then it receives
            // an empty files map.
            return BaseDataManager.getUploadFileResultWithVersion("teacher/addcoursetaskinfo",params,files);
        }
    }

    /**
     * 发布课程
     * @return
     */
    public static String addClassCourse(String organizationClassId,String courseTheme,String course_address,String courseTime,
                                        String courseStartTime,String courseEndTime,String linkType,String courseDesc,String lng,String lat) {
        // All ten values, including lng and lat, are sent as the strings given. addClassCourse and
        // editClassCourse differ only in the id key (organization_class_id versus class_course_id)
        // and in the endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("course_theme",courseTheme);
        params.put("course_address",course_address);
        params.put("course_time",courseTime);
        params.put("course_start_time",courseStartTime);
        params.put("organization_class_id",organizationClassId);
        params.put("course_end_time",courseEndTime);
        params.put("course_desc",courseDesc);
        params.put("link_type",linkType);
        params.put("lng",lng);
        params.put("lat",lat);
        return BaseDataManager.getResultWithVersion("teacher/addclasscourseinfo",params);
    }

    /**
     * 编辑课程
     * @return
     */
    public static String editClassCourse(String classcourseid,String courseTheme,String course_address,String courseTime,
                                        String courseStartTime,String courseEndTime,String linkType,String courseDesc,String lng,String lat) {
        Map<String, String> params = new HashMap<>();
        params.put("course_theme",courseTheme);
        params.put("course_address",course_address);
        params.put("course_time",courseTime);
        params.put("course_start_time",courseStartTime);
        params.put("class_course_id",classcourseid);
        params.put("course_end_time",courseEndTime);
        params.put("course_desc",courseDesc);
        params.put("link_type",linkType);
        params.put("lng",lng);
        params.put("lat",lat);
        return BaseDataManager.getResultWithVersion("teacher/editclasscourseinfo",params);
    }

    /**
     * 添加课程顶部信息
     * @return
     */
    public static String getAddCourseInfo(String organizationClassId) {
        // Sends only the class id to fetch the header data shown when adding a course to that
        // class.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organizationClassId);
        return BaseDataManager.getResultWithVersion("teacher/classcourseinfotop",params);
    }

    /**
     * 机构评价列表
     * @param organizationId
     * @param page
     * @return
     */
    public static String getOrganizationCommentList(String organizationId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("organization_id",organizationId);
        params.put("page",page+"");
        params.put("page_size","30");
        return BaseDataManager.getResultWithVersion("organization/organizationcommentlist",params);
    }

    /**
     * 添加机构评论
     * @param user_id
     * @param organization_id
     * @param comment
     * @param score
     * @param pics
     * @return
     */
    public static String addOrganizationCommentList(String user_id, String organization_id, String comment, int score, List<ShopsCommentImgListModel> pics) {
        // score is an int sent as text. pics may be null, in which case no files are gathered.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("organization_id",organization_id);
        params.put("comment",comment);
        params.put("score",score+"");
        Map<String, String> files = new HashMap<>();
        if(pics!=null){
            for (int i = 0; i < pics.size(); i++) {
                ShopsCommentImgListModel shopsCommentImgListModel = pics.get(i);
                // Follows the same skip-and-compress rule as publishTask, with field names
                // organization_comment_<index>.
                if(!"add".equals(shopsCommentImgListModel.getThumb_img())){
                    String path = CommonUtils.createCompressPath();
                    if(HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(shopsCommentImgListModel.getThumb_img(), 1000, 1000, path, 70)){
                        files.put("organization_comment_"+i,path);
                    }else {
                        files.put("organization_comment_"+i,shopsCommentImgListModel.getThumb_img());
                    }
                }
            }
        }
        // The route depends on what was collected, not on the list size. If pics is null, empty or
        // holds only "add" entries, files stays empty and a plain request is sent; one real
        // picture is enough to switch to the upload call.
        if(files.size()!=0){
            return BaseDataManager.getUploadFileResultWithVersion("organization/addorganizationcomment",params,files);
        }
        return BaseDataManager.getResultWithVersion("organization/addorganizationcomment",params);
    }

    /**
     * 公开课评价列表
     * @param organization_class_id
     * @param page
     * @return
     */
    public static String getOrganizationClassCommentList(String organization_class_id,int page) {
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organization_class_id);
        params.put("page",page+"");
        params.put("page_size","30");
        return BaseDataManager.getResultWithVersion("class/openclasscommentlist",params);
    }

    /**
     * 添加机构班级评论
     * @param user_id
     * @param organization_class_id
     * @param comment
     * @param score
     * @param pics
     * @return
     */
    public static String addOrganizationClassCommentList(String user_id, String organization_class_id, String comment, int score, List<ShopsCommentImgListModel> pics) {
        // Mirrors addOrganizationCommentList, but keys the comment by organization_class_id, names
        // files class_comment_<index> and posts to class/addopenclasscomment.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("organization_class_id",organization_class_id);
        params.put("comment",comment);
        params.put("score",score+"");
        Map<String, String> files = new HashMap<>();
        if(pics!=null){
            for (int i = 0; i < pics.size(); i++) {
                ShopsCommentImgListModel shopsCommentImgListModel = pics.get(i);
                if(!"add".equals(shopsCommentImgListModel.getThumb_img())){
                    String path = CommonUtils.createCompressPath();
                    if(HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(shopsCommentImgListModel.getThumb_img(), 1000, 1000, path, 70)){
                        files.put("class_comment_"+i,path);
                    }else {
                        files.put("class_comment_"+i,shopsCommentImgListModel.getThumb_img());
                    }
                }
            }
        }
        // As above, an empty files map, e.g. when pics holds only the "add" entry, falls back to
        // the plain request.
        if(files.size()!=0){
            return BaseDataManager.getUploadFileResultWithVersion("class/addopenclasscomment",params,files);
        }
        return BaseDataManager.getResultWithVersion("class/addopenclasscomment",params);
    }

    /**
     * 添加用户对应班级分享记录
     * @param userId
     * @return
     */
    public static String addClassShareRecord(String userId,String organizationClassId){
        // Records one share of a class by one user; both ids are sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("organization_class_id",organizationClassId);
        params.put("user_id",userId);
        return BaseDataManager.getResultWithVersion("class/addclasssharerecord",params);
    }


    /**
     * 申请降价
     * @param userId
     * @return
     */
    public static String addClassDiscountApply(String userId,String organizationClassId,String organizationId){
        // Sends the user, class and organization ids together; none is checked for null or empty
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("organization_class_id",organizationClassId);
        params.put("organization_id",organizationId);
        return BaseDataManager.getResultWithVersion("class/adddiscountapply",params);
    }
}
