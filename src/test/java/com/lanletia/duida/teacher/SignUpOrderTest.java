/*
 * Robolectric tests of online sign-up orders and offline applications. Each test seeds rows
 * straight into the TestServer store with Teach.insert, drives the screens as a user does (taps,
 * dialog confirmations, waits), then reads the stored JSON rows back. newOrder gives every order
 * its own order_sn, so a test can find its own row by text among seeded orders and other tests'
 * orders. Several assertions read the JSONObject that insert returned, so they expect the server's
 * later changes to show on that same object. Teacher-side tests check what is shown and how
 * offline applications are decided; family-side tests cancel, delete and ask a refund.
 */
package com.lanletia.duida.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderInfoActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Online sign-up orders (the teacher's classes' ones, a family's own: cancel, delete, refund) and offline applications. */
@RunWith(RobolectricTestRunner.class)
public class SignUpOrderTest {

    /** a sign-up order of a family (the seeded 3002) for a class of the teacher */
    private static JSONObject newOrder(String classId, String state) {
        // The order_sn comes from Teach.unique, which joins the prefix, a static counter and
        // nanoTime modulo 100000. For example, the third call whose time ends in 42017 gives
        // T3-42017. refund_state starts at "1", the value the refund test expects to change.
        return Teach.insert("class_member", "{\"organization_class_id\":\"" + classId + "\",\"user_id\":\"3002\",\"order_sn\":\""
                + Teach.unique("T") + "\",\"order_total_fees\":\"300.00\",\"actual_amount\":\"300.00\",\"month_count\":\"1\","
                + "\"order_state\":\"" + state + "\",\"refund_state\":\"1\",\"end_time\":\"\",\"add_time\":\"2026-12-16 10:00:00\"}");
    }

    @Test
    public void theTeacherSeesTheOrdersOfItsClassesWithoutActions() {
        Teach.signIn(Teach.TEACHER);
        // The order is on class 3 of the teacher, so it must show on the teacher's order list. It
        // is inserted before the screens open, so the list loads it on first fetch.
        JSONObject order = newOrder("3", "2");
        Teach.open(MainActivity.class);
        AppStart.closeWindows();
        // The orders screen is reached as a user does: the user-center tab first, then its online
        // sign-up entry, each followed by a wait for the load.
        AppStart.steps("tap:rb_main_user", "wait:1500");
        Activity orders = AppStart.steps("tap:tv_user_center_on_line", "wait:1500");
        assertTrue(orders instanceof TeacherSignUpOrderActivity);
        ListView list = Teach.list(orders);
        int row = Teach.rowWithText(list, order.optString("order_sn"));
        assertTrue(row >= 0);
        // The seeded order must be listed alongside the new one, so the list is not limited to
        // fresh rows.
        assertTrue(Teach.rowWithText(list, "D202611150001") >= 0);
        Teach.item(list, row);
        // Teach.item clicks a freshly built row through performItemClick; follow then waits up to
        // 1500 ms for the screen that click starts.
        Activity info = AppStart.follow(orders, 1500);
        assertTrue(info instanceof TeacherSignUpOrderInfoActivity);
        assertTrue(AppStart.texts(info).toString().contains(order.optString("order_sn")));
        assertTrue(AppStart.texts(info).contains("张可可"));
        // Each action view id is looked up on the info screen. The test treats an
        // IllegalStateException from AppStart.view as the button being absent; any other outcome
        // ends in an AssertionError naming the button.
        for (String button : new String[]{"tv_sign_up_order_info_cancel", "tv_sign_up_order_info_apply", "tv_sign_up_order_info_del"}) {
            try {
                AppStart.view(info, button);
                throw new AssertionError(button + " shown to the teacher");
            } catch (IllegalStateException expected) {
                // not shown
            }
        }
    }

    @Test
    public void aFamilyCancelsAnUnpaidOrderThenDeletesIt() {
        // An unpaid order (state "1") of family 3002. The row's single operate button first
        // cancels it, then, once cancelled, deletes it, so the same view id is clicked twice.
        JSONObject order = newOrder("2", "1");
        Teach.signIn("13900003002");
        // The order list is opened directly with the family's id as key_id and type "1" instead of
        // through the menus.
        Activity orders = Teach.open(TeacherSignUpOrderActivity.class, "key_id", "3002", "type", "1", "title", "我的线上报名");
        ListView list = Teach.list(orders);
        Teach.inRow(list, Teach.rowWithText(list, order.optString("order_sn")), "tv_sign_up_order_list_operate").performClick();
        AppStart.steps("wait:300", "dialog:" + orders.getString(R.string.sure), "wait:1500");
        // After the confirmed cancel, the stored order's state reads "3".
        assertEquals("3", order.optString("order_state"));

        // The list is looked up again after the reload. inRow builds the row from the adapter as
        // it now stands, so it carries the delete action and not the cancel one.
        list = Teach.list(orders);
        Teach.inRow(list, Teach.rowWithText(list, order.optString("order_sn")), "tv_sign_up_order_list_operate").performClick();
        AppStart.steps("wait:300", "dialog:" + orders.getString(R.string.sure), "wait:1500");
        // Deletion removes the row from the store and the order_sn no longer matches any list row,
        // so rowWithText gives -1.
        assertNull(Teach.row("class_member", order.optString("id")));
        assertEquals(-1, Teach.rowWithText(Teach.list(orders), order.optString("order_sn")));
    }

    @Test
    public void aFamilyAsksARefundOfAPaidOrderWithAReason() {
        // A paid order (state "2"); the refund must move refund_state from newOrder's "1" to "2"
        // and store the reason.
        JSONObject order = newOrder("1", "2");
        Teach.signIn("13900003002");
        Activity info = Teach.open(TeacherSignUpOrderInfoActivity.class, "order_id", order.optString("id"), "type", "1");
        AppStart.tap(info, "tv_sign_up_order_info_apply");
        // The reason dialog reuses the pay-password layout's input and sure ids. A tap with the
        // input empty must only toast input_refund_reason and send nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_input_pay_pwd_sure).performClick();
        assertEquals(info.getString(R.string.input_refund_reason), Teach.toast());
        ((EditText) dialog.findViewById(R.id.et_input_pay_pwd)).setText("时间冲突");
        dialog.findViewById(R.id.tv_input_pay_pwd_sure).performClick();
        // Once a reason is typed, the second sure tap sends the request; follow waits for the
        // screen to settle before the row is read.
        AppStart.follow(info, 1500);
        assertEquals("2", order.optString("refund_state"));
        assertEquals("时间冲突", order.optString("apply_reason"));
    }

    @Test
    public void theTeacherAcceptsOneOfflineApplicationAndRefusesAnother() {
        Teach.signIn(Teach.TEACHER);
        // A fresh offline-type class of the teacher gives the test an application list of its own,
        // with no other class's rows.
        String classId = Teach.insert("organization_class", "{\"organization_id\":\"1\",\"organization_class_name\":\""
                + Teach.unique("线下班") + "\",\"class_type\":\"0\",\"teacher_id\":\"1\",\"start_time\":\"2026-01-01\","
                + "\"end_time\":\"2099-12-31\",\"is_live\":\"0\",\"is_shelf\":\"1\"}").optString("id");
        // Both applications start pending ("0") and differ by user and memo, so each row is found
        // by its memo text.
        JSONObject accept = Teach.insert("under_line_apply", "{\"organization_class_id\":\"" + classId
                + "\",\"user_id\":\"3001\",\"memo\":\"周六上午\",\"apply_state\":\"0\",\"add_time\":\"2026-12-16 09:00:00\"}");
        JSONObject refuse = Teach.insert("under_line_apply", "{\"organization_class_id\":\"" + classId
                + "\",\"user_id\":\"3002\",\"memo\":\"周日下午\",\"apply_state\":\"0\",\"add_time\":\"2026-12-16 10:00:00\"}");
        Teach.open(TeacherClassInfoActivity.class, "id", classId);
        // the class page's buttons: offline applications and sign-up orders
        Activity applies = AppStart.steps("scroll:tv_manger_outline_member", "text:线下报名");
        assertTrue(applies instanceof TeacherOutLineListActivity);
        ListView list = Teach.list(applies);
        // After the accept, the list is fetched again and the refuse button is taken from the
        // rebuilt list's row.
        Teach.inRow(list, Teach.rowWithText(list, "周六上午"), "tv_teacher_allow").performClick();
        AppStart.follow(applies, 1500);
        list = Teach.list(applies);
        Teach.inRow(list, Teach.rowWithText(list, "周日下午"), "tv_teacher_refuse").performClick();
        AppStart.follow(applies, 1500);
        // An accepted application ends at apply_state "1" and a refused one at "2"; the list then
        // shows the allowed label on a row.
        assertEquals("1", accept.optString("apply_state"));
        assertEquals("2", refuse.optString("apply_state"));
        assertTrue(Teach.rowWithText(Teach.list(applies), applies.getString(R.string.allowed)) >= 0);

        // the accepted family joins the class, not paid yet
        JSONObject member = TestServer.get().store().find("class_member", m -> m.optString("organization_class_id").equals(classId));
        // The class is fresh, so the only class_member row for it comes from the accepted
        // application. Its order_state "1" matches the unpaid state of the cancel test.
        assertEquals("3001", member.optString("user_id"));
        assertEquals("1", member.optString("order_state"));
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", classId);
        // The reopened class page counts that one member in its member text.
        assertTrue(AppStart.texts(page).contains("1名学员"));
        // The class page's online-member entry opens the sign-up order list of that class.
        assertTrue(AppStart.steps("scroll:tv_manger_online_member", "text:报名订单") instanceof TeacherSignUpOrderActivity);
    }
}
