/*
 * Stand-in for the channel SDK (see api/SDKAPI): an account event.
 */
package com.kyzh.gamesdk.bean.info;

public class AccountEventResultInfo {
    private final int eventType;
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, String playerId) {
        this.eventType = eventType;
        this.playerInfo = new PlayerInfo(playerId);
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public String toString() {
        return "AccountEventResultInfo{eventType=" + eventType + ", playerId=" + playerInfo.getPlayerId() + "}";
    }

    public static class PlayerInfo {
        private final String playerId;

        PlayerInfo(String playerId) {
            this.playerId = playerId;
        }

        public String getPlayerId() {
            return playerId;
        }
    }
}
