/*
 * Holds the remaining play time as text, unlike HmOpenGameBean's int duration.
 */
package com.brivofen.tuleyou.data.bean;

public class TimeCardBean {
    private String remainingDuration;

    public String getRemainingDuration() {
        return remainingDuration;
    }
}
