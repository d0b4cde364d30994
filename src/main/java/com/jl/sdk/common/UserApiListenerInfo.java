/*
 * One-method callback that receives an untyped Object on logout.
 */
package com.jl.sdk.common;

/**
 * 注销、切换账号回调
 */
public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
