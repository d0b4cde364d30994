/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the answer of its token check.
 */
package com.elbeto.sdk.union.plugin;

public class TokenVerifyResponse {
    private final boolean success;
    private final String respMsg;
    private final String uid;
    private final String token;

    public TokenVerifyResponse(boolean success, String respMsg, String uid, String token) {
        this.success = success;
        this.respMsg = respMsg;
        this.uid = uid;
        this.token = token;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
