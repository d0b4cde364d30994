/*
 * Exit callback with separate success and failure methods, each given a message.
 */
package com.jl.sdk.common;

/**
 * 退出结果回调
 */
public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
