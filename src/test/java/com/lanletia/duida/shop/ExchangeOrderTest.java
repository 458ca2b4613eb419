/*
 * Robolectric tests that drive the exchange-order screens against the test server's store. Each
 * case creates or signs in a user, places or picks an order, and opens the orders list or an
 * order's detail. It then taps, types and answers dialogs through AppStart steps, and checks the
 * order row, the user's points and the goods' stock in the store. The order helper places orders
 * through the data call instead of the UI, so the screens only load what the store already holds.
 * Rows fetched before an action show its changes afterwards, so the checks never fetch a row
 * again.
 */
package com.lanletia.duida.shop;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lanletia.duida.R;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.ui.shops.ShopsCommentAddActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsCommentActivity;
import com.lanletia.duida.ui.shops.UserExchangeActivity;
import com.lanletia.duida.ui.shops.UserExchangeDetailActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeOrderTest {

    @Before
    public void setUp() {
        Shopper.store();
        // Grants the storage, camera and location permissions up front so screens that check them
        // do not stop at a permission request.
        Shopper.grantAll();
    }

    /**
     * Goods 6002 with values 6322 and "0" costs 150 points here: 500 before, 350 after, and the
     * order waits in state 1. Cancelling it from the all-orders list sets state 6, gives back all
     * 500 points and raises the stock entry back to 6.
     */
    @Test
    public void cancellingAnUnpaidExchangeGivesThePointsAndTheStockBack() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 500);
        JSONObject order = order(user, "6002", "6322", "0");
        assertEquals("350", user.optString("user_points"));
        assertEquals("1", order.optString("order_state"));

        Activity orders = Shopper.open(UserExchangeActivity.class);
        // Gives the list fragments time to load; follow also returns the screen on top, which
        // other tests use.
        AppStart.follow(orders, 2000);
        ListView all = list(orders, "-1");
        List<String> item = Shopper.itemTexts(all, 0);
        assertTrue(item.toString(), item.contains("水彩笔套装") && item.contains("待付款") && item.contains("套装：24色"));
        // The same unpaid order is listed under the unpaid tab, found by its order number.
        assertTrue(Shopper.itemTexts(list(orders, "1"), 0).contains(order.optString("order_no")));
        // The paid tab has no rows, since the only order is unpaid, so it shows the no-data text
        // instead.
        assertTrue(tabTexts(orders, "2").contains(orders.getString(R.string.hh_no_data)));

        // Taps the cancel text in the first row's view; the confirmation dialog needs the 500 ms
        // that follow gives before it is answered.
        button(all, 0, orders.getString(R.string.cancel_pay));
        AppStart.follow(orders, 500);
        AppStart.steps("dialog:" + orders.getString(R.string.sure));
        assertEquals("6", order.optString("order_state"));
        assertEquals("500", user.optString("user_points"));
        // Index 1 of the goods' stock_price_list is the entry this order took from; after
        // cancelling it reads 6 again.
        assertEquals("6", Shopper.store().byId("goods", "6002").getJSONArray("stock_price_list").getJSONObject(1).optString("goods_stock"));
        // The reloaded list shows the cancelled-state text in place of the to-pay text.
        assertTrue(Shopper.itemTexts(list(orders, "-1"), 0).contains(orders.getString(R.string.goods_order_state_6)));
    }

    @Test
    public void anExchangeCancelledOnItsDetailNoLongerOffersToPay() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 500);
        JSONObject order = order(user, "6002", "6322", "0");
        Activity orders = Shopper.open(UserExchangeActivity.class);
        AppStart.follow(orders, 2000);
        // Tapping the first row of the all-orders list opens the order's detail screen, which
        // follow returns.
        Shopper.item(list(orders, "-1"), 0);
        Activity detail = AppStart.follow(orders, 1500);
        assertTrue(detail instanceof UserExchangeDetailActivity);
        View toPay = AppStart.view(detail, "tv_goods_order_detail_to_pay");
        // An unpaid order's detail offers the to-pay button.
        assertEquals(View.VISIBLE, toPay.getVisibility());
        AppStart.steps("text:" + detail.getString(R.string.cancel_pay), "dialog:" + detail.getString(R.string.sure));
        assertEquals("6", order.optString("order_state"));
        // Only "not visible" is checked, so the button may be either hidden or gone once the order
        // is cancelled.
        assertTrue(toPay.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aSentExchangeIsReceivedThenCommentedAndTheCommentShowsOnTheGoods() throws Exception {
        // the family's exchange that the operator has sent, under the orders' waiting-for-delivery tab
        com.lanletia.duida.TestServer.signIn("13960000001", "123456");
        // Order 6001 is already in the store for the signed-in account and has already been sent,
        // so it is listed under the sent tab "3".
        JSONObject order = Shopper.store().byId("goods_order", "6001");
        Activity orders = Shopper.open(UserExchangeActivity.class);
        AppStart.follow(orders, 2000);
        Shopper.item(list(orders, "3"), 0);
        Activity detail = AppStart.follow(orders, 1500);
        assertTrue(detail instanceof UserExchangeDetailActivity);
        assertTrue(AppStart.texts(detail).toString(), AppStart.texts(detail).contains("SF1000000001"));
        // Confirming receipt moves the order from sent to state 4, with no dialog in between.
        AppStart.steps("text:" + detail.getString(R.string.confirm_receive));
        assertEquals("4", order.optString("order_state"));

        Activity comment = AppStart.steps("text:" + detail.getString(R.string.comment));
        assertTrue(comment instanceof ShopsCommentAddActivity);
        // Submitting before giving a rating or text is refused with a toast, and the order state
        // is not changed.
        AppStart.steps("tap:hh_tv_top_more");
        assertEquals(comment.getString(R.string.please_add_comment), Shopper.toast());
        ((RatingBar) comment.findViewById(R.id.rb_comment)).setRating(4);
        // A rating of 4 and this text are enough: the order moves to state 5 and the app returns
        // to the detail, which shows the state-5 text.
        AppStart.steps("type:et_comment_content=笔很好写，包装也好", "tap:hh_tv_top_more");
        assertEquals("5", order.optString("order_state"));
        assertTrue(AppStart.current() == detail);
        assertTrue(AppStart.texts(detail).contains(detail.getString(R.string.goods_order_state_5)));

        Activity comments = Shopper.open(Shopper.intent(ShopsGoodsCommentActivity.class).putExtra("goods_id", "6001"));
        AppStart.follow(comments, 1500);
        assertTrue(AppStart.texts(comments).toString(), AppStart.texts(comments).contains("笔很好写，包装也好"));
        // The comment row is found by the order's id, and its score is the 4 set on the rating
        // bar.
        JSONObject saved = Shopper.store().find("goods_comment", c -> c.optString("order_id").equals(order.optString("id")));
        assertEquals("4", saved.optString("score"));
    }

    @Test
    public void aPaidExchangeCanGoToAfterSaleWithAReasonButNotBeReceivedBeforeItIsSent() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 500);
        JSONObject order = order(user, "6001", "6301", "6311");
        // Values 6301 and 6311 on goods 6001 are paid straight from the points, so the order
        // starts in state 2 with no pay step.
        assertEquals("2", order.optString("order_state"));
        // Asking the data call to mark a paid but unsent order received is refused with a message,
        // and the later check shows the state stays 2.
        assertEquals("已确认收货".isEmpty() ? "" : "订单还未发货", new JSONObject(ShopsDataManager.updateGoodsOrderState(
                user.optString("id"), order.optString("id"), "4")).optString("msg"));

        Activity orders = Shopper.open(UserExchangeActivity.class);
        AppStart.follow(orders, 2000);
        button(list(orders, "2"), 0, orders.getString(R.string.apply_refund));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sure with an empty reason does nothing, and the order stays in state 2.
        dialog.findViewById(R.id.tv_input_pay_pwd_sure).performClick();
        AppStart.follow(orders, 500);
        assertEquals("2", order.optString("order_state"));
        ((EditText) dialog.findViewById(R.id.et_input_pay_pwd)).setText("颜色选错了");
        dialog.findViewById(R.id.tv_input_pay_pwd_sure).performClick();
        AppStart.follow(orders, 1500);
        // With a reason typed the order goes to after-sale state 8, and the reason is stored on
        // the row.
        assertEquals("8", order.optString("order_state"));
        assertEquals("颜色选错了", order.optString("application_reason"));
        assertTrue(Shopper.itemTexts(list(orders, "8"), 0).contains(order.optString("order_no")));
        assertTrue(Shopper.itemTexts(list(orders, "8"), 0).contains(orders.getString(R.string.goods_order_refund_state_4)));
    }

    // ---- helpers ----

    /** An exchange made through the confirm screen's call (default address first). */
    private static JSONObject order(JSONObject user, String goodsId, String first, String second) throws Exception {
        // The address call saves the user's address before ordering, because the order call needs
        // an address id.
        ShopTest.address(user);
        String address = Shopper.store().find("user_address", a -> a.optString("user_id").equals(user.optString("id"))).optString("id");
        // The third argument matches the buy_num of "1" that the confirm screen sends; the
        // result's code 100 is checked next.
        JSONObject answer = new JSONObject(ShopsDataManager.addOrderInfo(user.optString("id"), goodsId, "1", first, second,
                address, "1", "0", ""));
        // The whole answer is the failure message, so a refused order shows the server's reason.
        assertEquals(answer.toString(), 100, answer.optInt("code"));
        // Returns the live store row, so later checks see the state, points and stock that the
        // screens change.
        return Shopper.store().byId("goods_order", answer.getJSONObject("result").optString("order_id"));
    }

    /** What one tab shows (its list, or that it has none). */
    private static List<String> tabTexts(Activity orders, String mark) {
        for (Fragment fragment : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped; a tab is matched only by the "mark" string
            // it was created with.
            if (fragment.getArguments() != null && mark.equals(fragment.getArguments().getString("mark"))) {
                return Shopper.texts(fragment.getView());
            }
        }
        // Fails loudly when no tab with that mark exists yet, for example before the orders screen
        // has made its fragments.
        throw new IllegalStateException("no tab " + mark);
    }

    /** The order list of one tab (its mark: -1 all, 1 unpaid, 2 paid, 3 sent, 8 after-sale). */
    private static ListView list(Activity orders, String mark) {
        for (Fragment fragment : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && mark.equals(fragment.getArguments().getString("mark"))) {
                // Takes the first ListView under the tab's view.
                return AppStart.find(fragment.getView(), ListView.class);
            }
        }
        throw new IllegalStateException("no tab " + mark);
    }

    private static void button(ListView list, int position, String text) {
        // getAdapter includes any header rows, so the position is shifted by them: with one
        // header, row 0 is adapter index 1. getView builds a fresh row whose click listeners are
        // then tapped.
        View item = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        Shopper.tapText(item, text);
    }
}
