package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：社区（帖子、话题）
 */

public class CommunityDataManager {
    /*
    获取社区帖子列表

    接口名称：community/topichomelist
    city_id	城市id
    class_id	分类id（全部为0）
    user_id	用户id（游客为0）
    order_mark	排序标记（1最新2精选3同城4分类）
    key_words	关键词
    page	页码
     */
    public static String getTopicHomeList(String city_id, String class_id, String user_id, String order_mark,
                                          String key_words, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("city_id", city_id);
        map.put("class_id", class_id);
        map.put("user_id", user_id);
        map.put("order_mark", order_mark);
        map.put("key_words", key_words);
        map.put("page", page + "");
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("community/topichomelist", map);
    }

    /*
    获取话题主页（话题信息和话题下的帖子）

    接口名称：community/topicpage
    talk_id	话题id
    user_id	用户id
    order_mark	排序标记
    page	页码
     */
    public static String getTopicPage(String talk_id, String user_id, String order_mark, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("talk_id", talk_id);
        map.put("user_id", user_id);
        map.put("order_mark", order_mark);
        map.put("page", page);
        map.put("page_size", "30");
        return BaseDataManager.getResultWithVersion("community/topicpage", map);
    }

    /*
    发帖时选择的话题列表

    接口名称：community/posttopiclist
    talk_class_id	话题分类id
     */
    public static String getPostTopicList(String talk_class_id) {
        Map<String, String> map = new HashMap<>();
        map.put("talk_class_id", talk_class_id);
        return BaseDataManager.getResultWithVersion("community/posttopiclist", map);
    }

    /*
    发帖时选择的话题分类列表

    接口名称：community/posttopicclasslist
     */
    public static String getPostTopicClassList() {
        Map<String, String> map = new HashMap<>();
        return BaseDataManager.getResultWithVersion("community/posttopicclasslist", map);
    }

    /*
    获取社区分类列表

    接口名称：community/classclasslist
    user_id	用户id
     */
    public static String getClassClassList(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("community/classclasslist", map);
    }

    /*
    管理帖子

    接口名称：community/postopera
    type	操作类型（1推荐到首页2取消推荐首页3推荐到同城4取消推荐同城5删除）
    topic_id	帖子id
    user_id	用户id
     */
    public static String postOpera(String type, String topic_id, String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("topic_id", topic_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("community/postopera", map);
    }

    /*
    搜索话题

    接口名称：community/searchtopic
    key_words	关键词
     */
    public static String searchTopic(String key_words) {
        Map<String, String> map = new HashMap<>();
        map.put("key_words", key_words);
        return BaseDataManager.getResultWithVersion("community/searchtopic", map);
    }
}
