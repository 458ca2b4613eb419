package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：互动（每期问答、专家问答、找专家、直播）
 */

public class InterActionDataManager {
    /*
    获取专家的直播信息（直播间id即直播视频id）

    接口名称：consult/expertliveinfo
    user_id	用户id
    live_video_id	直播视频id
     */
    public static String getExpertLiveInfo(String user_id, String live_video_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("live_video_id", live_video_id);
        return BaseDataManager.getResultWithVersion("consult/expertliveinfo", map);
    }

    /*
    获取每期问答列表

    接口名称：consult/everyasklist
    page	页码
    answer_class_id	分类id（全部为0）
    city_id	城市id（没有为0）
     */
    public static String getEveryAskList(int page, String answer_class_id, String city_id) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("page_size", "30");
        map.put("answer_class_id", answer_class_id);
        map.put("city_id", city_id);
        return BaseDataManager.getResultWithVersion("consult/everyasklist", map);
    }

    /*
    获取每期问答详情

    接口名称：consult/everyaskinfo
    consult_id	问答id
    user_id	用户id
     */
    public static String getEveryAskInfo(String consult_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_id", consult_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/everyaskinfo", map);
    }

    /*
    追问

    接口名称：consult/addaskagain
    consult_id	问答id
    content	追问内容
    user_id	用户id
     */
    public static String addAskAgain(String consult_id, String content, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_id", consult_id);
        map.put("content", content);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/addaskagain", map);
    }

    /*
    语音回答

    接口名称：consult/adduseranswer
    consult_id	问答id
    voice_time	语音时长（秒）
    user_id	用户id
    answer_voice	语音文件
     */
    public static String addUserAnswer(String consult_id, String voice_path, String voice_time, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_id", consult_id);
        map.put("voice_time", voice_time);
        map.put("user_id", user_id);
        Map<String, String> files = new HashMap<>();
        files.put("answer_voice", voice_path);
        return BaseDataManager.getUploadFileResultWithVersion("consult/adduseranswer", map, files);
    }

    /*
    偷听（付费收听）回答

    接口名称：consult/addanswerwatch
    consult_answer_id	回答id
    user_id	用户id
     */
    public static String addAnswerWatch(String consult_answer_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_answer_id", consult_answer_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/addanswerwatch", map);
    }

    /*
    增加回答的收听次数

    接口名称：consult/hearcount
    consult_answer_id	回答id
     */
    public static String getHearCount(String consult_answer_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_answer_id", consult_answer_id);
        return BaseDataManager.getResultWithVersion("consult/hearcount", map);
    }

    /*
    点赞（取消点赞）回答

    接口名称：consult/editpraise
    consult_answer_id	回答id
    user_id	用户id
     */
    public static String editPraise(String consult_answer_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_answer_id", consult_answer_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/editpraise", map);
    }

    /*
    删除回答

    接口名称：consult/delanswer
    consult_answer_id	回答id
    user_id	用户id
     */
    public static String delAnswer(String consult_answer_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("consult_answer_id", consult_answer_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/delanswer", map);
    }

    /*
    获取专家问答（视频）列表

    接口名称：consult/expertasklist
    page	页码
    city_id	城市id
     */
    public static String getExpertAskList(int page, String city_id) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("page_size", "30");
        map.put("city_id", city_id);
        return BaseDataManager.getResultWithVersion("consult/expertasklist", map);
    }

    /*
    获取专家问答（视频）详情

    接口名称：consult/expertaskinfo
    live_video_id	视频id
    user_id	用户id
     */
    public static String getExpertAskInfo(String live_video_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("live_video_id", live_video_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/expertaskinfo", map);
    }

    /*
    购买专家视频

    接口名称：consult/addvideoorder
    live_video_id	视频id
    user_id	用户id
     */
    public static String addVideoOrder(String live_video_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("live_video_id", live_video_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/addvideoorder", map);
    }

    /*
    向专家提问

    接口名称：consult/addquestion
    is_anonymous	是否匿名（0否1是）
    content	提问内容
    expert_id	专家id
    user_id	用户id
     */
    public static String addQuestion(String is_anonymous, String content, String expert_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("is_anonymous", is_anonymous);
        map.put("content", content);
        map.put("expert_id", expert_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/addquestion", map);
    }

    /*
    获取专家详情

    接口名称：consult/expertinfo
    expert_id	专家id
     */
    public static String getExpertInfo(String expert_id) {
        Map<String, String> map = new HashMap<>();
        map.put("expert_id", expert_id);
        return BaseDataManager.getResultWithVersion("consult/expertinfo", map);
    }

    /*
    找专家首页（分类和专家列表）

    接口名称：consult/findexpertlist
    answer_class_id	分类id（全部为0）
    page	页码
     */
    public static String getFindExpertList(String answer_class_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("answer_class_id", answer_class_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("consult/findexpertlist", map);
    }

    /*
    找专家某个分类下的专家列表

    接口名称：consult/childfindexpertlist
    answer_class_id	分类id
    page	页码
     */
    public static String getChildFindExpertList(String answer_class_id, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("answer_class_id", answer_class_id);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("consult/childfindexpertlist", map);
    }

    /*
    我的问答列表

    接口名称：consult/myasklist
    type	类型（0我的问题1专家回答2我的回答3我的提问）
    page	页码
    user_id	用户id
     */
    public static String getMyAskList(String type, int page, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page + "");
        map.put("page_size", "30");
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("consult/myasklist", map);
    }
}
