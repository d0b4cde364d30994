/*
 * Holds the reply to a fused recharge order: result flag, message, user id, order id, payself and
 * purl. Only orderid, payself and purl have getters, so result, msg and uid can be set but are
 * never read back through this class.
 */
package com.jl.fsdk.model;

/**
 * 融合充值下单结果
 */
public class Fgpy {
    private boolean result;
    private String msg;
    private String uid;
    private String orderid;
    private String payself;
    private String purl;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }
}
