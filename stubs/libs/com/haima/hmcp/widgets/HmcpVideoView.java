package com.haima.hmcp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the cloud-game SDK's video view (the renderer of a streaming service): play shows
 * which game it would stream, for whom and for how many minutes.
 */
public class HmcpVideoView extends TextView {
    public static final String PACKAGE_NAME = "packageName";
    public static final String GAME_TYPE = "gameType";
    public static final String PLAY_TIME = "playTime";
    public static final String APP_CHANNEL = "appChannel";
    public static final String USER_ID = "userId";
    public static final String CHANNEL_CODE = "channelCode";
    public static final String PRIORITY = "priority";
    public static final String BID_ARM = "bidArm";
    public static final String BID_X86 = "bidX86";

    public HmcpVideoView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Only sets the text; nothing streams and no playback events follow, unlike the SDK's view,
     * which starts a cloud game.
     */
    public void play(Bundle bundle) {
        setText("云游戏 " + bundle.getString(PACKAGE_NAME) + "\n用户 " + bundle.getString(USER_ID)
                + "\n剩余 " + bundle.getInt(PLAY_TIME) + " 分钟");
    }
}
