/*
 * Scans storage for recoverable images with ScannTask and restores the user's selection with
 * RecoverTask. Scan hits stream into the shared ScannResultLiveData singleton, and start and
 * finish events go through SingleLiveEvents. The event getters create their LiveData lazily, so
 * getStartScann, getFinishScann and getFinishRecovery must be called before a scan or recovery
 * that posts to them. Recovery records the selection in PhotoRecoveryRepository, marks each file
 * as it is restored and drives a RecoverLodingDialog. onCleared cancels running tasks and any
 * delayed starts.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.calratra.photorecover.APPConfig;
import com.calratra.photorecover.activity.RecoverLodingDialog;
import com.calratra.photorecover.base.BaseViewModel;
import com.calratra.photorecover.base.SingleLiveEvent;
import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.filter.ImageFilter;
import com.calratra.photorecover.imagestore.task.RecoverListener;
import com.calratra.photorecover.imagestore.task.RecoverTask;
import com.calratra.photorecover.imagestore.task.ScannListener;
import com.calratra.photorecover.imagestore.task.ScannTask;
import com.calratra.photorecover.repository.PhotoRecoveryRepository;
import com.calratra.network.utils.LogUtils;
import com.calratra.photorecover.utils.ToastUtils;

import java.util.List;

public class PhotoRecoveryViewModel extends BaseViewModel {
    private ScannTask scannTask;
    private RecoverTask recoverTask;
    private PhotoRecoveryRepository repository;
    /**
     * Shared singleton: init() runs on every construction and on each filtered scan, so all users
     * of it see the same result list.
     */
    private ScannResultLiveData resultMutableLiveData;
    /**
     * The shared filter used by the no-argument scan; setMaxFileLength and setMinFileLength change
     * it for every holder of the singleton.
     */
    private ImageFilter imageFilter;
    private SingleLiveEvent<Boolean> finishScannLiveData;
    private SingleLiveEvent<Boolean> startScannLiveData;
    private SingleLiveEvent<Boolean> finishRecoveryLiveData;
    /**
     * Bound to the constructing thread's looper; it delays the filtered scan by one second and
     * recovery by half a second.
     */
    private Handler mHandler = new Handler();
    private RecoverLodingDialog mDialog;

    public PhotoRecoveryViewModel(@NonNull Application application) {
        super(application);
        repository = new PhotoRecoveryRepository(application);
        resultMutableLiveData = ScannResultLiveData.getInstance();
        resultMutableLiveData.init();
        imageFilter = ImageFilter.getInstance();
    }

    public ScannResultLiveData getScannResult() {
        return resultMutableLiveData;
    }

    public SingleLiveEvent<Boolean> getFinishScann() {
        if (finishScannLiveData == null) {
            finishScannLiveData = new SingleLiveEvent<>();
        }
        return finishScannLiveData;
    }

    public SingleLiveEvent<Boolean> getStartScann() {
        if (startScannLiveData == null) {
            startScannLiveData = new SingleLiveEvent<>();
        }
        return startScannLiveData;
    }

    public SingleLiveEvent<Boolean> getFinishRecovery() {
        if (finishRecoveryLiveData == null) {
            finishRecoveryLiveData = new SingleLiveEvent<>();
        }
        return finishRecoveryLiveData;
    }

    /**
     * The user name is read from APPConfig at call time, so the query follows whoever is logged in
     * then.
     */
    public LiveData<List<ScannResult>> queryRecoveryResultData() {
        return repository.queryAllResult(APPConfig.getUserName());
    }

    //开始扫描
    public void startScanImage() {
        // Unlike the filtered overload, this neither stops a running scan nor resets results; it
        // starts at once with the shared filter.
        scannTask = new ScannTask(getApplication(), imageFilter);
        scannTask.setScannlistener(new ScannListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void notifyData(ScannResult result) {
                resultMutableLiveData.resultDiscovered(result);
            }

            @Override
            public void onFinish(int finish, List<ScannResult> result) {
                // Cancel and start-timeout only add a toast; the finish event is posted in every
                // case.
                if (finish == ScannTask.CANCEL) {
                    ToastUtils.showToast("取消扫描");
                } else if (finish == ScannTask.START_FAIL) {
                    ToastUtils.showToast("扫描开始超时");
                }
                finishScannLiveData.postValue(true);
            }
        });
        scannTask.execute("2");
    }

    //开启扫描
    public void startScanImage(ImageFilter imageFilter) {
        // The running scan is cancelled and results are reset first, so hits from the old scan do
        // not mix with the new one.
        stopScan();
        resultMutableLiveData.init();
        // Needs getStartScann to have been called, since this posts to the field directly.
        startScannLiveData.postValue(true);
        scannTask = new ScannTask(getApplication(), imageFilter);
        scannTask.setScannlistener(new ScannListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void notifyData(ScannResult result) {
                LogUtils.d("测试 count = " + result.getPath());
                resultMutableLiveData.resultDiscovered(result);
            }

            @Override
            public void onFinish(int finish, List<ScannResult> result) {
                if (finish == ScannTask.CANCEL) {
                    ToastUtils.showToast("取消扫描");
                } else if (finish == ScannTask.START_FAIL) {
                    ToastUtils.showToast("扫描开始超时");
                }
                finishScannLiveData.postValue(true);
            }
        });
        ScannTask task = scannTask;
        // The new task's start is deferred by one second after the cancel request to the previous
        // scan.
        mHandler.postDelayed(() -> {
            // A scan started again within the delay replaces this one, which then never runs.
            if (task == scannTask) {
                task.execute("2");
            }
        }, 1000);

    }

    /**
     * Changes the shared filter, which affects the no-argument scan, not one started with a passed
     * filter.
     */
    public void setMaxFileLength(long value) {
        imageFilter.setMaxLength(value);
    }

    public void setMinFileLength(long value) {
        imageFilter.setMinLength(value);
    }

    //开始恢复
    public synchronized void startRecover(FragmentActivity activity) {
        // Created before the delay so the progress and finish callbacks below can update it.
        mDialog = RecoverLodingDialog.createInstance(activity.getSupportFragmentManager());
        List<ScannResult> selectResult = getScannResult().getSelectResult();
        // The whole selection is stored as unrecovered before the null or empty check; onProgress
        // then marks each file through updata as it is restored.
        repository.insertUnRecovery(selectResult);
        //展示大框
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty selection reports an error on the dialog without starting a
                // task.
                if (selectResult != null && (!selectResult.isEmpty())) {
                    recoverTask = new RecoverTask(getApplication(), selectResult);
                    recoverTask.setTaskListener(new RecoverListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(long currProgress, long maxProgress, Object object) {
                            // The progress object must be a ScannResult, or this cast throws.
                            ScannResult scannResult = (ScannResult) object;
                            //通知修改数据库
                            repository.updata(scannResult.getPath(), APPConfig.getUserName());
                            mDialog.setProgress(currProgress, maxProgress);
                        }

                        @Override
                        public void onFinish(int finish) {
                            // Cancel, nothing-to-recover and no-space each show a toast and a
                            // dialog error; any other code counts as success.
                            if (finish == RecoverTask.CANCEL) {
                                ToastUtils.showToast("取消扫描");
                                mDialog.setError("取消扫描");
                            } else if (finish == RecoverTask.NOTHING_TO_RECOVER) {
                                ToastUtils.showToast("没有需要恢复的文件");
                                mDialog.setError("没有需要恢复的文件");
                            } else if (finish == RecoverTask.NO_SPACE) {
                                ToastUtils.showToast("存储空间不存，无法恢复，请您清理后恢复");
                                mDialog.setError("存储空间不存，无法恢复，请您清理后恢复");
                            } else {
                                finishRecoveryLiveData.postValue(true);
                                mDialog.setFinish();
                            }
                        }
                    });
                    recoverTask.execute();
                } else {
                    ToastUtils.showToast("没有需要恢复的文件");
                    mDialog.setError("没有需要恢复的文件");
                }
            }
        }, 500);

    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Only a task in the RUNNING state is cancelled; a finished or pending one is left as it
        // is.
        if (scannTask != null && scannTask.getStatus() == AsyncTask.Status.RUNNING) {
            scannTask.cancleTask();
        }
    }

    @Override
    protected void onCleared() {
        if (scannTask != null && scannTask.getStatus() == AsyncTask.Status.RUNNING) {
            scannTask.cancleTask();
        }

        if (recoverTask != null && recoverTask.getStatus() == AsyncTask.Status.RUNNING) {
            recoverTask.cancleTask();
        }
        if (mHandler != null) {
            // A null token removes every pending callback, so a delayed scan start or recovery
            // start queued on this handler never runs after clearing.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mDialog != null) {
            mDialog = null;
        }
        super.onCleared();
    }
}
