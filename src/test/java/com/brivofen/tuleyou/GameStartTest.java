/*
 * Checks what a game click leads to. When signed out it opens the login screen, and the login form
 * validates its fields and stores the session. When signed in, it shows the redemption popup with
 * no minutes, an unsupported-game toast, and a cloud-game launch once minutes exist.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameStartTest extends AppTest {

    private static void clickGame(MainTVActivity home, int position) {
        // The grid comes from HomeScreenTest.games. Clicking with a null view goes straight to the
        // item listener.
        HomeScreenTest.games(home).performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void loggedOutGameClickOpensLogin() {
        MainTVActivity home = start(MainTVActivity.class);
        clickGame(home, 0);
        // The login screen is started for a result, not with a plain start.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void loginFormNeedsBothFieldsThenStoresTheSession() {
        LoginActivity login = start(LoginActivity.class);
        LinearLayout form = (LinearLayout) content(login);
        ((EditText) form.getChildAt(0)).setText("13800001234");
        // Child 2 is the submit button. With only the phone filled, the form refuses and stores no
        // token.
        form.getChildAt(2).performClick();
        assertEquals("请输入手机号和验证码", toast());
        assertEquals("", SpUtil.readString("token", ""));

        ((EditText) form.getChildAt(1)).setText("5678");
        form.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored token is the one the backend issued for this phone and code.
        assertEquals("token-13800001234-5678", SpUtil.readString("token", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void gameStartsOnlyWithMinutesAndAPackage() {
        // The phone-state permission is granted up front for the launch path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signIn("13800001234");
        MainTVActivity home = start(MainTVActivity.class);
        clickGame(home, 0);
        // With no minutes the click opens the redemption popup, found by its button text, and a
        // toast reports an invalid or used code.
        assertTrue(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "兑换") != null);
        assertEquals("兑换码无效或已使用", toast());

        backend.giveMinutes("13800001234", 60);
        // After 60 minutes are given, position 2 is refused as unsupported while position 0
        // launches.
        clickGame(home, 2);
        assertEquals("暂不支持该游戏", toast());
        clickGame(home, 0);
        Intent game = nextStarted(home);
        // The launch intent is replayed into HmCloudMainActivity, whose content text names the
        // game package, the user and the 60 minutes.
        TextView stream = (TextView) content(Robolectric.buildActivity(HmCloudMainActivity.class, game).setup().get());
        assertEquals("云游戏 com.demo.racing\n用户 13800001234\n剩余 60 分钟", stream.getText().toString());
    }
}
