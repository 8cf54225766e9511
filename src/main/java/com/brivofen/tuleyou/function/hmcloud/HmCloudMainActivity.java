/*
 * Starts a cloud game. jumpActivity puts a HmOpenGameBean into the Intent. onCreate fills a
 * full-screen HmcpVideoView's start bundle from it and from the shared cloud constants, then calls
 * play.
 */
package com.brivofen.tuleyou.function.hmcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.haima.hmcp.widgets.HmcpVideoView;

public class HmCloudMainActivity extends AppCompatActivity {
    private static final String EXTRA_GAME = "hmOpenGameBean";

    public static void jumpActivity(Activity activity, HmOpenGameBean hmOpenGameBean) {
        activity.startActivity(new Intent(activity, HmCloudMainActivity.class).putExtra(EXTRA_GAME, hmOpenGameBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is started without that extra, game is null and the first getter below
        // throws NullPointerException.
        HmOpenGameBean game = (HmOpenGameBean) getIntent().getSerializableExtra(EXTRA_GAME);
        HmcpVideoView videoView = new HmcpVideoView(this);
        setContentView(videoView);
        Bundle bundle = new Bundle();
        bundle.putString(HmcpVideoView.PACKAGE_NAME, game.getPackageName());
        bundle.putString(HmcpVideoView.GAME_TYPE, game.getHaiMaGameType());
        // The play time is the bean's int remainingDuration.
        bundle.putInt(HmcpVideoView.PLAY_TIME, game.getRemainingDuration());
        bundle.putString(HmcpVideoView.APP_CHANNEL, game.getGameChannel());
        bundle.putString(HmcpVideoView.USER_ID, game.getUserID());
        bundle.putString(HmcpVideoView.CHANNEL_CODE, game.getChannelCode());
        bundle.putInt(HmcpVideoView.PRIORITY, AppConstant.HmCloudConstant.PRIORITY);
        // The bids are null unless login has already filled them.
        bundle.putString(HmcpVideoView.BID_ARM, AppConstant.HmCloudConstant.mBid_arm);
        bundle.putString(HmcpVideoView.BID_X86, AppConstant.HmCloudConstant.mBid_X86);
        videoView.play(bundle);
    }
}
