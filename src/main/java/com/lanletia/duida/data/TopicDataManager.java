/*
 * Builds the request parameters for each topic-related server call and passes them to
 * BaseDataManager, returning the String that call gives back. Every method is static and keeps no
 * state: it fills a new HashMap with the field names the endpoint expects and names an endpoint
 * path. Paged lists send a fixed page_size of 30, except followtalklist, which takes it from the
 * caller. addTopicInfo and topicComment can carry media, so they build a second map of form field
 * names to local file paths and call getUploadFileResultWithVersion instead. addRewardInfo hashes
 * the wallet password the same way the user-center methods hash passwords.
 */
package com.lanletia.duida.data;

import android.text.TextUtils;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.model.topic.TopicCommentGalleryModel;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：话题home<br>
 */

public class TopicDataManager {
    /*
    获取话题分类列表

    接口名称：topic/topicclasslist
    user_id	用户id
     */
    public static String getTopicClassList(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("topic/topicclasslist", map);
    }

    /*
    根据分类获取话题分类的所有话题信息列表

    接口名称：topic/topicclassalllist
class_id	分类id（全部话题的话此参数为0；关注传-1）
     */
    public static String getTopicClassAllList(String class_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("class_id", class_id);
        // page becomes text by concatenation, so 2 is sent as "2". page_size is hardcoded to 30,
        // so each request asks for at most 30 rows.
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topicclassalllist", map);
    }

    /*
    获取首页热门话题信息列表

    接口名称：topic/topichomelist
user_id	用户id（游客为0）
order_mark	排序标记（1热门排序2话题排序3参与度排序）
key_words	关键词
     */
    public static String getTopicHomeList(String user_id, String order_mark, String key_words, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("order_mark", order_mark);
        // key_words is sent as given, with no trimming or empty check here.
        map.put("key_words", key_words);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topichomelist", map);
    }

    /*
    举报话题信息
接口名称：topic/addtopicreportinfo
topic_report_type	举报类型（1话题举报2评论举报）
user_id	用户id
key_id	主键id
report_reason	举报原因
     */
    public static String addTopicReport(String topic_report_type, String user_id, String key_id, String report_reason) {
        Map<String, String> map = new HashMap<>();
        map.put("topic_report_type", topic_report_type);
        map.put("user_id", user_id);
        map.put("key_id", key_id);
        map.put("report_reason", report_reason);

        return BaseDataManager.getResultWithVersion("topic/addtopicreportinfo", map);
    }

    /*
    获取话题列表

    接口名称：topic/topiclist
user_id	用户id（游客传0）
topic_class_id	分类id
mark	排序标记（1按时间最新排序2按热门排序3按参与度排序）
page	第几页刷新
page_size	页量
     */
    public static String getTopicList(String user_id, String topic_class_id, String mark, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("topic_class_id", topic_class_id);
        map.put("mark", mark);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topiclist", map);
    }
 /*
    获取话题详情

    接口名称：topic/topicdetailsecond
user_id	用户id（游客传0）
topic_id	话题id
page	第几页刷新
page_size	页量

     */
    public static String getTopicDetail(String user_id, String topic_id, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("topic_id", topic_id);
        // Unlike most list calls here, page arrives as a String and is sent as it is.
        map.put("page", page);
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topicdetailsecond", map);
    }

