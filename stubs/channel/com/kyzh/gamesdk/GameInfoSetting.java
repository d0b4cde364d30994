/*
 * Stand-in for the channel SDK (see api/SDKAPI): the game's id and keys.
 */
package com.kyzh.gamesdk;

public class GameInfoSetting {
    private final String gameid;
    private final String gamekey;
    private final String paykey;

    public GameInfoSetting(String gameid, String gamekey, String paykey) {
        this.gameid = gameid;
        this.gamekey = gamekey;
        this.paykey = paykey;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamekey() {
        return gamekey;
    }
}
