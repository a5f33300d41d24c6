/*
 * Exposes the recovery history that PhotoRecoveryRepository stores for the user name in APPConfig.
 * Each call to queryRecoveryResultData builds a new query, so the name is read at call time, not
 * at construction.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.base.BaseViewModel;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.repository.PhotoRecoveryRepository;

import java.util.List;

public class RecoveredHistoryViewModel extends BaseViewModel {
    private PhotoRecoveryRepository repository;

    public RecoveredHistoryViewModel(@NonNull Application application) {
        super(application);
        repository = new PhotoRecoveryRepository(application);
    }

    public LiveData<List<ScannResult>> queryRecoveryResultData() {
        return repository.queryAllResult(APPConfig.getUserName());
    }
}
