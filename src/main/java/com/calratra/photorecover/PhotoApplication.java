/*
 * Application subclass that stores static references to itself and its context. Only in the main
 * process does it initialize context helpers, the third-party SDKs (except on first launch), and
 * NetSDK with request settings built from manifest metadata and package info. It then passes the
 * stored token to NetSDK. Other processes get only the static references, and notifyConfigToken
 * must be called again whenever the stored token changes.
 */
package com.calratra.photorecover;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.calratra.network.api.NetSDK;
import com.calratra.network.api.RequestConfig;
import com.calratra.photorecover.adcontroller.AdController;
import com.calratra.photorecover.imagestore.ScanConfig;
import com.calratra.photorecover.utils.AppInfoUtils;
import com.calratra.photorecover.utils.ContextUtils;
import com.calratra.photorecover.utils.FileUtil;
import com.calratra.photorecover.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PhotoApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null before then.
     */
    private static PhotoApplication photoApplication;
    /**
     * Volatile static context, set once in onCreate and read by getContext from any thread.
     */
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static PhotoApplication getIntance(){
        return photoApplication;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex when the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        photoApplication = this;

        if (context == null) {
            context = this;
        }

        // Processes whose name differs from the package skip all SDK and network setup.
        if (mainProcess()) {
            ContextUtils.init(context);
            // The default is true, so with no stored value the SDKs are not started here.
            boolean firstEnter = (boolean) SPUtils.getParam("first_enter",true);
            if (!firstEnter) {//不是首次启动，则初始化三方sdk

                initThreeSDK();
            }
            // The base URL comes from a system property and uses the literal as a fallback;
            // channel and market come from manifest metadata.
            RequestConfig requestConfig = new RequestConfig.Build()
                    .setBaseUrl(System.getProperty("photorecover.baseUrl", "https://www.photoapp.example:8082"))
                    .setApplication("zpxf")
                    .setAgencyChannel(AppInfoUtils.metadata("AGENCY_CHANNEL"))
                    .setAppMarket(AppInfoUtils.metadata("UMENG_CHANNEL"))
                    .setAppPackage(AppInfoUtils.getAppPackage())
                    .setAppName(AppInfoUtils.getAppName())
                    .setAppVersion(String.valueOf(AppInfoUtils.getAppVersionCode()))
                    .setAppVersionName(AppInfoUtils.getAppInfo().versionName)
                    .build();

            NetSDK.Build netSDK = new NetSDK.Build()
                    .init(context)
                    .setDebugFlag(false)
                    .setRequestConfig(requestConfig)
                    .build();
            NetSDK.init(netSDK);
            // Runs after NetSDK.init so the token reaches the SDK once it is set up.
            notifyConfigToken();
        }
    }

    private boolean mainProcess() {
        String packageName = getApplicationContext().getPackageName();
        String processName = getProcessName(Process.myPid());
        // A name that cannot be read counts as the main process. A name such as "<package>:remote"
        // does not match, so it counts as another process.
        return processName == null || processName.equals(packageName);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The first line of /proc/<pid>/cmdline holds the process name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            //文件行包含处理名称之外的空白字符
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            // Any failure leads to the null return below, which the caller treats as the main
            // process.
            e.printStackTrace();
        } finally {
            try {
                // The reader is closed on every path, including after an exception.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化三方
     */
    public void initThreeSDK(){
        //恢复到recorder下
        ScanConfig.setRecoveryPath(FileUtil.getRecorderDir());
        //初始化友盟
        UMConfigure.preInit(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"));
        // Initialized with the same key and channel as preInit, plus device type 1 and an empty
        // push secret.
        UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), 1, "");

        //初始化广告
        String adAppid = (String) SPUtils.getParam("adAppid","");
        // The ad SDK is initialized only when an ad app id has been stored.
        if (!TextUtils.isEmpty(adAppid)) {
            AdController.getInstance().init(this,adAppid);
        }
    }

    /**
     * 更新token 之后调用
     */
    public static void notifyConfigToken() {
        // Passes the current stored token to NetSDK, or "" when none is saved.
        NetSDK.setToken(APPConfig.getToken());
    }
}
