package com.lanletia.duida.db;

/**
 * 表的名字列表
 */
public class TableName {

	/**
	 * 搜索历史记录
	 */
	public static final String T_SEARCH_HISTORY = "t_search_history";



	/**
	 * 登录记录
	 */
	public static final String T_LOGIN_HISTORY = "t_login_history";

}
