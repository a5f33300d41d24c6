/*
 * Runs end-to-end tests of the main screen and the photo restore flow under Robolectric: the tile
 * grid, the picker, upload, payment and the list of saved results. open and follow start each
 * activity the way Android would from the intent the app started. Every controller is kept so
 * tearDown can destroy it, and tearDown also puts back isCharge 1 and pay status 6001 for the next
 * test. The picture is the small PNG from photo, fed to the picker through the shadow
 * ContentResolver.
 */
package com.calratra.photorecover;

import static com.calratra.photorecover.TestSupport.loggedInUser;
import static com.calratra.photorecover.TestSupport.server;
import static com.calratra.photorecover.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import androidx.recyclerview.widget.RecyclerView;

import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.activity.ArtificialRestorationActivity;
import com.calratra.photorecover.activity.MineActivity;
import com.calratra.photorecover.activity.NumMemberCenterActivity;
import com.calratra.photorecover.activity.PhotoIdentifActivity;
import com.calratra.photorecover.activity.PhotoRecoveryActivity;
import com.calratra.photorecover.activity.setting.RecoverImgCenterActivity;
import com.calratra.photorecover.utils.FileUtil;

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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainAndRestoreTest {
    /**
     * Made once and reused, so every pick yields byte-identical input that assertArrayEquals can
     * compare.
     */
    private static final byte[] PHOTO = photo();
    /**
     * The order matters, because the request made by the main screen is compared with
     * assertArrayEquals.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Every activity opened through open, so tearDown can run each one's lifecycle to the end.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app()).grantPermissions(STORAGE); // as the user did at the first start
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce re-enable clicks
        for (ActivityController<?> c : controllers) {
            // pause, stop and destroy, in the order Android ends an activity.
            c.pause().stop().destroy();
        }
        server().settings.setProperty("isCharge", "1");
        PayTask.setResultStatusForTest("6001");
    }

    /** A small gray ramp as a PNG, the kind of file the picture services take. */
    public static byte[] photo() {
        // An 8 x 8 RGB image. Pixel i sits at column i % 8 and row i / 8 and gets grey level i * 3
        // in each channel; for example, i = 9 is at (1, 1) with 0x1B1B1B. The largest, i = 63,
        // gives 189, so no channel spills into the next.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, i * 0x030303);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // Rethrown unchecked so photo can initialise the static PHOTO field, where a checked
            // exception is not allowed.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Test
    public void mainScreenAsksForStorageAndHasTheRecoveryTileOnlyWhenCharging() {
        loggedInUser();
        // With storage denied, the main screen requests both permissions on start. With isCharge 1
        // the grid has six tiles, and the first opens photo recovery.
        shadowOf(app()).denyPermissions(STORAGE);
        Activity main = open(new Intent(app(), MainActivity2.class));
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        RecyclerView grid = grid(main);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("照片恢复", tileText(grid, 0));
        tile(grid, 0).performClick();
        assertEquals(PhotoRecoveryActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        tile(grid, 1).performClick();
        assertEquals("黑白照片上色", title(follow(ArtificialRestorationActivity.class)));

        // With isCharge 0 the recovery tile is dropped, leaving five tiles with colourising first.
        // After a fresh login and grant, the second main screen requests nothing.
        server().settings.setProperty("isCharge", "0");
        loggedInUser();
        shadowOf(app()).grantPermissions(STORAGE);
        main = open(new Intent(app(), MainActivity2.class));
        assertNull(shadowOf(main).getLastRequestedPermission());
        grid = grid(main);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("黑白照片上色", tileText(grid, 0));
        tile(grid, 0).performClick();
        assertEquals("黑白照片上色", title(follow(ArtificialRestorationActivity.class)));
        assertEquals("照片动漫化", tileText(grid, 4));
        tile(grid, 4).performClick();
        assertEquals("照片动漫化", title(follow(ArtificialRestorationActivity.class)));
    }

    @Test
    public void settingsOpenTheAccountPageAndBackAsksBeforeLeaving() {
        loggedInUser();
        Activity main = open(new Intent(app(), MainActivity2.class));
        // The settings icon opens MineActivity.
        click(main.findViewById(R.id.iv_setting));
        follow(MineActivity.class);

        // Back shows an exit prompt. Cancel closes it and keeps the screen; confirm finishes the
        // screen.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出吗？", ((TextView) exit.findViewById(R.id.tv_prompt)).getText().toString());
        exit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickedPhotoIsRestoredSavedAndListed() throws Exception {
        // isCharge 0 lets the restores run without a bought count.
        server().settings.setProperty("isCharge", "0");
        loggedInUser();
        Activity main = open(new Intent(app(), MainActivity2.class));
        click(main.findViewById(R.id.tv_main_order));
        Activity center = follow(RecoverImgCenterActivity.class);
        // Before any restore, the results list shows its empty view.
        waitFor(() -> center.findViewById(R.id.recover_center_tv_empty).getVisibility() == View.VISIBLE);

        tile(grid(main), 0).performClick();
        PhotoIdentifActivity colour = pickPhoto(follow(ArtificialRestorationActivity.class));
        assertEquals("黑白照片上色", title(colour));
        // The picked content is copied to imagePath byte for byte.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(colour.imagePath).toPath()));
        File coloured = restoreAndSave(colour);

        tile(grid(main), 3).performClick();
        PhotoIdentifActivity fog = pickPhoto(follow(ArtificialRestorationActivity.class));
        assertEquals("模糊照片去雾", title(fog));
        File dehazed = restoreAndSave(fog);
        // each type has its own route on the server, so the two results differ
        assertFalse(Arrays.equals(Files.readAllBytes(coloured.toPath()), Files.readAllBytes(dehazed.toPath())));

        click(main.findViewById(R.id.tv_main_order));
        Activity restored = follow(RecoverImgCenterActivity.class);
        RecyclerView list = restored.findViewById(R.id.recover_center_rv);
        // Two restores give two items. The list is laid out by hand so that view holders exist
        // before the click.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, restored.findViewById(R.id.recover_center_tv_empty).getVisibility());
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoIdentifActivity shown = follow(PhotoIdentifActivity.class);
        // An opened item shows the first saved file read-only: the title changes and the upload
        // button is gone.
        assertEquals(FileUtil.getImgFilesAllName().get(0), shown.imagePath);
        assertEquals("查看图片", title(shown));
        assertEquals(View.GONE, shown.findViewById(R.id.artifical_tv_upload).getVisibility());
    }

    @Test
    public void chargingRestoresOnlyWithABoughtCount() {
        // This test runs with the default isCharge 1, so a restore needs a bought count.
        String user = loggedInUser();
        Activity main = open(new Intent(app(), MainActivity2.class));
        tile(grid(main), 2).performClick();
        PhotoIdentifActivity screen = pickPhoto(follow(ArtificialRestorationActivity.class));
        assertEquals("无损放大照片", title(screen));

        TextView button = screen.findViewById(R.id.artifical_tv_upload);
        // Without a count, the upload button opens the shop instead of restoring.
        click(button);
        Activity shop = follow(NumMemberCenterActivity.class);
        RecyclerView products = shop.findViewById(R.id.member_rv_data);
        // Three products load from the server before one can be picked.
        waitFor(() -> products.getAdapter().getItemCount() == 3);
        layout(products);
        products.findViewHolderForAdapterPosition(0).itemView.performClick(); // 恢复1次
        // Sets the status PayTask reports for the next payment; it must be set before the pay
        // click.
        PayTask.setResultStatusForTest("9000");
        shop.findViewById(R.id.member_tv_pay).performClick();
        // The order is first created on the server and then set to state 2 there; the shop
        // finishes only after that.
        waitFor(() -> server().lastOrderId() != null);
        server().setOrderStatus(server().lastOrderId(), 2);
        waitFor(shop::isFinishing);

        // The single bought count is used up: the restore finishes, the toast reports none left,
        // and the server's numberTimes reaches 0.
        click(button);
        waitFor(() -> "保存文件".contentEquals(button.getText()));
        assertEquals("剩余次数0", ShadowToast.getTextOfLatestToast());
        waitFor(() -> HttpUtils.login(user, "pw").getData().getUserVo().getProductFeature().getNumberTimes() == 0);

        // With no count left, the next click opens the shop again. Nothing has been saved, because
        // the save dialog was never confirmed.
        click(button);
        assertEquals(NumMemberCenterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, FileUtil.getImgFilesAllName().size());
    }

    @Test
    public void photoGoneBeforeUploadAsksToPickAgain() {
        server().settings.setProperty("isCharge", "0");
        loggedInUser();
        Activity main = open(new Intent(app(), MainActivity2.class));
        tile(grid(main), 1).performClick();
        PhotoIdentifActivity screen = pickPhoto(follow(ArtificialRestorationActivity.class));
        // Deleting the copied file between the pick and the upload makes the click show a toast
        // and leave the button text unchanged.
        new File(screen.imagePath).delete();

        TextView button = screen.findViewById(R.id.artifical_tv_upload);
        click(button);
        assertEquals("文件不存在，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("开始修复", button.getText().toString());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume, and the intent is passed along so its extras
            // reach the activity.
            ActivityController<Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen the app started last, which must be the given one. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> screen) {
        // Idling first runs posted work, so an activity started from a Handler post has already
        // been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Fails the test if the app started a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return (T) open(next);
    }

    /** Picks PHOTO in the system picker, after a first pick that is cancelled and changes nothing. */
    private PhotoIdentifActivity pickPhoto(ArtificialRestorationActivity screen) {
        click(screen.findViewById(R.id.artificial_tv_select));
        Intent picker = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A cancelled result must start nothing.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // nanoTime makes each URI distinct, so a stream registered by an earlier pick is not
        // picked up again.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PHOTO));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return follow(PhotoIdentifActivity.class);
    }

    /** Uploads, waits for the result, saves it from the dialog and returns the one new saved file. */
    private static File restoreAndSave(PhotoIdentifActivity screen) {
        // Files present before are removed from the list taken after, leaving exactly the one this
        // restore saved.
        List<String> before = FileUtil.getImgFilesAllName();
        TextView button = screen.findViewById(R.id.artifical_tv_upload);
        click(button);
        // The button text changes to save once the result is back. The save button in the latest
        // dialog then writes the file.
        waitFor(() -> "保存文件".contentEquals(button.getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_dialog).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        List<String> added = FileUtil.getImgFilesAllName();
        added.removeAll(before);
        assertEquals(1, added.size());
        return new File(added.get(0));
    }

    /** Clicks and runs the main looper, where ButterKnife's debounce re-enables clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(Activity main) {
        RecyclerView grid = main.findViewById(R.id.rv_main);
        layout(grid);
        return grid;
    }

    private static View tile(RecyclerView grid, int position) {
        // Returns a holder only for positions inside the 1080 x 1920 layout; other positions give
        // null.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tileText(RecyclerView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.tv_item_main)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null until holders have been laid out, so tile and
     * item clicks need this measure and layout first.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tool_bar_tv_title)).getText().toString();
    }
}
