/*
 * Runs the account deletion on the network executor and posts the server's ApiResponse to a public
 * LiveData that callers observe.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.calratra.network.data.ApiResponse;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.AppExecutors;
import com.calratra.photorecover.base.BaseViewModel;

public class MineViewModel extends BaseViewModel {
    public final MutableLiveData<ApiResponse> logoutUserLiveData = new MutableLiveData<>();

    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    /** Deletes the account on the server. */
    public void logoutUser() {
        // postValue is needed because the lambda runs off the main thread. Each call posts one
        // answer.
        AppExecutors.runNetworkIO(() -> logoutUserLiveData.postValue(HttpUtils.logoutUser()));
    }
}
