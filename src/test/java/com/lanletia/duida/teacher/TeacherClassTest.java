/*
 * Robolectric tests of a teacher's class screens, signed in as the seeded teacher. Most tests
 * insert a fresh class with newClass so that their changes touch only their own row, then open
 * TeacherClassInfoActivity with that id. Others use the seeded hours class Teach.CLASS, its three
 * courses, two members and a comment. Actions go through taps, the more popup and dialogs; results
 * are checked both on screen and in the TestServer store rows.
 */
package com.lanletia.duida.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lanletia.duida.R;
import com.lanletia.duida.fragment.teacher.TeacherManagerFragment;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.teacher.CommentActivity;
import com.lanletia.duida.ui.teacher.TeacherClassAddClassCourseActivity;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherDredgeLiveActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A teacher's classes: the class page, its more menu, live teaching, adding a course, the class comments. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {

    private static String newClass(String name) {
        // The class is fixed-term ("0"), on the shelf, not live and with an empty live_url. The
        // live test needs the empty URL and the not-live flag as its start, and the shelf test
        // needs is_shelf "1" to take it off.
        return Teach.insert("organization_class", "{\"organization_id\":\"1\",\"organization_class_name\":\"" + name
                + "\",\"class_type\":\"0\",\"teacher_id\":\"1\",\"real_name\":\"王芳\",\"start_time\":\"2026-01-01\","
                + "\"end_time\":\"2099-12-31\",\"apply_end_time\":\"2099-12-01\",\"class_addresss\":\"花园路88号\","
                + "\"is_live\":\"0\",\"live_url\":\"\",\"is_shelf\":\"1\"}").optString("id");
    }

    @Test
    public void aSystemMessageOpensTheClassPageWithItsCoursesMembersAndComments() {
        Teach.signIn(Teach.TEACHER);
        Teach.open(MainActivity.class);
        AppStart.closeWindows();
        // The message tab holds the system messages. The class-opening one is found by its text
        // and its row is clicked to reach the class page.
        Activity main = AppStart.steps("tap:rb_main_message", "wait:1500");
        ListView messages = Teach.list(main);
        int row = Teach.rowWithText(messages, "班级开课");
        assertTrue("the class message is listed", row >= 0);
        Teach.item(messages, row);
        Activity page = AppStart.follow(main, 2500);
        assertTrue(page instanceof TeacherClassInfoActivity);
        // The seeded class has two members, so the member text includes the count 2.
        assertTrue(AppStart.texts(page).contains("2名学员"));
        // two ended courses and one to come, then the add cell
        FlexboxLayout courses = page.findViewById(R.id.flex_manger_class);
        assertEquals(4, courses.getChildCount());
        // The comment list is searched with rowWithText, which also checks rows of lists nested
        // inside a row.
        assertTrue(Teach.rowWithText((ListView) page.findViewById(R.id.atlv_manger), "老师很耐心，孩子进步很快。") >= 0);
        // the last ended course is selected; a tap on the first loads that one
        TextView time = page.findViewById(R.id.tv_clazz_info_manger_class_time);
        assertTrue(time.getText().toString().contains("2026-12-10  18:00—19:00"));
        // Clicking the first course cell reloads the page's course details. The same TextView is
        // read again after the wait, so it must be updated in place rather than replaced.
        courses.getChildAt(0).performClick();
        AppStart.follow(page, 1500);
        assertTrue(time.getText().toString().contains("2026-12-03  18:00—19:00"));
        // The course message entry opens the course that is selected at that moment, here the
        // first one.
        Activity course = AppStart.steps("tap:tv_clazz_info_class_msg");
        assertTrue(course instanceof TeacherCourseInfoActivity);
        assertTrue(AppStart.texts(course).contains("2026-12-03  18:00—19:00"));
    }

    @Test
    public void theManagerTabsListTheTeachersClassesByStateAndOpenOne() {
        Teach.signIn(Teach.TEACHER);
        String coming = newClass(Teach.unique("报名中的班"));
        // Teach.set writes into the stored row itself. Moving the start into the future makes this
        // class fall under the signing-up tab ("2").
        Teach.set(Teach.row("organization_class", coming), "start_time", "2099-01-01");
        // the teacher's main screen holds it in the customize tab
        Activity host = Teach.open(MainActivity.class);
        AppStart.closeWindows();
        AppStart.steps("tap:rb_main_customize", "wait:2500");
        // The manager fragment is looked up by the tag MainActivity gives each tab, "main_tab_"
        // plus the tab constant.
        TeacherManagerFragment manager = (TeacherManagerFragment) ((MainActivity) host).getSupportFragmentManager()
                .findFragmentByTag("main_tab_" + MainActivity.TAB_CUSTOMIZE);
        String name = Teach.row("organization_class", coming).optString("organization_class_name");
        // Each child fragment is one state tab; its "type" argument tells which state it lists.
        for (Fragment tab : manager.getChildFragmentManager().getFragments()) {
            ListView list = AppStart.find(tab.getView(), ListView.class);
            // a page with no data hides its list
            list = list != null && list.getAdapter() != null ? list : null;
            String type = tab.getArguments().getString("type");
            // 0 going on, 2 signing up (the others show no data)
            assertEquals(type, "0".equals(type), list != null && Teach.rowWithText(list, "钢琴陪练课时班（音乐）") >= 0);
            assertEquals(type, "2".equals(type), list != null && Teach.rowWithText(list, name) >= 0);
            if ("0".equals(type)) {
                Teach.item(list, Teach.rowWithText(list, "钢琴陪练课时班（音乐）"));
                // getNextStartedActivity returns the intent recorded by Robolectric without
                // following it, so the test checks its target class and id extra directly.
                Intent next = Shadows.shadowOf(host).getNextStartedActivity();
                assertEquals(TeacherClassInfoActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Teach.CLASS, next.getStringExtra("id"));
            }
        }
    }

    @Test
    public void takingAClassOffTheShelfAndDeletingAnotherCloseItsPageAndHideIt() {
        Teach.signIn(Teach.TEACHER);
        String off = newClass(Teach.unique("下架班"));
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", off);
        // The more button opens a popup; tapText finds the option by its label and clicks its
        // nearest clickable parent.
        AppStart.tap(page, "tv_top_more");
        Teach.tapText(Teach.popup().getContentView(), page.getString(R.string.label_window_class_top_more_off));
        AppStart.follow(page, 1500);
        // Both options end with the page finishing. Taking off the shelf keeps the row with
        // is_shelf "0", while delete removes it so row returns null.
        assertTrue(page.isFinishing());
        assertEquals("0", Teach.row("organization_class", off).optString("is_shelf"));

        String gone = newClass(Teach.unique("删除班"));
        page = Teach.open(TeacherClassInfoActivity.class, "id", gone);
        AppStart.tap(page, "tv_top_more");
        Teach.tapText(Teach.popup().getContentView(), page.getString(R.string.label_window_class_top_more_del));
        AppStart.follow(page, 1500);
        assertTrue(page.isFinishing());
        assertNull(Teach.row("organization_class", gone));
    }

    @Test
    public void theLiveButtonOpensLiveTeachingAndThenClosesIt() {
        Teach.signIn(Teach.TEACHER);
        String id = newClass(Teach.unique("直播班"));
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", id);
        // The first tap of the play view, on a class that is not live, opens the live teaching
        // screen.
        tapPlay(page);
        Activity live = AppStart.follow(page, 1000);
        assertTrue(live instanceof TeacherDredgeLiveActivity);
        // Submitting with the URL field empty only toasts tip_live and stays on the screen.
        AppStart.steps("tap:tv_dredge_live");
        assertEquals(live.getString(R.string.tip_live), Teach.toast());
        // Once a URL is typed, submitting returns to the class page and stores is_live "1" with
        // that URL.
        page = AppStart.steps("type:edit_dredge_live=rtmp://live.example.com/class", "tap:tv_dredge_live");
        assertTrue(page instanceof TeacherClassInfoActivity);
        JSONObject row = Teach.row("organization_class", id);
        assertEquals("1", row.optString("is_live"));
        assertEquals("rtmp://live.example.com/class", row.optString("live_url"));

        tapPlay(page);
        // On a class that is now live, the same play tap offers a close dialog instead. Confirming
        // it sets is_live back to "0".
        AppStart.steps("wait:500", "dialog:关闭直播", "wait:1500");
        assertEquals("0", Teach.row("organization_class", id).optString("is_live"));
    }

    /**
     * Finds the play control by its view tag "play", searching the whole decor tree in depth-first
     * order. It clicks the first match and idles 300 ms so the click's work runs; with no match it
     * throws IllegalStateException.
     */
    private static void tapPlay(Activity page) {
        for (View view : Teach.views(page.getWindow().getDecorView())) {
            if ("play".equals(view.getTag())) {
                view.performClick();
                AppStart.idle(300);
                return;
            }
        }
        throw new IllegalStateException("no play button");
    }

    @Test
    public void theAddCellAddsACourseShownOnTheClassPage() {
        Teach.signIn(Teach.TEACHER);
        String id = newClass(Teach.unique("加课班"));
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", id);
        FlexboxLayout courses = page.findViewById(R.id.flex_manger_class);
        // A fresh class has no courses, so its only cell is the add cell.
        assertEquals(1, courses.getChildCount());
        courses.getChildAt(0).performClick();
        Activity add = AppStart.follow(page, 1500);
        assertTrue(add instanceof TeacherClassAddClassCourseActivity);
        AppStart.steps("type:et_add_class_course_theme=色彩入门", "tap:tv_add_class_course_sure");
        // With only the theme set, saving toasts hint_choose followed by start_data, so the start
        // is checked before anything else.
        assertEquals(add.getString(R.string.hint_choose) + add.getString(R.string.start_data), Teach.toast());
        AppStart.tap(add, "tv_add_class_course_start_time");
        // pickTime sets the last two visible wheels of the time popup. Here the end (14:00) is
        // before the start (15:00), and together with a live type this must be refused with
        // choose_data_fail.
        Teach.pickTime(15, 0);
        AppStart.tap(add, "tv_add_class_course_end_time");
        Teach.pickTime(14, 0);
        // Choosing live_type_2 in the dialog is what stores link_type "2".
        AppStart.steps("tap:tv_add_class_course_live_type", "dialog:" + add.getString(R.string.live_type_2));
        AppStart.steps("tap:tv_add_class_course_sure");
        assertEquals(add.getString(R.string.choose_data_fail), Teach.toast());
        AppStart.tap(add, "tv_add_class_course_end_time");
        // Moving the end to 16:30, after the start, lets the save go through and return to the
        // class page.
        Teach.pickTime(16, 30);
        page = AppStart.steps("tap:tv_add_class_course_sure", "wait:2000");
        assertTrue(page instanceof TeacherClassInfoActivity);
        // The course is the first class_course row of this fresh class; it must keep the typed
        // theme, the 15:00 start and link type "2".
        JSONObject course = com.lanletia.duida.TestServer.get().store().find("class_course",
                c -> c.optString("organization_class_id").equals(id));
        assertEquals("色彩入门", course.optString("course_theme"));
        assertEquals("15:00", course.optString("course_start_time"));
        assertEquals("2", course.optString("link_type"));
        // The page now shows the new course plus the add cell.
        assertEquals(2, ((FlexboxLayout) page.findViewById(R.id.flex_manger_class)).getChildCount());
    }

    @Test
    public void theCommentPageShowsTheAverageScoreAndTheComments() {
        Teach.signIn(Teach.TEACHER);
        // The seeded class's comment entry must show an average of 5.0 and the seeded comment, so
        // the seeded comments all score 5.
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", Teach.CLASS);
        Activity comments = AppStart.steps("tap:tv_manger_comment_manger_more");
        assertTrue(comments instanceof CommentActivity);
        assertTrue(AppStart.texts(comments).contains("5.0分"));
        assertTrue(AppStart.texts(comments).contains("老师很耐心，孩子进步很快。"));
    }
}
