/*
 * End-to-end flows on the home screen against BackendStub. It covers redeeming a code, the
 * special-channel activation key, the in-app update download, the idle logout after the app
 * returns to the foreground, and a rejected stored token. Some flows finish on other threads, so
 * those tests poll a file or a stored value with short sleeps before asserting.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class HomeFlowsTest extends AppTest {

    @Test
    public void redemptionCodeAddsMinutesOnlyWhenRegistered() {
        signIn("13800001234");
        backend.registerCode("GIFT", 120);
        // Clicking a game while signed in with no minutes opens the redemption popup that enter
        // types into.
        HomeScreenTest.games(start(MainTVActivity.class)).performItemClick(null, 0, 0);
        // An empty entry only repeats the hint as a toast.
        PopupWindow popup = enter("");
        assertEquals("请输入兑换码", toast());
        enter("NOPE");
        assertEquals("兑换码无效或已使用", toast());
        // A refused code leaves the popup open for another try.
        assertTrue(popup.isShowing());
        enter("GIFT");
        // A valid code closes the popup and adds its 120 minutes on the backend.
        assertFalse(popup.isShowing());
        assertEquals(120, backend.minutes("13800001234"));
    }

    @Test
    public void specialChannelKeepsAskingForARefusedKey() {
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = true;
        SpUtil.writeString("CDKEY", "OLD");
        start(MainTVActivity.class);
        // Starting in special-channel mode clears the stored key, so the activation popup can no
        // longer close.
        assertEquals("", SpUtil.readString("CDKEY", ""));
        // The activation popup appears only after a delay, so one second of main-looper time is
        // advanced first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow popup = enter("KEY-1");
        assertEquals("激活码无效", toast());
        assertEquals(101, AppConstant.HmCloudConstant.PRIORITY);
        // With no stored key, MerchantPopup ignores this dismiss and the popup stays showing.
        popup.dismiss();
        assertTrue(popup.isShowing());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        backend.version = "1.1";
        MainTVActivity home = start(MainTVActivity.class);
        View screen = home.getWindow().getDecorView();
        Path log = Path.of("target/device.log");
        Files.deleteIfExists(log);
        find(screen, "立即更新").performClick();
        // Polls up to 100 times at 100 ms, about 10 s, until the device log shows the launch
        // command after the install.
        for (int i = 0; i < 100 && !(Files.exists(log) && Files.readString(log).contains("am start")); i++) {
            Thread.sleep(100);
        }
        idle();
        assertNotNull(find(screen, "下载完成,正在安装"));
        File apk = new File(home.getFilesDir(), "update.apk");
        // 256 KiB, the full body served by the backend, so the file was written completely.
        assertEquals(256 * 1024, apk.length());
        // The log must start with the APK path installed with replace, followed by the app being
        // started.
        assertTrue(Files.readString(log).startsWith("pm install -r " + apk + "\nam start -n com.brivofen.tuleyou/"));
    }

    @Test
    public void staleLastClickLogsOutAfterReturning() throws Exception {
        signIn("13800001234");
        // Pause, stop and start simulate leaving the app and returning to it.
        Robolectric.buildActivity(MainTVActivity.class).setup().pause().stop().start();
        // The last click is set to 20 minutes ago.
        SpUtil.writeString("USER_CLICK_LAST_TIME", String.valueOf(System.currentTimeMillis() - 20 * 60 * 1000));
        // Up to 150 polls at 100 ms, about 15 s, are allowed for the token to be cleared.
        for (int i = 0; i < 150 && !SpUtil.readString("token", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("", SpUtil.readString("token", ""));
    }

    @Test
    public void expiredSessionAsksForLogin() {
        SpUtil.writeString("token", "expired");
        MainTVActivity home = start(MainTVActivity.class);
        // The backend rejects the stored token. The app shows a toast, clears the token and opens
        // login for a result.
        assertEquals("登录已失效,请再次尝试!", toast());
        assertEquals("", SpUtil.readString("token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
