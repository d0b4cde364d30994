/*
 * Init callback: Success or fail, each carrying a message string.
 */
package com.jl.sdk.common;

/**
 * 初始化结果回调
 */
public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
