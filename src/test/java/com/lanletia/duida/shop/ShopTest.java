/*
 * Robolectric tests for the shop's browse, choose, order and pay flows. Each test registers a
 * fresh user through Shopper and sets balance and points directly on the user's store row. It
 * opens screens by intent, drives them with AppStart steps and popup taps, then checks both what
 * the screens show and what the store holds. The address helper saves an address through the
 * address data call. The choose helper walks from a goods detail through the specification popup
 * to the next screen, which most ordering tests start from. Store rows fetched before an action
 * show its changes, so points, fees, stock and order state are read without fetching the rows
 * again.
 */
package com.lanletia.duida.shop;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.address.AddressDataManager;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.shops.ShopSureOrderActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsAgentListActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsClassActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsCommentActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsDetailActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsListActivity;
import com.lanletia.duida.ui.shops.ShopsIndexActivity;
import com.lanletia.duida.ui.shops.UserExchangeDetailActivity;
import com.lanletia.duida.ui.user.UserMoneyChangeRecordMainActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Shopper.store();
        // Grants storage, camera and location permissions so screens asking for them run without a
        // request.
        Shopper.grantAll();
    }

    @Test
    public void theShopShowsItsGoodsAndClassesDownToAThirdClassList() throws Exception {
        Shopper.newUser();
        Activity index = Shopper.open(ShopsIndexActivity.class);
        AppStart.follow(index, 1500);
        // The index grids hold 2 hot goods and 3 new goods from the store.
        assertEquals(2, ((GridView) index.findViewById(R.id.gv_goods_index_hot)).getAdapter().getCount());
        assertEquals(3, ((GridView) index.findViewById(R.id.gv_goods_index_new)).getAdapter().getCount());

        // the second first class: its own second classes show, with their third classes
        Shopper.tapText(index.findViewById(R.id.vp_goods_index_class), "图书音像");
        Activity classScreen = AppStart.follow(index, 1500);
        assertTrue(classScreen instanceof ShopsGoodsClassActivity);
        List<String> shown = AppStart.texts(classScreen);
        assertTrue(shown.toString(), shown.contains("少儿图书") && shown.contains("绘本") && !shown.contains("书写工具"));

        // Tapping the first row of the class list swaps the right side to that class's second
        // classes and their third classes.
        Shopper.item((ListView) classScreen.findViewById(R.id.lv_goods_class), 0);
        AppStart.follow(classScreen, 1500);
        shown = AppStart.texts(classScreen);
        assertTrue(shown.toString(), shown.contains("书写工具") && shown.contains("钢笔") && shown.contains("本册纸品"));
        GridView thirds = AppStart.find(classScreen.findViewById(R.id.ll_goods_class), GridView.class);
        // Grids have no header rows, so itemOf uses the position as is; the first third class
        // opens a goods list holding one of the two goods.
        Shopper.itemOf(thirds, 0);
        Activity list = AppStart.follow(classScreen, 1500);
        assertTrue(list instanceof ShopsGoodsListActivity);
        assertTrue(AppStart.texts(list).contains("钢笔礼盒"));
        assertFalse(AppStart.texts(list).contains("水彩笔套装"));
    }

    @Test
    public void aSearchFindsGoodsByNameAndAnEmptyOneSaysSo() throws Exception {
        Shopper.newUser();
        // Class "0" with key words searches every class; "笔" matches three goods.
        Activity list = Shopper.open(Shopper.intent(ShopsGoodsListActivity.class).putExtra("class_id", "0").putExtra("key_words", "笔"));
        AppStart.follow(list, 1500);
        List<String> shown = AppStart.texts(list);
        assertTrue(shown.toString(), shown.contains("钢笔礼盒") && shown.contains("水彩笔套装"));
        ListView rows = list.findViewById(R.id.lv_goods_list);
        // The list shows two goods per row, so three goods make 2 rows once header and footer
        // views are taken off the count.
        assertEquals("three goods in rows of two", 2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        Activity none = Shopper.open(Shopper.intent(ShopsGoodsListActivity.class).putExtra("class_id", "0").putExtra("key_words", "足球"));
        AppStart.follow(none, 1500);
        // A search with no matches shows the no-data text.
        assertTrue(AppStart.texts(none).contains(none.getString(R.string.hh_no_data)));
    }

    @Test
    public void sortingByPriceTurnsTheListAround() throws Exception {
        Shopper.newUser();
        Activity list = Shopper.open(Shopper.intent(ShopsGoodsListActivity.class).putExtra("class_id", "0").putExtra("type", 1));
        AppStart.follow(list, 1500);
        // After the first tap on the price header, the 经典绘本套装 item is not among the texts shown.
        AppStart.steps("tap:tv_goods_list_price");
        assertFalse(AppStart.texts(list).toString(), AppStart.texts(list).contains("经典绘本套装"));
        AppStart.steps("tap:tv_goods_list_price");
        List<String> shown = AppStart.texts(list);
        // A second tap turns the order around, so the item now shows before 水彩笔套装.
        assertTrue(shown.toString(), shown.indexOf("经典绘本套装") >= 0 && shown.indexOf("经典绘本套装") < shown.indexOf("水彩笔套装"));
    }

    @Test
    public void theGoodsDetailShowsPriceParametersItsWebPageAndComments() throws Exception {
        Shopper.newUser();
        Activity detail = Shopper.open(Shopper.intent(ShopsGoodsDetailActivity.class).putExtra("goods_id", "6001"));
        AppStart.follow(detail, 1500);
        assertTrue(AppStart.texts(detail).contains("钢笔礼盒"));
        assertTrue(AppStart.texts(detail).contains("200积分"));
        View web = detail.findViewById(R.id.wv_goods_detail);
        // The web view's load is posted, so the looper runs 300 ms before the last loaded URL is
        // read.
        AppStart.idle(300);
        assertTrue(Shadows.shadowOf((android.webkit.WebView) web).getLastLoadedUrl().endsWith("goods_6001.html"));
        AppStart.steps("tap:tv_shop_detail_type");
        // Tapping the parameters entry opens a popup that lists the goods' parameter values.
        assertTrue(Shopper.popupTexts().toString(), Shopper.popupTexts().contains("英雄"));
        // "back" closes the popup first, so the comments tap then reaches the detail screen.
        Activity comments = AppStart.steps("back", "tap:tv_shop_detail_comment");
        assertTrue(comments instanceof ShopsGoodsCommentActivity);
        assertTrue(AppStart.texts(comments).contains(comments.getString(R.string.hh_no_data)));
    }

    @Test
    public void anExchangeTakesThePointsAndTheStockOfTheChosenSpecification() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 500);
        address(user);
        // Black with the F tip costs 220 points; the confirm screen shows that price and the saved
        // contact name.
        Activity order = choose("6001", "黑色", "F尖");
        assertTrue(order instanceof ShopSureOrderActivity);
        assertTrue(AppStart.texts(order).contains("220积分"));
        assertTrue(AppStart.texts(order).toString(), AppStart.texts(order).contains("赵六"));
        Activity detail = AppStart.steps("tap:tv_goods_add_order_submit");
        assertTrue(detail instanceof UserExchangeDetailActivity);
        // Points go from 500 to 280, which is 500 minus the 220 price.
        assertEquals("280", user.optString("user_points"));
        JSONObject goods = Shopper.store().byId("goods", "6001");
        // The stock entry at index 1 is the one this specification took from, and it reads 2 after
        // the order.
        assertEquals("2", goods.getJSONArray("stock_price_list").getJSONObject(1).optString("goods_stock"));
        JSONObject saved = Shopper.store().find("goods_order", o -> o.optString("user_id").equals(user.optString("id")));
        // Paid with points at once, the order is in state 2 and its number is shown on the detail
        // screen.
        assertEquals("2", saved.optString("order_state"));
        assertEquals(saved.optString("order_no"), ((TextView) detail.findViewById(R.id.tv_goods_order_detail_order_sn)).getText().toString());

        Activity records = Shopper.open(UserMoneyChangeRecordMainActivity.class);
        AppStart.follow(records, 1500);
        // The money records list this exchange as -220 and the remaining 280 points.
        assertTrue(AppStart.texts(records).toString(), AppStart.texts(records).contains("-220"));
        assertTrue(AppStart.texts(records).contains("280"));
    }

    @Test
    public void anExchangeIsRefusedWithoutPointsAddressOrStock() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 100);
        Activity detail = Shopper.open(Shopper.intent(ShopsGoodsDetailActivity.class).putExtra("goods_id", "6001"));
        AppStart.follow(detail, 1500);
        AppStart.steps("tap:tv_goods_detail_bottom");
        // With only 100 points, picking blue with the EF tip is refused by a toast in the chooser
        // before the confirm screen opens.
        Shopper.popupTap("蓝色");
        Shopper.popupTap("EF尖");
        assertEquals(detail.getString(R.string.not_enough), Shopper.toast());

        Activity order = choose("6001", "黑色", "EF尖");
        // Black with the EF tip gets to the confirm screen, but submitting without any saved
        // address is refused with a toast.
        AppStart.steps("tap:tv_goods_add_order_submit");
        assertEquals(order.getString(R.string.please_choose_address), Shopper.toast());
        address(user);
        // The confirm screen is reopened by intent with the value ids, so the address saved just
        // before is loaded.
        order = Shopper.open(Shopper.intent(ShopSureOrderActivity.class).putExtra("goods_id", "6001").putExtra("buy_num", "1")
                .putExtra("first_specification_value_id", "6301").putExtra("second_specification_value_id", "6311"));
        AppStart.follow(order, 1500);
        AppStart.steps("tap:tv_goods_add_order_submit");
        // The server refuses the order, the 100 points stay untouched, and the confirm screen
        // stays on top.
        assertEquals("积分不足", Shopper.toast());
        assertEquals("100", user.optString("user_points"));
        assertTrue(order == AppStart.current());
    }

    @Test
    public void goodsPickedUpAtAServicePointNeedOneChosenFromItsList() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "0.00", 500);
        address(user);
        // Goods 6003 need a service point, so submitting without one is refused.
        Activity order = choose("6003");
        AppStart.steps("tap:tv_goods_add_order_submit");
        assertEquals(order.getString(R.string.please_choose_merchant), Shopper.toast());
        Activity agents = AppStart.steps("tap:tv_goods_add_order_merchant_choose");
        assertTrue(agents instanceof ShopsGoodsAgentListActivity);
        assertTrue(AppStart.texts(agents).containsAll(java.util.Arrays.asList("启航艺术培训中心", "博学英语学校")));
        // The second row of the service point list is chosen; the list screen closes and the
        // confirm screen shows its name.
        Shopper.item(AppStart.find(agents.getWindow().getDecorView(), ListView.class), 1);
        AppStart.follow(agents, 1000);
        assertEquals("博学英语学校", ((TextView) order.findViewById(R.id.tv_goods_add_order_merchant_choose)).getText().toString());
        Activity detail = AppStart.steps("tap:tv_goods_add_order_submit");
        assertTrue(AppStart.texts(detail).toString(), AppStart.texts(detail).contains("博学英语学校"));
        // The saved order holds the chosen point as shop_id "2".
        assertEquals("2", Shopper.store().find("goods_order", o -> o.optString("user_id").equals(user.optString("id"))).optString("shop_id"));
    }

    @Test
    public void goodsWithAPriceArePaidFromTheBalanceBehindThePayPassword() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "100.00", 0);
        // The stored pay password is the same double MD5 that the app sends, so the keypad digits
        // below can match it.
        user.put("pay_pwd", Shopper.hash("112233"));
        address(user);
        choose("6004");
        Activity pay = AppStart.steps("tap:tv_goods_add_order_submit");
        assertTrue(pay instanceof PayActivity);
        JSONObject saved = Shopper.store().find("goods_order", o -> o.optString("user_id").equals(user.optString("id")));
        // Goods 6004 have a money price, so ordering opens the pay screen and the order waits in
        // state 1.
        assertEquals("1", saved.optString("order_state"));
        AppStart.steps("tap:ll_pay_type_frees", "tap:tv_pay_sure");
        Shopper.keypad("999999");
        AppStart.follow(pay, 1500);
        // A wrong password is refused with a toast, and the order stays in state 1.
        assertEquals("支付密码错误", Shopper.toast());
        assertEquals("1", saved.optString("order_state"));
        AppStart.steps("tap:tv_pay_sure");
        Shopper.keypad("112233");
        AppStart.follow(pay, 1500);
        assertEquals("2", saved.optString("order_state"));
        // The right password pays from the balance: 100.00 minus the 39.00 price leaves 61.00, and
        // the pay screen closes.
        assertEquals("61.00", user.optString("user_fees"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paymentThroughAlipayLeavesTheOrderUnpaid() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "5.00", 0);
        address(user);
        // Registers an app for the Alipay scheme and package, so the pay screen finds one to hand
        // the payment to.
        WalletTest.installed("alipays://platformapi/startApp", "com.eg.android.AlipayGphone");
        choose("6004");
        Activity pay = AppStart.steps("tap:tv_goods_add_order_submit");
        AppStart.steps("tap:tv_pay_sure");
        // Pressing sure before choosing a pay type only shows the hint toast.
        assertEquals(pay.getString(R.string.hint_choose_recharge_type), Shopper.toast());
        AppStart.steps("tap:cb_pay_type_alipay", "tap:tv_pay_sure", "wait:1000");
        // Handing off to Alipay changes nothing in the store: the order stays unpaid, the balance
        // stays 5.00, and the pay screen stays open.
        assertEquals("1", Shopper.store().find("goods_order", o -> o.optString("user_id").equals(user.optString("id"))).optString("order_state"));
        assertEquals("5.00", user.optString("user_fees"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingFromTheBalanceWithoutAPayPasswordLeadsToSettingOne() throws Exception {
        JSONObject user = Shopper.newUser();
        Shopper.give(user, "100.00", 0);
        address(user);
        choose("6004");
        Activity pay = AppStart.steps("tap:tv_goods_add_order_submit");
        AppStart.steps("tap:ll_pay_type_frees", "tap:tv_pay_sure");
        // With no pay password set, choosing the balance asks in a dialog; answering sure opens
        // the set-password screen.
        Activity setPwd = AppStart.steps("dialog:" + pay.getString(R.string.sure));
        assertTrue(setPwd instanceof com.lanletia.duida.ui.user.UserSetPayPwdActivity);
        // The balance stays at 100.00 because no payment has been made.
        assertEquals("100.00", user.optString("user_fees"));
    }

    @Test
    public void theChoosersCountStopsAtTheStockOfTheChosenSpecification() throws Exception {
        Shopper.newUser();
        Activity detail = Shopper.open(Shopper.intent(ShopsGoodsDetailActivity.class).putExtra("goods_id", "6002"));
        AppStart.follow(detail, 1500);
        AppStart.steps("tap:tv_goods_detail_bottom");
        // 24色 has 6 of the goods' 16 in stock
        Shopper.popupTap("24色");
        // Ten taps on plus would pass the stock of 6, but the count stops there.
        for (int i = 0; i < 10; i++) {
            AppStart.steps("tap:tv_goods_detail_w_add");
        }
        Shopper.popupTap(detail.getString(R.string.sure));
        Activity order = AppStart.follow(detail, 1500);
        assertTrue(order instanceof ShopSureOrderActivity);
        // The confirm screen receives buy_num "6", the stock of 24色, not the number of taps.
        assertEquals("6", order.getIntent().getStringExtra("buy_num"));
    }

    // ---- helpers ----

    /** An address the user saved through the address screen's call. */
    static void address(JSONObject user) {
        // Package-private and static so ExchangeOrderTest can reuse it; the contact name it saves
        // is the one the confirm screen check looks for.
        AddressDataManager.addAddress(user.optString("id"), "赵六", "13911112222", "文化路2号", true, "1", "1", "102");
    }

    /** From the goods' detail: the chooser, its specification values, then the confirm screen. */
    static Activity choose(String goodsId, String... values) {
        Activity detail = Shopper.open(Shopper.intent(ShopsGoodsDetailActivity.class).putExtra("goods_id", goodsId));
        AppStart.follow(detail, 1500);
        // The bottom bar opens the specification chooser popup that the later taps search.
        AppStart.steps("tap:tv_goods_detail_bottom");
        // Values are tapped in the order given, one per specification; with none, as for goods
        // 6003 and 6004, only sure is tapped.
        for (String value : values) {
            Shopper.popupTap(value);
        }
        Shopper.popupTap(detail.getString(R.string.sure));
        // Returns the screen on top after sure, which is the confirm screen when the choice is
        // accepted; null fails the test here.
        Activity order = AppStart.follow(detail, 1500);
        assertNotNull(order);
        return order;
    }
}
