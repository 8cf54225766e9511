/*
 * Shared Robolectric base for the app tests. Before each test it starts a fresh BackendStub,
 * points the app's base URL at it, runs RxJava io and main-thread work on the calling thread, and
 * blocks System.exit. After each test it undoes all of this and destroys the activities it
 * started. Helpers drive the UI synchronously by idling the main looper, read the latest toast or
 * popup, sign a phone number in through the real Api, and search view trees by text.
 */
package com.brivofen.tuleyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.WXLoginBean;
import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class AppTest {
    protected BackendStub backend;
    // destroyed after each test, so that no idle timer outlives it
    private static final List<ActivityController<?>> running = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub();
        AppConstant.BASE_URL = backend.url();
        // Reset here because a test may set it to true and the field is static.
        AppConstant.DeviceType.IS_SPECIAL_CHANNEL = false;
        // Trampoline runs scheduled work on the subscribing thread, so a request finishes within
        // the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // the app may not end the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns an exit into an exception thrown in the test instead of a stopped JVM.
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void stopBackend() {
        // Activities are destroyed before the backend closes and the Rx hooks reset, so their
        // teardown still runs against the test setup.
        running.forEach(ActivityController::destroy);
        running.clear();
        System.setSecurityManager(null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        backend.close();
    }

    protected static void idle() {
        // Runs every task already due on the main looper. Delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        idle();
        // Idles first so a toast posted to the main looper has been shown before it is read.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void signIn(String phone) {
        // Uses the fixed code 1234. blockingFirst waits for the reply, and the token goes under
        // "token", the key MainTVViewModel checks before opening a game.
        WXLoginBean user = Api.get().login(phone, "1234").blockingFirst().getData();
        SpUtil.writeString("token", user.getToken());
        SpUtil.writeObject("userInfo", user.getUserInfo());
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup drives the activity through create, start and resume. The controller is kept so
        // stopBackend can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        running.add(controller);
        T started = controller.get();
        idle();
        return started;
    }

    // types into the latest popup's field and clicks its button
    protected static PopupWindow enter(String text) {
        // Assumes the popup's content is a box with the input at index 0 and the button at 1, the
        // order InputPopup passes to setBox.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup box = (ViewGroup) popup.getContentView();
        ((TextView) box.getChildAt(0)).setText(text);
        box.getChildAt(1).performClick();
        idle();
        return popup;
    }

    protected static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        // Depth-first with the parent before its children, so find returns the first match in that
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    protected static View find(View view, String text) {
        // Returns null when no TextView's text equals the string exactly.
        return texts(view).stream().filter(v -> v.getText().toString().equals(text)).findFirst().orElse(null);
    }

    protected static View content(Activity activity) {
        // The first child of the content frame, which is the view given to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static Intent nextStarted(Activity activity) {
        idle();
        // Idles first so starts posted to the main looper are recorded. Each call takes the next
        // start off the queue.
        return shadowOf(activity).getNextStartedActivity();
    }
}
