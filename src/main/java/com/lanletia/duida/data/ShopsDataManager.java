package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopsDataManager {

	private static String baseShops(String urlKey,Map<String, String> paramsMap){
		return BaseDataManager.getResultWithVersion("goods/"+urlKey, paramsMap);
	}
	
	private static String baseShops(String urlKey,Map<String, String> paramsMap,Map<String, String> filemap){
		return BaseDataManager.getUploadFileResultWithVersion("goods/"+urlKey, paramsMap,filemap);
	}
	
	/**
	 * 获取商城首页
	 * @param userId
	 * @param cityId
	 * @return
	 */
	public static String getShopsIndex(String userId,String cityId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("city_id", cityId);
		return baseShops("goodsindex", paramsMap);
	}
	/**
	 * 获得商品的一级分类
	 * @param classId
	 * @return
	 */
	public static String getGoodsFirstClass(String classId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("class_id", classId);
		return baseShops("goodsclasslist", paramsMap);
	}
	/**
	 * 获取二级分类
	 * @return
	 */
	public static String getGoodsSecondClass(String classId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("class_id", classId);
		return baseShops("goodssecondclasslist", paramsMap);
	}
	/**
	 * 商品搜索
	 * @param keyWords 必须 关键词
	 * @param cityId 必须 城市ID
	 * @param classId 必须 分类id
	 * @param mark 必须 app标识
	 * @param type 必须 搜索类型 (1:分类 2: 品牌)
	 * @param saleNumRank 必须 销量(1:降序 2:升序)
	 * @param memberPriceRank 必须 会员价(1:降序 2:升序)
	 * @param marketPriceRank 必须 市场价格(1:降序 2:升序)
	 * @param page 必须 当前页数
	 * @return
	 */
	public static String getGoodsList(String keyWords,String cityId,String classId
			,int mark,int type,int saleNumRank,int memberPriceRank,int marketPriceRank,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("key_words", keyWords);
		paramsMap.put("city_id", cityId);
		paramsMap.put("class_id", classId);
		paramsMap.put("mark", mark+"");
		paramsMap.put("type", type+"");
		paramsMap.put("sale_num_rank", saleNumRank+"");
		paramsMap.put("member_price_rank", memberPriceRank+"");
		paramsMap.put("market_price_rank", marketPriceRank+"");
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseShops("goodslist", paramsMap);
	}
	/**
	 * 获取商品的具体信息
	 * @param userId
	 * @param goodsId
	 * @return
	 */
	public static String getGoodsInfo(String userId,String goodsId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("goods_id", goodsId);
		return baseShops("goodsdetail", paramsMap);
	}
	/**
	 * 获取商品的参数
	 * @param goodsId
	 * @return
	 */
	public static String getPara(String goodsId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goodsId);
		return baseShops("goodsparamater", paramsMap);
	}
	/**
	 * 获取商品的评论
	 * @param goodsId
	 * @param page
	 * @return
	 */
	public static String getGoodsCommentList(String goodsId,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goodsId);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseShops("goodscommentlist", paramsMap);
	}
	/**
	 * 预提交
	 * @param userId
	 * @param goodsId
	 * @param buyNum
	 * @param firstSpecificationValueId
	 * @param secondSpecificationValueId
	 * @return
	 */
	public static String getGoodsOrderConfirm(String userId,String goodsId,String buyNum,
			String firstSpecificationValueId,String secondSpecificationValueId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("goods_id", goodsId);
		paramsMap.put("buy_num", buyNum);
		paramsMap.put("first_specification_value_id", firstSpecificationValueId);
		paramsMap.put("second_specification_value_id", secondSpecificationValueId);
		return baseShops("orderconfirm", paramsMap);
	}
	/**
	 * 获取商品的可销售服务点列表
	 * @param goodsId
	 * @param lat
	 * @param lng
	 * @param page
	 * @return
	 */
	public static String getGoodsShoplist(String goodsId,String lat,String lng,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("goods_id", goodsId);
		paramsMap.put("lat", lat);
		paramsMap.put("lng", lng);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseShops("shoplist", paramsMap);
	}
	/**
	 * 添加商品订单
	 * @param userId
	 * @param goodsId
	 * @param buyNum
	 * @param firstSpecificationValueId
	 * @param secondSpecificationValueId
	 * @param addressId
	 * @param logisticsTypes
	 * @param shopId
	 * @param memo
	 * @return
	 */
	public static String addOrderInfo(String userId,String goodsId,String buyNum,
			String firstSpecificationValueId,String secondSpecificationValueId,String addressId,
			String logisticsTypes,String shopId,String memo){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("goods_id", goodsId);
		paramsMap.put("buy_num", buyNum);
		paramsMap.put("first_specification_value_id", firstSpecificationValueId);
		paramsMap.put("second_specification_value_id", secondSpecificationValueId);
		paramsMap.put("address_id", addressId);
		paramsMap.put("logistics_types", logisticsTypes);
		paramsMap.put("shop_id", shopId);
		paramsMap.put("memo", memo);
		return baseShops("addorder", paramsMap);
	}
	
	/**
	 * 获取商品订单列表
	 * @param userId
	 * @param orderState
	 * @param page
	 * @return
	 */
	public static String getGoodsOrderList(String userId,String orderState,int page){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("order_state", orderState);
		paramsMap.put("page", page+"");
		paramsMap.put("page_size", 30+"");
		return baseShops("orderlist", paramsMap);
	}
	
	/**
	 * 获取商品订单详情
	 * @param orderId
	 * @return
	 */
	public static String getGoodsOrderDetail(String orderId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_id", orderId);
		return baseShops("orderdetail", paramsMap);
	}
	/**
	 * 更新商品订单状态
	 * @param userId
	 * @param orderId
	 * @param orderState
	 * @return
	 */
	public static String updateGoodsOrderState(String userId,String orderId,String orderState){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("order_id", orderId);
		paramsMap.put("order_state", orderState);
		return baseShops("updateorderstate", paramsMap);
	}
	/**
	 * 申请售后
	 * @param userId
	 * @param orderId
	 * @param logisticsNumber
	 * @param applicationReason
	 * @return
	 */
	public static String applicationCustomerService(String userId,String orderId,String logisticsNumber,String applicationReason){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("order_id", orderId);
		paramsMap.put("logistics_number", logisticsNumber);
		paramsMap.put("application_reason", applicationReason);
		return baseShops("applicationcustomerservice", paramsMap);
	}
	/**
	 * 商品评论
	 * @param userId
	 * @param orderId
	 * @param comment
	 * @param score
	 * @param imgUrlList 图片路径列表,其中"add"项会被跳过
	 * @return
	 */
	public static String addOrderComment(String userId,String orderId,String comment,String score,List<String> imgUrlList){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);
		paramsMap.put("order_id", orderId);
		paramsMap.put("comment", comment);
		paramsMap.put("score", score);
		Map<String, String> fileParamsMap = new HashMap<String, String>();
		for (int i = 0; i < imgUrlList.size(); i++) {
			if (!"add".equals(imgUrlList.get(i))) {
				String imgPath = imgUrlList.get(i);
				fileParamsMap.put("comment_"+i, imgPath);
			}
		}
		return baseShops("addgoodscomment", paramsMap, fileParamsMap);
	}
	
}
