/*
 * Robolectric tests for the main screen's other tabs and the pages they lead to. Most sign in as
 * teacher 13800000001 through openTeacherMain; the others open a page's activity directly by
 * intent. They check the text shown, the fragment behind a tab, view visibility, and the intents
 * and results the activities record through their shadows. shows searches a dialog's view tree for
 * an exact text.
 */
package com.lanletia.duida.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.base.ImageBrowerActivity;
import com.lanletia.duida.base.WebViewHelperActivity;
import com.lanletia.duida.fragment.user.UserTeacherCenterFragment;
import com.lanletia.duida.model.shops.ShopsGoodsGalleryListModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.SystemMainActivity;
import com.lanletia.duida.ui.user.UserTeacherInfoActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The other tabs of the main screen and the pages they share: web pages, keyword search, big images. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        TestServer.get();
        // Grants storage, camera and location before any screen opens, so runtime permission
        // checks find them granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Activity openTeacherMain() {
        TestServer.signIn("13800000001", "123456");
        // Follows the opened main screen until it settles, then closes the windows over it and
        // returns what is on top.
        AppStart.follow(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2500);
        return AppStart.closeWindows();
    }

    @Test
    public void communityShowsTheUserCityAndItsPersonalIconLeadsToTheUserTab() {
        Activity main = openTeacherMain();
        AppStart.steps("tap:rb_main_community", "wait:1500");
        // the teacher's city from the server, and the publish button while the community shows
        assertTrue(AppStart.texts(main).contains("郑州市"));
        // The publish button is VISIBLE while the community tab shows and GONE once the user tab
        // is selected.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_publish).getVisibility());

        AppStart.steps("tap:iv_community_index_personal", "wait:1000");
        // The personal icon switches the tab, so both the fragment under the user tab's tag and
        // the checked radio button rb_main_user are asserted.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_USER)
                instanceof UserTeacherCenterFragment);
        assertEquals(R.id.rb_main_user, ((android.widget.RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_publish).getVisibility());

        // the head opens the profile page, an information page with the user's data from the server
        Activity profile = AppStart.steps("tap:img_user_center_head", "wait:1000");
        assertTrue(profile instanceof UserTeacherInfoActivity);
        assertTrue(AppStart.texts(profile).contains("王老师"));
    }

    @Test
    public void emptyingIsForSystemMessagesNotChats() {
        Activity main = openTeacherMain();
        AppStart.steps("tap:rb_main_message", "tap:rb_message_main_chat");
        // On the chat sub-tab of the message tab, the clear button is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_main_clear).getVisibility());
    }

    @Test
    public void backOnTheMainScreenAsksBeforeLeaving() {
        Activity main = openTeacherMain();
        // The first back brings up the exit confirmation; cancelling it leaves main running.
        AppStart.steps("back", "dialog:取消");
        assertFalse(main.isFinishing());
        AppStart.steps("back");
        // The second back must show the dialog again; its decor view is searched for the exact
        // main_exit_sure text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.main_exit_sure)));
        AppStart.steps("dialog:确定");
        assertTrue(main.isFinishing());
    }

    private static boolean shows(View view, String text) {
        // Matches any TextView subclass whose whole text equals the given string; a match of only
        // part of the text does not count.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children; returns true on the first match, and false for a leaf
        // that is not a matching TextView.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void systemMessagePageTitleCountsTheUnread() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // The expected title is built from user "1"'s unread rows in the store, so it follows the
        // seeded data: 2 unread expects "系统消息(2)", none expects the title with no count.
        int unread = TestServer.get().store().select("system_msg",
                m -> "1".equals(m.optString("user_id")) && "0".equals(m.optString("state"))).length();
        Activity page = AppStart.follow(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), SystemMainActivity.class)), 1500);
        String title = unread > 0 ? "系统消息(" + unread + ")" : "系统消息";
        assertTrue(AppStart.texts(page).contains(title));
    }

    @Test
    public void helpPagesLoadTheirAddressFromTheServer() {
        // as the reward page opens its agreement
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewHelperActivity.class);
        intent.putExtra("title", "打赏协议");
        // helper_id picks the entry on the server whose address the page loads into its WebView.
        intent.putExtra("helper_id", "3");
        Activity page = AppStart.follow(AppStart.open(intent), 1500);
        assertTrue(AppStart.texts(page).contains("打赏协议"));
        WebView web = AppStart.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.example.com/help/reward_agreement.html", Shadows.shadowOf(web).getLastLoadedUrl());

        // no such page: the load fails and no web page is shown
        intent.putExtra("helper_id", "99");
        page = AppStart.follow(AppStart.open(intent), 1500);
        assertNull(AppStart.find(page.getWindow().getDecorView(), WebView.class));
    }

    @Test
    public void keywordSearchAnswersTheWordAndKeepsItInTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseKeyWordsActivity.class);
        intent.putExtra("type", "3");
        Activity search = AppStart.open(intent);
        // With the field empty, the search tap only shows the hint_key toast.
        AppStart.steps("tap:img_key_search");
        assertEquals(search.getString(R.string.hint_key), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) AppStart.view(search, "et_key_word")).setText(" 画 笔 ");
        AppStart.tap(search, "img_key_search");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(search).getResultCode());
        assertEquals("画笔", Shadows.shadowOf(search).getResultIntent().getStringExtra("key_words"));

        // A new instance opened with the same intent still lists the word, so the history outlives
        // the activity that stored it.
        Activity again = AppStart.follow(AppStart.open(intent), 1000);
        assertTrue(AppStart.texts(again).contains("画笔"));
    }

    @Test
    public void bigImagesShowTheirPositionInTheList() {
        ArrayList<ShopsGoodsGalleryListModel> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ShopsGoodsGalleryListModel image = new ShopsGoodsGalleryListModel();
            // Each entry uses one server file URL for its big, thumb and source image.
            image.setBig_img(TestServer.get().fileUrl("goods" + i + ".png"));
            image.setThumb_img(image.getBig_img());
            image.setSource_img(image.getBig_img());
            images.add(image);
        }
        Activity app = openTeacherMain();
        // The index is zero-based; the viewer shows it one-based over the list size, so 1 of 3
        // appears as "2/3".
        CommonUtils.lookBigImg(app, images, 1);
        // The viewer is only recorded as started by the app activity, so its intent is taken from
        // the shadow and opened by hand.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        Activity viewer = AppStart.open(next);
        assertTrue(viewer instanceof ImageBrowerActivity);
        assertTrue(AppStart.texts(viewer).contains("2/3"));
    }
}
