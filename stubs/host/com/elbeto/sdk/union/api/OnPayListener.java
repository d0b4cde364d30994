/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the game's pay listener.
 */
package com.elbeto.sdk.union.api;

public interface OnPayListener {
    void onPaySuccess();

    void onPayFailed(String msg);
}
