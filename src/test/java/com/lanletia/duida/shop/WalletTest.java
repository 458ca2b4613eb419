/*
 * Robolectric tests that drive the wallet screens end to end against the fake backend that Shopper
 * keeps. They cover the balance, setting a pay password with an SMS code, adding payout accounts
 * and making one the default or deleting it, withdrawals behind the pay password, a recharge that
 * is never paid, and the income and fund-flow lists. Each test makes a user with Shopper.newUser
 * and seeds a balance or rows straight into Shopper.store(). It then opens a screen and drives it
 * with AppStart step strings such as "tap:", "type:", "dialog:" and "wait:". It checks the screen
 * and also the stored JSON user or rows. The helpers at the end reach into form fragments and list
 * rows, which step strings do not reach.
 */
package com.lanletia.duida.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.account.ui.AccountAddActivity;
import com.lanletia.duida.account.ui.AccountDetailListActivity;
import com.lanletia.duida.account.ui.AccountManagerBankListActivity;
import com.lanletia.duida.account.ui.AccountManagerListActivity;
import com.lanletia.duida.account.ui.AccountRechargeActivity;
import com.lanletia.duida.account.ui.AccountWalletMainActivity;
import com.lanletia.duida.account.ui.AccountWithDrawActivity;
import com.lanletia.duida.account.ui.AccountWithDrawListActivity;
import com.lanletia.duida.ui.user.UserIncomListActivity;
import com.lanletia.duida.ui.user.UserSetPayPwdActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Robolectric runner lets real activities, fragments and popups run on the JVM, so the tests
 * can read views and shadows directly.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs before each test: it touches Shopper's store and grants every permission, so no
     * permission prompt interrupts a flow.
     */
    @Before
    public void setUp() {
        Shopper.store();
        Shopper.grantAll();
    }

    @Test
    public void walletShowsTheBalanceAndAFirstWithdrawalAsksForAPayPassword() throws Exception {
        // The balance given as "88.50" must come back as the same string in the wallet money view,
        // so the screen shows the server's value without reformatting it.
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "88.50", 0);
        Activity wallet = Shopper.open(AccountWalletMainActivity.class);
        // Gives the wallet time to load (2000, as passed) before the money view is read.
        AppStart.follow(wallet, 2000);
        assertEquals("88.50", ((TextView) wallet.findViewById(R.id.tv_account_my_wallet_money)).getText().toString());

        // The user has no pay password yet, so this tap must land on the set-password screen;
        // steps returns the activity that is current after the tap.
        Activity setPwd = AppStart.steps("tap:tv_account_my_wallet_promote");
        assertTrue(setPwd instanceof UserSetPayPwdActivity);
        AppStart.steps("tap:tv_set_pay_pwd_get_code");
        // The code is read back from the fake SMS log for this user's login name, after
        // tv_set_pay_pwd_get_code has asked for it.
        String code = Shopper.sms(user.optString("login_name"), "22");
        AppStart.steps("type:et_set_pay_pwd_code=" + code, "type:et_set_pay_pwd_pay_pwd=135790",
                "type:et_set_pay_pwd_pay_pwd_again=135790", "tap:tv_set_pay_pwd_submit");
        // The stored pay_pwd must equal Shopper.hash of what was typed, so the check covers both
        // the save and the form that the server keeps it in.
        assertEquals(Shopper.hash("135790"), user.optString("pay_pwd"));
        assertTrue(AppStart.current() instanceof AccountWalletMainActivity);
    }

    @Test
    public void payPasswordIsRefusedWithAWrongCodeOrTwoDifferentEntries() throws Exception {
        JSONObject user = Shopper.newUser();
        // Opened directly with the isEdit extra set to true, not through the wallet.
        Activity setPwd = Shopper.open(Shopper.intent(UserSetPayPwdActivity.class).putExtra("isEdit", true));
        // The two password entries differ (135790 and 135791), and the code 000000 may or may not
        // be right.
        AppStart.steps("tap:tv_set_pay_pwd_get_code", "type:et_set_pay_pwd_code=000000", "type:et_set_pay_pwd_pay_pwd=135790",
                "type:et_set_pay_pwd_pay_pwd_again=135791", "tap:tv_set_pay_pwd_submit");
        // The mismatch toast appears whatever the code was, so the screen reports differing
        // entries before the server can judge the code.
        assertEquals(setPwd.getString(R.string.no_same), Shopper.toast());
        String code = Shopper.sms(user.optString("login_name"), "22");
        // Picks a code that surely differs from the one sent: if the real code is 000000 it sends
        // 000001, otherwise 000000. Only the second entry is retyped, so both entries now read
        // 135790.
        AppStart.steps("type:et_set_pay_pwd_code=" + (code.equals("000000") ? "000001" : "000000"),
                "type:et_set_pay_pwd_pay_pwd_again=135790", "tap:tv_set_pay_pwd_submit");
        assertEquals("验证码错误", Shopper.toast());
        // Neither attempt may store anything: pay_pwd stays empty and the screen stays open for
        // another try.
        assertEquals("", user.optString("pay_pwd"));
        assertFalse(setPwd.isFinishing());
    }

    @Test
    public void accountsAreAddedWithACodeListedSetDefaultAndDeleted() throws Exception {
        JSONObject user = Shopper.newUser();
        // The account list is opened empty; its top-right "more" button leads to the add form.
        Activity list = Shopper.open(AccountManagerListActivity.class);
        AppStart.follow(list, 1500);
        Activity add = AppStart.steps("tap:hh_ll_top_more");
        assertTrue(add instanceof AccountAddActivity);
        // Page 1 (the alternative payment radio) first, so this account becomes the default one.
        addAccount(add, 1, user, "zhangsan@example.com", "张三");
        AppStart.follow(AppStart.current(), 1500);
        add = AppStart.steps("tap:hh_ll_top_more");
        // The bank number is typed with spaces; the assertions below expect it stored and shown
        // without them.
        addAccount(add, 0, user, "6222 0000 1111 2222", "张三");
        list = AppStart.follow(AppStart.current(), 1500);
        assertTrue(list instanceof AccountManagerListActivity);
        ListView listView = AppStart.find(list.getWindow().getDecorView(), ListView.class);
        // Header and footer rows are subtracted, so exactly the two added accounts are counted.
        assertEquals(2, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        // The bank card's row shows its number through the account_num format string, with the
        // spaces stripped.
        assertTrue(Shopper.itemTexts(listView, 1).contains(String.format(list.getString(R.string.account_num), "6222000011112222")));
        JSONObject bank = Shopper.store().find("user_account", a -> a.optString("user_account").equals("6222000011112222"));
        // The bank card is saved with account_type "3" and is not the default, because the first
        // account added kept that role.
        assertEquals("3", bank.optString("account_type"));
        assertEquals("0", bank.optString("is_default"));
        assertEquals("工商银行", bank.optString("bank_name"));

        // the first account is the default one: the list puts it first; make the bank card the default, then delete the other
        click(listView, 1, R.id.tv_item_account_edit_default);
        // After the tap, the list reloads and the bank row in the store now has is_default "1".
        AppStart.follow(list, 1500);
        assertEquals("1", bank.optString("is_default"));
        // After the reload, the new default sorts first, so position 1 now holds the first
        // account, which is the one deleted here.
        click(listView, 1, R.id.tv_item_account_edit_del);
        AppStart.follow(list, 500);
        // Deletion needs the confirm dialog; only after "sure" is the row gone from both the store
        // and the screen's texts.
        AppStart.steps("dialog:" + list.getString(R.string.sure));
        assertNull(Shopper.store().find("user_account", a -> a.optString("user_account").equals("zhangsan@example.com")));
        assertFalse(AppStart.texts(list).toString().contains("zhangsan@example.com"));
    }

    @Test
    public void anAccountNeedsTheCodeSentToThePhoneAndTheBankListPicksABank() throws Exception {
        JSONObject user = Shopper.newUser();
        Activity add = Shopper.open(AccountAddActivity.class);
        // Page 0 is the bank-card form; the code "123" typed below was never sent.
        View page = page(add, 0);
        ((EditText) page.findViewById(R.id.et_account_add_ver_code)).setText("123");
        ((EditText) page.findViewById(R.id.et_account_add_bank_num)).setText("6222000011113333");
        ((EditText) page.findViewById(R.id.et_account_add_user_name)).setText("李四");
        ((EditText) page.findViewById(R.id.et_account_input_bank_name)).setText("建设银行");
        page.findViewById(R.id.tv_account_add_sure).performClick();
        AppStart.follow(add, 1500);
        // A wrong code is refused with the server's code-error toast, and no user_account row is
        // written for this user.
        assertEquals("验证码错误", Shopper.toast());
        assertNull(Shopper.store().find("user_account", a -> a.optString("user_id").equals(user.optString("id"))));

        // Tapping the bank-name field opens the bank list screen and waits for it, and the chosen
        // bank is handed back into the same form page.
        page.findViewById(R.id.tv_account_add_bank_name).performClick();
        Activity banks = AppStart.follow(add, 1500);
        assertTrue(banks instanceof AccountManagerBankListActivity);
        assertTrue(AppStart.texts(banks).contains("中国建设银行"));
        // Picks the row at list position 1; the form must then show exactly the bank text that the
        // list displayed.
        Shopper.item(AppStart.find(banks.getWindow().getDecorView(), ListView.class), 1);
        AppStart.follow(banks, 1000);
        assertEquals("中国建设银行", ((TextView) page.findViewById(R.id.tv_account_add_bank_name)).getText().toString());
    }

    @Test
    public void aWithdrawalBehindThePayPasswordLowersTheBalanceAndIsListed() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "100.00", 0);
        // The pay password is planted already hashed, as the set-password flow would leave it, and
        // one account is planted through account(), so the withdrawal screen has a default target.
        user.put("pay_pwd", Shopper.hash("246810"));
        account(user, "1", "lisi@example.com");
        Activity withdraw = Shopper.open(AccountWithDrawActivity.class);
        AppStart.follow(withdraw, 1500);
        assertTrue(AppStart.texts(withdraw).contains("100.00"));
        // The message argument dumps all texts on the screen, so a failure shows what was listed.
        assertTrue(AppStart.texts(withdraw).toString(), AppStart.texts(withdraw).toString().contains("lisi@example.com"));

        // Tapping the password field opens the keypad popup; later(400) lets it appear before the
        // six digits are keyed.
        AppStart.steps("type:et_with_draw_money=30", "tap:tv_with_draw_pwd");
        Shopper.later(400);
        Shopper.keypad("246810");
        AppStart.steps("tap:tv_with_draw_sure");
        // The balance drops from 100.00 to 70.00, stored with two decimals, and the screen closes.
        assertEquals("70.00", user.optString("user_fees"));
        assertTrue(withdraw.isFinishing());

        // The withdrawal shows in the history with its amount as 30.00 and its account, and in the
        // fund flow under its withdrawal title.
        Activity history = Shopper.open(AccountWithDrawListActivity.class);
        AppStart.follow(history, 1500);
        assertTrue(AppStart.texts(history).contains("30.00"));
        assertTrue(AppStart.texts(history).contains("lisi@example.com"));
        Activity flow = Shopper.open(AccountDetailListActivity.class);
        AppStart.follow(flow, 1500);
        assertTrue(AppStart.texts(flow).toString(), AppStart.texts(flow).contains("提现"));
    }

    @Test
    public void aWithdrawalConfirmedBeforeThePayPasswordAsksForItFirst() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "100.00", 0);
        user.put("pay_pwd", Shopper.hash("246810"));
        account(user, "1", "lisi@example.com");
        Activity withdraw = Shopper.open(AccountWithDrawActivity.class);
        AppStart.follow(withdraw, 1500);

        // the confirm button before any password: the keypad opens, no withdrawal goes out without one
        AppStart.steps("type:et_with_draw_money=30", "tap:tv_with_draw_sure");
        // Tapping confirm with no password yet shows no toast and opens the keypad popup;
        // Robolectric's latest popup window is checked for that.
        Shopper.later(400);
        assertNull(Shopper.toast());
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // After keying the password, the same confirm button completes the withdrawal: 100.00 − 30
        // leaves 70.00.
        Shopper.keypad("246810");
        AppStart.steps("tap:tv_with_draw_sure");
        assertEquals("70.00", user.optString("user_fees"));
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void aWithdrawalIsRefusedWithAWrongPayPasswordOrAboveTheBalance() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "50.00", 0);
        user.put("pay_pwd", Shopper.hash("246810"));
        // This time the account is of type "2".
        account(user, "2", "wx_lisi");
        Activity withdraw = Shopper.open(AccountWithDrawActivity.class);
        AppStart.follow(withdraw, 1500);
        AppStart.steps("type:et_with_draw_money=20", "tap:tv_with_draw_pwd");
        Shopper.later(400);
        // The wrong password 111111 is refused with the server's wrong-password toast, and the
        // balance stays at 50.00.
        Shopper.keypad("111111");
        AppStart.steps("tap:tv_with_draw_sure");
        assertEquals("支付密码错误", Shopper.toast());
        assertEquals("50.00", user.optString("user_fees"));

        // the field caps the amount at the balance; the server refuses more all the same
        AppStart.steps("type:et_with_draw_money=80");
        // Typing 80 leaves the field at 50.00, so the field caps the amount at the balance on its
        // own.
        assertEquals("50.00", ((EditText) withdraw.findViewById(R.id.et_with_draw_money)).getText().toString());
        // The capped field can't send 80, so the data manager is called directly. Its arguments
        // are the amount, the password as typed, the account id and the user id. The answer's msg
        // must report insufficient balance.
        String answer = com.lanletia.duida.account.AccountDataManager.addWithDrawApply("80", "246810",
                Shopper.store().find("user_account", a -> a.optString("user_id").equals(user.optString("id"))).optString("id"),
                user.optString("id"));
        assertEquals("余额不足", new JSONObject(answer).optString("msg"));
        assertEquals("50.00", user.optString("user_fees"));
        // No withdrawal row exists for the user, so the refusal wrote nothing.
        assertEquals(0, Shopper.store().select("withdrawal", w -> w.optString("user_id").equals(user.optString("id"))).length());
    }

    @Test
    public void aRechargeThroughAlipayStaysUnpaid() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "10.00", 0);
        // Registers a handler for the payment app's link scheme, so the recharge screen finds that
        // app installed.
        installed("alipays://platformapi/startApp", "com.eg.android.AlipayGphone");
        Activity recharge = Shopper.open(AccountRechargeActivity.class);
        // An amount of 0 is refused on the screen with recharge_is_zero, before any order is made.
        AppStart.steps("type:et_recharge_money=0", "tap:rb_recharge_alipay_pay", "tap:tv_recharge_sure");
        assertEquals(recharge.getString(R.string.recharge_is_zero), Shopper.toast());
        AppStart.steps("type:et_recharge_money=50", "tap:tv_recharge_sure", "wait:1000");
        JSONObject order = Shopper.store().find("recharge", o -> o.optString("user_id").equals(user.optString("id")));
        // The 50 typed becomes an order stored as 50.00 with order_state "1", while the balance
        // stays 10.00 because nothing paid the order.
        assertEquals("50.00", order.optString("order_total_fees"));
        assertEquals("1", order.optString("order_state"));
        assertEquals("10.00", user.optString("user_fees"));
        assertFalse("the billing service did not pay: the screen stays", recharge.isFinishing());
    }

    @Test
    public void incomesShowTheirTotalAndTheFundFlowShowsSpendingToo() throws Exception {
        JSONObject user = Shopper.newUser();
        // With no fund_log rows, the income list shows the hh_no_data text.
        Activity empty = Shopper.open(UserIncomListActivity.class);
        AppStart.follow(empty, 1500);
        assertTrue(AppStart.texts(empty).toString(), AppStart.texts(empty).contains(empty.getString(R.string.hh_no_data)));
        // One income row (is_income "1", +25.00) and one spending row (is_income "0", −5.00) are
        // written as another module would write them.
        fund(user, "+25.00", "1", "打赏收入");
        fund(user, "-5.00", "0", "余额支付");
        Activity incomes = Shopper.open(UserIncomListActivity.class);
        AppStart.follow(incomes, 1500);
        List<String> texts = AppStart.texts(incomes);
        // The income list shows the amount without its sign ("25.00") and lists only rows marked
        // as income.
        assertTrue(texts.toString(), texts.contains("25.00"));
        assertTrue(texts.contains("打赏收入"));
        assertFalse(texts.contains("余额支付"));
        // The fund flow lists both the income and the spending rows.
        Activity flow = Shopper.open(AccountDetailListActivity.class);
        AppStart.follow(flow, 1500);
        assertTrue(AppStart.texts(flow).contains("余额支付"));
        assertTrue(AppStart.texts(flow).contains("打赏收入"));
    }

    // ---- helpers ----

    private static void addAccount(Activity add, int page, JSONObject user, String number, String name) {
        // Page 1 selects the rb_account_add_alipay radio and any other page selects the bank card
        // radio, so only 0 and 1 are usable here. Bank details are typed only on page 0. The
        // caller must follow the screen afterwards, because the submit result arrives later.
        AppStart.tap(add, page == 1 ? "rb_account_add_alipay" : "rb_account_add_bank_card");
        View view = page(add, page);
        view.findViewById(R.id.tv_account_add_get_code).performClick();
        // Waits for the code request before reading the sent code from the fake SMS log.
        AppStart.follow(add, 1000);
        ((EditText) view.findViewById(R.id.et_account_add_ver_code)).setText(Shopper.sms(user.optString("login_name"), "21"));
        ((EditText) view.findViewById(R.id.et_account_add_bank_num)).setText(number);
        ((EditText) view.findViewById(R.id.et_account_add_user_name)).setText(name);
        // The bank card form alone has the bank-name input; the other page has no such field.
        if (page == 0) {
            ((EditText) view.findViewById(R.id.et_account_input_bank_name)).setText("工商银行");
        }
        view.findViewById(R.id.tv_account_add_sure).performClick();
    }

    /** The view of the account form for one type (0 bank card, 1 Alipay, 2 WeChat). */
    private static View page(Activity add, int position) {
        // The form pages are fragments that differ only in their "position" argument. A default of
        // −1 means a fragment without that argument never matches a real position.
        for (Fragment fragment : ((FragmentActivity) add).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position", -1) == position) {
                return fragment.getView();
            }
        }
        // Thrown when no attached fragment carries that position, for example before the pager has
        // created it.
        throw new IllegalStateException("no page " + position);
    }

    private static void click(ListView list, int position, int id) {
        // getView with a null convertView builds a fresh row for the given data row. The header
        // count is added so that position 0 means the first account, not a header. Clicks on that
        // row reach whatever listeners the adapter set on it.
        View item = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        item.findViewById(id).performClick();
        // Gives the request started by the click 300 ms to run.
        AppStart.idle(300);
    }

    /** A saved account, as AccountAddFragment leaves it. */
    private static void account(JSONObject user, String type, String number) throws Exception {
        // The row is made the default (is_default "1"), with an empty bank_name and a fixed holder
        // name.
        Shopper.store().insert("user_account", new JSONObject().put("user_id", user.optString("id")).put("account_type", type)
                .put("user_account", number).put("card_master", "李四").put("bank_name", "").put("is_default", "1"));
    }

    /** A fund record another module wrote (AccountApi.changeFees). */
    private static void fund(JSONObject user, String change, String income, String title) throws Exception {
        // The balance field is fixed at "20.00" and the add time is fixed, so the rows differ only
        // in amount, income flag and title.
        Shopper.store().insert("fund_log", new JSONObject().put("user_id", user.optString("id")).put("log_title", title)
                .put("log_desc", title).put("account_change_fees", change).put("account_balance", "20.00")
                .put("is_income", income).put("add_time", "2026-12-01 10:00:00"));
    }

    /** An app that opens links of that scheme is on the phone. */
    static void installed(String uri, String pkg) {
        // Resolving this ACTION_VIEW intent is what the app does to look for the handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Adds a fake activity named pkg + ".Main" to Robolectric's package manager.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        // The filter accepts VIEW intents with the URI's scheme in the DEFAULT category, the
        // category that implicit activity intents carry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(Uri.parse(uri).getScheme());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
    }
}
