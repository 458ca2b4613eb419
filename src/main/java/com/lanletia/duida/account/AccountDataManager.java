/*
 * Wraps the account and payment calls to the backend as static methods that hold no state. Each
 * method puts its arguments into a fresh string map under the server's parameter names and passes
 * that map, with an endpoint path, to BaseDataManager.getResultWithVersion. The method returns
 * that call's string result unchanged, so callers parse the response themselves. Methods that take
 * a payment password apply MD5 to it twice before sending it. The list calls always send a page
 * size of 30.
 */
package com.lanletia.duida.account;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.lanletia.duida.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

public class AccountDataManager {
    /**
     * 获取我的账号列表
     * @param userId
     * @param page
     * @return
     */
    public static String getMyAccountList(String userId,int page){
        // The page index is sent as a decimal string, and page_size is always "30", so callers
        // choose only which page to fetch and never its size.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        paramsMap.put("page",""+page);
        paramsMap.put("page_size","30");
        return BaseDataManager.getResultWithVersion("user/accountlist",paramsMap);
    }

    /**
     * 设置默认账户
     * @param userAccountId
     * @return
     */
    public static String setDefaultAccount(String userAccountId){
        // The only parameter is the account's id; no user id is sent.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_account_id",userAccountId);
        return BaseDataManager.getResultWithVersion("user/setdefaultaccount",paramsMap);
    }

    /**
     * 删除账号
     * @param userId
     * @param userAccountId
     * @return
     */
    public static String delUserAccount(String userId,String userAccountId){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        paramsMap.put("user_account_id",userAccountId);
        return BaseDataManager.getResultWithVersion("user/deluseraccount",paramsMap);
    }

    /***
     * 添加账号
     * @param userId
     * @param bankName 开户银行 该参数 当用户绑定 银行卡时有值
     * @param accountType 账号类型 1:支付宝 2:微信支付 3：银行卡
     * @param userAccount 用户账号
     * @param cardMaster 用户姓名
     * @param isDefault 是否是默认账号 0:非默认 1:是默认
     * @return
     */
    public static String adduseraccount(String userId,String verify_code,String userAccount,String accountType, String cardMaster,String isDefault, String bankName){
        // All seven parameters go into the map even when bankName is null or empty, which the
        // javadoc expects for non-bank accounts; HashMap accepts null values. The javadoc's
        // account_type codes are 1 Alipay, 2 WeChat Pay and 3 bank card.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        paramsMap.put("is_default",isDefault);
        paramsMap.put("bank_name",bankName);
        paramsMap.put("verify_code",verify_code);
        paramsMap.put("card_master",cardMaster);
        paramsMap.put("account_type",accountType);
        paramsMap.put("user_account",userAccount);
        return BaseDataManager.getResultWithVersion("user/adduseraccountinfo", paramsMap);
    }

    /**
     * 获取银行列表
     * @param page
     * @return
     */
    public static String getBankList(int page){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("page",""+page);
        paramsMap.put("page_size","30");
        return BaseDataManager.getResultWithVersion("user/banklist",paramsMap);
    }

    /**
     * 获取账号资金费率
     * @param userId
     * @return
     */
    public static String getAccountFree(String userId){
        // This call takes only the user id and hits the fees-and-default endpoint.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        return BaseDataManager.getResultWithVersion("user/userfeesanddefault",paramsMap);
    }

    /**
     * 获取提现最大额度
     * @param userId
     * @return
     */
    public static String getWithDrawMaxMoney(String userId){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        // This endpoint path has no "user/" prefix, unlike most paths in this class.
        return BaseDataManager.getResultWithVersion("withdrwalsfees",paramsMap);
    }

    /***
     * 申请提现
     * @param withDrawMoney
     * @param payPwd
     * @param accountId
     * @param userId
     * @return
     */
    public static String addWithDrawApply(String withDrawMoney,String payPwd,String accountId,String userId){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("withdrawals_amount",withDrawMoney);
        // The password is hashed twice, MD5 of the MD5 hex string, so the plain password never
        // goes into this request's map.
        paramsMap.put("pay_pwd",HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPwd)));
        paramsMap.put("account_id",accountId);
        paramsMap.put("user_id",userId);
        return BaseDataManager.getResultWithVersion("user/addwithdrawalsapply",paramsMap);
    }

    /***
     * 充值零钱（余额）
     */
    public static String rechargeAccount(String userId,String rechargeAmount,String payType){
        // The recharge endpoint also has no "user/" prefix, and payType is passed through as the
        // caller gives it.
        Map<String,String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pay_type", payType);
        paramsMap.put("user_id", userId);
        paramsMap.put("recharge_amount", rechargeAmount);
        return BaseDataManager.getResultWithVersion("addrecharge",paramsMap);
    }

    /**
     * 支付接口
     * @param payPwd
     * @param payType
     * @param orderSn
     * @return
     */
    public static String pay(String payPwd,String payType,String orderSn){
        Map<String,String> paramsMap = new HashMap<String, String>();
        // Unlike hybridpaycashier below, this always double-hashes the password whatever payType
        // is, and always sends pay_mark "1".
        paramsMap.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPwd)));
        paramsMap.put("pay_mark", "1");
        paramsMap.put("pay_type", payType);
        paramsMap.put("order_sn", orderSn);
        return BaseDataManager.getResultWithVersion("hybridpaycashier", paramsMap);
    }

    /**
     * 获取账户明细列表
     * @param userId
     * @param type
     * @param page
     * @return
     */
    public static String getAccountDetailList(String userId,String type,int page){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("type", type);
        // The page number and the fixed size of 30 are turned into strings by concatenating them
        // with an empty string.
        paramsMap.put("page", page+"");
        paramsMap.put("page_size", 30+"");
        return BaseDataManager.getResultWithVersion("user/accountchangefees",paramsMap);
    }

    /**
     * 获取打赏设置列表
     * @return
     */
    public static String getTippingList( ){
        // The map stays empty, so the settings list is requested with no parameters.
        Map<String,String> paramsMap = new HashMap<>();
        return BaseDataManager.getResultWithVersion("user/rewardsettinglist",paramsMap);
    }

    /**
     * 支付接口
     * @return
     */
    public static String hybridpaycashier(String order_sn,String pay_mark,String pay_type,String pay_pwd){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("order_sn", order_sn);//商品订单或充值订单
        paramsMap.put("pay_mark",pay_mark); //支付标志
        paramsMap.put("pay_type", pay_type);//支付类型 1:余额支付，需加密支付密码
        // Only pay type "1" (balance payment) has its password double-hashed. Any other type, such
        // as "2", sends pay_pwd exactly as given, null included. Calling equals on the literal "1"
        // means a null pay_type falls to the else branch instead of throwing.
        if("1".equals(pay_type)) {
            paramsMap.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd)));
        }else{
            paramsMap.put("pay_pwd",pay_pwd);
        }
        return BaseDataManager.getResultWithVersion("hybridpaycashier", paramsMap);
    }

    /**
     * 获取提现列表
     * @param userId
     * @param page
     * @return
     */
    public static String getWithDrawList(String userId,int page){
        // This request uses the same paging scheme as the account list, with page_size fixed at
        // "30".
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id",userId);
        paramsMap.put("page",""+page);
        paramsMap.put("page_size","30");
        return BaseDataManager.getResultWithVersion("user/withdrawalslist",paramsMap);
    }
}
