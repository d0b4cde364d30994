/*
 * Stand-in for the channel SDK (see api/SDKAPI): the pay answer.
 */
package com.kyzh.gamesdk.listener;

public interface PurchaseCallBackListener {
    void onSuccess();

    void onOrderId(String orderId);

    void onFailure(int code, String msg);

    void onCancel();

    void onComplete();
}
