/*
 * Runs the login, registration and account screens under Robolectric against the local server. It
 * checks what the user sees (toasts, started activities, dialogs) and the values APPConfig and
 * NetSDK hold afterwards. Names built from nanoTime keep accounts from clashing on the shared
 * server. Network answers arrive off the main thread, so they are awaited with waitFor, while
 * click runs the main looper after each tap.
 */
package com.calratra.photorecover;

import static com.calratra.photorecover.TestSupport.server;
import static com.calratra.photorecover.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calratra.network.api.NetSDK;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.activity.LoginActivity2;
import com.calratra.photorecover.activity.MineActivity;
import com.calratra.photorecover.activity.RegisteredActivity2;
import com.calratra.photorecover.activity.setting.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and the account page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Runs TestSupport.reset before each test; the token assertions below expect nothing
        // stored at the start.
        TestSupport.reset();
    }

    @Test
    public void loginRefusesUntickedEmptyAndWrongThenStoresTheLoginAndOpensMain() {
        String name = "login" + System.nanoTime();
        server();
        // The account is created directly through HttpUtils, so the test exercises only the login
        // screen.
        assertTrue(HttpUtils.register(name, "secret").isSuccess());
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();

        fill(login, name, "secret");
        click(login, R.id.tv_login);
        // The agreement box is checked before the fields, so even filled fields are refused while
        // it is unticked.
        assertEquals("请勾选并同意用户协助", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        fill(login, name, "");
        click(login, R.id.tv_login);
        // Once the box is ticked, an empty password gives the password toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        fill(login, name, "wrong");
        click(login, R.id.tv_login);
        // The server rejects the wrong password. The toast arrives asynchronously, and no token is
        // stored.
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertEquals("", APPConfig.getToken());

        fill(login, name, "secret");
        click(login, R.id.tv_login);
        // On success the screen finishes and starts MainActivity2. By then it has stored the name,
        // password and token, handed the token to NetSDK and kept the support QQ from the config.
        waitFor(login::isFinishing);
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, APPConfig.getUserName());
        assertEquals("secret", APPConfig.getUserPassword());
        assertFalse(APPConfig.getToken().isEmpty());
        assertEquals(APPConfig.getToken(), NetSDK.getToken());
        assertEquals(server().settings.getProperty("kfqq"), APPConfig.getQQ());
    }

    @Test
    public void registerThenLogIn() {
        server();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        click(login, R.id.tv_registered);
        // The register link starts RegisteredActivity2, and the test builds that screen from the
        // same intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisteredActivity2.class.getName(), next.getComponent().getClassName());

        RegisteredActivity2 register = Robolectric.buildActivity(RegisteredActivity2.class, next).setup().get();
        String name = "reg" + System.nanoTime();
        fill(register, name, "pw1");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        click(register, R.id.tv_login);
        // A successful registration finishes the screen, and the new account can then log in with
        // the chosen password.
        waitFor(register::isFinishing);
        assertTrue(server().hasUser(name));
        assertTrue(HttpUtils.login(name, "pw1").isSuccess());

        // Registering the same name again must show a toast and keep the screen open.
        RegisteredActivity2 again = Robolectric.buildActivity(RegisteredActivity2.class).setup().get();
        fill(again, name, "pw2");
        ((CheckBox) again.findViewById(R.id.cb_agree)).setChecked(true);
        click(again, R.id.tv_login);
        // Any toast counts here, because only the screen staying open is asserted.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void accountPageCopiesTheSupportQqOpensAgreementsAndLogsOut() {
        String name = TestSupport.loggedInUser();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(name, ((android.widget.TextView) mine.findViewById(R.id.tv_mine_username)).getText().toString());

        click(mine, R.id.ll_mine_kefu);
        // The copy button in the support dialog puts the kfqq setting on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.server_tv_copy_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server().settings.getProperty("kfqq"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制QQ号", ShadowToast.getTextOfLatestToast());

        click(mine, R.id.ll_mine_xieyi);
        Intent web = shadowOf(mine).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The agreement entry opens WebActivity, which loads privacy_policy.html from the app's
        // assets.
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Logging out clears the token, returns to LoginActivity2 and finishes the page, but keeps
        // the account on the server.
        click(mine, R.id.tv_logout);
        assertEquals("", APPConfig.getToken());
        assertEquals(LoginActivity2.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine.isFinishing());
        assertTrue(server().hasUser(name));
    }

    @Test
    public void deletingTheAccountNeedsBothConfirmationsAndRemovesItOnTheServer() {
        String name = TestSupport.loggedInUser();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Deletion asks twice. After the first confirm the user still exists; only the second
        // confirm removes it, finishes the page and clears the token.
        click(mine, R.id.deluser);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertTrue(server().hasUser(name));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        waitFor(mine::isFinishing);
        assertFalse(server().hasUser(name));
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        assertEquals("", APPConfig.getToken());
    }

    /**
     * The login and register screens use the same field ids, so one helper fills both.
     */
    private static void fill(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
    }

    /** Clicks and lets the debouncing listener re-arm. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idling, a second click on the same view in one test would be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
