/*
 * Shows a non-cancellable progress dialog for one recovery run. createInstance builds and shows
 * it, onViewCreated binds the views and starts the counter at zero, and callers then push
 * progress, an error message or completion into it. Every setter checks its view for null, so
 * calls made before the view exists are ignored rather than failing. setError and setFinish both
 * reveal the finish text, whose click dismisses the dialog.
 */
package com.calratra.photorecover.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.calratra.photorecover.R;
import com.calratra.photorecover.base.BaseDialogFragment;
import com.calratra.photorecover.utils.ResourceUtils;

public class RecoverLodingDialog extends BaseDialogFragment {

    private ProgressBar mPb;
    private TextView mTvProgress;
    private TextView mTvTitle;
    private TextView mTvError;
    private TextView mTvFinish;


    /**
     * Shows the dialog at once, tagged with its canonical class name. The view fields stay null
     * until the fragment's view is created, so setter calls made right after this return have no
     * effect.
     */
    public static RecoverLodingDialog createInstance(FragmentManager manager) {
        RecoverLodingDialog dialog = new RecoverLodingDialog();
        dialog.show(manager, RecoverLodingDialog.class.getCanonicalName());
        return dialog;
    }

    @Override
    public View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recover_loading_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Back presses and outside touches are both disabled, so the dialog cannot be dismissed by
        // accident while a recovery is running.
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mTvTitle = v.findViewById(R.id.dialog_tv_title);
        mPb = v.findViewById(R.id.dialog_pb);
        mTvProgress = v.findViewById(R.id.dialog_tv_progress);
        mTvError = v.findViewById(R.id.dialog_tv_err);
        mTvFinish = v.findViewById(R.id.dialog_tv_finish);
        // Fills the recovered-count format with two zeros so the counter has text before the first
        // progress update.
        mTvProgress.setText(String.format(ResourceUtils.getString(R.string.layout_string_recovered), 0, 0));
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the recovered-count format string with total as its first argument and current as its
     * second. It also makes the progress bar visible again if it was hidden, for example by an
     * earlier setFinish.
     */
    public void setProgress(long current, long total) {
        if (mTvProgress != null) {
            mTvProgress.setText(String.format(ResourceUtils.getString(R.string.layout_string_recovered), total, current));
        }
        if (mPb != null) {
            if (mPb.getVisibility() != View.VISIBLE) {
                mPb.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setError(String msg) {
        if (mTvError != null) {
            mTvError.setVisibility(View.VISIBLE);
            mTvError.setText(msg);
        }
        // The finish text is the only way to close the dialog.
        if (mTvFinish != null) {
            mTvFinish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar, shows the finish text and replaces the title text. Like the other
     * setters, it does nothing before the view is bound.
     */
    public void setFinish() {
        if (mPb != null) {
            if (mPb.getVisibility() == View.VISIBLE) {
                mPb.setVisibility(View.GONE);
            }
        }
        if (mTvFinish != null) {
            mTvFinish.setVisibility(View.VISIBLE);
        }
        if (mTvTitle != null) {
            mTvTitle.setText("照片已恢复");
        }
    }
}
