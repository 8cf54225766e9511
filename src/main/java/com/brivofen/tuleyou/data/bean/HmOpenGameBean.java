/*
 * Everything needed to start one cloud game, taken from the open-game answer. It is Serializable
 * so HmCloudMainActivity can receive it as an Intent extra and copy each value into the player's
 * start bundle.
 */
package com.brivofen.tuleyou.data.bean;

import java.io.Serializable;

public class HmOpenGameBean implements Serializable {
    private String haiMaGameType;
    private String packageName;
    /**
     * Passed to the player as its play time.
     */
    private int remainingDuration;
    private boolean archive;
    private String gameChannel;
    private String userID;
    private String channelCode;

    /**
     * Five of the seven parameters are Strings, so swapping two of them still compiles. Callers
     * must follow the field order exactly.
     */
    public HmOpenGameBean(String haiMaGameType, String packageName, int remainingDuration, boolean archive,
                          String gameChannel, String userID, String channelCode) {
        this.haiMaGameType = haiMaGameType;
        this.packageName = packageName;
        this.remainingDuration = remainingDuration;
        this.archive = archive;
        this.gameChannel = gameChannel;
        this.userID = userID;
        this.channelCode = channelCode;
    }

    public String getHaiMaGameType() {
        return haiMaGameType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRemainingDuration() {
        return remainingDuration;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getUserID() {
        return userID;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
