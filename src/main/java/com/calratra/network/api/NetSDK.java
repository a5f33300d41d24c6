/*
 * Builds one shared OkHttp client, Retrofit instance and HttpApiService from a checked Build. It
 * keeps the debug flag, application context, request config and token in static fields for the
 * rest of the network layer. init(Build) must run first; until then getsHttpApiService,
 * getInstance, getContext and getReqConfig return null. The private constructor stores the Build
 * values, then init() wires HttpInterceptor into a client and hands it to Retrofit with the
 * config's base URL, Gson conversion and CommonCallAdapterFactory.
 */
package com.calratra.network.api;

import android.content.Context;

import com.calratra.network.common.HttpApiService;
import com.calratra.network.common.HttpInterceptor;
import com.calratra.network.data.CommonCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 网络请求 SDK入口
 */
public class NetSDK {

    public static final String sMultipartName = "file"; //  文件上传 名字
    public static final String API_PREFIX = "/webapi/"; //   server api 路由 前缀
    public static final String API_PHOTO = "/picture/"; //  server api 路由 图片服务
    public static final int RECOVER_BLACK_WHITE = 100; //  黑白人像
    public static final int RECOVER_SCALE = 101; //  图片清晰度 增强
    public static final int RECOVER_LASHEN = 102; //  拉伸恢复
    public static final int RECOVER_FOG = 103; //  去雾
    public static final int RECOVER_DONGMAN = 104; //  头像动漫化

    /**
     * Milliseconds: 10 * 1000 gives a 10 second limit, used for both the connect and read
     * timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private static NetSDK sNetSDK;
    private static OkHttpClient sHttpClient;
    private static Retrofit sRetrofit;
    private static HttpApiService sHttpApiService;
    private static boolean sDebugFlag; //  调试开关
    private static Context sContext;
    private static String sToken;

    /**
     * Set only by the constructor; init() reads its base URL, so it must be in place before init()
     * runs.
     */
    private static RequestConfig mReqConfig;//  -------------------  net  config


    private NetSDK(Build pBuild) {
        sDebugFlag = pBuild.debugFlag;
        mReqConfig = pBuild.requestConfig;
        sContext = pBuild.context;
    }


    // ---------------------------------------  LOGIC  -----------------------------------------
    public static void init(Build pBuild) {
        // Only the first call builds anything; once sNetSDK is set, later calls return at once,
        // even if they pass a different Build.
        if (sNetSDK == null) {
            synchronized (NetSDK.class) {
                sNetSDK = new NetSDK(pBuild);
                // Runs after the constructor because it reads mReqConfig, which the constructor
                // has just assigned.
                init();
            }
        }
    }

    private static void init() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // Leaves HttpInterceptor as the only application interceptor on the client.
        clientBuilder.interceptors().clear();
        sHttpClient = clientBuilder
                .addInterceptor(new HttpInterceptor())
                .build();
        sRetrofit = new Retrofit.Builder()
                .client(sHttpClient)
                .baseUrl(mReqConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .build();
        sHttpApiService = sRetrofit.create(HttpApiService.class);
    }

    public static HttpApiService getsHttpApiService() {
        return sHttpApiService;
    }

    // -----------------------------  GET SET  --------------------------------

    public static void setToken(String sToken) {
        // Only stored here for getToken; init() does not read it.
        NetSDK.sToken = sToken;
    }

    public static String getToken() {
        return sToken;
    }

    public static NetSDK getInstance() {
        return sNetSDK;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebugFlag() {
        return sDebugFlag;
    }

    public static RequestConfig getReqConfig() {
        return mReqConfig;
    }

    /**
     * Collects the settings that init(Build) consumes; build() checks them and returns this same
     * object.
     */
    public static class Build {
        private boolean debugFlag;
        private Context context;
        private RequestConfig requestConfig;

        public Build init(Context pContext) {
            // Keeps the application context so the static field does not hold an Activity.
            this.context = pContext.getApplicationContext();
            return this;
        }

        public Build setDebugFlag(boolean pDebugFlag) {
            this.debugFlag = pDebugFlag;
            return this;
        }

        public Build setRequestConfig(RequestConfig pConfig) {
            this.requestConfig = pConfig;
            return this;
        }

        /**
         * With no context this throws NullPointerException, and with no request config
         * IllegalArgumentException; debugFlag stays false unless it is set.
         */
        public Build build() {
            if (context == null) {
                throw new NullPointerException(" context 不能为空 ");
            }
            if (requestConfig == null) {
                throw new IllegalArgumentException(" 请配置网络请求 ");
            }
            return this;
        }
    }
}
