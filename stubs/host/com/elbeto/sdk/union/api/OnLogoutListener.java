/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the game's logout listener.
 */
package com.elbeto.sdk.union.api;

public interface OnLogoutListener {
    void onLogout(Object obj);
}
