/*
 * Robolectric tests of the question-and-answer feature. They cover rewarded questions asked in a
 * class, paid questions to one expert, answers, praise and the best answer, asking again, paid
 * listening, expert pages and an expert's income. Most data is created through the data managers
 * and paid with paid(), then checked both on screen and in TestServer's store. The static helpers
 * intent, paid, tapInRow and answer are also used by LiveAndChatTest. COUNT keeps each question's
 * text unique, because consult() finds rows by exact text.
 */
package com.lanletia.duida.interaction;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.ui.ChildInterActionActivity;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.fourchild.AnswerSignUpActivity;
import com.lanletia.duida.ui.fourchild.NewEveryAskDetailActivity;
import com.lanletia.duida.ui.user.ExpertDetailsInfoActivity;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.ui.interaction.ExpertDetailActivity;
import com.lanletia.duida.ui.interaction.MyAskListActivity;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Questions and answers: asking, answering, the best answer, experts. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Appended to every question text so that consult(content) matches this test's row and not
     * another question with the same wording.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * Phone numbers used to sign in; the expert's user id is taken from the signIn result where it
     * is needed.
     */
    static final String TEACHER = "13800000001", EXPERT = "13900005001", PASSWORD = "123456";

    @Before
    public void setUp() {
        TestServer.get();
        // Storage and audio permissions are granted up front, so screens that record or read voice
        // files find them already held.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** The expert's page again, with a five-line introduction: three lines show, the label under it shows all, then three. */
    static void assertTheIntroductionExpands(Activity expert, String userId) throws Exception {
        // The expert row is changed in place and put back in finally, so later checks and tests
        // see the original introduction.
        JSONObject row = TestServer.get().store().find("expert", e -> e.optString("user_id").equals(userId));
        String introduction = row.optString("expert_desc");
        row.put("expert_desc", "一\n二\n三\n四\n五");
        try {
            // Reopens the same expert page through a copy of its intent, so the fresh screen loads
            // the five-line text.
            Activity page = AppStart.open(new Intent(expert.getIntent()));
            AppStart.follow(page, 1000);
            android.widget.TextView text = page.findViewById(com.lanletia.duida.R.id.tv_expert_detail_introduce);
            // Collapsed shows 3 lines, expanded removes the limit (Integer.MAX_VALUE), and a
            // second tap collapses it again.
            assertEquals(3, text.getMaxLines());
            AppStart.steps("tap:tv_expert_detail_more");
            assertEquals(Integer.MAX_VALUE, text.getMaxLines());
            AppStart.steps("tap:tv_expert_detail_more");
            assertEquals(3, text.getMaxLines());
            // Going back returns to the caller's expert page, which the callers keep using
            // afterwards.
            AppStart.steps("back");
        } finally {
            row.put("expert_desc", introduction);
        }
    }

    static Intent intent(Class<?> screen) {
        // The application is the context and no flags are set; LiveAndChatTest imports this
        // statically.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Pays an order from the payer's balance as PayActivity does (the balance and pay password set as the wallet keeps them). */
    static void paid(String orderSn) {
        // The pay order is found by its serial number and must exist, otherwise the assertion
        // names the missing serial.
        JSONObject order = TestServer.get().store().find("pay_order", o -> o.optString("order_sn").equals(orderSn));
        assertNotNull("order " + orderSn, order);
        JSONObject payer = TestServer.get().store().byId("user", order.optString("user_id"));
        try {
            // The balance is overwritten with 1000.00, whatever it was, so every fee in these
            // tests is covered.
            payer.put("user_fees", "1000.00");
            // The stored pay password is MD5 applied twice to "654321"; the plain "654321" passed
            // to hybridpaycashier below must match it.
            payer.put("pay_pwd", com.huahan.hhbaseutils.HHEncryptUtils.encodeMD5_32(com.huahan.hhbaseutils.HHEncryptUtils.encodeMD5_32("654321")));
        } catch (Exception e) {
            // JSONException from put is rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
        // The order's own pay_mark is passed through, so one helper pays questions, live sessions
        // and listens alike.
        String json = com.lanletia.duida.account.AccountDataManager.hybridpaycashier(orderSn, order.optString("pay_mark"), "1", "654321");
        // The raw JSON is the failure message, so a refused payment shows the server's reply.
        assertEquals(json, AppServer.OK, JsonParse.getResponceCode(json));
    }

    static JSONObject consult(String content) {
        // Matches the exact question text; null means no row exists, which the unpaid-question
        // test relies on.
        return TestServer.get().store().find("consult", c -> c.optString("question_content").equals(content));
    }

    /** The teacher's paid rewarded question in class 学习方法, asked through the data manager AnswerSignUpActivity uses. */
    public static String asked(String content) {
        // Asked by user "1" with a 2.50 bounty; the consult id is returned only after the order is
        // paid, so the question is listed.
        String json = com.lanletia.duida.data.LybDataManager.addRewardConsultQuestionInfo("1", "5001", content, "0", "2.50");
        paid(JsonParse.getResult(json, "result", "order_sn"));
        return JsonParse.getResult(json, "result", "consult_id");
    }

    /** Taps a view of a list row as the row's adapter builds it (rows off the laid-out screen included). */
    static void tapInRow(Activity screen, String listId, int position, String idName) {
        // Resolves the ListView by its id name and delegates to the overload below.
        tapInRow(screen, (ListView) AppStart.view(screen, listId), position, idName);
    }

    static void tapInRow(Activity screen, ListView list, int position, String idName) {
        // getView with a null convertView builds a fresh row, so positions off the laid-out screen
        // work, and the click reaches the listeners the adapter attached.
        android.view.View row = list.getAdapter().getView(position, null, list);
        // The target id is resolved by name through the screen's resources.
        android.view.View target = row.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        // The view must be visible, so a tap on a hidden button cannot pass unnoticed.
        assertEquals(idName + " shown", android.view.View.VISIBLE, target.getVisibility());
        target.performClick();
        // Gives the click's result, such as a dialog, a toast or a new screen, 800 ms to appear.
        AppStart.follow(screen, 800);
    }

    public static String answer(String consultId, String userId) throws Exception {
        // A three-byte temporary .amr file is the voice answer whose path is uploaded.
        File voice = File.createTempFile("answer", ".amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The server's JSON is returned unchecked, so callers can assert either success or
        // refusal.
        return InterActionDataManager.addUserAnswer(consultId, voice.getPath(), "6", userId);
    }

    @Test
    public void fromTheStartTheTeacherReachesTheQuestionAreaAndHisQuestions() {
        // The welcome flag is saved before launch, so the app starts at the splash step the steps
        // below expect.
        com.lanletia.duida.utils.UserInfoUtils.saveInfo(RuntimeEnvironment.getApplication(),
                com.lanletia.duida.utils.UserInfoUtils.IS_WELCOME, "1");
        AppStart.launch();
        // Skip the splash, switch to the phone-and-password login, sign in and wait 3 seconds for
        // the main screen.
        AppStart.steps("tap:tv_splash_jump", "tap:tv_login_type", "type:et_phone_login_phone=" + TEACHER,
                "type:et_login_pwd=" + PASSWORD, "tap:tv_login_sure", "wait:3000");
        // Closes any dialog or popup left over the main screen, so the next tap reaches it.
        AppStart.closeWindows();
        Activity area = AppStart.steps("tap:img_teacher_main_ciecle", "wait:1000");
        assertTrue(area instanceof ChildInterActionActivity);
        assertTrue(AppStart.texts(area).contains("学习方法"));
        // Going back to the main screen, then user tab, then "my asks" opens MyAskListActivity
        // with type "3".
        Activity mine = AppStart.steps("back", "tap:rb_main_user", "wait:1000", "tap:tv_user_center_my_as", "wait:500");
        assertTrue(mine instanceof MyAskListActivity);
        assertEquals("3", mine.getIntent().getStringExtra("type"));
    }

    @Test
    public void aRewardedQuestionIsPaidThenListedUnderAllAndItsClass() {
        TestServer.signIn(TEACHER, PASSWORD);
        String content = "孩子写作业拖拉怎么办" + COUNT.incrementAndGet();
        Activity ask = AppStart.open(intent(AnswerSignUpActivity.class));
        AppStart.follow(ask, 800);
        // Class item 1 is the class stored as "5002"; typing "2.5" as the bounty is stored as
        // "2.50", as the checks below show.
        Activity pay = AppStart.steps("tap:tv_child_class", "item:lv_child_class=1", "type:et_child_question=" + content,
                "type:et_child_question_money=2.5", "tap:tv_child_question_pay");
        assertTrue(pay instanceof PayActivity);
        // pay_mark 3 marks a rewarded-question order for the payment screen.
        assertEquals(3, pay.getIntent().getIntExtra("pay_mark", 0));
        paid(pay.getIntent().getStringExtra("order_sn"));
        JSONObject row = consult(content);
        assertEquals("5002", row.optString("answer_class_id"));
        assertEquals("2.50", row.optString("order_total_fees"));

        Activity area = AppStart.open(intent(ChildInterActionActivity.class));
        AppStart.follow(area, 1000);
        assertTrue(AppStart.texts(area).contains(content));
        // the class's own tab lists it too
        AppStart.steps("text:心理成长", "wait:500");
        assertTrue(AppStart.texts(AppStart.current()).contains(content));
    }

    @Test
    public void anUnpaidQuestionStaysOutOfTheListsAndWrongInputIsRefused() {
        TestServer.signIn(TEACHER, PASSWORD);
        Activity ask = AppStart.open(intent(AnswerSignUpActivity.class));
        AppStart.follow(ask, 800);
        // An empty question is refused first, with the input_question toast.
        AppStart.steps("type:et_child_question=", "tap:tv_child_question_pay");
        assertEquals(ask.getString(com.lanletia.duida.R.string.input_question), ShadowToast.getTextOfLatestToast().toString());
        String content = "没有选分类的问题" + COUNT.incrementAndGet();
        // With text typed but a bounty of 0, the input_bounty_1 toast appears and no consult row
        // is created.
        AppStart.steps("type:et_child_question=" + content, "type:et_child_question_money=0", "tap:tv_child_question_pay");
        assertEquals(ask.getString(com.lanletia.duida.R.string.input_bounty_1), ShadowToast.getTextOfLatestToast().toString());
        assertNull(consult(content));
        // A valid bounty but no class chosen is still refused, and nothing is stored.
        AppStart.steps("type:et_child_question_money=3", "tap:tv_child_question_pay");
        assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast().toString());
        assertNull(consult(content));

        // Once a class is chosen the payment screen opens and the consult row already exists,
        // though it is not paid yet.
        AppStart.steps("tap:tv_child_class", "item:lv_child_class=0", "tap:tv_child_question_pay");
        assertTrue(AppStart.current() instanceof PayActivity);
        assertNotNull(consult(content));
        // The all-questions list comes back well formed but without the unpaid question.
        String list = InterActionDataManager.getEveryAskList(1, "0", "0");
        assertTrue(list.contains("consult_question_list"));
        assertTrue("unpaid is not listed", !list.contains(content));
    }

    @Test
    public void othersAnswerTheAskerPraisesSetsTheBestAndAnAnswererDeletesHisOwn() throws Exception {
        // signIn returns the signed-in user, whose id is kept before switching to the teacher.
        String expertId = TestServer.signIn(EXPERT, PASSWORD).getUser_id();
        TestServer.signIn(TEACHER, PASSWORD);
        String content = "怎样培养阅读习惯" + COUNT.incrementAndGet();
        String consultId = asked(content);
        // The asker, user "1", cannot answer his own question; the expert and user "5002" can.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(answer(consultId, "1")));
        assertEquals(AppServer.OK, JsonParse.getResponceCode(answer(consultId, expertId)));
        assertEquals(AppServer.OK, JsonParse.getResponceCode(answer(consultId, "5002")));

        Intent detail = intent(EveryAskDetailActivity.class).putExtra("consult_id", consultId);
        Activity screen = AppStart.open(detail);
        AppStart.follow(screen, 1000);
        assertTrue(AppStart.texts(screen).contains(content));
        // The ask-again ("追问") button is shown to the asker.
        assertTrue(AppStart.texts(screen).contains("追问"));
        ListView answers = (ListView) AppStart.view(screen, "lv_every_ask_detail");
        // Both answers are listed, and row 0 is the newer one.
        assertEquals(2, answers.getAdapter().getCount());

        // praise the newest answer (周老师's), then make 李教授's the best
        tapInRow(screen, "lv_every_ask_detail", 0, "tv_item_every_ask_detail_praise_num");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast().toString());
        // Exactly one praise by user "1" exists among this question's answers, found by joining
        // each praise to its answer's consult_id.
        assertEquals(1, TestServer.get().store().select("answer_praise", p -> p.optString("user_id").equals("1")
                && TestServer.get().store().byId("consult_answer", p.optString("consult_answer_id")).optString("consult_id").equals(consultId)).length());
        // The detail is fetched before the best answer is set, so the assertion below shows
        // is_best_answer was "0" at that point.
        String best = InterActionDataManager.getEveryAskInfo(consultId, "1");
        String expertAnswer = TestServer.get().store().find("consult_answer", a -> a.optString("consult_id").equals(consultId)
                && a.optString("answer_user_id").equals(expertId)).optString("id");
        assertEquals(AppServer.OK, JsonParse.getResponceCode(com.lanletia.duida.data.LybDataManager.setBestAnswer("1", expertAnswer, consultId)));
        // A question's best answer can be set only once; the second call is refused.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(com.lanletia.duida.data.LybDataManager.setBestAnswer("1", expertAnswer, consultId)));
        assertTrue(best.contains("\"is_best_answer\":\"0\""));
        // Setting the best answer records its author on the consult row.
        assertEquals(expertId, consult(content).optString("answer_user_id"));

        // the best answer can't go; 周老师 deletes his own from the screen
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.delAnswer(expertAnswer, expertId)));
        TestServer.signIn("13900005002", PASSWORD);
        screen = AppStart.open(detail);
        AppStart.follow(screen, 1000);
        // Row 1 is expected to hold the signed-in answerer's own answer, the one that can still be
        // deleted.
        tapInRow(screen, "lv_every_ask_detail", 1, "tv_item_every_ask_detail_del");
        AppStart.steps("dialog:确定", "wait:500");
        // One answer remains, the best one.
        assertEquals(1, TestServer.get().store().select("consult_answer", a -> a.optString("consult_id").equals(consultId)).length());
    }

    @Test
    public void aTooShortTakeAfterAGoodOneLeavesNothingToSend() throws Exception {
        TestServer.signIn(TEACHER, PASSWORD);
        String consultId = asked("孩子写作业拖拉怎么办" + COUNT.incrementAndGet());
        TestServer.signIn(EXPERT, PASSWORD);
        Activity screen = AppStart.open(intent(EveryAskDetailActivity.class).putExtra("consult_id", consultId));
        AppStart.follow(screen, 1000);
        // Ask-again opens a popup; holding the record button for 3000 ms makes a take long enough
        // to enable submit.
        AppStart.steps("tap:tv_every_ask_detail_ask_again_btn", "hold:img_window_answer_left_record=3000");
        // popupWindow is a private field of the screen, read by reflection to reach the popup's
        // submit view.
        java.lang.reflect.Field field = EveryAskDetailActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        android.view.View submit = ((android.widget.PopupWindow) field.get(screen)).getContentView()
                .findViewById(com.lanletia.duida.R.id.tv_window_answer_submit);
        assertTrue(submit.isEnabled());
        // A 300 ms take is too short and replaces the good one, so submit becomes disabled again.
        AppStart.steps("hold:img_window_answer_left_record=300");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void theAskerAsksAgainOnceAndOthersPayToListen() throws Exception {
        TestServer.signIn(TEACHER, PASSWORD);
        String content = "升学选择民办还是公办" + COUNT.incrementAndGet();
        String consultId = asked(content);
        assertEquals(AppServer.OK, JsonParse.getResponceCode(answer(consultId, "5003")));
        // The asker may ask again once; a second try and a try by user "5001", who is not the
        // asker, both fail.
        assertEquals(AppServer.OK, JsonParse.getResponceCode(InterActionDataManager.addAskAgain(consultId, "学费差多少", "1")));
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.addAskAgain(consultId, "再问一次", "1")));
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.addAskAgain(consultId, "别人追问", "5001")));

        // 李教授 is neither asker nor answerer: listening makes a listen order for the payment screen
        TestServer.signIn(EXPERT, PASSWORD);
        Activity screen = AppStart.open(intent(EveryAskDetailActivity.class).putExtra("consult_id", consultId));
        AppStart.follow(screen, 1000);
        assertTrue(AppStart.texts(screen).contains("追问 : 学费差多少"));
        // A user who neither asked nor answered taps the voice and is sent to pay: pay_mark 6,
        // price 1.00.
        tapInRow(screen, "lv_every_ask_detail", 0, "ll_item_every_ask_detail_voice");
        Activity pay = AppStart.current();
        assertTrue(pay instanceof PayActivity);
        assertEquals(6, pay.getIntent().getIntExtra("pay_mark", 0));
        assertEquals("1.00", pay.getIntent().getStringExtra("money"));
        paid(pay.getIntent().getStringExtra("order_sn"));
        String info = InterActionDataManager.getEveryAskInfo(consultId, "5001");
        // After payment the detail reports is_pay "1" for that user.
        assertTrue(info.contains("\"is_pay\":\"1\""));
        JSONObject answer = TestServer.get().store().find("consult_answer", a -> a.optString("consult_id").equals(consultId));
        assertEquals(AppServer.OK, JsonParse.getResponceCode(InterActionDataManager.getHearCount(answer.optString("id"))));
        // The answer row fetched before the call is expected to carry the incremented visit_count
        // of "1".
        assertEquals("1", answer.optString("visit_count"));
    }

    @Test
    public void anExpertIsFoundAskedAndOnlyHeAnswers() throws Exception {
        TestServer.signIn(TEACHER, PASSWORD);
        Activity area = AppStart.open(intent(ChildInterActionActivity.class));
        AppStart.follow(area, 1000);
        // Page 1 of the area's ViewPager is the expert list.
        AppStart.steps("page:vp_interaction=1", "wait:500");
        assertTrue(AppStart.texts(AppStart.current()).contains("李明远"));

        Activity expert = AppStart.open(intent(ExpertDetailActivity.class).putExtra("user_id", "5001"));
        AppStart.follow(expert, 1000);
        assertTrue(AppStart.texts(expert).contains("李明远"));
        assertTheIntroductionExpands(expert, "5001");
        // Paying with an empty question is refused with the input_question toast.
        AppStart.steps("tap:tv_expert_detail_pay");
        assertEquals(expert.getString(com.lanletia.duida.R.string.input_question), ShadowToast.getTextOfLatestToast().toString());
        String content = "孩子偏科严重" + COUNT.incrementAndGet();
        Activity pay = AppStart.steps("type:et_expert_detail_question=" + content, "tap:tv_expert_detail_pay", "wait:500");
        assertTrue(pay instanceof PayActivity);
        // This expert's fee is 9.90, and the stored question is a type "1" consult, directed at
        // him.
        assertEquals("9.90", pay.getIntent().getStringExtra("money"));
        paid(pay.getIntent().getStringExtra("order_sn"));
        JSONObject row = consult(content);
        assertEquals("1", row.optString("consult_type"));

        // A question directed at expert "5001" can be answered only by him.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(answer(row.optString("id"), "5002")));
        assertEquals(AppServer.OK, JsonParse.getResponceCode(answer(row.optString("id"), "5001")));
        // Here the asker and the expert are both "5001"; asking yourself is refused.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(InterActionDataManager.addQuestion("0", "问自己", "5001", "5001")));

        // the expert's page counts the answer; the asker finds it under my questions
        assertTrue(InterActionDataManager.getExpertInfo("5001").contains(content));
        // Type "3" is the same list the user center opens in the first test.
        Activity mine = AppStart.open(intent(MyAskListActivity.class).putExtra("type", "3"));
        AppStart.follow(mine, 1000);
        assertTrue(AppStart.texts(mine).contains(content));
    }

    @Test
    public void theAskerAsksAgainFromTheCommentBoxOfTheNewDetail() {
        // (nothing in the app starts NewEveryAskDetailActivity, and its answer rows only work inside EveryAskDetailActivity)
        TestServer.signIn(TEACHER, PASSWORD);
        String content = "幼小衔接要准备什么" + COUNT.incrementAndGet();
        Activity screen = AppStart.open(intent(NewEveryAskDetailActivity.class).putExtra("consult_id", asked(content)));
        AppStart.follow(screen, 1000);
        // The bounty paid by asked() shows as "￥2.50".
        assertTrue(AppStart.texts(screen).contains("￥2.50"));
        AppStart.tap(screen, "tv_every_ask_detail_ask_again_btn");
        // The comment box is a support DialogFragment registered under the tag "tag".
        android.support.v4.app.DialogFragment box = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("tag");
        ((android.widget.EditText) box.getDialog().findViewById(com.lanletia.duida.R.id.et_comment)).setText("拼音要先学吗");
        box.getDialog().findViewById(com.lanletia.duida.R.id.tv_send).performClick();
        AppStart.follow(screen, 1000);
        // The text sent from the box is stored as the consult's second_ask_content.
        assertEquals("拼音要先学吗", consult(content).optString("second_ask_content"));
        assertTrue(AppStart.texts(screen).contains("追问 : 拼音要先学吗"));
    }

    @Test
    public void anAnswerersHeadLeadsToHisPageAndAllHisAnswers() throws Exception {
        TestServer.signIn(TEACHER, PASSWORD);
        String content = "周末补课多不多" + COUNT.incrementAndGet();
        String consultId = asked(content);
        assertEquals(AppServer.OK, JsonParse.getResponceCode(answer(consultId, "5003")));
        Activity screen = AppStart.open(intent(EveryAskDetailActivity.class).putExtra("consult_id", consultId));
        AppStart.follow(screen, 1000);
        // Tapping the answerer's head image opens his ExpertDetailsInfoActivity page.
        tapInRow(screen, "lv_every_ask_detail", 0, "img_item_every_ask_detail");
        Activity expert = AppStart.current();
        assertTrue(expert instanceof ExpertDetailsInfoActivity);
        assertTrue(AppStart.texts(expert).contains("陈建华"));
        assertTheIntroductionExpands(expert, "5003");
        assertTrue(AppStart.texts(expert).contains(content));
        // The all-answers link is scrolled into view before the tap.
        Activity all = AppStart.steps("scroll:tv_expert_detail_all_answer", "tap:tv_expert_detail_all_answer", "wait:500");
        assertTrue(all instanceof MyAskListActivity);
        assertTrue(AppStart.texts(all).contains(content));

        // his page asks him too: the question waits for his fee on the payment screen
        String question = "高考志愿怎么填" + COUNT.incrementAndGet();
        // Back returns to his page, where a question typed there goes to him at his fee of 29.90.
        Activity pay = AppStart.steps("back", "type:et_expert_detail_question=" + question, "scroll:tv_expert_detail_pay",
                "tap:tv_expert_detail_pay", "wait:500");
        assertTrue(pay instanceof PayActivity);
        assertEquals("29.90", pay.getIntent().getStringExtra("money"));
        assertEquals("5003", consult(question).optString("expert_user_id"));
    }

    @Test
    public void anExpertEarnsHisFeeHisBestAnswersBountyAndHisListens() throws Exception {
        JSONObject expert = TestServer.get().store().byId("user", "5003");
        // The starting balance defaults to "0.00" when the row has none, so the difference below
        // holds either way.
        java.math.BigDecimal before = new java.math.BigDecimal(expert.optString("user_fees", "0.00"));
        TestServer.signIn(TEACHER, PASSWORD);
        // A 29.90 question to expert "5003" from user "1" is paid.
        paid(JsonParse.getResult(InterActionDataManager.addQuestion("0", "复读还是上专科" + COUNT.incrementAndGet(), "5003", "1"),
                "result", "order_sn"));
        String consultId = asked("中考体育怎么准备" + COUNT.incrementAndGet());
        answer(consultId, "5003");
        String answerId = TestServer.get().store().find("consult_answer", a -> a.optString("consult_id").equals(consultId)).optString("id");
        // Choosing his answer as the best pays him the 2.50 bounty, and user "5001" then pays 1.00
        // to listen to it.
        assertEquals(AppServer.OK, JsonParse.getResponceCode(com.lanletia.duida.data.LybDataManager.setBestAnswer("1", answerId, consultId)));
        paid(JsonParse.getResult(InterActionDataManager.addAnswerWatch(answerId, "5001"), "result", "order_sn"));

        // 29.90 asked, 2.50 bounty, 1.00 listened: his balance and his income list
        assertEquals(before.add(new java.math.BigDecimal("33.40")).toPlainString(), expert.optString("user_fees"));
        TestServer.signIn("13900005003", PASSWORD);
        Activity income = AppStart.open(intent(com.lanletia.duida.ui.user.UserIncomListActivity.class));
        AppStart.follow(income, 1000);
        ListView rows = AppStart.find(income.getWindow().getDecorView(), ListView.class);
        java.util.Set<String> titles = new java.util.HashSet<>();
        // Only rows that are income models count; other adapter items are skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof com.lanletia.duida.model.user.UserInComeListModel) {
                titles.add(((com.lanletia.duida.model.user.UserInComeListModel) rows.getAdapter().getItem(i)).getLog_title());
            }
        }
        // The income list must hold one entry of each kind: question, bounty and listen.
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("提问收入", "悬赏收入", "收听收入")));
    }
}
