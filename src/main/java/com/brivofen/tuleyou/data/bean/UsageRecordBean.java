/*
 * One usage record: a game name and a start time, both kept as the text received.
 */
package com.brivofen.tuleyou.data.bean;

public class UsageRecordBean {
    private String gameName;
    private String startTime;

    public String getGameName() {
        return gameName;
    }

    public String getStartTime() {
        return startTime;
    }
}
