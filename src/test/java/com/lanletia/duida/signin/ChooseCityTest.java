/*
 * Robolectric tests for the city picker, ChooseCityActivity, and its search screen,
 * ChooseSearchCityListActivity. Each test opens the picker with the intent extras that one caller
 * in the app sends. It picks a city or district through the hot-city grid, the search list or the
 * district grid, then checks where control goes (MainActivity, a result, or back to the home
 * screen) and what UserInfoUtils saved. openAfterSignIn registers and signs in a user and closes
 * the location prompt, and the first three tests rely on it.
 */
package com.lanletia.duida.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.city.ChooseSearchCityListActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    /**
     * Starts TestServer and allows everything before each test, as the other sign-in tests do.
     */
    @Before
    public void setUp() {
        TestServer.get();
        SignIn.allowEverything();
    }

    /** As LoginActivity opens it for a family with no city yet. */
    private static Activity openAfterSignIn() {
        // Needs a signed-in user, because choosing a city saves it for that user.
        TestServer.signIn(SignIn.register("abc123"), "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class);
        // The country extra is false, as it is for this caller.
        intent.putExtra("country", false);
        Activity city = AppStart.open(intent);
        AppStart.follow(city, 1500);
        // the phone's location is off: the offer to turn it on is closed
        AppStart.closeWindows();
        return city;
    }

    @Test
    public void theOpenCitiesAndHotCitiesShowAndAHotCityIsTakenOnToTheMainScreen() {
        Activity city = openAfterSignIn();
        GridView hot = city.findViewById(R.id.gv_hot_city);
        // The hot-city grid has five entries, the first one being the city whose id is asserted as
        // "1" below.
        assertEquals(5, hot.getAdapter().getCount());
        assertEquals("郑州", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_item_choose_city_district))
                .getText().toString());
        List<String> shown = AppStart.texts(city);
        assertTrue(shown.toString(), shown.contains("北京"));
        // The city list holds only the cities the server marks as open.
        assertFalse("a city not open is not offered", shown.contains("开封"));
        // the located city: no location service here, so the screen asks for it to be turned on
        assertEquals(city.getString(R.string.hh_location_ing),
                ((TextView) city.findViewById(R.id.tv_local_city_name)).getText().toString());

        // The click goes through the grid's item listener with a freshly built item view for
        // position 0.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        Intent next = SignIn.nextStarted(city, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The chosen city's id and name are saved through UserInfoUtils, the picker finishes, and
        // MainActivity is started.
        assertEquals("1", UserInfoUtils.getCityID(city));
        assertEquals("郑州", UserInfoUtils.getCityName(city));
        assertTrue(city.isFinishing());
    }

    @Test
    public void theLetterIndexShowsTheLetterTouched() {
        Activity city = openAfterSignIn();
        View letters = city.findViewById(R.id.hh_let_lv);
        // The index strip is taken as 26 equal bands from A to Z, and y is the middle of band 18
        // (zero-based), which is "S". For a strip 520 px high, y = 520 × 18.5 / 26 = 370.
        float y = letters.getHeight() * (18 + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // The down event alone shows the letter; no move or up event is needed.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        TextView chosen = city.findViewById(R.id.tv_hhlv_choose);
        assertEquals("S", chosen.getText().toString());
        assertEquals(View.VISIBLE, chosen.getVisibility());
        // it hides a second after the touch
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(View.GONE, chosen.getVisibility());
    }

    @Test
    public void aCityFoundBySearchIsTaken() {
        openAfterSignIn();
        // The search field tap opens the search screen; matches appear as the key is typed.
        Activity search = AppStart.steps("tap:ll_sousuo_city");
        SignIn.type("et_search_city_key=新");
        assertTrue(search instanceof ChooseSearchCityListActivity);
        assertTrue(AppStart.texts(search).contains("新乡"));
        SignIn.type("et_search_city_key=开封");
        // A key that matches no open city shows the label_search_city_empty text instead of a
        // list.
        assertTrue(AppStart.texts(search).contains(search.getString(R.string.label_search_city_empty)));
        SignIn.type("et_search_city_key=新");
        android.widget.ListView found = search.findViewById(R.id.lv_search_city);
        // Picking the first match saves its id ("4") and starts MainActivity.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent next = SignIn.nextStarted(search, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", UserInfoUtils.getCityID(search));
    }

    @Test
    public void aCitySearchedFromTheHomeIsHandedBackToThatHome() {
        TestServer.signIn(SignIn.registerWithForm("abc123", "小明妈妈", "1"), "abc123");
        // Signs in with a completed form, opens the home screen, and closes whatever windows it
        // shows; closeWindows returns the activity left on top.
        AppStart.follow(SignIn.open(MainActivity.class), 2500);
        Activity main = AppStart.closeWindows();
        AppStart.steps("tap:tv_student_main_address");
        AppStart.closeWindows();
        // The home's address label opens the picker, the picker opens the search, and the first
        // match for the key is picked.
        AppStart.steps("tap:ll_sousuo_city", "type:et_search_city_key=洛阳", "item:lv_search_city=0", "wait:1500");
        // The search hands the city back through the picker to the same home instance, with no new
        // MainActivity. The label shows the city, its id "2" is saved, and the district id is
        // reset to "0".
        assertEquals(main, AppStart.current());
        assertEquals("洛阳", ((TextView) AppStart.view(main, "tv_student_main_address")).getText().toString());
        assertEquals("2", UserInfoUtils.getCityID(main));
        assertEquals("0", UserInfoUtils.getDistrictID(main));
    }

    @Test
    public void theDistrictsOfTheCityShownAreLoadedAndOneIsChosen() {
        // as the main screen opens it to change the district
        TestServer.signIn(SignIn.registerWithForm("abc123", "小明妈妈", "1"), "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class);
        // The extras mimic the home screen asking for a district change: the current city, an
        // empty district and is_choose set to true.
        intent.putExtra("city", "洛阳");
        intent.putExtra("district", "");
        intent.putExtra("is_choose", true);
        intent.putExtra("country", false);
        Activity city = AppStart.open(intent);
        AppStart.follow(city, 1500);
        GridView districts = city.findViewById(R.id.gv_choose_city_district);
        assertEquals(View.VISIBLE, districts.getVisibility());
        // The district grid is visible and holds the city's four districts.
        assertEquals(4, districts.getAdapter().getCount());
        // Choosing the item at index 2 finishes the picker with a result, not a new screen. The
        // result carries the district name, and the city and district ids are saved.
        districts.performItemClick(districts.getAdapter().getView(2, null, districts), 2, 2);
        assertTrue(city.isFinishing());
        Intent result = Shadows.shadowOf(city).getResultIntent();
        assertEquals("老城区", result.getStringExtra("district"));
        assertEquals("2", UserInfoUtils.getCityID(city));
        assertEquals("107", UserInfoUtils.getDistrictID(city));
    }
}
