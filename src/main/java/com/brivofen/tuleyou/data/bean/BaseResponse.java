/*
 * Envelope of every backend answer. Api.call treats code 0 as success and passes on data; every
 * other code takes the failure path.
 */
package com.brivofen.tuleyou.data.bean;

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
