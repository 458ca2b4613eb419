/*
 * Robolectric tests that drive the app's screens against the in-process TestServer and check the
 * results both on screen and in the server's store. The scenarios cover booking, paying for and
 * commenting in an expert's live session; cancelling and then deleting a live order; the
 * education-fund records; an expert's answered questions; the chat and map screens; the search
 * screens' map toggle; and a class video that closes at its end time. Each test signs a user in
 * through TestServer, opens activities with AppStart, lets them run with follow, and reads their
 * texts. Payment and answers are made through QuestionsTest's static helpers instead of the
 * payment UI.
 */
package com.lanletia.duida.interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.baidumap.ui.MapAddressListActivity;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LybDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.ui.LiveInfoActivity;
import com.lanletia.duida.ui.MapPoiListActivity;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.model.user.UserLiveOrderModel;
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.ui.rong.ConversationActivity;
import com.lanletia.duida.ui.student.SearchClassActivity;
import com.lanletia.duida.ui.student.SearchOrganizationActivity;
import com.lanletia.duida.ui.rong.ConversationListActivity;
import com.lanletia.duida.ui.rong.ConversationSettingActivity;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.ui.user.UserLiveOrderListActivity;
import com.lanletia.duida.ui.user.UserQuestionAnswerActivity;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanletia.duida.interaction.QuestionsTest.intent;
import static com.lanletia.duida.interaction.QuestionsTest.paid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Experts' live sessions and their orders, the fund records, chat and maps. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndChatTest {

    @Before
    public void setUp() {
        // Called only for its effect of creating or fetching the shared server before each test,
        // so later signIn and store calls have something to talk to.
        TestServer.get();
    }

    @Test
    public void aLiveSessionIsBookedPaidAndOpensItsRoom() {
        // This teacher account is user id "1", the id the data-manager calls below pass for the
        // buyer.
        TestServer.signIn("13800000001", "123456");
        // the main screen connects to the chat service
        AppStart.follow(AppStart.open(intent(com.lanletia.duida.ui.MainActivity.class)), 1500);
        // The session id goes in as the "video_id" extra; the same id "5001" is used below as the
        // room's targetId and in the order calls.
        Activity detail = AppStart.open(intent(ExpertAskDetailActivity.class).putExtra("video_id", "5001"));
        AppStart.follow(detail, 1000);
        assertTrue(AppStart.texts(detail).contains("李明远"));
        // Tapping the confirm button should land on PayActivity; steps returns whatever screen is
        // current after the wait.
        Activity pay = AppStart.steps("tap:tv_expert_ask_detail_sure", "wait:500");
        assertTrue(pay instanceof PayActivity);
        assertEquals("5.00", pay.getIntent().getStringExtra("money"));
        // Settles the order from the signed-in user's balance, exactly as the payment screen
        // would, so the rest of the test sees a paid session.
        paid(pay.getIntent().getStringExtra("order_sn"));

        // paid: the detail now says it's on, and the order list shows it paid
        assertTrue(InterActionDataManager.getExpertAskInfo("5001", "1").contains("\"order_state\":\"2\""));
        Activity orders = AppStart.open(intent(UserLiveOrderListActivity.class));
        AppStart.follow(orders, 1000);
        assertTrue(AppStart.texts(orders).contains("常驻直播间：如何养成好的学习习惯"));
        // A second order for a session the user has already paid for must be refused.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.addVideoOrder("5001", "1")));

        Activity room = AppStart.open(intent(LiveInfoActivity.class).putExtra("targetId", "5001"));
        AppStart.follow(room, 1000);
        assertTrue(AppStart.texts(room).toString(), AppStart.texts(room).contains("李明远"));
        // the room counts who is in it; a comment typed in its box goes to the room and shows, the box closed
        assertEquals("1", ((android.widget.TextView) AppStart.view(room, "tv_live_count")).getText().toString());
        AppStart.tap(room, "tv_live_to_comment");
        // The comment box is reached through the fragment's static getFragment accessor, then
        // filled and sent by clicking its own send view.
        com.lanletia.duida.base.live.LiveCommentDialogFragment box = com.lanletia.duida.base.live.LiveCommentDialogFragment.getFragment();
        ((android.widget.EditText) box.getDialog().findViewById(com.lanletia.duida.R.id.et_comment)).setText("老师好");
        box.getDialog().findViewById(com.lanletia.duida.R.id.tv_send).performClick();
        AppStart.follow(room, 800);
        // After sending, the box may be dismissed with its dialog released (null) or merely
        // hidden; either counts as closed.
        assertTrue(box.getDialog() == null || !box.getDialog().isShowing());
        ListView messages = room.findViewById(com.lanletia.duida.R.id.listview);
        // The room's message list holds exactly the one comment just sent.
        assertEquals(1, messages.getAdapter().getCount());
        assertTrue(AppStart.texts(room).toString(), AppStart.texts(room).contains("老师好"));
    }

    @Test
    public void aLivePageWhoseSessionIsGoneIsLeftWithBack() {
        TestServer.signIn("13800000001", "123456");
        // Session "5999" has no server data; follow returns the activity so its state can be
        // checked after back.
        Activity room = AppStart.follow(AppStart.open(intent(LiveInfoActivity.class).putExtra("targetId", "5999")), 1000);
        AppStart.steps("back");
        assertTrue(room.isFinishing());
    }

    @Test
    public void anUnpaidOrderIsCancelledThenDeletedFromTheListAndAnEndedSessionTakesNoOrders() {
        TestServer.signIn("13800000001", "123456");
        // Session "5003" is the ended one, so ordering it fails at the server.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.addVideoOrder("5003", "1")));
        // The order is created through the data manager, not the UI, so its id can be read from
        // the JSON result.
        String json = InterActionDataManager.addVideoOrder("5002", "1");
        String orderId = JsonParse.getResult(json, "result", "order_id");
        Activity orders = AppStart.open(intent(UserLiveOrderListActivity.class));
        AppStart.follow(orders, 1000);
        // The first ListView in the window is the order list.
        ListView list = AppStart.find(orders.getWindow().getDecorView(), ListView.class);
        int row = 0;
        // Rows are scanned until the item is an order model with this id; items of other types are
        // skipped by the instanceof test.
        while (!(list.getAdapter().getItem(row) instanceof UserLiveOrderModel)
                || !((UserLiveOrderModel) list.getAdapter().getItem(row)).getOrder_id().equals(orderId)) {
            row++;
        }
        // On an unpaid order the right-hand button cancels it, after the confirmation dialog is
        // accepted.
        QuestionsTest.tapInRow(orders, list, row, "tv_item_live_order_right_btn");
        AppStart.steps("dialog:确定", "wait:500");
        // State "4" is the value the store holds for a cancelled order.
        assertEquals("4", TestServer.get().store().byId("live_order", orderId).optString("order_state"));
        // a cancelled order can be deleted from the buyer's list
        row = 0;
        // The row is looked up again so the second tap uses the order's current position in the
        // list.
        while (!(list.getAdapter().getItem(row) instanceof UserLiveOrderModel)
                || !((UserLiveOrderModel) list.getAdapter().getItem(row)).getOrder_id().equals(orderId)) {
            row++;
        }
        // On the cancelled order the same button now deletes it from the buyer's list.
        QuestionsTest.tapInRow(orders, list, row, "tv_item_live_order_right_btn");
        AppStart.steps("dialog:确定", "wait:500");
        // Deletion only sets the buyer's flag user_del to "1"; the row stays in the store, which
        // is why the expert can still see it below.
        assertEquals("1", TestServer.get().store().byId("live_order", orderId).optString("user_del"));
        // The buyer's own order list from the server no longer carries the order id.
        assertTrue(!UserCenterDataManager.getLiveOrderList("1", "1", 1).contains("\"order_id\":\"" + orderId + "\""));
        // the expert of that session sees the order among his sessions' orders, cancelled
        TestServer.signIn("13900005002", "123456");
        Activity his = AppStart.open(intent(UserLiveOrderListActivity.class));
        AppStart.follow(his, 1000);
        // The expected text comes from the app's canceled string resource, so the check follows
        // the app's wording.
        assertTrue(AppStart.texts(his).contains(his.getString(com.lanletia.duida.R.string.canceled)));
    }

    @Test
    public void theFundRecordsShowTheUsersFund() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // The user row is edited directly in the store, setting the balance the fund screen reads.
        JSONObject user = TestServer.get().store().byId("user", "1");
        user.put("user_fund_fees", "200.00");
        // the record the fund's grant leaves (user/receivefund)
        JSONObject grant = new JSONObject().put("user_id", "1").put("log_title", "领取教育基金").put("log_desc", "新用户教育基金")
                .put("account_change_fees", "200.00").put("account_balance", "200.00").put("is_income", "1").put("add_time", "2026-12-01 10:00:00");
        // Inserting the log row stands in for the grant itself, so the screen has exactly this
        // record to show.
        TestServer.get().store().insert("edu_fund_log", grant);
        Activity fund = AppStart.open(intent(EduMoneyListActivity.class));
        AppStart.follow(fund, 1000);
        // The screen's texts are used as the failure message, so a miss shows what was actually
        // displayed.
        assertTrue(AppStart.texts(fund).toString(), AppStart.texts(fund).contains("200.00"));
        assertTrue(AppStart.texts(fund).contains("领取教育基金"));
    }

    @Test
    public void anExpertSeesWhatHeAnsweredUnderMyQuestionsAndAnswers() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // nanoTime % 1000 appends up to three digits, for example 123456789 gives 789, so this
        // question's text is unlikely to match an older one.
        String content = "考前焦虑怎么调整" + System.nanoTime() % 1000;
        String json = LybDataManager.addRewardConsultQuestionInfo("1", "5002", content, "1", "3");
        paid(JsonParse.getResult(json, "result", "order_sn"));
        // Answered by user "5002", the expert who then signs in and must see the question under
        // his answers.
        QuestionsTest.answer(JsonParse.getResult(json, "result", "consult_id"), "5002");
        TestServer.signIn("13900005002", "123456");
        Activity mine = AppStart.open(intent(UserQuestionAnswerActivity.class));
        AppStart.follow(mine, 1000);
        assertTrue(AppStart.texts(mine).toString(), AppStart.texts(mine).contains(content));
    }

    @Test
    public void chatAndMapsOpenWithTheServiceStandIns() {
        TestServer.signIn("13800000001", "123456");
        Activity list = AppStart.open(intent(ConversationListActivity.class));
        AppStart.follow(list, 1000);
        Intent chat = intent(ConversationActivity.class).setData(Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/conversation/private?targetId=5001&title="));
        Activity conversation = AppStart.open(chat);
        AppStart.follow(conversation, 1000);
        // With the title empty, the first text on the conversation screen is the target user's
        // name, taken from the server.
        assertEquals("李教授", AppStart.texts(conversation).get(0));
        // a live room's chat shows the room's video above it; a room that isn't there shows no data
        Activity room = AppStart.open(intent(ConversationActivity.class).setData(Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/chatroom?targetId=5001")));
        AppStart.follow(room, 1000);
        // A chatroom conversation for an existing session embeds a VideoLayout.
        assertTrue(AppStart.find(room.getWindow().getDecorView(), com.lanletia.duida.view.VideoLayout.class) != null);
        Activity none = AppStart.open(intent(ConversationActivity.class).setData(Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/chatroom?targetId=9999")));
        AppStart.follow(none, 1000);
        // For a chatroom with no data the screen shows its empty text instead of a video.
        assertTrue(AppStart.texts(none).contains("暂无数据"));
        // These three screens are only opened, so the check is that they start without throwing.
        AppStart.open(intent(ConversationSettingActivity.class).putExtra("targetId", "5001")
                .putExtra("conversationType", io.rong.imlib.model.Conversation.ConversationType.PRIVATE));
        AppStart.open(intent(MapActivity.class).putExtra("la", "34.75").putExtra("lo", "113.62"));
        AppStart.open(intent(MapPoiListActivity.class));
        Activity address = AppStart.open(intent(MapAddressListActivity.class));
        AppStart.follow(address, 800);
        assertTrue(AppStart.texts(address).contains("暂无数据"));
    }

    @Test
    public void theOrganizationAndClassSearchesHideAndShowTheirMap() {
        TestServer.signIn("13800000001", "123456");
        // Both search screens are driven with the same view ids.
        for (Class<?> search : new Class<?>[]{SearchOrganizationActivity.class, SearchClassActivity.class}) {
            Activity screen = AppStart.open(intent(search));
            AppStart.follow(screen, 800);
            // the phone's location is off: the screen's offer to turn it on is closed
            AppStart.closeWindows();
            // The map view is looked up before the toggles, so the same object is checked after
            // each tap.
            android.view.View map = AppStart.view(screen, "mv_search_organization");
            // The map-off icon hides the map, and tapping the "显示地图" text shows it again.
            AppStart.steps("tap:iv_search_organization_map_on");
            assertEquals(android.view.View.GONE, map.getVisibility());
            AppStart.steps("text:显示地图");
            assertEquals(android.view.View.VISIBLE, map.getVisibility());
        }
    }

    @Test
    public void aClassLiveOpensItsVideoAndClosesAtItsEndTime() {
        // No user is signed in; this activity only serves as the context that starts the video.
        Activity app = AppStart.open(intent(EduMoneyListActivity.class));
        // The last argument is the time until the class ends, in seconds: 60 here, so idling 61
        // seconds below passes the end.
        com.lanletia.duida.utils.VideoUtils.playVideo(app, "rtmp://live.example/class/1", "", 60);
        // playVideo only starts an intent; Robolectric records it, and AppStart.open then launches
        // the activity it names.
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        Activity live = AppStart.open(started);
        assertTrue(live instanceof com.lanletia.duida.ui.LiveActivity);
        assertTrue(!live.isFinishing());
        // The live screen is still open at start and must finish once the main looper has run 61
        // seconds ahead, past the 60-second end.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(live.isFinishing());
    }
}
