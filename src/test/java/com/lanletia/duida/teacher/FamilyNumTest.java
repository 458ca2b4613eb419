/*
 * Robolectric test, signed in as the seeded family 3001, that goes from the student info screen's
 * bound-phone entry to the family number list, cancels the seeded number through its row's cancel
 * text and the confirm dialog, then reads the TestServer store to check that no user_relative row
 * of user 3001 remains and that the user's is_have_relative is "0".
 */
package com.lanletia.duida.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.second.ui.UserFamilyNumListActivity;
import com.lanletia.duida.ui.user.UserStudentInfoActivity;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A family's bound family numbers: the list from its information page, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyNumTest {

    @Test
    public void theBoundNumberIsListedAndCancelled() {
        Teach.signIn("13900003001");
        Teach.open(UserStudentInfoActivity.class);
        Activity numbers = AppStart.steps("tap:tv_studentinfo_is_bind_phone", "wait:1000");
        assertTrue(numbers instanceof UserFamilyNumListActivity);
        ListView list = Teach.list(numbers);
        int row = Teach.rowWithText(list, "李建国");
        assertTrue(row >= 0);
        // getView with a null convertView inflates a fresh row from the adapter, so tapText climbs
        // and clicks inside that detached row, not a view on screen; this works only because the
        // row's listeners are set when the adapter builds it.
        View swiped = list.getAdapter().getView(row, null, list);
        Teach.tapText(swiped, numbers.getString(R.string.cancel));
        AppStart.steps("wait:300", "dialog:" + numbers.getString(R.string.sure), "wait:1500");
        assertNull(TestServer.get().store().find("user_relative", r -> r.optString("user_id").equals("3001")));
        assertEquals("0", Teach.row("user", "3001").optString("is_have_relative"));
    }
}
