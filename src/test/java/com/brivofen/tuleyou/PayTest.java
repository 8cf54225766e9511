/*
 * Drives the paid-time flow from the profile screen against the test backend. It opens the pay
 * popup and picks a product, which places a WeChat and an Alipay order and shows one QR code for
 * each. It then runs the main looper's clock so that the app's polling either sees an order marked
 * paid or times out. The first test also hands the profile's result back to the home screen, and
 * the third goes through the top-up activity that the profile starts.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.details.view.TopupCenterActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.function.maintable.view.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PayTest extends AppTest {

    /** Picks the first product of the latest pay popup and checks that both QR codes show. */
    private static void pickFirstProduct() {
        // The popup's first child row holds the product buttons and its second row the two QR
        // images; the indexes below rely on this layout.
        ViewGroup box = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("10小时 ¥9.90", ((TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).getText().toString());
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertNotNull(((ImageView) ((ViewGroup) box.getChildAt(1)).getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) ((ViewGroup) box.getChildAt(1)).getChildAt(1)).getDrawable());
    }

    private static void waitSeconds(int seconds) {
        // Advances the main looper's clock, so any delayed polls or timeouts that the app posted
        // within that span run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void specialChannelPaysInThePopupAndHomeShowsTheSuccess() {
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = true;
        signIn("13800001234");
        MineActivity mine = start(MineActivity.class);
        mine.findViewById(R.id.llSch).performClick();
        idle();
        pickFirstProduct();
        // After three seconds the app has polled at least once, but with nothing paid the profile
        // must stay open.
        waitSeconds(3);
        assertTrue(backend.orderQueries.get() > 0);
        assertFalse(mine.isFinishing());
        // A fresh backend numbers orders as pay type plus stored orders plus one: the WeChat
        // order, placed with 0 stored, becomes wx1, and the Alipay order then becomes zfb2.
        backend.markPaid("wx1");
        waitSeconds(3);
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        assertTrue(mine.isFinishing());

        // The flag is static and shared, so it is cleared here before the home screen starts
        // rather than left set for it.
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = false;
        MainTVActivity home = start(MainTVActivity.class);
        ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        // Robolectric does not return the profile's result to the home activity by itself, so the
        // test hands RESULT_OK back as if the profile had finished.
        shadowOf(home).receiveResult(new Intent(home, MineActivity.class), Activity.RESULT_OK, null);
        idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值成功"));
    }

    @Test
    public void timeoutClosesBothOrders() {
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = true;
        signIn("13800001234");
        start(MineActivity.class).findViewById(R.id.llSch).performClick();
        idle();
        pickFirstProduct();
        // 91 seconds runs past the app's payment timeout, after which both orders must be closed;
        // the backend only moves an order from unpaid to closed.
        waitSeconds(91);
        assertEquals("closed", backend.orders.get("wx1"));
        assertEquals("closed", backend.orders.get("zfb2"));
    }

    @Test
    public void topupCenterSellsTheSameProducts() {
        signIn("13800001234");
        MineActivity mine = start(MineActivity.class);
        mine.findViewById(R.id.llSch).performClick();
        // The profile only starts the top-up activity, so the test builds it from the intent that
        // was started in order to run it.
        TopupCenterActivity topup = Robolectric.buildActivity(TopupCenterActivity.class, nextStarted(mine)).setup().get();
        idle();
        pickFirstProduct();
        // Paying the Alipay order alone must be enough to finish the activity.
        backend.markPaid("zfb2");
        waitSeconds(3);
        assertEquals(Activity.RESULT_OK, shadowOf(topup).getResultCode());
        assertTrue(topup.isFinishing());
    }
}
