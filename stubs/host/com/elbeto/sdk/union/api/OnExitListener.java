/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the game's exit listener.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
