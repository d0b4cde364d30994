/*
 * Immutable holder for the init reply: a result flag plus session id, token, qq and phone, set
 * once in the constructor and only read afterwards. JSONParse fills absent fields with "", so none
 * of them is null when built there.
 */
package com.jl.sdk.model;

/**
 * 初始化返回的会话信息
 */
public class InitMsg {
    private final boolean result;
    private final String sessid;
    private final String token;
    private final String qq;
    private final String phone;

    public InitMsg(boolean result, String sessid, String token, String qq, String phone) {
        this.result = result;
        this.sessid = sessid;
        this.token = token;
        this.qq = qq;
        this.phone = phone;
    }

    public boolean isResult() {
        return result;
    }

    public String getSessid() {
        return sessid;
    }

    public String getToken() {
        return token;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }
}
