/*
 * Robolectric tests for ForceActivity, the profile form shown after sign-in. The first test fills
 * every field through its dialogs, date wheels and sub-screens, including a head image from the
 * album. It submits the form and reads back what the test server kept, through
 * TeacherInfoDataManager.getStudentInfo parsed by HHModelUtils. The other tests open the form
 * later, prefilled, where a cleared name is refused, and at sign-in when the server asks for it,
 * after which the app continues. picture, lastWindow and views supply an image file and reach into
 * popup windows.
 */
package com.lanletia.duida.signin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.StudentInfoModel;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.start.AppStart;
import com.huahan.hhbaseutils.HHModelUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForceTest {

    /**
     * Starts TestServer and allows everything before each test.
     */
    @Before
    public void setUp() {
        TestServer.get();
        SignIn.allowEverything();
    }

    @Test
    public void theFirstLoginFormIsKeptByTheServerAndReturnedByTheUserInfo() throws Exception {
        String phone = SignIn.register("abc123");
        SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + phone, "et_login_pwd=abc123");
        // A user registered without a form is sent to ForceActivity by the sign-in itself.
        Activity force = AppStart.steps("tap:tv_login_sure");
        assertTrue(force instanceof ForceActivity);

        // the head image: the album answers with a picture, which the screen crops
        AppStart.tap(force, "img_force_head_img");
        ListView choose = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser dialog picks the album, which starts an ACTION_GET_CONTENT intent
        // for a result.
        choose.performItemClick(choose.getAdapter().getView(1, null, choose), 1, 1);
        ShadowActivity.IntentForResult album = Shadows.shadowOf(force).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album's answer is fed back as a file URI to a generated JPEG; follow lets the screen
        // crop and upload it.
        Shadows.shadowOf(force).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        AppStart.follow(force, 1500);

        SignIn.type("et_force_nick_name=乐乐爸爸", "et_force_name=王乐乐", "et_force_school=二七区实验小学", "et_force_family_address=郑州市二七区大学路8号", "et_force_second_phone=13912345678");
        // the birthday on the date wheels
        AppStart.tap(force, "tv_force_birthday");
        // The date wheels sit in a popup window, not in the activity's views, so the last window
        // is searched.
        List<View> wheel = views(lastWindow(force));
        List<NumberPicker> pickers = new ArrayList<>();
        for (View view : wheel) {
            if (view instanceof NumberPicker) {
                pickers.add((NumberPicker) view);
            }
        }
        // The pickers are taken in the order the depth-first walk meets them, and the test relies
        // on that order being year, month, day. The screen shows 2015, 3, 8 zero-padded as
        // 2015-03-08.
        pickers.get(0).setValue(2015);
        pickers.get(1).setValue(3);
        pickers.get(2).setValue(8);
        // Clicks every text view in the popup labelled with the confirm text; the popup's confirm
        // button is found this way.
        for (View view : wheel) {
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        assertEquals("2015-03-08", ((TextView) force.findViewById(R.id.tv_force_birthday)).getText().toString());
        AppStart.steps("tap:tv_force_sex", "dialog:女", "tap:tv_force_blood_type", "dialog:B型");
        // the relation and the district are chosen on their screens
        AppStart.steps("tap:tv_force_relation", "item:lv_user_relation=0");
        // The area screen is walked through three levels: item 0, item 0, then item 2 of the third
        // list. The form then shows province, city and district joined.
        Activity area = AppStart.steps("tap:tv_force_city", "item:lv_uaca=0", "item:lv_uaca=0");
        assertTrue(AppStart.texts(area).contains("二七区"));
        AppStart.steps("item:lv_uaca=2");
        assertEquals("河南省郑州市二七区", ((TextView) force.findViewById(R.id.tv_force_city)).getText().toString());

        Activity next = AppStart.steps("tap:tv_force_sure");
        // Submitting gives the success toast. The user has no app city yet, so the next screen is
        // ChooseCityActivity.
        assertEquals("提交成功", SignIn.toast());
        // no city chosen for the app yet: on to choosing one
        assertTrue(next instanceof ChooseCityActivity);

        JSONObject user = SignIn.user(phone);
        StudentInfoModel info = HHModelUtils.getModel(StudentInfoModel.class,
                TeacherInfoDataManager.getStudentInfo(user.optString("id")));
        assertEquals("乐乐爸爸", info.getNick_name());
        assertEquals("王乐乐", info.getReal_name());
        assertEquals("2015-03-08", info.getBirthday());
        // Sex, blood type and relation are stored as the codes asserted here for the choices made
        // above, and the district as its id.
        assertEquals("1", info.getSex());
        assertEquals("2", info.getBlood_type());
        assertEquals("爸爸", info.getStudent_relation());
        assertEquals("1", info.getStudent_relation_value());
        assertEquals("二七区实验小学", info.getSchool_name());
        assertEquals("郑州市二七区大学路8号", info.getHome_address());
        assertEquals("13912345678", info.getSecond_contact_tel());
        assertEquals("河南省", info.getProvince_name());
        assertEquals("郑州市", info.getCity_name());
        assertEquals("103", info.getDistrict_id());
        // The head image is stored as a URL on the local test server, so the cropped picture was
        // uploaded.
        assertTrue(info.getHead_img().startsWith("http://localhost:"));
        // The server clears is_show_page once the form is in.
        assertEquals("0", user.optString("is_show_page"));
    }

    @Test
    public void theFormOpenedLaterShowsWhatTheServerKeepsAndRefusesAMissingName() {
        // from the profile (not from sign-in): the form is filled from user/stuuserinfo
        String phone = SignIn.registerWithForm("abc123", "小明妈妈", "1");
        TestServer.signIn(phone, "abc123");
        Activity force = SignIn.open(ForceActivity.class);
        AppStart.follow(force, 1500);
        List<String> shown = AppStart.texts(force);
        // AppStart.texts reports edit-field contents with an "[edit] " prefix, so these lines show
        // that the fields were prefilled from the server.
        assertTrue(shown.toString(), shown.contains("[edit] 小明妈妈"));
        assertTrue(shown.contains("[edit] 王小明"));
        assertTrue(shown.contains("2015-06-01"));
        assertEquals("妈妈", ((TextView) force.findViewById(R.id.tv_force_relation)).getText().toString());
        assertEquals("河南省郑州市金水区", ((TextView) force.findViewById(R.id.tv_force_city)).getText().toString());
        // Opened from the profile, the form shows back and hides jump.
        assertEquals(View.VISIBLE, force.findViewById(R.id.tv_force_back).getVisibility());
        assertEquals(View.INVISIBLE, force.findViewById(R.id.tv_force_jump).getVisibility());
        SignIn.type("et_force_name=");
        SignIn.tap("tv_force_sure");
        // A cleared name is refused on the screen with input_name, and the server's real_name
        // stays as it was.
        assertEquals(force.getString(R.string.input_name), SignIn.toast());
        assertEquals("王小明", SignIn.user(phone).optString("real_name"));
    }

    @Test
    public void theFormTheServerAsksToShowAtSignInLeadsOnToTheApp() throws Exception {
        String phone = SignIn.registerWithForm("abc123", "小明妈妈", "1");
        // the name missing: the server sends the family to the form again at sign-in
        SignIn.user(phone).put("real_name", "");
        SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + phone, "et_login_pwd=abc123");
        Activity force = AppStart.steps("tap:tv_login_sure", "wait:1000");
        assertTrue(force instanceof ForceActivity);
        Activity next = AppStart.steps("type:et_force_name=王小明", "tap:tv_force_sure");
        assertEquals("提交成功", SignIn.toast());
        // This user already has a complete profile, so after submitting the name the app goes to
        // MainActivity instead of the city picker.
        assertTrue(next instanceof MainActivity);
    }

    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        // A 400 × 300 bitmap is written as a JPEG at quality 90 into the cache dir. The stream is
        // closed before the file is returned, so the screen reads a complete file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The window opened last over the screen (a popup). */
    private static View lastWindow(Activity screen) {
        // Robolectric's window manager shadow lists every view added to the screen's window
        // manager, with the last added at the end. An empty list throws.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        List<View> all = windows.getViews();
        return all.get(all.size() - 1);
    }

    private static List<View> views(View root) {
        // Collects the views depth-first, each parent before its children, and the result starts
        // with the root itself.
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
