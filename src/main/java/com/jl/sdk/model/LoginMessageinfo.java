/*
 * Plain mutable bean for a login reply: outcome as text, message, user id, game token, time and
 * session id, each with a getter and setter. Nothing is checked on set, so any field stays null
 * until something assigns it, and the time is kept as a string rather than a number.
 */
package com.jl.sdk.model;

/**
 * 登录结果：result 为 "success" 时登录成功
 */
public class LoginMessageinfo {
    private String result;
    private String msg;
    private String uid;
    private String gametoken;
    private String time;
    private String sessid;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }
}
