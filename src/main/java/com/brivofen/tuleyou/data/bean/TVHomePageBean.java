/*
 * One game on the home page and the item StartGameHelper.startGame receives. Its package, channel
 * and type fields match those HmOpenGameBean carries into the player.
 */
package com.brivofen.tuleyou.data.bean;

public class TVHomePageBean {
    private String gameName;
    private String packageName;
    private String gameChannel;
    private String haiMaGameType;

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getHaiMaGameType() {
        return haiMaGameType;
    }
}
