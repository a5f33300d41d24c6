/*
 * Drives the HTTP client through HttpUtils and NetSDK against the local server from TestSupport,
 * checking the account, repair-order, config, city, file transfer and LiveData calls end to end.
 * The last test builds its own Retrofit clients with the project's CommonCallAdapterFactory to
 * show that connection, parse and HTTP errors come back as failed responses with fixed codes
 * rather than exceptions. All tests share one server, so each one picks unique names or puts back
 * the settings it changes.
 */
package com.calratra.network;

import static com.calratra.photorecover.TestSupport.server;
import static com.calratra.photorecover.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calratra.network.api.NetSDK;
import com.calratra.network.common.BaseReq;
import com.calratra.network.common.CommError;
import com.calratra.network.common.HttpApiService;
import com.calratra.network.data.ApiResponse;
import com.calratra.network.data.CommonCallAdapterFactory;
import com.calratra.network.data.DataResponse;
import com.calratra.network.progress.DownloadListener;
import com.calratra.network.req.CityFreeReq;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.MainAndRestoreTest;
import com.calratra.photorecover.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The network layer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * A minimal API aimed at the server's file root. plain.txt is written with non-JSON to force a
     * parse error, and this test never writes missing.txt, so that request gets an HTTP error.
     */
    interface Raw {
        @GET("plain.txt")
        DataResponse<ConfigRes> text();

        @GET("missing.txt")
        ApiResponse missing();
    }

    /**
     * Last progress value the download listener saw. It is an instance field so the anonymous
     * listener can set it and the test can read it.
     */
    private final AtomicLong progress = new AtomicLong();

    @Before
    public void startServer() {
        // Called before each test so every test runs against the server that TestSupport.server
        // returns.
        server();
    }

    @Test
    public void registerNeedsTheSmsCodeThenLogsIn() {
        // A number unique to this run: 139 plus the last eight digits of nanoTime, zero-padded.
        // For example, nanoTime 1234567890123 gives 13967890123.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        assertTrue(HttpUtils.getVerification(phone).isSuccess());
        String code = server().lastCode(phone);
        // Picks a code that surely differs from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        assertFalse(HttpUtils.register(phone, "pw", "000000".equals(code) ? "111111" : "000000").isSuccess());
        // A rejected registration must not create the user.
        assertFalse(server().hasUser(phone));
        assertEquals(phone, HttpUtils.register(phone, "pw", code).getData().getUsername());
        assertFalse(HttpUtils.login(phone, "bad").isSuccess());
        // The right password must return a non-empty token.
        assertFalse(HttpUtils.login(phone, "pw").getData().getUserVo().getToken().isEmpty());
    }

    @Test
    public void repairOrdersAreCreatedPagedAndUpdated() {
        // The orders below are created under the user that loggedInUser sets up.
        TestSupport.loggedInUser();
        for (int i = 0; i < 3; i++) {
            assertTrue(HttpUtils.createPhotoRepairOrder(1, "img" + i, 0, "11", "修复", 6.0, "138", "d").isSuccess());
        }
        // Three orders in pages of two give total 3 and pages 2, because 3 / 2 rounds up.
        QueryPhotoRepairOrderRes.PageInfo page = HttpUtils.queryPhotoRepairOrder(0, 2, 2).getData().pageInfo;
        assertEquals(3, page.total);
        assertEquals(2, page.pages);
        assertEquals("img0", page.list.get(0).imageUrlOne);
        String id = page.list.get(0).id;
        // The first argument of the query selects the order state. Moving one order to state 1
        // drops the state-0 total from 3 to 2 and puts the order, with its pay description, into
        // the state-1 list.
        assertTrue(HttpUtils.updatePhotoRepairOrder(id, "1", "done").isSuccess());
        assertEquals(2, HttpUtils.queryPhotoRepairOrder(0, 1, 10).getData().pageInfo.total);
        QueryPhotoRepairOrderRes.OrderDetail done = HttpUtils.queryPhotoRepairOrder(1, 1, 10).getData().pageInfo.list.get(0);
        assertEquals(id, done.id);
        assertEquals("done", done.payDesc);
    }

    @Test
    public void configAndCityCheckFollowTheServerSettings() {
        // These edits change shared server settings. The finally block puts back isCharge 1 and
        // removes freeCity, so later tests see the defaults.
        server().settings.setProperty("isCharge", "0");
        server().settings.setProperty("freeCity", "深圳");
        try {
            ConfigRes config = HttpUtils.findConfig().getData();
            assertEquals(0, config.getIsCharge());
            assertEquals(server().settings.getProperty("kfqq"), config.getKfqq());
            // isFree is 1 only for the configured free city.
            assertEquals(1, cityFree("深圳"));
            assertEquals(0, cityFree("上海"));
        } finally {
            server().settings.setProperty("isCharge", "1");
            server().settings.remove("freeCity");
        }
    }

    /**
     * Goes through the Retrofit service from NetSDK with a request that carries only the city.
     */
    private static int cityFree(String city) {
        CityFreeReq req = new CityFreeReq();
        req.setCity(city);
        return NetSDK.getsHttpApiService().isCityFree(req).getData().getIsFree();
    }

    @Test
    public void downloadWritesTheFileOrFails() throws Exception {
        // Random seeded with 1 yields the same 50000 bytes on every run, so a failure can be
        // reproduced.
        byte[] bytes = new byte[50000];
        new Random(1).nextBytes(bytes);
        Files.write(new File(server().getFileRoot(), "net.bin").toPath(), bytes);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/net.bin");
        assertEquals(target, download("/net.bin", target));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        // The last progress report must equal the file size, which ties progress to the bytes
        // received.
        assertEquals(bytes.length, progress.get());
        // A missing file ends in onFail, which stores a String message instead of the File.
        assertTrue(download("/missing.bin", target) instanceof String);
    }

    @Test
    public void uploadSendsTheFileAsAFormField() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), MainAndRestoreTest.photo());
        assertTrue(HttpUtils.uploadImage(file).isSuccess());
    }

    @Test
    public void liveDataDeliversTheAnswer() {
        List<DataResponse<ConfigRes>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner. waitFor then polls until the asynchronous
        // answer has been added to the list.
        HttpUtils.findConfigLD().observeForever(seen::add);
        waitFor(() -> !seen.isEmpty());
        assertEquals(1, seen.get(0).getData().getIsAlipay());
    }

    @Test
    public void failuresBecomeFailedResponses() throws Exception {
        // Binds a free port and closes it at once, so connections to that port are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpApiService down = service("http://127.0.0.1:" + closedPort + "/", HttpApiService.class);
        DataResponse<ConfigRes> failed = down.findConfig(new BaseReq());
        // A refused connection comes back as ERR_REQEST_CODE_999 with null data, for DataResponse,
        // ApiResponse and LiveData return types alike.
        assertEquals(CommError.ERR_REQEST_CODE_999, failed.getCode());
        assertNull(failed.getData());
        assertEquals(CommError.ERR_REQEST_CODE_999, down.logoutUser().getCode());
        List<DataResponse<ConfigRes>> seen = new ArrayList<>();
        down.findConfigLD(new BaseReq()).observeForever(seen::add);
        waitFor(() -> !seen.isEmpty());
        assertEquals(CommError.ERR_REQEST_CODE_999, seen.get(0).getCode());

        // The non-JSON body makes the Gson converter fail, which is reported as ERR_TYPE_CODE. The
        // missing file is reported as ERR_REQEST_CODE.
        Files.write(new File(server().getFileRoot(), "plain.txt").toPath(), "not json".getBytes());
        Raw raw = service("http://127.0.0.1:" + server().getPort() + "/", Raw.class);
        assertEquals(CommError.ERR_TYPE_CODE, raw.text().getCode());
        assertEquals(CommError.ERR_REQEST_CODE, raw.missing().getCode());
    }

    /** The File on success, the message on failure. */
    private Object download(String url, File target) {
        // Carries the result from the callback thread to the test thread. Null means not finished
        // yet, so waitFor polls until onFinish or onFail has run.
        AtomicReference<Object> result = new AtomicReference<>();
        HttpUtils.downLoad(url, target, new DownloadListener() {
            @Override
            public void onProgress(long current, long total) {
                progress.set(current);
            }

            @Override
            public void onFinish(File file) {
                result.set(file);
            }

            @Override
            public void onFail(String msg) {
                result.set(msg);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Builds a client with Gson and CommonCallAdapterFactory for any base URL and interface, so
     * error cases can be aimed at a closed port or at the raw file paths.
     */
    private static <T> T service(String baseUrl, Class<T> type) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory()).build().create(type);
    }
}