    /*
    添加话题
接口名称:topic/addtopicinfo
    talk_id	问题id
publish_address	发布地点
publish_lat		纬度
publish_lng		经度
organization_class_id	班级id
type		发帖类型(0纯文本发送1纯图片发送图片2语音)
topic_content 	入门问题内容
topic_class_id	分类id
user_id 	用户id
     */
    public static String addTopicInfo(String talkId,
                                      String publishAddress,
                                      String publishLat, String publishLng,
                                      String organizationClassId,
                                      String type, String topic_content,
                                      String topic_class_id, String userId, List<TopicGalleryModel> images, String video) {
        // These nine fields go to both endpoints below. Only the call target and the presence of a
        // file map depend on type.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("talk_id", talkId);
        parameterMap.put("publish_address", publishAddress);
        parameterMap.put("publish_lat", publishLat);
        parameterMap.put("publish_lng", publishLng);
        parameterMap.put("organization_class_id", organizationClassId);
        parameterMap.put("type", type);
        parameterMap.put("topic_content", topic_content);
        parameterMap.put("topic_class_id", topic_class_id);
        parameterMap.put("user_id", userId);

        // Type "0" is text only. No file map is built, images and video are ignored, and the
        // request goes to topic/addtopicinfo.
        if ("0".equals(type)) {
            return BaseDataManager.getResultWithVersion("topic/addtopicinfo", parameterMap);
        } else {
            // Every type other than "0" goes to topic/addtopicinfosecond with this map of field
            // name to local path, even when the map ends up empty.
            Map<String, String> fileMap = new HashMap<>();
            // Images are read only for type "1" with a non-null list. Any other type, including
            // "1" with a null list, falls to the video branch.
            if ("1".equals(type) && images != null) {
                for (int i = 0; i < images.size(); i++) {
                    // Entries whose big image equals "add" are skipped. Keys use the list index,
                    // so the list [a, add, b] yields image0 and image2, not image0 and image1.
                    if (!"add".equals(images.get(i).getBigImage())) {
                        // Each image is compressed into a new path from
                        // CommonUtils.createCompressPath. That compressed copy is attached only
                        // when compressImageFile returns true.
                        String path = CommonUtils.createCompressPath();
                        if (HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).
                                compressImageFile(images.get(i).getBigImage(), 1000, 1000, path, 70)) {
                            fileMap.put("image" + i, path);
                        } else {
                            // If compression reports failure, the original file path is attached
                            // instead, so the image is still sent.
                            fileMap.put("image" + i, images.get(i).getBigImage());
                        }
                    }
                }
            } else {
                // A null or empty video path adds nothing, and the upload goes out with an empty
                // file map.
                if (!TextUtils.isEmpty(video)) {
                    fileMap.put("video", video);
                }
            }

            return BaseDataManager.getUploadFileResultWithVersion("topic/addtopicinfosecond", parameterMap, fileMap);
        }
    }

    /*
    删除回复

    接口名称:topic/delreply
user_id	用户id
comment_id	评论id
     */
    public static String delReply(String user_id, String comment_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("comment_id", comment_id);

        return BaseDataManager.getResultWithVersion("topic/delreply", map);
    }

    /*
    点赞/取消赞
接口名称：topic/praiseupdate
update_type	修改类型（赞：1话题点赞2评论点赞取消赞3话题取消赞4评论取消赞）
user_id	用户id
key_id	对应的话题或评论id
type	类型
     */
    public static String addPraiseUpdate(String update_type, String user_id, String key_id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("update_type", update_type);
        map.put("user_id", user_id);
        map.put("key_id", key_id);
        // type is sent next to update_type exactly as passed. No pairing between the two is
        // enforced here.
        map.put("type", type);

        return BaseDataManager.getResultWithVersion("topic/praiseupdate", map);
    }

    /*
    话题收藏/取消收藏

接口名称：topic/collectupdate
user_id	用户id
topic_id	话题id
update_type	修改类型（正常1，取消2）
     */
    public static String collectUpdate(String user_id, String topic_id, String update_type) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("topic_id", topic_id);
        map.put("update_type", update_type);

        return BaseDataManager.getResultWithVersion("topic/collectupdate", map);
    }

    /*
    话题评论

接口名称：topic/topiccomment
puser_id	回复指定人id（同user_id示是回复话题）
post_id	帖子id
content	评论内容
topic_id	话题id
user_id	用户id
     */
    public static String topicComment(String puser_id, String post_id, String content, String topic_id, String user_id, List<TopicCommentGalleryModel> images) {
        Map<String, String> map = new HashMap<>();
        map.put("puser_id", puser_id);
        map.put("post_id", post_id);
        map.put("content", content);
        map.put("topic_id", topic_id);
        map.put("user_id", user_id);

        // Unlike addTopicInfo, comments always use the upload call, with an empty file map when
        // there are no images.
        Map<String, String> fileMap = new HashMap<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // "-1" marks an entry to skip. equals is called on the path itself, so a null big
                // image throws NullPointerException. Keys use the list index, so skipped entries
                // leave gaps as in addTopicInfo.
                if (!images.get(i).getComment_big_img().equals("-1")) {
                    String path = CommonUtils.createCompressPath();
                    if (HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).
                            compressImageFile(images.get(i).getComment_big_img(), 1000, 1000, path, 70)) {
                        fileMap.put("image" + i, path);
                    } else {
                        // When compression fails, the uncompressed file is attached instead.
                        fileMap.put("image" + i, images.get(i).getComment_big_img());
                    }
                }
            }
        }
        return BaseDataManager.getUploadFileResultWithVersion("topic/topiccomment", map, fileMap);
    }

    /*
    删除话题

接口名称：topic/deletetopic
user_id	用户id
topic_id	话题id（单个话题）
     */
    public static String deleteTopic(String user_id, String topic_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("topic_id", topic_id);
        return BaseDataManager.getResultWithVersion("topic/deletetopic", map);
    }

    /*
    获取话题个人信息

接口名称：topic/userinfofortopic
a_user_id	我的用户id
p_user_id	别人的用户id（若跟前者id相同说明获取自己的）
page	第几页刷新
page_size	页量
     */
    public static String getUserInfoForTopic(String a_user_id, String p_user_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("a_user_id", a_user_id);
        map.put("p_user_id", p_user_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/userinfofortopic", map);
    }

    /*
    关注某人或取消关注
接口名称:topic/addmsguserrelation
type	操作类型(关注 1,取消关注2)
p_user_id	被关注人id
a_user_id	我的用户id
     */
    public static String addUserRelation(String type, String a_user_id, String p_user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p_user_id", p_user_id);
        map.put("a_user_id", a_user_id);
        return BaseDataManager.getResultWithVersion("topic/addmsguserrelation", map);
    }
    /*
    获取粉丝/关注列表
接口名称：topic/myfanslist
user_id	我的用户id
type	1为粉丝2为关注3为查看他人的粉丝
page	第几页刷新
page_size	页量
     */

    public static String getMyFansList(String user_id, String type, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("type", type);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/myfanslist", map);
    }

    /*
    获取话题评论列表

接口名称：topic/topiccommentlist
user_id	用户id
page	第几页刷新
page_size	页量
     */
    public static String getTopicCommentList(String user_id, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("page", page);
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topiccommentlist", map);
    }

    /*
    获取我发布的话题列表

接口名称：topic/usertopiclist
user_id	用户id
page	第几页刷新
page_size	页量
     */
    public static String getUserTopicList(String user_id, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("page", page);
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/usertopiclist", map);
    }

    /*
    收藏的话题列表

接口名称：topic/topiccollectlist
user_id	用户id
page	第几页刷新
page_size	页量
     */

    public static String getTopicCollectList(String user_id, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("page", page);
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topiccollectlist", map);
    }

    /*
    添加打赏信息

接口名称:topic/addrewardinfo
from_user_id	打赏人id
to_user_id	被打赏人id
topic_id	话题id
reward_amount	打赏金额
pay_type	支付方式（1钱包支付2微信，3支付宝）
CODE	支付密码
     */
    public static String addRewardInfo(String from_user_id, String to_user_id, String topic_id,
                                       String reward_amount, String pay_type, String CODE) {
        Map<String, String> map = new HashMap<>();
        map.put("from_user_id", from_user_id);
        map.put("to_user_id", to_user_id);
        map.put("topic_id", topic_id);
        map.put("reward_amount", reward_amount);
        map.put("pay_type", pay_type);
        // For wallet payment ("1"), the password goes through encodeMD5_32 twice. This is the same
        // form setPayPwd in UserCenterDataManager sends when the pay password is set.
        if ("1".equals(pay_type)) {
            map.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(CODE)));
        } else {
            // For every other pay type, CODE is sent unhashed under the same pay_pwd key.
            map.put("pay_pwd", CODE);
        }
        return BaseDataManager.getResultWithVersion("topic/addrewardinfo", map);
    }

    /*
       查看打赏列表

       接口名称：topic/topicrewardlist
    topic_id	话题id
    page	第几页刷新
    page_size	页量
     */
    public static String getRewardList(String topic_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", topic_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("topic/topicrewardlist", map);
    }

    /*
    我的足迹列表
    接口名称:topic/followtalklist
    page_size 页量
    page 第几页刷新
    user_id 用户id
     */
    public static String followtalklist(String page, String pageSize, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_size", pageSize);
        // page is already a String, so appending "" changes nothing except turning a null into the
        // text "null". page_size comes from the caller rather than the fixed 30.
        map.put("page", page + "");
        map.put("user_id", userId);
        return BaseDataManager.getResultWithVersion("topic/followtalklist", map);
    }

    /*
  话题取消赞
  接口名称:topic/talkopera
  opera_mark:操作类型：1取消赞
  talk_id 话题id
  user_id 用户id
   */
    public static String followtalkCancle(String opera_mark, String talk_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("opera_mark", opera_mark);
        map.put("talk_id", talk_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("topic/talkopera", map);
    }

    /*
   话题搜索
   接口名称:topic/searchdata
    */
    public static String topicSearch() {
        // A raw Map with no entries, since this endpoint is called without parameters.
        Map map = new HashMap<>();
        return BaseDataManager.getResultWithVersion("topic/searchdata", map);
    }
}
