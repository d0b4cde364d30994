/*
 * WebApi passes a 200 body to onResponse and anything else to onFailure.
 */
package com.jl.sdk.httpnew;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface CallBackString {
    void onFailure(int code, String msg);

    void onResponse(String body);
}
