/*
 * Robolectric tests for the saved sign-in history on AccountManagerActivity and for a forced
 * sign-out sent through the push service. Before each test, setUp starts TestServer and
 * SignIn.allowEverything. Users are made through SignIn and signed in on the password form by
 * signInByPassword. Each sign-in leaves a note in DBManager's login history, which history() reads
 * back as login names. The tests call the list's item-click and long-click listeners directly and
 * use position() to find an account's row.
 */
package com.lanletia.duida.signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.ui.AccountManagerActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.rong.OnlyOneLoginActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.getui.GetuiIntentService;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestServer.get();
        SignIn.allowEverything();
    }

    /**
     * Switches the login screen to password mode with tv_login_type first, since the phone and
     * password fields are typed afterwards. It then waits up to 5000 for the next started
     * activity.
     */
    private static void signInByPassword(String phone, String password) {
        SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + phone, "et_login_pwd=" + password);
        Activity login = AppStart.current();
        AppStart.tap(login, "tv_login_sure");
        SignIn.nextStarted(login, 5000);
    }

    /**
     * Returns the login names in the order DBManager gives the notes; it is used to check what a
     * deletion left behind.
     */
    private static List<String> history() {
        List<String> phones = new ArrayList<>();
        for (LoginAccountNoteModel note : DBManager.getInstance(RuntimeEnvironment.getApplication()).getAllLoginNote()) {
            phones.add(note.getLogin_name());
        }
        return phones;
    }

    /** Where the list shows that phone's account. */
    private static int position(ListView list, String phone) {
        // Matches by login name against the adapter's items, casting each one to
        // LoginAccountNoteModel. A missing phone fails the test with the phone in its message
        // instead of returning −1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LoginAccountNoteModel) list.getAdapter().getItem(i)).getLogin_name().equals(phone)) {
                return i;
            }
        }
        throw new AssertionError(phone + " not in the history");
    }

    @Test
    public void theHistorySwitchesToAnotherAccountAndDeletesOne() {
        String other = SignIn.register("abc123");
        String current = SignIn.registerWithForm("abc123", "小明妈妈", "1");
        // Signing in as the other user first and the current one last leaves the current one
        // signed in, with both in the history.
        signInByPassword(other, "abc123");
        signInByPassword(current, "abc123");
        Activity accounts = SignIn.open(AccountManagerActivity.class);
        AppStart.follow(accounts, 1000);
        List<String> shown = AppStart.texts(accounts);
        assertTrue(shown.toString(), shown.contains("小明妈妈"));
        assertTrue(shown.contains(SignIn.user(other).optString("nick_name")));

        // the account signed in can't be deleted; another can
        ListView list = accounts.findViewById(R.id.lv_account_manager);
        AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
        int signedIn = position(list, current);
        // Long-clicking the signed-in account is refused with the no_del_account toast.
        longClick.onItemLongClick(list, list.getChildAt(signedIn), signedIn, signedIn);
        assertEquals(accounts.getString(R.string.no_del_account), SignIn.toast());
        // switching signs the other account in again and restarts the main screen
        AppStart.tap(accounts, "tv_account_manager_add");
        // The add button starts an activity for a result; taking it off Robolectric's queue keeps
        // it from being mistaken for the activity started by the switch below.
        Shadows.shadowOf(accounts).getNextStartedActivityForResult();
        accounts = SignIn.open(AccountManagerActivity.class);
        AppStart.follow(accounts, 1000);
        list = accounts.findViewById(R.id.lv_account_manager);
        int switchTo = position(list, other);
        // A tap on another history entry signs that account in again and starts MainActivity.
        // Afterwards the stored user id and login_name belong to the other user.
        list.performItemClick(list.getChildAt(switchTo), switchTo, switchTo);
        Intent next = SignIn.nextStarted(accounts, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SignIn.user(other).optString("id"), UserInfoUtils.getUserID(accounts));
        assertEquals(other, UserInfoUtils.getUserInfo(accounts, "login_name"));

        accounts = SignIn.open(AccountManagerActivity.class);
        AppStart.follow(accounts, 1000);
        list = accounts.findViewById(R.id.lv_account_manager);
        int old = position(list, current);
        // After the switch, the first user is no longer signed in, so its long-click offers
        // deletion behind a confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(old), old, old);
        AppStart.follow(accounts, 300);
        AppStart.steps("dialog:" + accounts.getString(R.string.sure));
        assertFalse(history().contains(current));
        assertTrue(history().contains(other));
        // The list's count must match what is left in the database, so the row and the note go
        // together.
        assertEquals(history().size(), list.getAdapter().getCount());
    }

    @Test
    public void signedInElsewhereTheAccountIsSignedOutAndSentBackToSignIn() {
        // The user is signed in through TestServer, not the login screen, and then sits on the
        // history screen.
        TestServer.signIn(SignIn.register("abc123"), "abc123");
        Activity accounts = SignIn.open(AccountManagerActivity.class);
        // the push service tells of a sign-in on another device
        GetuiIntentService push = Robolectric.buildService(GetuiIntentService.class).create().get();
        GTTransmitMessage message = new GTTransmitMessage();
        // The payload is the UTF-8 bytes of a JSON object with type −1 and a text.
        message.setPayload("{\"type\":-1,\"content\":\"您的账号已在其他设备登录\"}".getBytes(StandardCharsets.UTF_8));
        push.onReceiveMessageData(RuntimeEnvironment.getApplication(), message);
        AppStart.follow(accounts, 1000);
        // Handling that payload moves the app to OnlyOneLoginActivity and signs the user out.
        assertTrue(AppStart.current() instanceof OnlyOneLoginActivity);

        Activity onlyOne = AppStart.current();
        assertTrue(AppStart.texts(onlyOne).contains(onlyOne.getString(R.string.only_one_login_tip)));
        assertFalse(UserInfoUtils.isLogin(onlyOne));
        // The screen's button leads only to the login screen.
        Activity login = AppStart.steps("tap:tv_only_one_login_sure");
        assertTrue(login instanceof LoginActivity);
    }
}
