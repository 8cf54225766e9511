package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.haima.hmcp.listeners.OnInitCallBackListener;

/**
 * Stand-in for the cloud-game SDK's entry point (a streaming service that no registry serves):
 * init checks that the bundle names the app's access key and channel.
 */
public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    private static final HmcpManager INSTANCE = new HmcpManager();

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public void init(Bundle parameters, Context context, OnInitCallBackListener listener) {
        if (TextUtils.isEmpty(parameters.getString(ACCESS_KEY_ID))) {
            listener.fail("missing " + ACCESS_KEY_ID);
        } else if (TextUtils.isEmpty(parameters.getString(CHANNEL_ID))) {
            listener.fail("missing " + CHANNEL_ID);
        } else {
            listener.success();
        }
    }
}
