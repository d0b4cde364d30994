/*
 * Stand-in for the channel SDK (see api/SDKAPI): the init answer.
 */
package com.kyzh.gamesdk.listener;

public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int code, String msg);
}
