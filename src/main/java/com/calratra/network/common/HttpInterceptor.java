package com.calratra.network.common;

import com.calratra.network.api.NetSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description 给每个请求加上 token 请求头
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = NetSDK.getToken();
        // No token (never logged in) or an empty one sends no header at all.
        if (token != null && !token.isEmpty()) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
