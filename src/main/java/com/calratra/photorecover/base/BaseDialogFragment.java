/*
 * Lets each subclass build the dialog's content through innerCreateView, which onCreateView calls
 * with the same inflater, container and saved state. Whatever it returns becomes the fragment's
 * view, including null.
 */
package com.calratra.photorecover.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose content view comes from innerCreateView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return innerCreateView(inflater, container, savedInstanceState);
    }
}
