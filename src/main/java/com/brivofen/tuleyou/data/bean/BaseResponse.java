package com.brivofen.tuleyou.data.bean;

/**
 * Every answer of the backend: code 0 with data, SESSION_EXPIRED, or another code with a message.
 */
public class BaseResponse<T> {
    public static final int SESSION_EXPIRED = 401;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
