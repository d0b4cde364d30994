/*
 * Stand-in for the channel SDK (see api/SDKAPI): account events.
 */
package com.kyzh.gamesdk.listener;

import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;

public interface AccountCallBackLister {
    void onAccountEventCallBack(AccountEventResultInfo info);
}
