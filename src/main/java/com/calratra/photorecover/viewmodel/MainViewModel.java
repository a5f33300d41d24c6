/*
 * Adds nothing to BaseViewModel; its constructor only hands the Application to the base class.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.calratra.photorecover.base.BaseViewModel;

public class MainViewModel extends BaseViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }
}
