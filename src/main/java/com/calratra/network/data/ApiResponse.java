/*
 * Server answer of a code and a message, either read by Gson or built by the factory methods.
 * Success depends on the code alone equalling CommError.REQ_CODE_SUC, so a failed answer still
 * keeps its own message.
 */
package com.calratra.network.data;

import com.calratra.network.common.CommError;

/**
 * @description 服务器应答 {code, message}; 只有 code == CommError.REQ_CODE_SUC 才算成功
 */
public class ApiResponse {

    private int code;
    private String message;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiResponse successk() {
        return new ApiResponse(CommError.REQ_CODE_SUC, "success");
    }

    public static ApiResponse fail(String msg) {
        return new ApiResponse(CommError.ERR_REQEST_CODE, msg);
    }

    public boolean isSuccess() {
        return code == CommError.REQ_CODE_SUC;
    }

    /**
     * Passing false sets ERR_REQEST_CODE and leaves message untouched.
     */
    public void setSuccess(boolean success) {
        code = success ? CommError.REQ_CODE_SUC : CommError.ERR_REQEST_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
