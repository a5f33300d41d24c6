/*
 * Holds a screen's loading flag and error messages as LiveData that the screen observes. Loading
 * is a plain MutableLiveData, so an observer that comes back gets the last value again; errors go
 * through SingleLiveEvent instead.
 */
package com.calratra.photorecover.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Loading state and error messages of a screen. Both are posted, so worker threads may set them.
 */
public class BaseViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> mLoading = new MutableLiveData<>();
    private final SingleLiveEvent<String> mErrorMsg = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading.postValue(loading);
    }

    public LiveData<String> onErrorCall() {
        return mErrorMsg;
    }

    /**
     * postValue delivers on the main thread later. If two messages are posted before that runs,
     * only the last one is delivered.
     */
    public void setErrorMsg(String msg) {
        mErrorMsg.postValue(msg);
    }
}
