/*
 * Drives the teacher's comment-template screens from start to finish under Robolectric and checks
 * each screen step against the comment_template rows in the test server's store. The test signs in
 * as the teacher and adds a template through the add screen. It then edits that template from its
 * list row and deletes it, reading the table back through mould after each step. The steps build
 * on each other: the row id found after adding is the one the edit and delete checks look up.
 */
package com.lanletia.duida.teacher;

import android.app.Activity;
import android.widget.ListView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.ui.teacher.TeacherCommentMouldAddActivity;
import com.lanletia.duida.ui.teacher.TeacherCommentMouldListActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The teacher's comment templates: add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class TeacherMouldTest {

    /**
     * Finds a template by exact content. The test makes its text unique with Teach.unique, so this
     * can match only the row the test made, and it yields null when there is none.
     */
    private static JSONObject mould(String content) {
        return TestServer.get().store().find("comment_template", t -> t.optString("template_content").equals(content));
    }

    @Test
    public void aTemplateIsAddedEditedAndDeleted() {
        Teach.signIn(Teach.TEACHER);
        Activity list = Teach.open(TeacherCommentMouldListActivity.class);
        Activity add = AppStart.steps("tap:hh_tv_top_more");
        assertTrue(add instanceof TeacherCommentMouldAddActivity);
        // Confirming with the content field still empty must be refused with the content hint
        // shown as a toast.
        AppStart.steps("tap:tv_student_comment_mould_sure");
        assertEquals(add.getString(R.string.hint_mould_content), Teach.toast());
        String text = Teach.unique("音准很好");
        // The 1500 ms wait lets the add request finish and the add screen close, so steps returns
        // the list screen again.
        list = AppStart.steps("type:et_student_comment_mould_conetnt=" + text, "tap:tv_student_comment_mould_sure", "wait:1500");
        assertTrue(list instanceof TeacherCommentMouldListActivity);
        String id = mould(text).optString("id");
        // The new template is owned by user 1, the id the teacher account is expected to have.
        assertEquals("1", mould(text).optString("user_id"));
        ListView rows = Teach.list(list);
        assertTrue(Teach.rowWithText(rows, text) >= 0);

        // Edit and delete are buttons inside a row, so the row is found by its text and the button
        // in it is clicked, rather than the list item.
        Teach.inRow(rows, Teach.rowWithText(rows, text), "tv_mould_edit").performClick();
        Activity edit = AppStart.follow(list, 1000);
        assertTrue(edit instanceof TeacherCommentMouldAddActivity);
        // The edit screen is the add activity again; appending to the text must rewrite the same
        // row id, not add a second template.
        list = AppStart.steps("type:et_student_comment_mould_conetnt=" + text + "，继续保持", "tap:tv_student_comment_mould_sure", "wait:1500");
        assertEquals(text + "，继续保持", Teach.row("comment_template", id).optString("template_content"));
        rows = Teach.list(list);
        assertTrue(Teach.rowWithText(rows, text + "，继续保持") >= 0);

        // The row is looked up by the original text, which the edited content still starts with.
        Teach.inRow(rows, Teach.rowWithText(rows, text), "tv_mould_del").performClick();
        AppStart.follow(list, 1500);
        // Both the store row and the list row must be gone after the delete request has had 1500
        // ms to finish.
        assertNull(Teach.row("comment_template", id));
        assertEquals(-1, Teach.rowWithText(Teach.list(list), text));
    }
}
