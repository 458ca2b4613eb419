/*
 * Builds request parameters for the news endpoints and sends each request through baseNews, which
 * returns the server result as a String. Every public method fills a new HashMap with snake_case
 * keys and passes it with an endpoint key. No state is kept between calls, so the methods can be
 * called in any order. Paged lists turn the int page into text and always send page_size "30".
 */
package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯模块
 */
public class NewsDataManger {

	/**
	 * Every public method here goes through this helper, so the "news/" prefix lives in one place.
	 * For example, urlKey "newslist" becomes the path "news/newslist", which
	 * BaseDataManager.getResultWithVersion then requests.
	 */
	private static String baseNews(String urlKey,Map<String, String> paramsMap){
		return BaseDataManager.getResultWithVersion("news/"+urlKey, paramsMap);
	}
	/**
	 * 获取资讯列表
	 * @return
	 */
	public static String getNewsList(String cityId,String organizationId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("organization_id", organizationId);
		paramsMap.put("city_id", cityId);
		// Concatenating with "" turns the int into decimal text, so page 3 is sent as "3". The
		// page_size on the next line is fixed, so callers can only choose which page to fetch.
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseNews("newslist", paramsMap);
	}
	
	/**
	 * 获取新闻的评论列表
	 * @param userId
	 * @param newsId
	 * @param page
	 * @return
	 */
	public static String getNewsCommentList(String userId,String newsId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("news_id", newsId);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseNews("newscommentlist", paramsMap);
	}
	
	/**
	 * 评论新闻资讯
	 * @param userId
	 * @param puserId
	 * @param postId
	 * @param newsId
	 * @param pcommentId
	 * @param content
	 * @return
	 */
	public static String addNewsCommentInfo(String userId,String puserId,
			String postId,String newsId,String pcommentId,String content){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// All six values go into the map unchanged. HashMap accepts null values, so an absent
		// parent user, post or parent comment is put in as a null entry rather than being left
		// out.
		paramsMap.put("user_id", userId);
		paramsMap.put("puser_id", puserId);
		paramsMap.put("post_id", postId);
		paramsMap.put("news_id", newsId);
		paramsMap.put("pcomment_id", pcommentId);
		paramsMap.put("content", content);
		return baseNews("addnewscommentinfo", paramsMap);
	}
	
	/**
	 * 删除新闻评论
	 * @param userId
	 * @param commentId
	 * @return
	 */
	public static String delNewsCommentInfo(String userId,String commentId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("comment_id", commentId);
		return baseNews("delnewscommentinfo", paramsMap);
	}
	
	/**
	 * 点赞
	 * @param userId
	 * @param commentId
	 * @return
	 */
	public static String addNewPraiseInfo(String userId,String commentId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("comment_id", commentId);
		// This sends a comment_id, not a news_id, so the call acts on one comment.
		return baseNews("addnewpraiseinfo", paramsMap);
	}
	/**
	 * 获取评论回复
	 * @param userId
	 * @param commentId
	 * @param page
	 * @return
	 */
	public static String getNewsCommentReplyList(String userId,String commentId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("comment_id", commentId);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		// Uses the same paging as the other list calls: page as text and page_size fixed at "30".
		return baseNews("newscommentreplylist", paramsMap);
	}
	/**
	 * 举报
	 * @param userId
	 * @param commentId
	 * @param reportReason
	 * @return
	 */
	public static String addNewsReportInfo(String userId,String commentId,String reportReason){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("comment_id", commentId);
		paramsMap.put("report_reason", reportReason);
		return baseNews("addnewsreportinfo", paramsMap);
	}
	
	/**
	 * 获取新闻详情
	 * @param userId
	 * @param newsId
	 * @return
	 */
	public static String getNewsInfo(String userId,String newsId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("news_id", newsId);
		return baseNews("newsinfo", paramsMap);
	}
	/**
	 * 获取新闻收藏
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String getUserCollectNewsList(String userId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		// The full path is "news/getcollectnewsinfo", which differs from the method name.
		return baseNews("getcollectnewsinfo", paramsMap);
	}
	/**
	 * 取消收藏或添加收藏
	 * @param userId
	 * @param keyId
	 * @param collectType
	 * @return
	 */
	public static String addOrCancelCollectInfo(String userId,String keyId,String collectType){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("key_id", keyId);
		paramsMap.put("collect_type", collectType);
		// One endpoint serves both adding and cancelling. Nothing in this method chooses between
		// them: key_id and collect_type are forwarded as given.
		return baseNews("addorcancelcollectinfo", paramsMap);
	}
	
}
