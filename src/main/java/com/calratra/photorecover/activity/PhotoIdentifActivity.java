/*
 * Shows one chosen photo, sends it for one of several server-side restorations, and then lets the
 * user save the returned image. The launch intent carries the image path and an operation type,
 * which set the toolbar title and pick the restore code. The view model reports loading, errors
 * and results through observed live data. A Base64 image in the result is decoded into a byte
 * array, shown in place of the original, and offered for saving through a dialog that is built
 * once when the screen is created. The same button first starts the upload and, after a result,
 * saves the file.
 */
package com.calratra.photorecover.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calratra.network.api.NetSDK;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.UploadImageRes;
import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseActivity;
import com.calratra.photorecover.utils.FileUtil;
import com.calratra.network.utils.LogUtils;
import com.calratra.photorecover.utils.ToastUtils;
import com.calratra.photorecover.viewmodel.PhotoIdentifViewModel;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.WaitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoIdentifActivity extends BaseActivity<PhotoIdentifViewModel> {
    public static final int TYPE_PHOTO_IDENTIF = 0;

    public static final int TYPE_PHOTO_IDENTIF_RESULT = 1;


    private static final String EXTRA_IMAGE = "extra_image";
    public String imagePath;
    /**
     * Read from the intent in initView; initData and the upload switch both branch on it.
     */
    private ArtificialRestorationActivity.PhotoOprType mType;

    @BindView(R.id.iv_img_select)
    ImageView img;

    @BindView(R.id.artifical_tv_upload)
    TextView mButtonTv;
    private CustomDialog saveDialog;

    /**
     * 辅助成员变量，用来存储图片
     */
    private byte[] imageByteArray;

    /**
     * Set only once a result image arrives; it turns the main button from upload into save.
     */
    private boolean isRecover = false;

    /**
     * The extra keys written here must match the ones read back in initView.
     */
    public static void startAction(Context context, String imagePath, ArtificialRestorationActivity.PhotoOprType type) {
        Intent intent = new Intent(context, PhotoIdentifActivity.class);
        intent.putExtra(EXTRA_IMAGE, imagePath);
        intent.putExtra("enum_type", type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_identif;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE);
        mType = (ArtificialRestorationActivity.PhotoOprType) getIntent().getSerializableExtra("enum_type");
        Glide.with(this).load(imagePath).into(img);
        // The save dialog is built here but shown only after a restored image arrives.
        initDialog();
    }

    @Override
    protected void initData() {

        switch (mType) {
            case TYPE_BLACK_WHITE:
                setTitleCenterText("黑白照片上色");
                break;
            case TYPE_ENLARGE:
                setTitleCenterText("无损放大照片");
                break;
            case TYPE_SCALE_RECOVER:
                setTitleCenterText("拉伸图像恢复");
                break;
            case TYPE_FOG:
                setTitleCenterText("模糊照片去雾");
                break;
            case TYPE_PHOTO_RECOVER:
                setTitleCenterText("照片动漫化");
                break;
            case TYPE_ONLY_SHOW:
                setTitleCenterText("查看图片");
                // Hiding the button means the upload and save path in onClick cannot be reached
                // for this type.
                mButtonTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initViewModel() {

        // Each true value shows the shared wait dialog and each false value dismisses it, so the
        // view model must pair them.
        mViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    WaitDialog.show(mActivity, "正在处理");
                } else {
                    WaitDialog.dismiss();
                }
            }
        });
        mViewModel.onErrorCall().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.showToast(s);
            }
        });

        // Each emission replaces the displayed image and the stored bytes, so a later result
        // overwrites an earlier one.
        mViewModel.imgLiveData.observe(this, s -> {
            try {
                String resultMap = s.getData().getResultMap().getImage();
                // A null image leaves the screen in upload mode, and the user can press the button
                // again.
                if (resultMap != null) {
                    isRecover = true;
                    mButtonTv.setText("保存文件");
                    // 去掉 Base64 数据前缀（逗号之前的部分）后解码

                    String substring = resultMap.substring(resultMap.indexOf(",")+1);

                    // Because indexOf returns -1 when there is no comma, "abc,QUJD" decodes "QUJD"
                    // and a plain "QUJD" decodes the whole string; a bad Base64 payload throws and
                    // is reported by the catch below.
                    imageByteArray = Base64.decode(substring, Base64.DEFAULT);
                    Glide.with(PhotoIdentifActivity.this).load(imageByteArray).into(img);
                    showDialog();
                    // Called only after a successful decode, so failed or empty results do not
                    // reach it.
                    mViewModel.updateVipNumber();
                }
            } catch (Exception e) {

                // Catches a null response chain as well as decode errors and shows the exception
                // text to the user.
                ToastUtils.showToast(e.toString());
            }
        });

    }

    @Override
    protected void onLeftImageClick(View view) {
        LogUtils.d("onLeftImageClick");
        finishThis();
    }

    @Override
    @OnClick({R.id.tool_bar_iv_left, R.id.artifical_tv_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_bar_iv_left:
                finishThis();
                break;
            case R.id.artifical_tv_upload:
                // This check runs before both branches, so saving an already restored image is
                // also routed to the member center when it fails.
                if (APPConfig.isToll() && !APPConfig.isCanRecover()) {
                    NumMemberCenterActivity.startAction(this, imagePath);
                    return;
                }
                if (isRecover) {
                    saveImg();
                } else {
                    // TYPE_ONLY_SHOW has no case here, so a click does nothing for that type.
                    switch (mType) {
                        case TYPE_BLACK_WHITE:
                            setTitleCenterText("黑白照片上色");
                            // Each type sends its own restore code with the same file.
                            mViewModel.uploadImage(new File(imagePath), NetSDK.RECOVER_BLACK_WHITE);
                            break;
                        case TYPE_ENLARGE:
                            setTitleCenterText("无损放大照片");
                            mViewModel.uploadImage(new File(imagePath), NetSDK.RECOVER_SCALE);
                            break;
                        case TYPE_SCALE_RECOVER:
                            setTitleCenterText("拉伸图像恢复");
                            mViewModel.uploadImage(new File(imagePath), NetSDK.RECOVER_LASHEN);
                            break;
                        case TYPE_FOG:
                            setTitleCenterText("模糊照片去雾");
                            mViewModel.uploadImage(new File(imagePath), NetSDK.RECOVER_FOG);
                            break;
                        case TYPE_PHOTO_RECOVER:
                            setTitleCenterText("照片动漫化");
                            mViewModel.uploadImage(new File(imagePath), NetSDK.RECOVER_DONGMAN);
                            break;
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Returns silently when no result has been decoded, so the dialog button does nothing before a
     * restore.
     */
    final void saveImg() {
        if (imageByteArray == null) return;
        OutputStream fos = null;
        try {
            // The millisecond timestamp keeps file names distinct between saves, and the bytes are
            // written as they were decoded.
            File file = new File(FileUtil.getDownloadDir(),
                    System.currentTimeMillis() + ".jpg");

            fos = new FileOutputStream(file);
            fos.write(imageByteArray);
            fos.flush();
            fos.close();
            ToastUtils.showToast("图片已保存");
            dismissDialog();
            // The media scanner broadcast makes the new file appear in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (Exception e) {
            ToastUtils.showToast("图片保存失败");
            dismissDialog();
        } finally {
            // Closes the stream when write or flush throws before the close in the try block.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initDialog() {
        // The save text runs saveImg, and a tap anywhere on the root layout dismisses the dialog
        // without saving.
        saveDialog = CustomDialog.build(this, R.layout.save_dialog, new CustomDialog.OnBindView() {

            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv_save_dialog = v.findViewById(R.id.tv_save_dialog);
                RelativeLayout rl_diaog_root = v.findViewById(R.id.rl_diaog_root);
                tv_save_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImg();
                    }
                });
                rl_diaog_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });

            }
        });

    }

    private void showDialog() {
        if (saveDialog != null) {
            saveDialog.showDialog();
        }
    }

    private void dismissDialog() {
        if (saveDialog != null) {
            saveDialog.doDismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity's window.
        dismissDialog();
    }
}
