package com.calratra.photorecover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calratra.network.res.LoginRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.utils.ContextUtils;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.stubserver.StubServer;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in that the app's base URL points at (one per test run: NetSDK keeps its first
 * configuration), and waiting for work that runs on the app's background threads.
 */
public final class TestSupport {
    private static StubServer sServer;

    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                File root = Files.createTempDirectory("stub-files").toFile();
                sServer = new StubServer(Integer.getInteger("stub.port"), root, new Properties());
                sServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /**
     * Forgets the stored login and settings. SPUtils keeps the first application's context for the
     * whole run (PhotoApplication keeps its first instance), so its preferences outlive a test.
     */
    public static void reset() {
        ContextUtils.getContext().getSharedPreferences("photo_recover", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Registers a new user on the server and stores its login as LoginActivity2 does. */
    public static String loggedInUser() {
        server();
        String name = "u" + System.nanoTime();
        assertTrue(HttpUtils.register(name, "pw").isSuccess());
        LoginRes login = HttpUtils.login(name, "pw").getData();
        SPUtils.setParam("logininfo", new Gson().toJson(login));
        SPUtils.setParam("token", login.getUserVo().getToken());
        SPUtils.setParam("username", name);
        SPUtils.setParam("userpassword", "pw");
        PhotoApplication.notifyConfigToken();
        return name;
    }
}
