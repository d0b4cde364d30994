/*
 * One-method callback that receives its result as an untyped Object.
 */
package com.jl.sdk.common;

/**
 * 登录、支付结果回调
 */
public interface ApiListenerInfo {
    void onSuccess(Object obj);
}
