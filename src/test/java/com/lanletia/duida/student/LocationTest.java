/*
 * Drives the student home, the city chooser and the organization search under Robolectric, with
 * the phone placed at chosen coordinates, and checks what the screens show and what the app
 * stores. Each screen test goes through home(). It starts the app, sets the duida.location system
 * property and creates a student through Student.newStudent. It then marks the fund as received on
 * that user's server row, signs in and follows MainActivity until it settles. nearest() reads the
 * first item of the home's organization list. The last test calls the server's address lookup
 * directly, with no screen.
 */
package com.lanletia.duida.student;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletia.duida.LocatedPhone;
import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.model.student.StudentMainOrganizationModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The family's screens where the phone is: the home, its city and the organization search with its map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocatedPhone.class)
public class LocationTest {
    /** by 小牛顿科学馆 in 中原区, and in 洛阳 by 洛阳书法院; the app starts at the phone's default place in 金水区 */
    private static final String ZHONGYUAN = "34.7525,113.6110", LUOYANG = "34.6655,112.4350";

    @Before
    public void setUp() {
        TestServer.get();
        // Both location permissions are granted to the application before each test, so the
        // screens' location requests find them given.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A new student who has had the education fund, on the main screen as sign-in opens it, the phone moved there. */
    private static Activity home(String position) {
        // the app's start takes the phone's place (its default) while its splash counts down
        AppStart.idle(1000);
        // The property is set before sign-in and passed through unchanged. The tests give a
        // "lat,lng" pair, an empty string or "off".
        System.setProperty("duida.location", position);
        String phone = Student.newStudent(true);
        try {
            // Finds the new user's row by login_name and sets is_receive_fund to "1".
            // JSONObject.put declares JSONException, which is rethrown unchecked so home() needs
            // no throws clause.
            TestServer.get().store().find("user", u -> u.optString("login_name").equals(phone)).put("is_receive_fund", "1");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        TestServer.signIn(phone, "123456");
        // MainActivity is opened directly by an Intent and followed for 2500 ms. The screen
        // AppStart.follow returns is the one the tests inspect.
        return AppStart.follow(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2500);
    }

    /**
     * Takes adapter item 0 cast to the model. The tests treat it as the nearest organization, so
     * they rely on the list being ordered by distance.
     */
    private static StudentMainOrganizationModel nearest(Activity main) {
        ListView organizations = main.findViewById(R.id.atlv_student_main_organization);
        return (StudentMainOrganizationModel) organizations.getAdapter().getItem(0);
    }

    @Test
    public void theHomeOffersTheLocatedDistrictAndListsItsOrganizationsNearestFirst() {
        Activity main = home(ZHONGYUAN);
        // the city's organizations from where the app started, and its own fix in another district
        assertEquals("启航艺术培训中心", nearest(main).getOrganization_name());
        assertEquals("0.4km", nearest(main).getDistance());
        // Answering 切换 takes the located district. After 1500 ms the address label, the stored
        // district_id (102) and the first row all follow the new fix, 0.1km from 小牛顿科学馆.
        AppStart.steps("dialog:切换", "wait:1500");
        assertEquals("中原区", Student.text(main, "tv_student_main_address"));
        assertEquals("102", UserInfoUtils.getUserInfo(main, "district_id"));
        assertEquals("小牛顿科学馆", nearest(main).getOrganization_name());
        assertEquals("0.1km", nearest(main).getDistance());
    }

    @Test
    public void theLocatedCityIsChosenForTheHome() {
        Activity main = home(LUOYANG);
        // The district dialog is cancelled first so the tap reaches the address label. The chooser
        // then shows the located city in its local-city row.
        Activity city = AppStart.steps("dialog:取消", "tap:tv_student_main_address", "wait:1500");
        assertTrue(city instanceof ChooseCityActivity);
        assertEquals("洛阳", Student.text(city, "tv_local_city_name"));
        // Tapping the local city closes the chooser and returns the same MainActivity instance,
        // which now stores city id 2 and lists 洛阳's organizations.
        assertEquals(main, AppStart.steps("tap:tv_local_city_name", "wait:1500"));
        assertEquals("2", UserInfoUtils.getCityID(main));
        assertEquals("洛阳", Student.text(main, "tv_student_main_address"));
        assertEquals("洛阳书法院", nearest(main).getOrganization_name());
        assertEquals("0.3km", nearest(main).getDistance());
    }

    @Test
    public void theInteractionsLocatedDistrictHandsItsCityToTheHome() {
        Activity main = home(LUOYANG);
        // Reaches the interaction screen through the 亲子互动 text, accepts that screen's own 切换
        // dialog and picks item 1 of the district grid. The city must be stored even though the
        // home was not on top.
        AppStart.steps("dialog:取消", "text:亲子互动", "wait:1500", "dialog:切换", "wait:1500",
                "item:gv_choose_city_district=1", "wait:1500");
        assertEquals("2", UserInfoUtils.getCityID(main));
        assertEquals("洛阳", UserInfoUtils.getCityName(main));
        // Back returns the same home instance, whose address label must show the city chosen while
        // another screen was on top.
        assertEquals(main, AppStart.steps("back", "wait:1500"));
        assertEquals("洛阳", Student.text(main, "tv_student_main_address"));
    }

    @Test
    public void theOrganizationSearchKeepsWhatIsNearAndMarksItOnTheMap() {
        // With an empty position the assertions expect the user's own marker at 34.7805, 113.6765.
        home("");
        Activity search = AppStart.steps("dialog:取消", "tap:tv_student_main_organization", "wait:1500");
        // Markers are read as text in the form "[marker] name (lat, lng)". This one is present
        // city-wide and must be gone once 1千米 is picked.
        String far = "[marker] 博学英语学校 (34.731, 113.641)";
        assertTrue(AppStart.texts(search).contains(far));
        AppStart.steps("tap:tv_search_organization_distance", "pop:1千米", "wait:1500");
        List<String> shown = AppStart.texts(search);
        assertFalse(shown.contains(far));
        // shown.toString() is the failure message, so a miss prints every text on the screen.
        assertTrue(shown.toString(), shown.contains("[marker] 启航艺术培训中心 (34.7842, 113.6782)"));
        assertTrue(shown.contains("[marker] " + search.getString(R.string.my_address) + " (34.7805, 113.6765)"));
        // After the 1 km filter the list keeps one row, matching the single organization marker.
        assertEquals(1, Student.rows(Student.list(search)));
    }

    @Test
    public void withTheLocationOffTheCityChooserAsksForItAndTheHomeOffersNoDistrict() {
        home("off");
        // With the position "off" no district dialog may open, unlike the other tests, which
        // answer one with 切换 or 取消.
        assertNull(ShadowDialog.getLatestDialog());
        Activity city = AppStart.steps("tap:tv_student_main_address", "wait:1500");
        // The chooser's permission dialog carries tim_location_error as its hint. Its confirm
        // button must start the system location settings, read from the chooser's shadow.
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_permissions_hint);
        assertEquals(city.getString(R.string.tim_location_error), asked.getText().toString());
        AppStart.steps("tap:tv_permissions_sure");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(city).getNextStartedActivity().getAction());
    }

    @Test
    public void aLocatedPlaceNamesItsDistrictOnTheServer() {
        // as the home joins it (the city without 市) and as the community does
        String home = StudentDataManager.getCityIdByAddress("河南省郑州金水区");
        // JsonParse.getResult reads result.district_id. An address with 郑州 written without 市 still
        // resolves, to district 101 in city 1.
        assertEquals("101", JsonParse.getResult(home, "result", "district_id"));
        assertEquals("1", JsonParse.getResult(home, "result", "city_id"));
        assertEquals("103", JsonParse.getResult(StudentDataManager.getCityIdByAddress("河南省郑州市二七区"), "result", "district_id"));
        // a district is taken only in the city named before it; a city's own name still names the city
        assertEquals(AppServer.NO_DATA, JsonParse.getResponceCode(StudentDataManager.getCityIdByAddress("河南省开封市金水区")));
        assertEquals("2", JsonParse.getResult(StudentDataManager.getCityIdByAddress("洛阳"), "result", "city_id"));
    }
}
