package com.haima.hmcp.listeners;

/**
 * Stand-in for the cloud-game SDK's answer to HmcpManager.init.
 */
public interface OnInitCallBackListener {
    void success();

    void fail(String reason);
}
