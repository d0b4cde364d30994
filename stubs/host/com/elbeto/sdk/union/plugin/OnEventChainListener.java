/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the next step of a chain of calls.
 */
package com.elbeto.sdk.union.plugin;

public interface OnEventChainListener {
    void onExecute(boolean isSuccess, String message);
}
