package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

public class LybDataManager {

	
	/**
	 * 账户明细
	 * @param userId 用户ID
	 * @param page 页数
	 * @return
	 */
	public static String fundChangeList(String userId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("page_size", 30+"");
		paramsMap.put("page", page+"");
		return BaseDataManager.getResultWithVersion("user/fundchangelist", paramsMap);
	}
	
	/**
	 * 获取悬赏分类列表
	 * @return
	 */
	public static String answerClassList(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		return BaseDataManager.getResultWithVersion("consult/answerclasslist", paramsMap);
	}
	
	/**
	 * 提问
	 * @param questionUserId 用户ID
	 * @param answerClassId 悬赏ID
	 * @param questionContent 问题
	 * @param isAnonymous 是否匿名
	 * @param rewardPrice 悬赏值
	 * @return
	 */
	public static String addRewardConsultQuestionInfo(String questionUserId,String answerClassId,String questionContent
			,String isAnonymous,String rewardPrice){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("question_user_id", questionUserId);
		paramsMap.put("question_content", questionContent);
		paramsMap.put("answer_class_id", answerClassId);
		paramsMap.put("is_anonymous", isAnonymous);
		paramsMap.put("reward_price", rewardPrice);
		return BaseDataManager.getResultWithVersion("consult/addrewardconsultquestioninfo", paramsMap);
	}
	/**
	 * 设置最佳答案
	 * @param userId 用户ID
	 * @param consultAnswerId 回答ID
	 * @param consultId 问题ID
	 * @return
	 */
	public static String setBestAnswer(String userId,String consultAnswerId,String consultId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("consult_answer_id", consultAnswerId);
		paramsMap.put("consult_id", consultId);
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("consult/setbestanswer", paramsMap);
	}
	
}
