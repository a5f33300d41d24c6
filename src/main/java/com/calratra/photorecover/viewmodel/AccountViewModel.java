/*
 * Checks that both fields are filled, then logs in on the network executor and publishes the
 * DataResponse through mLoginLD with postValue, because the work runs off the main thread.
 * register instead hands back the LiveData from HttpUtils.registerLD. A failed login is posted
 * too, so observers must check isSuccess themselves.
 */
package com.calratra.photorecover.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.photorecover.AppExecutors;
import com.calratra.photorecover.base.BaseViewModel;
import com.calratra.photorecover.utils.SPUtils;
import com.calratra.photorecover.utils.ToastUtils;

/**
 * Log in and register. A successful login is stored (logininfo, token, username, userpassword)
 * before it is posted.
 */
public class AccountViewModel extends BaseViewModel {
    /**
     * Holds the latest login answer and is written only from the executor.
     */
    private final MutableLiveData<DataResponse<LoginRes>> mLoginLD = new MutableLiveData<>();

    public AccountViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataResponse<LoginRes>> getLoginLD() {
        return mLoginLD;
    }

    public void login(String account, String pwd) {
        // An empty field returns at once, after a toast, without touching the loading flag or
        // mLoginLD.
        if (isEmpty(account, pwd)) {
            return;
        }
        setLoading(true);
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginRes> response = HttpUtils.login(account, pwd);
            if (response.isSuccess()) {
                LoginRes res = response.getData();
                // The whole LoginRes is kept as JSON under logininfo, and the token is copied out
                // of its user object to its own key.
                SPUtils.setParam("logininfo", new Gson().toJson(res));
                SPUtils.setParam("token", res.getUserVo().getToken());
                SPUtils.setParam("username", account);
                SPUtils.setParam("userpassword", pwd);
            }
            // Loading is cleared for success and failure alike, before the result goes out.
            setLoading(false);
            mLoginLD.postValue(response);
        });
    }

    /**
     * Null, after a toast, when a field is empty.
     */
    public LiveData<DataResponse<RegisterRes>> register(String account, String pwd) {
        if (isEmpty(account, pwd)) {
            return null;
        }
        // The request is started by HttpUtils, and this class keeps no reference to the returned
        // LiveData.
        return HttpUtils.registerLD(account, pwd);
    }

    /**
     * The account is checked first, so when both fields are empty only the account toast shows.
     */
    private boolean isEmpty(String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号");
            return true;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入密码");
            return true;
        }
        return false;
    }
}
