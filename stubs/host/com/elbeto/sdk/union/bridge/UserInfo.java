/*
 * Stand-in for the union SDK host (see bridge/AbsSDKPlugin): the logged-in user it hands the game.
 */
package com.elbeto.sdk.union.bridge;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
