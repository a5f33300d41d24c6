/*
 * Drives the two membership purchase screens end to end under Robolectric against the test server.
 * Each test logs in a fresh user, opens a screen, waits for its three product rows, taps a row and
 * then pay, moves the new server order to a status, and checks toasts, the stored login and the
 * collected events. Alipay's answer is preset through PayTask.setResultStatusForTest, and WeChat
 * pay is chosen through the server's isWchat setting. The instance listens on the default EventBus
 * for the whole test, and tearDown destroys every opened controller and puts both pay settings
 * back.
 */
package com.calratra.photorecover;

import static com.calratra.photorecover.TestSupport.loggedInUser;
import static com.calratra.photorecover.TestSupport.server;
import static com.calratra.photorecover.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.calratra.network.res.LoginRes;
import com.calratra.photorecover.activity.MemberCenterActivity;
import com.calratra.photorecover.activity.NumMemberCenterActivity;
import com.calratra.photorecover.event.PaySuccessEvent;
import com.calratra.photorecover.event.PayTradeEvent;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * One day in milliseconds, used to check how far into the future the stored expiry lies.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Pay events from both subscribers in arrival order; the tests check their count and their
     * order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Every controller built by open or answerFromWeChat, kept so that tearDown can pause, stop
     * and destroy it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Collects the trade result posted once an order is settled; each paying test expects one of
     * these.
     */
    @Subscribe
    public void onTrade(PayTradeEvent event) {
        events.add(event);
    }

    /**
     * Collects the event posted by WXPayEntryActivity on a successful WeChat answer, which arrives
     * before the trade event.
     */
    @Subscribe
    public void onWeChatPaid(PaySuccessEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registering before the screens open lets both subscribers see every event those screens
        // post.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps events from screens being destroyed out of the list used by
        // the next test.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Puts back the Alipay status used by tests that set none, and turns WeChat pay off again
        // after the tests that switch it on.
        PayTask.setResultStatusForTest("6001");
        server().settings.setProperty("isWchat", "0");
    }

    @Test
    public void memberCenterBuysTheChosenMembership() {
        loggedInUser();
        // Rows 0 and 2 are checked by name so that row 1, the one bought below, is known to be the
        // middle product.
        Activity screen = open(MemberCenterActivity.class);
        assertEquals("月度会员", rowName(screen, 0));
        assertEquals("年度会员", rowName(screen, 2));

        // With Alipay answering "9000", the screen goes on to the server order, and status 2 on
        // that order lets the screen finish.
        PayTask.setResultStatusForTest("9000");
        pay(screen, 1);
        server().setOrderStatus(server().lastOrderId(), 2);
        waitFor(screen::isFinishing);

        assertTrue(APPConfig.isVip());
        long expire = storedLogin().getUserVo().getProductFeature().getExpireTime();
        assertTrue(expire > System.currentTimeMillis() + 80 * DAY); // the 90-day product, not the first
        // Exactly one trade event is expected, and it must report success.
        assertEquals(1, events.size());
        assertTrue(((PayTradeEvent) events.get(0)).isSuccess());
    }

    @Test
    public void numMemberCenterBuysTheChosenCount() {
        loggedInUser();
        // A new user starts with no recoveries, so the later true value comes from this purchase.
        assertFalse(APPConfig.isCanRecover());
        Activity screen = open(NumMemberCenterActivity.class);
        assertEquals("恢复1次", rowName(screen, 0));

        PayTask.setResultStatusForTest("9000");
        pay(screen, 1);
        server().setOrderStatus(server().lastOrderId(), 2);
        waitFor(screen::isFinishing);

        assertTrue(APPConfig.isCanRecover());
        // A count of 5 shows that row 1 was bought and not the first row.
        assertEquals(5, storedLogin().getUserVo().getProductFeature().getNumberTimes());
        assertTrue(events.get(0) instanceof PayTradeEvent);
    }

    @Test
    public void unpaidAlipayAnswerOnlyToasts() {
        loggedInUser();
        Activity screen = open(NumMemberCenterActivity.class);
        // No paying status is set here, so the order is still created but Alipay's answer ends in
        // the cancel toast; nothing is bought or posted.
        pay(screen, 0);
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertFalse(APPConfig.isCanRecover());
        assertTrue(events.isEmpty());
    }

    @Test
    public void refundedAndClosedOrdersAreReported() {
        loggedInUser();
        Activity screen = open(MemberCenterActivity.class);
        PayTask.setResultStatusForTest("9000");

        // One screen pays twice, which works because pay waits for a new order id each time;
        // statuses 3 and 4 each end in their own toast and not in finishing.
        pay(screen, 0);
        server().setOrderStatus(server().lastOrderId(), 3);
        waitFor(() -> "交易已退款".equals(ShadowToast.getTextOfLatestToast()));

        pay(screen, 0);
        server().setOrderStatus(server().lastOrderId(), 4);
        waitFor(() -> "交易已关闭".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertFalse(APPConfig.isVip());
        assertTrue(events.isEmpty());
    }

    @Test
    public void weChatPayWithoutWeChatAsksToInstallIt() {
        // With isWchat "1" the screen pays through WeChat; with no WeChat package installed it
        // only toasts, and the expected text ends with a space.
        server().settings.setProperty("isWchat", "1");
        loggedInUser();
        Activity screen = open(MemberCenterActivity.class);
        pay(screen, 0);
        waitFor(() -> "请先安装微信 ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatAnswerConfirmsTheOrder() {
        server().settings.setProperty("isWchat", "1");
        loggedInUser();
        // Installing a package under WeChat's name gets the screen past its install check, so the
        // answers are sent by hand below.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")}; // not WeChat's: sendReq declines
        shadowOf(app().getPackageManager()).installPackage(weChat);
        Activity screen = open(MemberCenterActivity.class);
        pay(screen, 0);
        server().setOrderStatus(server().lastOrderId(), 2);
        // The WeChat answers are sent only after the screen's latest dialog has been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // A cancel answer closes the entry screen with a toast and posts nothing.
        Activity cancelled = answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertTrue(events.isEmpty());

        // A success answer posts PaySuccessEvent first; the member screen then reads the order
        // already at status 2, finishes and posts the trade event second.
        Activity paid = answerFromWeChat(BaseResp.ErrCode.ERR_OK);
        assertTrue(paid.isFinishing());
        assertTrue(events.get(0) instanceof PaySuccessEvent);
        waitFor(screen::isFinishing);
        assertTrue(APPConfig.isVip());
        assertTrue(events.get(1) instanceof PayTradeEvent);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity open(Class<? extends Activity> screen) {
        // Every screen gets an empty "path" extra. Once the list holds three products it is
        // measured and laid out at 1080x1920, so that view holders exist for rows 0 to 2.
        Intent intent = new Intent(app(), screen).putExtra("path", "");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        RecyclerView list = controller.get().findViewById(R.id.member_rv_data);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return controller.get();
    }

    private static String rowName(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.member_rv_data);
        // This relies on the layout done in open; without it the view holder would be null.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(R.id.item_product_name)).getText().toString();
    }

    /** Chooses a row, taps pay and waits until the server has the new order. */
    private static void pay(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.member_rv_data);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Saving the old id makes the wait end only on a new order. Objects.equals also covers a
        // null id before any order exists.
        Long before = server().lastOrderId();
        screen.findViewById(R.id.member_tv_pay).performClick();
        waitFor(() -> !Objects.equals(server().lastOrderId(), before));
    }

    /** Sends a pay answer to WXPayEntryActivity the way WeChat does, through the SDK's channel. */
    private Activity answerFromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle carries the response fields plus the SDK's message token, as an answer from
        // WeChat does.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // Under Robolectric, send only records the started intent. That intent is taken back and
        // used to build WXPayEntryActivity by hand.
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static LoginRes storedLogin() {
        // Reads the login JSON that the app keeps under "logininfo", where the payment result is
        // stored.
        return new Gson().fromJson((String) SPUtils.getParam("logininfo", ""), LoginRes.class);
    }
}
