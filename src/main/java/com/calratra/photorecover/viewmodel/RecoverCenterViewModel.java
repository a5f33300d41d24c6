/*
 * Lists image file names through FileUtil on the database executor and posts them to
 * imgSrcLiveData. The LiveData stays empty until getData is called, and each call rereads the
 * files and replaces the whole list.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.calratra.photorecover.AppExecutors;
import com.calratra.photorecover.base.BaseViewModel;
import com.calratra.photorecover.utils.FileUtil;
import com.calratra.network.utils.LogUtils;

import java.util.List;

public class RecoverCenterViewModel extends BaseViewModel {
    public MutableLiveData<List<String>> imgSrcLiveData = new MutableLiveData<>();

    public RecoverCenterViewModel(@NonNull Application application) {
        super(application);
    }

    public void getData() {
        AppExecutors.runDbIO(() -> {
            List<String> imgFilesAllName = FileUtil.getImgFilesAllName();
            LogUtils.d("cacheSize ="+ imgFilesAllName.size());
            imgSrcLiveData.postValue(imgFilesAllName);
        });
    }
}
