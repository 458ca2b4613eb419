/*
 * Covers rewarding a post from a reader's wallet, including refusals, and the screen a receiver
 * sees. wallet writes a pay password and balance straight onto the giver's user row in the store,
 * so it must run before the reward screen pays. chooseWallet sets the two checkboxes, and pay taps
 * pay, waits for the keypad popup, reads it from PutInPswActivity by reflection and taps one key
 * per digit. Balances and the topic_reward and fund_log rows are then checked in the store.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.lanletia.duida.account.ui.PutInPswActivity;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.TopicRewardListActivity;
import com.lanletia.duida.ui.topic.TopicRewardReceiveActivity;
import com.lanletia.duida.ui.topic.TopicTopicRewardActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicRewardTest {

    /** The wallet as helper JK keeps it on the user row: a pay password (as the app sends it) and a balance. */
    static void wallet(LoginModel user, String payPassword, String balance) throws Exception {
        JSONObject row = Community.store().byId("user", user.getUser_id());
        // Hashed twice with 32-character MD5 before storing; the refused-password test depends on
        // a correct password matching this stored form and a wrong one not matching it.
        row.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPassword)));
        // The balance is kept as a two-decimal string, which the tests compare as text: 50.00
        // becomes "49.00" after a 1.00 reward.
        row.put("user_fees", balance);
    }

    /** Picks the wallet and agrees to the terms. */
    static void chooseWallet() {
        // The refusal test calls this once and then pay twice, so both checkboxes stay set across
        // attempts on the same screen.
        AppStart.steps("tap:cb_topic_reward_free", "tap:cb_topic_reward_agreement");
    }

    /** Taps pay and types the pay password on the keypad that comes up. */
    static void pay(Activity reward, String password) throws Exception {
        AppStart.steps("tap:tv_topic_reward_sure");
        // the screen waits 300 ms on the main looper for the keyboard to close
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // idleFor moves the main looper's clock past the 300 ms delay noted above; idle(300) then
        // lets the work it released settle before the popup is read.
        AppStart.idle(300);
        // field.get(reward) works only if the reward screen is a PutInPswActivity, and the popup
        // must already exist, or getContentView below throws; the waits above are there for that.
        java.lang.reflect.Field field = PutInPswActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        View keypad = ((PopupWindow) field.get(reward)).getContentView();
        // Each digit maps to a view named tv_psw_ plus that character, so a password may contain
        // only 0 to 9.
        for (char digit : password.toCharArray()) {
            Community.view(keypad, reward, "tv_psw_" + digit).performClick();
        }
        // 2000 ms lets the payment request and its toast complete before the caller checks
        // results.
        AppStart.follow(reward, 2000);
    }

    @Test
    public void aReaderRewardsAPostFromHisWalletAndTheRewardIsListed() throws Exception {
        LoginModel author = Community.newUser();
        // The author is whoever signed up last, so the author is created just before posting and
        // the giver afterwards.
        String topicId = Community.post("整理了一份三年级数学错题本", "4001", "0");
        LoginModel giver = Community.newUser();
        // The checks below expect a 1.00 reward: the giver's 50.00 reads 49.00 afterwards and the
        // author's balance reads 1.00.
        wallet(giver, "123456", "50.00");

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        Community.view(detail.getWindow().getDecorView(), detail, "iv_post_detail_reward").performClick();
        Activity reward = AppStart.follow(detail, 1500);
        assertTrue(reward instanceof TopicTopicRewardActivity);
        assertEquals("打赏给 " + author.getNick_name(), Community.text(reward, "tv_topic_reward_nickname"));
        chooseWallet();
        pay(reward, "123456");

        assertEquals("49.00", Community.store().byId("user", giver.getUser_id()).optString("user_fees"));
        assertEquals("1.00", Community.store().byId("user", author.getUser_id()).optString("user_fees"));
        // Exactly one reward row for the topic and one fund log row for the giver show the payment
        // was recorded once.
        assertEquals(1, Community.count("topic_reward", w -> w.optString("topic_id").equals(topicId)));
        assertEquals(1, Community.count("fund_log", l -> l.optString("user_id").equals(giver.getUser_id())));

        Activity list = Community.open(TopicRewardListActivity.class, "topicId", topicId);
        assertEquals(1, Community.rows(list));
        assertTrue(Community.shows(list, giver.getNick_name()));
    }

    @Test
    public void aWrongPayPasswordOrTooSmallABalanceIsRefused() throws Exception {
        Community.newUser();
        String topicId = Community.post("打赏规则测试", "4001", "0");
        LoginModel giver = Community.newUser();
        // 0.50 is less than the 1.00 the first test sees move, so the right password still fails
        // on balance.
        wallet(giver, "123456", "0.50");
        Activity reward = Community.open(TopicTopicRewardActivity.class, "topic_id", topicId, "nickname", "作者");

        chooseWallet();
        // The wrong password goes first; paying again on the same screen shows a refused attempt
        // leaves it ready for another try.
        pay(reward, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        pay(reward, "123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // Neither refusal may change the balance or write a reward row.
        assertEquals("0.50", Community.store().byId("user", giver.getUser_id()).optString("user_fees"));
        assertEquals(0, Community.count("topic_reward", w -> w.optString("topic_id").equals(topicId)));
    }

    @Test
    public void theReceiverIsToldOfAReward() {
        // the push (which can't be had here) opens this screen with the reward's text
        Activity told = Community.open(TopicRewardReceiveActivity.class, "rewardContent", "小明打赏了你 5.00 元");
        // The screen shows the rewardContent extra as given, and tapping its background closes it.
        assertEquals("小明打赏了你 5.00 元", Community.text(told, "tv_reward_receive_name"));
        AppStart.steps("tap:ll_reward_receive_bg");
        assertTrue(told.isFinishing());
    }
}
