/*
 * Exercises photo scanning, size filtering, selection, recovery and recovery history under
 * Robolectric. Each test writes files of chosen sizes under external storage, launches
 * PhotoRecoveryActivity and waits out the scan. It then reads both the grid and the shared
 * ScannResultLiveData singleton that every screen updates. Helpers turn files and results into
 * sets of absolute paths, so comparisons ignore order. Launched controllers are collected and
 * destroyed in tearDown, which also sets the server's isCharge back to "1".
 */
package com.calratra.photorecover;

import static com.calratra.photorecover.TestSupport.loggedInUser;
import static com.calratra.photorecover.TestSupport.server;
import static com.calratra.photorecover.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.photorecover.activity.MemberCenterActivity;
import com.calratra.photorecover.activity.PhotoDisplayActivity;
import com.calratra.photorecover.activity.PhotoRecoveryActivity;
import com.calratra.photorecover.activity.RecoverLodingDialog;
import com.calratra.photorecover.activity.RecoveredHistoryActivity;
import com.calratra.photorecover.imagestore.ScanConfig;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.filter.ImageFilter;
import com.calratra.photorecover.imagestore.task.RecoverListener;
import com.calratra.photorecover.imagestore.task.RecoverTask;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.viewmodel.PhotoRecoveryViewModel;
import com.calratra.photorecover.viewmodel.RecoveredHistoryViewModel;
import com.calratra.photorecover.viewmodel.ScannResultLiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {
    /**
     * Every controller created by launch, kept so that tearDown can destroy it.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroyed screens stop observing the shared scan results.
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
        // Runs the main-looper work queued by the destroy calls before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Undoes the test that turns charging off.
        server().settings.setProperty("isCharge", "1");
    }

    @Test
    public void scanFindsImagesAndSizeFilterLeavesSmallOut() throws Exception {
        // big is 30 KB in a camera folder and small is 5 KB in a hidden folder, while the 30 KB
        // text file is not an image. The first scan shows both images and not the text, so hidden
        // folders are included and the file type, not the size, leaves the text out.
        File big = image("DCIM/Camera/big.jpg", 30);
        File small = image(".hidden/small.png", 5);
        image("Download/notes.txt", 30);
        PhotoRecoveryActivity activity = launch(PhotoRecoveryActivity.class, null);
        awaitScan(activity);
        assertEquals(paths(big, small), shown(activity));

        // Choosing this size option and confirming leaves out the 5 KB file and keeps the 30 KB
        // one.
        Dialog sizes = openFilter(activity, R.id.rb_item_20_);
        sizes.findViewById(R.id.tv_select_dialog).performClick();
        awaitScan(activity);
        assertEquals(paths(big), shown(activity));

        // A range of 1..10 KB, typed into the custom size dialog.
        openFilter(activity, R.id.rb_item_costom).findViewById(R.id.tv_select_dialog).performClick();
        // The custom option opens a second dialog for the range; of the 5 KB and 30 KB files, only
        // the 5 KB one lies within 1 to 10.
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.custom_et_min)).setText("1");
        ((EditText) range.findViewById(R.id.custom_et_max)).setText("10");
        range.findViewById(R.id.custom_tv_confirm).performClick();
        awaitScan(activity);
        assertEquals(paths(small), shown(activity));

        // A scan started again within the start delay replaces the first.
        PhotoRecoveryViewModel model = new ViewModelProvider(activity).get(PhotoRecoveryViewModel.class);
        // The result after both calls still follows the custom range, which ImageFilter's shared
        // instance keeps.
        model.startScanImage(ImageFilter.getInstance());
        model.startScanImage(ImageFilter.getInstance());
        awaitScan(activity);
        assertEquals(paths(small), shown(activity));
    }

    @Test
    public void displayToggleAndBackMarksItemSelected() throws Exception {
        // The 2 KB photo is the only file, so it is row 0.
        File photo = image("DCIM/photo.jpg", 2);
        PhotoRecoveryActivity activity = launch(PhotoRecoveryActivity.class, null);
        awaitScan(activity);

        item(activity, 0, R.id.item_iv_photo).performClick();
        // Under Robolectric the tap only records the intent, so the display screen is launched by
        // hand with it and gets the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDisplayActivity.class.getName(), intent.getComponent().getClassName());
        PhotoDisplayActivity display = launch(PhotoDisplayActivity.class, intent);
        // Selecting on the display screen and going back must reach the grid through the shared
        // selection.
        display.findViewById(R.id.display_cb_select).performClick();
        display.findViewById(R.id.tool_bar_iv_left).performClick();
        // Lets the grid rebind before its mark is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(paths(photo), selected());
        ImageView mark = (ImageView) item(activity, 0, R.id.item_cb_select);
        // The row's mark is compared by the resource it was created from, which must be the
        // checked icon.
        assertEquals(R.mipmap.icon_select_checked, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recoveryCopiesSelectedPhotosAndHistoryListsThemForThisUserOnly() throws Exception {
        // With charging off, recovery runs without a membership; the logged-in name also decides
        // whose history lists the files.
        server().settings.setProperty("isCharge", "0");
        String user = loggedInUser();
        File one = image("DCIM/one.jpg", 3);
        File two = image("DCIM/two.jpg", 4);
        image("DCIM/three.jpg", 5);
        PhotoRecoveryActivity activity = launch(PhotoRecoveryActivity.class, null);
        awaitScan(activity);
        // The loop takes row i of the grid to hold item i of the shared list, and it selects every
        // file except three.jpg.
        List<ScannResult> found = ScannResultLiveData.getInstance().getmList();
        for (int i = 0; i < found.size(); i++) {
            if (!found.get(i).getPath().endsWith("three.jpg")) {
                item(activity, i, R.id.item_cb_select).performClick();
            }
        }
        assertEquals(paths(one, two), selected());

        activity.findViewById(R.id.recovery_tv_recover).performClick();
        // Half a second of looper time lets the dialog fragment be added before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecoverLodingDialog dialog = (RecoverLodingDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(RecoverLodingDialog.class.getCanonicalName());
        // The finish button appears once copying has ended.
        waitFor(() -> dialog.getView().findViewById(R.id.dialog_tv_finish).getVisibility() == View.VISIBLE);

        File dir = new File(ScanConfig.getRecoveryPath());
        // Only the two selected files reach the recovery folder, under their own names and with
        // the same bytes.
        assertEquals(new HashSet<>(Arrays.asList("one.jpg", "two.jpg")), new HashSet<>(Arrays.asList(dir.list())));
        assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(new File(dir, "one.jpg").toPath()));

        activity.findViewById(R.id.recovery_tv_history).performClick();
        RecoveredHistoryActivity history = launch(RecoveredHistoryActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView rv = history.findViewById(R.id.recovered_rv_data);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        LiveData<List<ScannResult>> data = new ViewModelProvider(history).get(RecoveredHistoryViewModel.class).queryRecoveryResultData();
        // The empty observer keeps the LiveData active so that it receives a value to compare.
        data.observeForever(list -> { });
        waitFor(() -> data.getValue() != null);
        assertEquals(paths(one, two), paths(data.getValue()));

        // Under another stored name the history shows its empty view; the real name is then put
        // back for later tests.
        SPUtils.setParam("username", "someone-else");
        RecoveredHistoryActivity other = launch(RecoveredHistoryActivity.class, null);
        waitFor(() -> other.findViewById(R.id.recovered_tv_empty).getVisibility() == View.VISIBLE);
        SPUtils.setParam("username", user);
    }

    @Test
    public void nothingSelectedOrEmptyListRecoversNothing() throws Exception {
        PhotoRecoveryActivity activity = launch(PhotoRecoveryActivity.class, null);
        awaitScan(activity);
        // Nothing was selected, so the recover button only shows a toast.
        activity.findViewById(R.id.recovery_tv_recover).performClick();
        assertEquals("请先选择要恢复的照片", ShadowToast.getTextOfLatestToast());

        // Started with nothing selected, the recovery dialog shows why and can be closed.
        new ViewModelProvider(activity).get(PhotoRecoveryViewModel.class).startRecover(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecoverLodingDialog dialog = (RecoverLodingDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(RecoverLodingDialog.class.getCanonicalName());
        assertEquals("没有需要恢复的文件", ((TextView) dialog.getView().findViewById(R.id.dialog_tv_err)).getText().toString());
        dialog.getView().findViewById(R.id.dialog_tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RecoverLodingDialog.class.getCanonicalName()));

        // The AtomicInteger carries the code out of the task's listener; 0 means it has not
        // finished yet.
        AtomicInteger finish = new AtomicInteger();
        RecoverTask task = new RecoverTask(activity, new ArrayList<>());
        task.setTaskListener(new RecoverListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long currProgress, long maxProgress, Object scannResult) {
            }

            @Override
            public void onFinish(int code) {
                finish.set(code);
            }
        });
        task.execute();
        waitFor(() -> finish.get() != 0);
        // A task over an empty list must finish with -3000.
        assertEquals(-3000, finish.get());
    }

    @Test
    public void chargingForNonMemberOpensMemberCenter() throws Exception {
        // Preferences can outlive a test here (the app keeps its first context): put the login back.
        String login = (String) SPUtils.getParam("logininfo", "");
        // A stored login with isCharge 1 in its config and no membership data makes the recover
        // button charge.
        SPUtils.setParam("logininfo", "{\"userVo\":{\"config\":{\"isCharge\":1}}}");
        image("DCIM/photo.jpg", 2);
        PhotoRecoveryActivity activity = launch(PhotoRecoveryActivity.class, null);
        awaitScan(activity);
        item(activity, 0, R.id.item_cb_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.recovery_tv_recover).performClick();
        // Instead of the recovery dialog, the tap starts MemberCenterActivity, and no dialog
        // fragment is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MemberCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RecoverLodingDialog.class.getCanonicalName()));
        // Restores the login saved at the start so that later tests see it.
        SPUtils.setParam("logininfo", login);
    }

    /**
     * The intent may be null for screens that need no extras.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** A file of kb KB under the external storage. */
    private static File image(String path, int kb) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[kb * 1024];
        // Seeding Random with kb gives content that differs between sizes and stays the same on
        // every run.
        new Random(kb).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Waits out the scan's start delay and the scan. */
    private static void awaitScan(Activity activity) {
        TextView status = activity.findViewById(R.id.recovery_tv_status);
        // One second of looper time covers the scan's start delay; the wait then polls until the
        // status text begins with the completion text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> status.getText().toString().startsWith("扫描完成"));
    }

    private static Dialog openFilter(Activity activity, int option) {
        activity.findViewById(R.id.recovery_tv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking an option only picks it; callers then tap the dialog's confirm view to apply
        // it.
        dialog.findViewById(option).performClick();
        return dialog;
    }

    private static View item(Activity activity, int position, int id) {
        RecyclerView rv = activity.findViewById(R.id.recovery_rv_data);
        // A short idle lets the grid bind its rows before a view holder is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** What the grid shows. */
    private static Set<String> shown(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recovery_rv_data);
        List<ScannResult> list = ScannResultLiveData.getInstance().getmList();
        // Matching sizes let the shared list stand for what the grid shows.
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        return paths(list);
    }

    private static Set<String> selected() {
        // The selection is read from the shared singleton that both the grid and the display
        // screen update.
        return paths(ScannResultLiveData.getInstance().getSelectResult());
    }

    private static Set<String> paths(List<ScannResult> list) {
        // Both overloads return sets of paths, so comparisons ignore order and duplicates.
        Set<String> paths = new HashSet<>();
        for (ScannResult result : list) {
            paths.add(result.getPath());
        }
        return paths;
    }

    private static Set<String> paths(File... files) {
        Set<String> paths = new HashSet<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
