/*
 * Bottom sheet dialog that lets the user pick a file size filter from a radio group. The
 * constructor inflates the layout, wires the close icon and root layout to plain dismissal, and
 * wires the select view to translate the checked radio id into an option number from 0 to 5 for
 * the listener. setSelectRadio does the reverse mapping, so a stored option can pre-check the
 * matching button. onCreate sizes the window to the full display width at the bottom of the
 * screen.
 */
package com.calratra.photorecover.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratra.photorecover.R;

public class FileSizeDialog extends Dialog {

    private RadioGroup       mFileRG;
    private ImageView        mDismissIV;
    private RelativeLayout   mRootLayout;
    private TextView         mSelectView;

    private OnDialogItemSelectListener onDialogItemSelectListener;

    public FileSizeDialog(@NonNull Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public FileSizeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_file_size, null);
        // Window features must be requested before setContentView; the platform rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        mFileRG = contentView.findViewById(R.id.rg_dialog);
        mDismissIV = contentView.findViewById(R.id.iv_dialog_dismiss);
        mRootLayout = contentView.findViewById(R.id.rl_file_size_root);
        mSelectView = contentView.findViewById(R.id.tv_select_dialog);
        mDismissIV.setOnClickListener(view->{
            dismiss();
        });
        // Like the close icon, a tap on the root layout closes the dialog without notifying the
        // listener.
        mRootLayout.setOnClickListener(view->{
            dismiss();
        });
        mSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int radioButtonId = mFileRG.getCheckedRadioButtonId();
                // Stays -1 when nothing is checked (getCheckedRadioButtonId returns -1) or the id
                // is not one of the six cases, and -1 is still passed on to the listener.
                int option = -1;
                // These numbers must match the cases in setSelectRadio; for example rb_item_500
                // gives 3, and setSelectRadio(3) checks rb_item_500 again.
                switch (radioButtonId){
                    case R.id.rb_item_all:
                        option = 0;
                        break;
                    case R.id.rb_item_20:
                        option = 1;
                        break;
                    case R.id.rb_item_20_:
                        option = 2;
                        break;
                    case R.id.rb_item_500:
                        option = 3;
                        break;
                    case R.id.rb_item_1024:
                        option = 4;
                        break;
                    case R.id.rb_item_costom:
                        option = 5;
                        break;
                }
                if(null != onDialogItemSelectListener){
                    onDialogItemSelectListener.onSelected(option);
                }
                // Dismisses after notifying, whether or not a listener was set.
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Anchoring to the bottom and taking the display width in pixels makes the dialog span the
        // screen edge to edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void setOnDialogItemSelectListener(OnDialogItemSelectListener onDialogItemSelectListener) {
        this.onDialogItemSelectListener = onDialogItemSelectListener;
    }

    /**
     * Any option outside 0 to 5 leaves the current check unchanged.
     */
    public void setSelectRadio(int option){
        switch (option){
            case 0:
                mFileRG.check(R.id.rb_item_all);
                break;
            case 1:
                mFileRG.check(R.id.rb_item_20);
                break;
            case 2:
                mFileRG.check(R.id.rb_item_20_);
                break;
            case 3:
                mFileRG.check(R.id.rb_item_500);
                break;
            case 4:
                mFileRG.check(R.id.rb_item_1024);
                break;
            case 5:
                mFileRG.check(R.id.rb_item_costom);
                break;
        }
    }

    /**
     * Receives the option number mapped from the checked radio button when the select view is
     * tapped.
     */
    public interface OnDialogItemSelectListener{
        void onSelected(int option);
    }
}
