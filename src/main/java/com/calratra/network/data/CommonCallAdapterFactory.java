/*
 * Lets Retrofit service methods return ApiResponse or DataResponse directly, or a LiveData of
 * DataResponse. get() picks a SyncAdapter, which runs the call on the calling thread, or a
 * LiveDataAdapter, which enqueues it once the LiveData becomes active. Both adapters route HTTP
 * answers through body() and caught exceptions through failed(), so the caller receives a response
 * object carrying a CommError code.
 */
package com.calratra.network.data;

import androidx.lifecycle.LiveData;

import com.calratra.network.common.CommError;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @description ApiResponse / DataResponse 同步执行; LiveData<DataResponse> 异步执行。
 * 失败时返回带 CommError 错误码的应答, 从不抛异常。 其他返回类型交给 Retrofit 默认处理。
 */
public class CommonCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // getRawType strips type arguments, so DataResponse<LoginRes> matches DataResponse.class
        // here, while the full returnType is still what the body is converted to.
        Class<?> rawType = getRawType(returnType);
        if (rawType == ApiResponse.class || rawType == DataResponse.class) {
            return new SyncAdapter(returnType, rawType == DataResponse.class);
        }
        // A LiveData without a type argument is not a ParameterizedType and falls through to null.
        if (rawType == LiveData.class && returnType instanceof ParameterizedType) {
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (getRawType(bodyType) == DataResponse.class) {
                return new LiveDataAdapter(bodyType);
            }
        }
        // Null tells Retrofit to try the next registered factory for this return type.
        return null;
    }

    /**
     * withData picks the failure class, a DataResponse with null data or a plain ApiResponse, so
     * the result still fits the method's declared return type.
     */
    static ApiResponse failed(boolean withData, int code, String msg) {
        return withData ? new DataResponse<>(code, msg) : new ApiResponse(code, msg);
    }

    /**
     * Gson's JsonReader throws MalformedJsonException or EOFException (empty document), both
     * IOExceptions, for a body it cannot read: those count as unreadable, not as network failures.
     */
    static ApiResponse failed(boolean withData, Throwable t) {
        boolean unreadable = t instanceof MalformedJsonException || t instanceof EOFException;
        // E.g. a SocketTimeoutException is an IOException and gives code 999, while a
        // MalformedJsonException or any RuntimeException gives ERR_TYPE_CODE.
        if (t instanceof IOException && !unreadable) {
            return failed(withData, CommError.ERR_REQEST_CODE_999, CommError.ERR_REQEST_MSG_999);
        }
        return failed(withData, CommError.ERR_TYPE_CODE, CommError.ERR_TYPE_MSG);
    }

    static Object body(boolean withData, Response<Object> response) {
        // A non-2xx status gives ERR_REQEST_CODE, and the error body is not read.
        if (!response.isSuccessful()) {
            return failed(withData, CommError.ERR_REQEST_CODE, CommError.ERR_REQEST_MSG);
        }
        Object body = response.body();
        // A null body, e.g. from a 204 answer, maps to the type error code.
        return body != null ? body : failed(withData, CommError.ERR_TYPE_CODE, CommError.ERR_TYPE_MSG);
    }

    static final class SyncAdapter implements CallAdapter<Object, Object> {
        private final Type responseType;
        private final boolean withData;

        SyncAdapter(Type responseType, boolean withData) {
            this.responseType = responseType;
            this.withData = withData;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Object adapt(Call<Object> call) {
            // execute() blocks the calling thread until the answer or the failure arrives, so
            // these methods belong on a background thread.
            try {
                return body(withData, call.execute());
            } catch (IOException | RuntimeException e) {
                return failed(withData, e);
            }
        }
    }

    static final class LiveDataAdapter implements CallAdapter<Object, LiveData<Object>> {
        private final Type responseType;

        LiveDataAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<Object> adapt(final Call<Object> call) {
            return new LiveData<Object>() {
                // A Retrofit Call can run only once, so this flag stops a second enqueue when the
                // LiveData becomes active again after losing all its observers.
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    // Only the first observer starts the call; later ones get the posted value.
                    if (!started.compareAndSet(false, true)) {
                        return;
                    }
                    // postValue works from whatever thread the callback runs on.
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> c, Response<Object> response) {
                            // withData is true because this adapter is only created for
                            // LiveData<DataResponse>.
                            postValue(body(true, response));
                        }

                        @Override
                        public void onFailure(Call<Object> c, Throwable t) {
                            postValue(failed(true, t));
                        }
                    });
                }
            };
        }
    }
}
