/*
 * Stand-in for the channel SDK (see api/SDKAPI): the exit answer.
 */
package com.kyzh.gamesdk.listener;

public interface ExitCallBackLister {
    void onExitDialogSuccess();

    void onNotExitDialog();

    void onExitDialogCancel();
}
