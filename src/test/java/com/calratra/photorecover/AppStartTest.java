/*
 * Checks how the app boots under Robolectric: the application class, the NetSDK settings it sets
 * up, the launcher activity from the manifest, and that a stored token skips the login screen. The
 * first test also walks the login screen's view tree and prints every visible text, hint and
 * checkbox state as a readable picture of the first screen.
 */
package com.calratra.photorecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calratra.network.api.NetSDK;
import com.calratra.photorecover.activity.LoginActivity2;
import com.calratra.photorecover.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts the way its manifest says. Prints what the launcher screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void appStartsOnTheLoginScreenWithTheConfiguredServer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PhotoApplication);
        // The base URL must match the photorecover.baseUrl system property, and the package must
        // match the app's own.
        assertEquals(System.getProperty("photorecover.baseUrl"), NetSDK.getReqConfig().getBaseUrl());
        assertEquals(app.getPackageName(), NetSDK.getReqConfig().getAppPackage());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity2.class.getName(), launch.getComponent().getClassName());
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class, launch).setup().get();
        View root = login.findViewById(R.id.login_ll_root);
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        System.out.println("Launcher screen shows:" + shown);
        assertTrue(shown.toString().contains("登录"));
        assertTrue(shown.toString().contains("同意并遵守用户协议"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_account).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.cb_agree).getVisibility());
    }

    @Test
    public void aStoredLoginGivesTheTokenToNetSdkAndOpensTheMainScreen() {
        // A token stored before onCreate runs again is handed to NetSDK. LoginActivity2 then opens
        // MainActivity2 and finishes at once.
        SPUtils.setParam("token", "stored-token");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("stored-token", NetSDK.getToken());

        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /**
     * Depth-first walk. A visible CheckBox adds [x] or [ ]; any other visible TextView adds its
     * text, or its hint in brackets when the text is empty. CheckBox is tested first because it is
     * itself a TextView.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE) {
            out.append("\n  ").append(((CheckBox) view).isChecked() ? "[x]" : "[ ]");
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            out.append("\n  ").append(text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]");
        }
        // Children are visited even when their group is hidden, so visibility filters only each
        // view itself.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
