package com.calratra.photorecover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start of a restoration: the user picks an image with the system picker, it is copied into the
 * cache folder, and PhotoIdentifActivity takes the copy on with the same type.
 */
public class ArtificialRestorationActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "extra_type";
    private static final int REQUEST_PICK = 1;

    /** What PhotoIdentifActivity does with the image; TYPE_ONLY_SHOW just shows it. */
    public enum PhotoOprType {TYPE_BLACK_WHITE, TYPE_ENLARGE, TYPE_SCALE_RECOVER, TYPE_FOG, TYPE_PHOTO_RECOVER, TYPE_ONLY_SHOW}

    @BindView(R.id.artificial_tv_tip)
    TextView mTipTv;

    private PhotoOprType mType;

    public static void startAction(Context context, PhotoOprType type) {
        Intent intent = new Intent(context, ArtificialRestorationActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_artificial_restoration;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = (PhotoOprType) getIntent().getSerializableExtra(EXTRA_TYPE);
        String title = titleOf(mType);
        setTitleCenterText(title);
        mTipTv.setText("选择一张照片，开始" + title);
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick(R.id.artificial_tv_select)
    public void onClick(View v) {
        if (v.getId() == R.id.artificial_tv_select) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves the screen as it was.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            ToastUtils.showToast("图片读取失败，请重新选择");
            return;
        }
        PhotoIdentifActivity.startAction(this, path, mType);
    }

    /** Copies the picked content to a file of its own in the cache folder; null if it can't be read. */
    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** The same titles PhotoIdentifActivity shows for each type. */
    private static String titleOf(PhotoOprType type) {
        if (type == null) return "";
        switch (type) {
            case TYPE_BLACK_WHITE:
                return "黑白照片上色";
            case TYPE_ENLARGE:
                return "无损放大照片";
            case TYPE_SCALE_RECOVER:
                return "拉伸图像恢复";
            case TYPE_FOG:
                return "模糊照片去雾";
            case TYPE_PHOTO_RECOVER:
                return "照片动漫化";
            default:
                return "查看图片";
        }
    }
}
