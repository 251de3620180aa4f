/*
 * xUtils response parser, linked to Rsp through its annotation, that uses fastjson to turn the
 * body into the callback's full generic type; the before and after request hooks do nothing.
 */
package com.alrozo.villager.client;

import com.alibaba.fastjson.JSON;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 把服务器返回的json解析成回调的类型，如 Rsp<List<Unit>>（xUtils 传入回调的完整泛型类型）
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        return JSON.parseObject(result, resultType);
    }
}
