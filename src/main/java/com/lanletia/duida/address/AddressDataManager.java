package com.lanletia.duida.address;

import com.lanletia.duida.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that put request fields into a map and return the raw JSON string from
 * BaseDataManager, with no parsing.
 */
public class AddressDataManager {
	
	/**
	 * 获取地址的基础方法
	 * @param methodName 接口方法后缀
	 * @param paramMap 数据参数
	 * @return json串
	 */
	private static String baseAddress(String methodName, Map<String, String> paramMap) {
		// Every call except the region list goes under the "user/" path, e.g. "useraddresslist"
		// becomes "user/useraddresslist".
		return BaseDataManager.getResultWithVersion("user/" + methodName, paramMap);
	}
	
	/**
	 * 获取地址区域信息
	 * @param pid 上一层地址的id
	 * @param layerId 当前层数
	 * @return json串
	 */
	public static String getAreaList(String pid, String layerId) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("pid", pid);
		paramMap.put("layer_id", layerId);
		// The region list uses the "system/" path, so it calls BaseDataManager directly instead of
		// baseAddress.
		return BaseDataManager.getResultWithVersion("system/regionlist", paramMap);
	}
	
	/**
	 * 获取地址列表
	 * @param userID 用户id
	 * @return json串
	 */
	public static String getAddressList(String userID) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("user_id", userID);
		return baseAddress("useraddresslist", paramMap);
	}
	
	/**
	 * 编辑地址的相关信息
	 * @param addressId 地址id
	 * @param userID 用户id
	 * @param name 收件人
	 * @param tel 收件人电话
	 * @param provinceId 省的id
	 * @param cityId 市的id
	 * @param districtId 区的id
	 * @param address 详细地址
	 * @param isDefault 是否为默认地址
	 * @return json串
	 */
	public static String editAddressInfo(String addressId, String userID, String name, String tel, String provinceId, 
			String cityId, String districtId, String address, boolean isDefault){
		Map<String, String> paramMap = new HashMap<>();
		// "id" names the address being changed. Delete, set default and details send the address
		// under the same key.
		paramMap.put("id", addressId);
		paramMap.put("user_id", userID);
		// The flag is sent as "1" or "0", the same form the list reads back in is_default.
		paramMap.put("is_default", isDefault?"1":"0");
		paramMap.put("telphone", tel);
		paramMap.put("address", address);
		paramMap.put("district_id", districtId);
		paramMap.put("city_id", cityId);
		paramMap.put("province_id", provinceId);
		paramMap.put("consignee", name);
		return baseAddress("edituseraddressinfo", paramMap);
	}
	
	/**
	 * 添加地址
	 * @param userID 用户id
	 * @param name 联系人
	 * @param tel 电话
	 * @param address 详细地址
	 * @param isDefault 是否为默认地址
	 * @param provinceId 省id
	 * @param cityId 市id
	 * @param districtId 区id
	 * @return json串
	 */
	public static String addAddress(String userID, String name, String tel, String address, boolean isDefault, 
			String provinceId, String cityId, String districtId) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("user_id", userID);
		paramMap.put("consignee", name);
		paramMap.put("telphone", tel);
		paramMap.put("address", address);
		paramMap.put("is_default", isDefault?"1":"0");
		paramMap.put("province_id", provinceId);
		paramMap.put("city_id", cityId);
		paramMap.put("district_id", districtId);
		return baseAddress("adduseraddressinfo", paramMap);
	}
	
	/**
	 * 删除地址
	 * @param addressId 地址id
	 * @return json串
	 */
	public static String deleteAddress(String addressId) {
		// Only the address id is sent here, with no user id.
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("id", addressId);
		return baseAddress("deluseraddressinfo", paramMap);
	}
	
	/**
	 * 设置默认地址
	 * @param userID 用户id
	 * @param addressId 地址id
	 * @return json串
	 */
	public static String setDefaultAddress(String userID, String addressId) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("id", addressId);
		paramMap.put("user_id", userID);
		return baseAddress("setdefaultadress", paramMap);
	}
	
	/**
	 * 获取地址的相关信息
	 * @param addressId 地址id
	 * @return json串
	 */
	public static String getAddressDetails(String addressId) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("id", addressId);
		return baseAddress("useraddressinfo", paramMap);
	}
}
