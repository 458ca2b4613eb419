// Part of the stand-in server: the wallet. Each user's balance is "user_fees" and points "user_points" on the user row, the
// pay password "pay_pwd" (kept as the app sends it, hashed). Saved withdrawal accounts, withdrawals, recharges, the fund
// and points records, and paying an order from the balance (hybridpaycashier). Seeded from data/account.json (banks and
// the smallest withdrawal).
//
// Tables (owner: this module):
//   user_account   id, user_id, account_type ("1" Alipay, "2" WeChat, "3" bank card), user_account, card_master, bank_name,
//                  is_default ("1"), add_time
//   bank           id, bank_name                                                      (seed)
//   wallet_setting min_withdrawals_amount                                              (seed)
//   withdrawal     id, user_id, user_account_id, withdrawals_amount, withdrawals_account, type ("0" bank, "1" Alipay,
//                  "2" WeChat), deal_state ("0" waiting, "1" done, "2" refused), add_time
//   recharge       id, user_id, order_sn, order_total_fees, pay_type, order_state ("1" unpaid, "2" paid), add_time
//   fund_log       id, user_id, log_title, log_desc, account_change_fees, account_balance, is_income ("1"/"0"), add_time
//   points_log     id, user_id, change_type, change_type_name, account_change_fees, account_balance, is_income, log_desc,
//                  add_time
// For other modules: changeFees / changePoints move a user's balance or points and write the record; an order of any
// table with "order_sn" (or "order_no"), "order_total_fees" (or need_pay_price / actual_amount), "user_id" and
// order_state "1" can be paid by hybridpaycashier, which sets order_state "2", pay_type and pay_time; onPaid(pay_mark, ..)
// adds more work for one kind of order. Alipay and WeChat Pay are billing services that can't be had here: paying through
// them leaves the order unpaid.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Registers the wallet's routes on an AppServer and keeps the money rules they share in static
 * helpers. Each handler reads request fields through r.get, finds rows in the Store, changes those
 * row objects in place with no separate save call, and answers through AppServer.ok, fail or page.
 * Within this class, user_fees is written only by changeFees and user_points only by changePoints,
 * so a balance and its fund_log or points_log record always change together. Paying an order runs
 * findOrder, orderAmount, checkPayPwd and changeFees in turn, then the action onPaid left in PAID;
 * the Alipay and WeChat choices only build parameters through thirdPartyPayment.
 */
class AccountApi {
    /** oper_type of the verify code for adding an account (AccountAddFragment) and for the pay password */
    static final String CODE_ADD_ACCOUNT = "21";
    static final String CODE_PAY_PWD = "22";

    /**
     * Shared source for the four random digits of orderSn and the WeChat noncestr.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Actions by pay_mark, filled by onPaid; hybridpaycashier looks one up by the pay_mark the
     * request sends, not by a field of the order row.
     */
    private static final Map<String, Consumer<JSONObject>> PAID = new HashMap<>();
    /** tables looked at first for an order number (an order may be copied into a second table under the same number) */
    private static final String[] ORDER_TABLES = {"pay_order", "goods_order", "recharge"};

    /** More work when an order of this pay_mark is paid (the order row is passed). */
    static void onPaid(String payMark, Consumer<JSONObject> action) {
        // A plain map put, so registering a second action for the same pay mark replaces the
        // first.
        PAID.put(payMark, action);
    }

