/*
 * Wrapper for server replies, parsed by JsonResponseParser through the @HttpResponse annotation.
 * Callers shown here compare flag with 20000 before using data, and show message in any other
 * case.
 */
package com.alrozo.villager.client;

import org.xutils.http.annotation.HttpResponse;

/**
 * 服务器返回的数据 {flag, code, message, data}，flag 为 20000 时成功
 */
@HttpResponse(parser = JsonResponseParser.class)
public class Rsp<T> {
    private int flag;
    private int code;
    private String message;
    private T data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
