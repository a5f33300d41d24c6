/*
 * ApiResponse with a typed payload. Gson fills data, while failures built with the (code, message)
 * constructor leave it null.
 */
package com.calratra.network.data;

/**
 * @description 带数据的服务器应答 {code, message, data}
 */
public class DataResponse<T> extends ApiResponse {

    private T data;

    public DataResponse() {
    }

    public DataResponse(int code, String message) {
        super(code, message);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