    static void register(AppServer server) throws Exception {
        // Seeding happens before any route is added, so the bank list and the smallest withdrawal
        // are in place once requests arrive.
        Store store = server.store();
        store.seed("account.json");

        server.route("user/userfeesanddefault", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.NO_DATA, "用户不存在");
            }
            JSONObject result = new JSONObject();
            // fees always gives two decimals, so a stored "12.5" is sent as "12.50" and a missing
            // or unreadable balance as "0.00".
            result.put("user_fees", fees(user).toPlainString());
            result.put("user_points", String.valueOf(points(user)));
            result.put("login_name", user.optString("login_name"));
            // An empty stored pay_pwd is what counts as unset here and in checkPayPwd.
            result.put("is_set_pay_pwd", user.optString("pay_pwd").isEmpty() ? "0" : "1");
            result.put("min_withdrawals_amount", minWithdrawal(store).toPlainString());
            // At most one row per user carries is_default "1", since adding or choosing a default
            // clears the others; with none, account_info is an empty object.
            JSONObject account = store.find("user_account",
                    a -> a.optString("user_id").equals(user.optString("id")) && "1".equals(a.optString("is_default")));
            result.put("account_info", account == null ? new JSONObject() : accountInfo(account));
            return AppServer.ok("获取成功", result);
        });
        server.route("user/edituserpaypwd", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            // An empty password is refused because storing "" would read back as "not set".
            if (r.get("pay_pwd").isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入支付密码");
            }
            // Needs a verify code of oper_type CODE_PAY_PWD for the user's login name; no old
            // password is asked, and whatever was stored is replaced.
            if (!UserApi.checkCode(user.optString("login_name"), CODE_PAY_PWD, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            user.put("pay_pwd", r.get("pay_pwd"));
            return AppServer.ok("支付密码设置成功", null);
        });

        // ---- saved accounts ----
        server.route("user/accountlist", r -> {
            JSONArray all = new JSONArray();
            // sorted puts the default account first and keeps the rest in the order select gave
            // them.
            for (JSONObject account : sorted(store.select("user_account", a -> a.optString("user_id").equals(r.get("user_id"))))) {
                all.put(accountInfo(account));
            }
            return AppServer.page(r, all, 30);
        });
        server.route("user/adduseraccountinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            String type = r.get("account_type");
            // Spaces are dropped before storing, so "6222 0000 1111" is kept as "622200001111".
            String number = r.get("user_account").replace(" ", "");
            if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                return AppServer.fail(AppServer.FAILED, "账户类型错误");
            }
            // The field checks come before the verify code is checked, so a request with a bad
            // type or blank field is refused without consulting UserApi.
            if (number.isEmpty() || r.get("card_master").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请填写账号和姓名");
            }
            if (type.equals("3") && r.get("bank_name").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请填写开户银行");
            }
            if (!UserApi.checkCode(user.optString("login_name"), CODE_ADD_ACCOUNT, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            String userId = user.optString("id");
            // A user's first account becomes the default whatever is_default says.
            boolean first = store.find("user_account", a -> a.optString("user_id").equals(userId)) == null;
            boolean isDefault = first || "1".equals(r.get("is_default"));
            // Clearing every other row of this user first keeps the one-default-per-user rule when
            // the new row is inserted as "1".
            if (isDefault) {
                for (JSONObject other : store.table("user_account")) {
                    if (other.optString("user_id").equals(userId)) {
                        other.put("is_default", "0");
                    }
                }
            }
            JSONObject account = new JSONObject();
            account.put("user_id", userId);
            account.put("account_type", type);
            account.put("user_account", number);
            account.put("card_master", r.get("card_master").trim());
            // The bank name is kept only for bank cards (type "3"); Alipay and WeChat rows store
            // "".
            account.put("bank_name", type.equals("3") ? r.get("bank_name").trim() : "");
            account.put("is_default", isDefault ? "1" : "0");
            account.put("add_time", now());
            store.insert("user_account", account);
            return AppServer.ok("添加成功", null);
        });
        server.route("user/setdefaultaccount", r -> {
            JSONObject account = store.byId("user_account", r.get("user_account_id"));
            if (account == null) {
                return AppServer.fail(AppServer.FAILED, "账户不存在");
            }
            for (JSONObject other : store.table("user_account")) {
                if (other.optString("user_id").equals(account.optString("user_id"))) {
                    // Compares rows by identity, so it relies on byId and table handing back the
                    // same row objects; the chosen row gets "1" and every other row of the same
                    // owner "0".
                    other.put("is_default", other == account ? "1" : "0");
                }
            }
            return AppServer.ok("设置成功", null);
        });
        server.route("user/deluseraccount", r -> {
            JSONObject account = store.byId("user_account", r.get("user_account_id"));
            // An account of another user gets the same answer as one that does not exist.
            if (account == null || !account.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "账户不存在");
            }
            // The default row cannot be removed, so a user with accounts always keeps a default
            // unless it is changed first.
            if ("1".equals(account.optString("is_default"))) {
                return AppServer.fail(AppServer.FAILED, "默认账户不能删除");
            }
            // Deletes by identity with the row byId returned, so only that one row goes.
            store.delete("user_account", a -> a == account);
            return AppServer.ok("删除成功", null);
        });
        server.route("user/banklist", r -> {
            JSONArray all = new JSONArray();
            for (JSONObject bank : store.table("bank")) {
                // The row's id is renamed to bank_id in the answer.
                all.put(new JSONObject().put("bank_id", bank.optString("id")).put("bank_name", bank.optString("bank_name")));
            }
            return AppServer.page(r, all, 30);
        });

        // ---- withdrawals ----
        server.route("user/addwithdrawalsapply", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            // The pay password is checked before the account and amount, so a wrong password is
            // reported even when the rest is also wrong.
            JSONObject refused = checkPayPwd(user, r.get("pay_pwd"));
            if (refused != null) {
                return refused;
            }
            JSONObject account = store.byId("user_account", r.get("account_id"));
            if (account == null || !account.optString("user_id").equals(user.optString("id"))) {
                return AppServer.fail(AppServer.FAILED, "请选择提现账户");
            }
            // Unreadable text becomes 0.00 in money, so "abc" is refused by the next check as a
            // zero amount.
            BigDecimal amount = money(r.get("withdrawals_amount"));
            if (amount.signum() <= 0) {
                return AppServer.fail(AppServer.FAILED, "提现金额不能为0");
            }
            // With a minimum of 10.00, an amount of 9.99 is refused and 10.00 passes; a missing
            // setting gives 0.00, so any positive amount passes.
            if (amount.compareTo(minWithdrawal(store)) < 0) {
                return AppServer.fail(AppServer.FAILED, "提现金额不能少于" + minWithdrawal(store).toPlainString() + "元");
            }
            if (amount.compareTo(fees(user)) > 0) {
                return AppServer.fail(AppServer.FAILED, "余额不足");
            }
            String typeOfAccount = account.optString("account_type");
            JSONObject withdrawal = new JSONObject();
            withdrawal.put("user_id", user.optString("id"));
            withdrawal.put("user_account_id", account.optString("id"));
            withdrawal.put("withdrawals_amount", amount.toPlainString());
            withdrawal.put("withdrawals_account", account.optString("user_account"));
            // Account type "3" (bank card) is stored as withdrawal type "0"; "1" and "2" mean
            // Alipay and WeChat in both tables and are copied as they are.
            withdrawal.put("type", "3".equals(typeOfAccount) ? "0" : typeOfAccount);
            withdrawal.put("deal_state", "0");
            withdrawal.put("add_time", now());
            store.insert("withdrawal", withdrawal);
            // The balance is taken when the application is made, while deal_state is still "0"
            // (waiting).
            changeFees(store, user, amount.negate(), "提现", "提现到" + account.optString("user_account"));
            return AppServer.ok("提现申请已提交", null);
        });
        server.route("user/withdrawalslist", r -> {
            JSONArray all = new JSONArray();
            List<JSONObject> rows = rows(store.select("withdrawal", w -> w.optString("user_id").equals(r.get("user_id"))));
            // Walks the selected rows from the end, so the last one select returned is listed
            // first.
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject w = rows.get(i);
                // A copy through toString, so adding withdrawals_id and deal_str leaves the stored
                // row as it was.
                JSONObject item = new JSONObject(w.toString());
                item.put("withdrawals_id", w.optString("id"));
                // deal_state is clamped to 0..2 before indexing: a missing or unreadable value
                // gives 0 ("未处理"), a 5 gives 2 ("已拒绝").
                item.put("deal_str", new String[]{"未处理", "已处理", "已拒绝"}[Math.max(0, Math.min(2, w.optInt("deal_state")))]);
                all.put(item);
            }
            return AppServer.page(r, all, 30);
        });

        // ---- recharge and payment ----
        server.route("addrecharge", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            BigDecimal amount = money(r.get("recharge_amount"));
            if (amount.signum() <= 0) {
                return AppServer.fail(AppServer.FAILED, "充值金额必须大于0");
            }
            // pay_type "1" is Alipay and "2" WeChat, as the call to thirdPartyPayment below picks.
            if (!"1".equals(r.get("pay_type")) && !"2".equals(r.get("pay_type"))) {
                return AppServer.fail(AppServer.FAILED, "请选择支付方式");
            }
            JSONObject recharge = new JSONObject();
            recharge.put("user_id", user.optString("id"));
            recharge.put("order_sn", orderSn());
            recharge.put("order_total_fees", amount.toPlainString());
            recharge.put("pay_type", r.get("pay_type"));
            recharge.put("pay_mark", "1");
            recharge.put("order_state", "1");
            recharge.put("add_time", now());
            store.insert("recharge", recharge);
            // The recharge stays at order_state "1"; only the billing parameters are returned.
            return AppServer.ok("下单成功", thirdPartyPayment(r.get("pay_type").equals("1"), recharge, amount, "余额充值"));
        });
        server.route("hybridpaycashier", r -> {
            // Matches order_sn or order_no, looking in pay_order, goods_order and recharge before
            // any other table.
            JSONObject order = findOrder(store, r.get("order_sn"));
            if (order == null) {
                return AppServer.fail(AppServer.FAILED, "订单不存在");
            }
            // Only state "1" can be paid; a successful payment sets "2", so paying the same order
            // twice is refused.
            if (!"1".equals(order.optString("order_state"))) {
                return AppServer.fail(AppServer.FAILED, "订单不是待付款状态");
            }
            JSONObject user = store.byId("user", order.optString("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            // need_pay_price is used before order_total_fees and actual_amount, the first that is
            // not empty; an order with none of them costs 0.00.
            BigDecimal amount = orderAmount(order);
            String payType = r.get("pay_type");
            switch (payType) {
                // pay_type "1" pays the whole amount from the balance, needing the pay password
                // and enough money.
                case "1": {
                    JSONObject refused = checkPayPwd(user, r.get("pay_pwd"));
                    if (refused != null) {
                        return refused;
                    }
                    if (amount.compareTo(fees(user)) > 0) {
                        return AppServer.fail(AppServer.FAILED, "余额不足");
                    }
                    // The balance and its fund record change before the order is marked paid, and
                    // the PAID action runs last with the updated order row.
                    changeFees(store, user, amount.negate(), "余额支付", "订单号" + orderNumber(order));
                    order.put("order_state", "2");
                    order.put("pay_type", "1");
                    order.put("pay_time", now());
                    Consumer<JSONObject> more = PAID.get(r.get("pay_mark"));
                    if (more != null) {
                        more.accept(order);
                    }
                    return AppServer.ok("支付成功", null);
                }
                case "2":
                case "3":
                case "4":
                case "5": {
                    // the balance part of a mixed payment is taken only when the billing service reports the rest paid
                    BigDecimal rest = amount;
                    // Mixed payments send only what the balance cannot cover: for 100.00 with a
                    // balance of 30.00 the rest is 70.00; with a balance of 150.00 it is 0.00.
                    if (payType.equals("4") || payType.equals("5")) {
                        rest = amount.subtract(fees(user)).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                    }
                    // "2" and "4" go to Alipay, "3" and "5" to WeChat.
                    return AppServer.ok("请完成支付", thirdPartyPayment(payType.equals("2") || payType.equals("4"), order, rest, "订单支付"));
                }
                default:
                    return AppServer.fail(AppServer.FAILED, "请选择支付方式");
            }
        });

        // ---- records ----
        server.route("user/accountchangefees", r -> {
            // type "1" lists income records only; any other value lists all records of the user.
            boolean incomesOnly = "1".equals(r.get("type"));
            List<JSONObject> rows = rows(store.select("fund_log", l -> l.optString("user_id").equals(r.get("user_id"))
                    && (!incomesOnly || "1".equals(l.optString("is_income")))));
            JSONArray all = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                all.put(rows.get(i));
            }
            JSONObject page = AppServer.page(r, all, 30);
            // A failed page answer is passed back as it is; otherwise its result array becomes
            // list beside total_income.
            if (page.optInt("code") != AppServer.OK) {
                return page;
            }
            JSONObject result = new JSONObject();
            // total_income adds up every income record of the user, not only those on the
            // requested page.
            result.put("total_income", income(store, r.get("user_id")));
            result.put("list", page.getJSONArray("result"));
            return AppServer.ok("获取成功", result);
        });
        server.route("user/pointschangerecordlist", r -> {
            List<JSONObject> rows = rows(store.select("points_log", l -> l.optString("user_id").equals(r.get("user_id"))));
            JSONArray all = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject item = new JSONObject(rows.get(i).toString());
                // The row's id is also sent as log_id, on a copy so the stored row is not changed.
                item.put("log_id", rows.get(i).optString("id"));
                all.put(item);
            }
            return AppServer.page(r, all, 30);
        });
    }

    // ---- for other modules ----

    static BigDecimal fees(JSONObject user) {
        // A missing user_fees counts as "0", giving 0.00.
        return money(user.optString("user_fees", "0"));
    }

    static int points(JSONObject user) {
        try {
            // Whole numbers only: " 15 " gives 15, while "10.5" or "" fails to parse and counts as
            // 0.
            return Integer.parseInt(user.optString("user_points", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Moves a user's balance by change (negative: spent) and records it in the fund records. */
    static void changeFees(Store store, JSONObject user, BigDecimal change, String title, String desc) throws Exception {
        // Nothing here stops the balance from going below zero; callers compare the amount with
        // fees first. With 50.00 and a change of -12.30 the balance becomes 37.70 and the record
        // reads "-12.30", is_income "0".
        BigDecimal balance = fees(user).add(change).setScale(2, RoundingMode.HALF_UP);
        user.put("user_fees", balance.toPlainString());
        JSONObject log = new JSONObject();
        log.put("user_id", user.optString("id"));
        log.put("log_title", title);
        log.put("log_desc", desc);
        // A zero change is recorded as "+0.00" and counts as income.
        log.put("account_change_fees", (change.signum() < 0 ? "-" : "+") + change.abs().setScale(2, RoundingMode.HALF_UP).toPlainString());
        log.put("account_balance", balance.toPlainString());
        log.put("is_income", change.signum() < 0 ? "0" : "1");
        log.put("add_time", now());
        store.insert("fund_log", log);
    }

    /** Moves a user's points by change (negative: spent) and records it in the points records. */
    static void changePoints(Store store, JSONObject user, int change, String typeName, String desc) throws Exception {
        // No bounds are kept on points; a change of 0 is recorded as change_type "1", income.
        int balance = points(user) + change;
        user.put("user_points", String.valueOf(balance));
        JSONObject log = new JSONObject();
        log.put("user_id", user.optString("id"));
        // change_type "2" marks points spent and "1" points gained, the same split as is_income.
        log.put("change_type", change < 0 ? "2" : "1");
        log.put("change_type_name", typeName);
        log.put("account_change_fees", String.valueOf(Math.abs(change)));
        log.put("account_balance", String.valueOf(balance));
        log.put("is_income", change < 0 ? "0" : "1");
        log.put("log_desc", desc);
        log.put("add_time", now());
        store.insert("points_log", log);
    }

    /** What the user's income records add up to (the user centre's 收益 too). */
    static String income(Store store, String userId) {
        // Starting at scale 2 makes a user with no income records read "0.00" rather than "0".
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JSONObject log : rows(store.select("fund_log", l -> l.optString("user_id").equals(userId)
                && "1".equals(l.optString("is_income"))))) {
            // Income records are written with a leading "+", which BigDecimal accepts, so "+12.50"
            // adds 12.50.
            total = total.add(money(log.optString("account_change_fees")));
        }
        return total.toPlainString();
    }

    static BigDecimal money(String text) {
        try {
            // Trimmed and rounded half up to two places: "3.005" gives 3.01; empty, unreadable or
            // null text gives 0.00 through the caught exception.
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String now() {
        // A new formatter each call, as SimpleDateFormat is not thread-safe; the time is in the
        // JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String orderSn() {
        // Fourteen digits of time followed by four random digits, zero padded, so a random 42 ends
        // the number in "0042".
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", RANDOM.nextInt(10000));
    }

    // ---- inside ----

    /** null when the password is set and matches, else the refusal */
    private static JSONObject checkPayPwd(JSONObject user, String payPwd) throws Exception {
        // An unset password is reported before any comparison; a set one must equal the sent text
        // exactly, so a null pay_pwd is refused as wrong.
        if (user.optString("pay_pwd").isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请先设置支付密码");
        }
        if (!user.optString("pay_pwd").equals(payPwd)) {
            return AppServer.fail(AppServer.FAILED, "支付密码错误");
        }
        return null;
    }

    private static BigDecimal minWithdrawal(Store store) {
        // Only the first wallet_setting row is read; with none, the minimum is 0.00.
        JSONObject setting = store.find("wallet_setting", s -> true);
        return money(setting == null ? "0" : setting.optString("min_withdrawals_amount", "0"));
    }

    private static JSONObject accountInfo(JSONObject account) throws Exception {
        JSONObject info = new JSONObject();
        // The row's id is sent as user_account_id, followed by six fields copied as strings (""
        // when missing).
        info.put("user_account_id", account.optString("id"));
        for (String key : new String[]{"user_id", "card_master", "user_account", "bank_name", "is_default", "account_type"}) {
            info.put(key, account.optString(key));
        }
        return info;
    }

    /** the default account first, then in the order added */
    private static List<JSONObject> sorted(JSONArray accounts) {
        List<JSONObject> list = rows(accounts);
        // List.sort is stable and this comparator only puts default before non-default, so rows of
        // equal kind keep their order.
        list.sort((a, b) -> Boolean.compare("1".equals(b.optString("is_default")), "1".equals(a.optString("is_default"))));
        return list;
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static String orderNumber(JSONObject order) {
        // When order_sn is present it wins even if empty; order_no is read only for rows without
        // that key.
        return order.has("order_sn") ? order.optString("order_sn") : order.optString("order_no");
    }

    private static BigDecimal orderAmount(JSONObject order) {
        for (String key : new String[]{"need_pay_price", "order_total_fees", "actual_amount"}) {
            if (!order.optString(key).isEmpty()) {
                return money(order.optString(key));
            }
        }
        return BigDecimal.ZERO.setScale(2);
    }

    private static JSONObject findOrder(Store store, String sn) {
        // An empty number matches nothing, so rows whose number fields are empty or missing are
        // never picked.
        if (sn.isEmpty()) {
            return null;
        }
        List<String> tables = new ArrayList<>();
        for (String table : ORDER_TABLES) {
            tables.add(table);
        }
        // The other tables follow in the Store's own order, skipping the three already listed; the
        // first table with a match decides.
        for (String table : store.tableNames()) {
            if (!tables.contains(table)) {
                tables.add(table);
            }
        }
        for (String table : tables) {
            JSONObject order = store.find(table, o -> sn.equals(o.optString("order_sn")) || sn.equals(o.optString("order_no")));
            if (order != null) {
                return order;
            }
        }
        return null;
    }

    /**
     * What the app hands to the Alipay or WeChat Pay SDK for this order. Those services can't be had here: their stand-ins
     * answer unpaid, and nothing here marks the order paid.
     */
    private static JSONObject thirdPartyPayment(boolean alipay, JSONObject order, BigDecimal amount, String subject) throws Exception {
        JSONObject result = new JSONObject();
        String sn = orderNumber(order);
        // For Alipay the order number, amount and subject go out as one query-like string; for
        // WeChat the order number stands in as prepayid, with a fresh hex noncestr, the time in
        // whole seconds, and empty appid, partnerid and sign.
        if (alipay) {
            result.put("alipay_result", "out_trade_no=" + sn + "&total_amount=" + amount.toPlainString() + "&subject=" + subject);
        } else {
            result.put("appid", "");
            result.put("partnerid", "");
            result.put("prepayid", sn);
            result.put("packageValue", "Sign=WXPay");
            result.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("sign", "");
        }
        return result;
    }
}
