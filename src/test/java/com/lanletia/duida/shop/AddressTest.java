/*
 * Robolectric tests for the shipping address screens: adding an address with its area chosen in
 * three levels, editing it, switching the default, deleting, and picking an address for an
 * exchange order. Each test makes its own user with Shopper.newUser, opens screens through Shopper
 * and AppStart, and checks the user_address rows in Shopper.store() as well as the text shown.
 */
package com.lanletia.duida.shop;

import android.app.Activity;
import android.widget.ListView;

import com.lanletia.duida.R;
import com.lanletia.duida.address.ui.UserAddressAddActivity;
import com.lanletia.duida.address.ui.UserAddressChooseAreaActivity;
import com.lanletia.duida.address.ui.UserAddressListActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        // The store is touched before the permissions are granted; its result is discarded.
        Shopper.store();
        Shopper.grantAll();
    }

    @Test
    public void anAddressIsAddedWithItsAreaEditedMadeDefaultAndDeleted() throws Exception {
        // A new user per test keeps other tests' address rows from matching this user_id.
        JSONObject user = Shopper.newUser();
        Activity list = Shopper.open(UserAddressListActivity.class);
        AppStart.follow(list, 1500);
        Activity add = AppStart.steps("tap:hh_ll_top_more");
        assertTrue(add instanceof UserAddressAddActivity);
        Activity area = AppStart.steps("type:et_uaa_contact=钱七", "type:et_uaa_tel=13922223333", "tap:tv_uaa_area");
        assertTrue(area instanceof UserAddressChooseAreaActivity);
        assertTrue(AppStart.texts(area).contains("河南省"));
        // Positions 0, 1 and 2 are picked at successive levels of lv_uaca; the add screen then
        // shows province, city and district joined with no separator.
        AppStart.steps("item:lv_uaca=0", "item:lv_uaca=1", "item:lv_uaca=2");
        assertTrue(AppStart.texts(add).contains("河南省洛阳市涧西区"));
        AppStart.steps("type:et_uaa_details_address=南昌路9号", "tap:tv_uaa_save");
        JSONObject first = Shopper.store().find("user_address", a -> a.optString("user_id").equals(user.optString("id")));
        assertEquals("河南省洛阳市涧西区南昌路9号", first.optString("address_detail"));
        // The user's first address is saved as the default ("1") without the default option being
        // tapped.
        assertEquals("1", first.optString("is_default"));
        // The shown texts are the failure message, so a failed match prints what the list held.
        assertTrue(AppStart.texts(list).toString(), AppStart.texts(list).contains(list.getString(R.string.receipt_address) + "河南省洛阳市涧西区南昌路9号"));

        // a second one, then edit it, make it the default and delete the first
        com.lanletia.duida.address.AddressDataManager.addAddress(user.optString("id"), "赵六", "13911112222", "文化路2号", false, "1", "1", "102");
        JSONObject second = Shopper.store().find("user_address", a -> a.optString("user_id").equals(user.optString("id")) && a != first);
        assertEquals("0", second.optString("is_default"));
        // The isEdit and id extras open the add screen in edit mode for the second address.
        Activity edit = Shopper.open(Shopper.intent(UserAddressAddActivity.class).putExtra("isEdit", true).putExtra("id", second.optString("id")));
        AppStart.follow(edit, 1500);
        assertTrue(AppStart.texts(edit).contains("[edit] 赵六"));
        // A three-digit phone fails the format check, and the ua_tel_format_error toast is shown.
        AppStart.steps("type:et_uaa_tel=139", "tap:tv_uaa_save");
        assertEquals(edit.getString(R.string.ua_tel_format_error), Shopper.toast());
        AppStart.steps("type:et_uaa_tel=13933334444", "tap:tv_uaa_default", "tap:tv_uaa_save");
        // These reads use the row objects found before the edit, with no new lookup; making second
        // the default leaves first with "0".
        assertEquals("13933334444", second.optString("telphone"));
        assertEquals("1", second.optString("is_default"));
        assertEquals("0", first.optString("is_default"));

        list = Shopper.open(UserAddressListActivity.class);
        AppStart.follow(list, 1500);
        ListView rows = AppStart.find(list.getWindow().getDecorView(), ListView.class);
        // Row 0 of the reopened list carries the edited phone number.
        assertTrue(Shopper.itemTexts(rows, 0).contains("13933334444"));
        // The delete text is tapped on the view of row 1 after any headers, which is then
        // confirmed in the dialog; the first address's row is gone from the store afterwards.
        Shopper.tapText(rows.getAdapter().getView(1 + rows.getHeaderViewsCount(), null, rows), list.getString(R.string.delete));
        AppStart.follow(list, 500);
        AppStart.steps("dialog:" + list.getString(R.string.sure));
        assertNull(Shopper.store().byId("user_address", first.optString("id")));
    }

    @Test
    public void anExchangesAddressIsChosenFromTheAddressesAlone() throws Exception {
        JSONObject user = Shopper.newUser();
        ShopTest.address(user);
        // The user now has the address from ShopTest.address and a second one, which is the one
        // picked below.
        com.lanletia.duida.address.AddressDataManager.addAddress(user.optString("id"), "钱七", "13922223333", "南昌路9号", false, "1", "1", "101");
        Activity order = ShopTest.choose("6004");
        Activity list = AppStart.steps("tap:ll_goods_add_order_address");
        assertTrue(list instanceof UserAddressListActivity);
        java.util.List<String> shown = AppStart.texts(list);
        // Opened from an order, the list shows no edit, delete or default labels, only addresses
        // to pick.
        assertTrue(shown.toString(), !shown.contains(list.getString(R.string.label_address_edit)) && !shown.contains(list.getString(R.string.delete))
                && !shown.contains(list.getString(R.string.label_iuam_default)));
        // Tapping the address text returns to the same order screen, which then shows the street.
        AppStart.steps("text:" + list.getString(R.string.receipt_address) + "河南省郑州市金水区南昌路9号");
        assertTrue(AppStart.current() == order);
        assertTrue(AppStart.texts(order).toString(), AppStart.texts(order).toString().contains("南昌路9号"));
    }

    @Test
    public void anAddressNeedsAContactAndAnArea() throws Exception {
        Shopper.newUser();
        Activity add = Shopper.open(UserAddressAddActivity.class);
        AppStart.steps("tap:tv_uaa_save");
        // Saving an empty form reports the missing contact first; once contact, phone and street
        // are filled, the missing area is reported and the add screen stays open.
        assertEquals(add.getString(R.string.ua_contact_hint), Shopper.toast());
        AppStart.steps("type:et_uaa_contact=钱七", "type:et_uaa_tel=13922223333", "type:et_uaa_details_address=南昌路9号", "tap:tv_uaa_save");
        assertEquals(add.getString(R.string.ua_area_hint), Shopper.toast());
        assertTrue(AppStart.current() == add);
    }
}
