/*
 * Checks the profile screen against the test backend: the user's name, phone and remaining time
 * after sign-in, what each grid entry opens, which entries refuse without a login, and that logout
 * and account cancellation clear the stored session before the screen finishes.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.function.maintable.dialog.UserGroupDialog;
import com.brivofen.tuleyou.function.maintable.view.MineActivity;
import com.brivofen.tuleyou.function.setting.view.UsageRecordActivity;
import com.brivofen.tuleyou.function.web.view.UrlWebActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Clicks a grid cell by position with no view, as the grid's item listener sees it; the
     * positions used are 0 pay popup, 1 records, 3 user group, 4 agreement, 6 cancellation and 7
     * resolution.
     */
    private static void clickEntry(MineActivity mine, int position) {
        ((GridView) mine.findViewById(R.id.gdView)).performItemClick(null, position, 0);
        idle();
    }

    private static String text(MineActivity mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent alert dialog, which is the confirmation that
     * logout and cancellation ask for.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsTheUserAndTimeAndEachEntryDoesWhatItSays() {
        signIn("13800001234");
        // 1500 minutes is 1 day (1440), 1 hour (60) and 0 minutes, which the backend formats as
        // 1天1时0分 and the screen shows after its label.
        backend.giveMinutes("13800001234", 1500);
        // Opening a game through the API leaves one usage record, and blockingFirst waits for the
        // answer, so the record exists before the screen loads.
        Api.get().openInfo("星际竞速").blockingFirst();
        MineActivity mine = start(MineActivity.class);
        // The backend names a new user after the last four digits of the phone, so 13800001234
        // gives 用户1234.
        assertEquals("用户1234", text(mine, R.id.tvUserName));
        assertEquals("13800001234", text(mine, R.id.tvPhone));
        assertEquals("尊享时长 1天1时0分", text(mine, R.id.tollSC));
        clickEntry(mine, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        clickEntry(mine, 1);
        // The records activity is built from the intent the profile started, and its content view
        // is expected to be the list itself.
        ListView records = (ListView) content(Robolectric.buildActivity(UsageRecordActivity.class, nextStarted(mine)).setup().get());
        assertTrue(records.getAdapter().getItem(0).toString().startsWith("星际竞速"));
        clickEntry(mine, 4);
        Intent web = nextStarted(mine);
        assertEquals(UrlWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://vendor.example/service-agreement.html", web.getStringExtra("url"));
        clickEntry(mine, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserGroupDialog);
        clickEntry(mine, 7);
        ListView resolutions = ShadowDialog.getLatestDialog().findViewById(R.id.ls);
        shadowOf(resolutions).performItemClick(2);
        // Picking the third resolution must store its index, 2, under USER_CHECK_RSOL.
        assertEquals(2, SpUtil.readInt("USER_CHECK_RSOL", 0));
    }

    @Test
    public void guardedEntriesNeedALogin() {
        MineActivity mine = start(MineActivity.class);
        // Positions 0, 1 and 6 are the entries that need a login; the toast is reset on each pass
        // so that an earlier message cannot satisfy the check.
        for (int position : new int[]{0, 1, 6}) {
            ShadowToast.reset();
            clickEntry(mine, position);
            assertEquals("当前尚未登录", toast());
        }
        // None of the refused entries may start an activity.
        assertEquals(null, nextStarted(mine));
    }

    @Test
    public void logoutClearsTheSession() {
        signIn("13800001234");
        MineActivity mine = start(MineActivity.class);
        mine.findViewById(R.id.txtExit).performClick();
        confirm();
        assertEquals("已退出登录", toast());
        // The stored token must be gone, so it reads back as the empty default.
        assertEquals("", SpUtil.readString("token", ""));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void cancellationDropsTheAccount() {
        signIn("13800001234");
        MineActivity mine = start(MineActivity.class);
        clickEntry(mine, 6);
        confirm();
        assertEquals("注销成功！", toast());
        assertEquals(null, SpUtil.readObject("userInfo", ""));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void serviceShowsTheContactPopup() {
        MineActivity mine = start(MineActivity.class);
        mine.findViewById(R.id.ivService).performClick();
        assertNotNull(find(mine.getWindow().getDecorView(), "微信扫码联系客服"));
    }
}
