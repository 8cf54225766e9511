/*
 * Runs the TV home screen: it requests the game categories, turns them into a ViewPager of
 * HomeFragment_Free pages with a matching tab menu, and plays a looping loading video behind them
 * on a SurfaceView. Starting a game takes two steps: a page's StartGameHelper stores the chosen
 * TVHomePageBean in currentStartGameBean and asks the view model for open info, then the
 * hmOpenEvent observer calls startGame, which reads that stored bean. The bean must therefore be
 * set before the event fires. Delayed and retried work (player start, merchant popup, menu
 * refresh, category and first-page reloads) goes through the main-thread handler, keyed by the
 * *_CODE message values. An idle timer started in onStart and stopped in onStop logs out and exits
 * once the stored last-click time is 20 minutes old, while channel setup, CD keys, redemption,
 * updates and login results arrive as view-model events observed in initViewObservable.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.limelight.utils.VersionUtils;
import com.lxj.xpopup.XPopup;
import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.base.App;
import com.brivofen.tuleyou.app.base.AppBaseActivity;
import com.brivofen.tuleyou.app.base.AppViewModelFactory;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.data.bean.StartConnectBean;
import com.brivofen.tuleyou.data.bean.TVHomePageBean;
import com.brivofen.tuleyou.databinding.ActivityMainTvBinding;
import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.StartGameHelper;
import com.brivofen.tuleyou.function.maintable.adapter.MainMenuAdapter;
import com.brivofen.tuleyou.function.maintable.adapter.MainTVAdapter;
import com.brivofen.tuleyou.function.maintable.model.MainTVViewModel;
import com.brivofen.tuleyou.function.pup.CallBack1;
import com.brivofen.tuleyou.function.pup.MerchantPopup;
import com.brivofen.tuleyou.function.pup.RedemptionCodePup;
import com.brivofen.tuleyou.pup.ProgressBarPopupView;
import com.brivofen.tuleyou.pup.UpdatePopupView;
import com.brivofen.tuleyou.utils.SpUtil;
import com.brivofen.tuleyou.utils.Tools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Implements RedemptionCodePup.RmCallback so that the redemption popup created in onCreate hands
 * entered codes back through exchange.
 */
public class MainTVActivity extends AppBaseActivity<ActivityMainTvBinding, MainTVViewModel> implements RedemptionCodePup.RmCallback {

    private final String TAG = getClass().getSimpleName();
    public static final String TOLOGINACTIVITYTYPE = "type";
    public boolean inForeground;
    /**
     * REQUEST_CODE and REQUEST_CODE_TOMINE are startActivityForResult request codes handled in
     * onActivityResult. RUNMACHINE_CODE, MERCHANT_CODE, EXOPLAYER_CODE, DATA_CODE and
     * FRAGMENT_CODE are message what values dispatched by handler.
     */
    public static final int REQUEST_CODE = 108;
    public static final int REQUEST_CODE_TOMINE = 110;
    public static final int RUNMACHINE_CODE = 109;
    public static final int MERCHANT_CODE = 111;
    public static final int EXOPLAYER_CODE = 1111;
    public static final int DATA_CODE = 2222;
    public static final int FRAGMENT_CODE = 3333;
    public String check;
    public StartConnectBean computerItem;
    public boolean runningPair;
    public boolean runningPolling;
    public boolean pairSuccess;
    private MainTVAdapter adapter;
    private RedemptionCodePup redemptionCodePup;
    private MediaPlayer mPlayer;
    /**
     * Rebuilt on every initVp call with one page per category, and passed to MainTVAdapter
     * together with the category list.
     */
    private List<HomeFragment_Free> fragmentList;
    private RxPermissions rxPermissions;
    // 防抖
    private long lastInitTime = 0;
    /**
     * Set by the StartGameHelper in initVp just before getUserOpenInfo is called, and read by
     * startGame and intoGameActivity when hmOpenEvent arrives; it stays null until a game is first
     * chosen.
     */
    private TVHomePageBean currentStartGameBean;

    public StartConnectBean getComputerItem() {
        return computerItem;
    }

    @Override
    public MainTVViewModel initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(this)).get(MainTVViewModel.class);
    }

    /**
     * Fetches user info only when a login token is stored, then checks the app version and sets up
     * the channel or CD key flow. The background video starts 300 ms later through EXOPLAYER_CODE.
     */
    @Override
    public void initData() {
        if (!TextUtils.isEmpty(SpUtil.readString("token", ""))) {
            viewModel.userInfo();
        }
        viewModel.getAppVersion();
        initCDKey();
        handler.sendEmptyMessageDelayed(EXOPLAYER_CODE, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and cutout settings are applied before the category request; the categories
        // come back through the homeCategoryList observer, which builds the pages.
        initTitleView();
        viewModel.tvHomePageCategory();
        // Created once here; dhmEvent only shows or dismisses this same instance, and exchange
        // receives its codes.
        redemptionCodePup = new RedemptionCodePup(this, this);
    }

    //计时器 计算上一次点击时间 大于20分钟关闭软件
    private Timer cTimer;
    private TimerTask cTimerTask;

    /**
     * Schedules checkClickTime every 10 s, first after 10 s, on the Timer's own background thread
     * rather than the UI thread. The Timer and task are recreated only after stopClickTimer has
     * cleared them, which onStop does before the next onStart.
     */
    private void startClickTimer() {
        if (cTimer == null) {
            cTimer = new Timer();
        }
        if (cTimerTask == null) {
            cTimerTask = new TimerTask() {
                @Override
                public void run() {
                    checkClickTime();
                }
            };
        }
        if (cTimer != null && cTimerTask != null) {
            cTimer.schedule(cTimerTask, 10 * 1000, 10 * 1000);
        }
    }

    /**
     * Cancels both objects and nulls them so the next startClickTimer builds fresh ones, since a
     * cancelled Timer cannot schedule again. Storing the current time here makes the idle span
     * count from the moment the screen was left.
     */
    private void stopClickTimer() {
        if (cTimer != null) {
            cTimer.cancel();
            cTimer = null;
        }
        if (cTimerTask != null) {
            cTimerTask.cancel();
            cTimerTask = null;
        }
        //上次点击时间
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
    }

    /**
     * Twenty minutes in milliseconds: 1000 × 60 × 20 = 1,200,000.
     */
    private int USER_TIME_OUT = 1000 * 60 * 20;

    /**
     * Compares the stored last-click time with now. An empty value is replaced by now and treated
     * as 0 for this tick, so that check never exits. Example: stored 1,000,000 and now 2,200,000
     * give 1,200,000 ≥ USER_TIME_OUT, so the user is logged out and the process ends; at now
     * 2,199,999 nothing happens.
     */
    private void checkClickTime() {
        String lastTime = SpUtil.readString("USER_CLICK_LAST_TIME", "");
        if (lastTime.isEmpty()) {
            SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
            lastTime = "0";
        }
        long last = Long.valueOf(lastTime);
        long currentTimeMillis = System.currentTimeMillis();
        if (last != 0 && currentTimeMillis - last >= USER_TIME_OUT) {
            Log.d("超时间未操作", "===");
            Tools.logout();
            // Ends the whole process, not just this activity, straight after the logout.
            System.exit(0);
        }
    }

    /**
     * Before Android P it removes the title, sets fullscreen and hides navigation. From P on it
     * lets content extend into short-edge display cutouts and lay out behind the system bars. Any
     * exception is only logged, so the screen still opens with its default window decoration.
     */
    private void initTitleView() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // 重新设置导航栏隐藏状态
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                // Whenever the system bars' visibility changes, the full immersive flag set is
                // applied again. KitKat and later use sticky immersive mode; older versions fall
                // back to low-profile.
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                        : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            });

        } catch (Exception e) {
            Log.d("window set", e.toString());
        }
    }

    /**
     * Runs from EXOPLAYER_CODE. Each call registers a SurfaceViewCallback and, if no player exists
     * yet, creates one bound to the view's holder. When the player is not already playing, it
     * loads the raw loading_video, loops it and starts it. prepare is synchronous, so this holds
     * the UI thread until the clip is ready; any failure is logged and the screen carries on
     * without video.
     */
    private void initPlayer() {
        try {
            SurfaceHolder surfaceHolder = binding.exoPlayView.getHolder();
            surfaceHolder.addCallback(new SurfaceViewCallback());
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDisplay(surfaceHolder);
            }
            if (!mPlayer.isPlaying()) {//当前没有播放时
                mPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading_video));
                mPlayer.setLooping(true);
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception e) {
            Log.d("player", e.toString());
        }
    }

    /**
     * Created only in the special-channel branch of initCDKey; MERCHANT_CODE messages and
     * bindCdKeyEvent both use it.
     */
    private MerchantPopup merchantPopup;

    /**
     * 判断有无CDKEY
     */
    public void initCDKey() {
        // Ordinary channels get a fixed device type, channel code and priority, and never see the
        // merchant popup.
        if (!AppConstant.DeviceType.IS_SPECIAL_CHANNEL) {
            //屏蔽渠道在此 注释即可
            AppConstant.DeviceType.DEVICE_TYPE = "tuleAndroid";
            AppConstant.DeviceType.CHANNEL_CODE = "30101";
            //此处PRIORITY 不需要改 写死0 否则显示渠道
            AppConstant.HmCloudConstant.PRIORITY = 0;
            return;
        }
        // The popup's callback hands the entered key to initParm, which switches the channel
        // settings and binds the key.
        merchantPopup = new MerchantPopup(this, new CallBack1<String>() {
            @Override
            public void call(String cd) {
                initParm(cd);
            }
        });
        String cdKey = SpUtil.readString("CDKEY", "");
        // With no stored key the popup opens after 800 ms. Otherwise the stored key is verified,
        // and verificationCdKeyEvent can discard it and reopen the popup.
        if (TextUtils.isEmpty(cdKey)) {
            handler.sendEmptyMessageDelayed(MERCHANT_CODE, 800);
        } else {
            viewModel.verificationCdKey(cdKey);
        }
    }

    /**
     * Stays null until the first non-empty category list arrives, which is why the handler and the
     * observers check it before refreshing.
     */
    private MainMenuAdapter mainMenuAdapter;

    /**
     * Builds the pages and the tab menu from scratch. onNewIntent calls it again with the cached
     * list, replacing adapter, fragmentList and the menu adapter. Only the first fragment receives
     * true as its third argument.
     */
    private void initVp(List<HomeCategoryInfo> categoryInfos) {
        //启动游戏
        StartGameHelper startGameHelper = startGameBean -> {
            this.currentStartGameBean = startGameBean;
            viewModel.getUserOpenInfo(startGameBean.getGameName());
        };
        fragmentList = new ArrayList<>();
        for (int i = 0; i < categoryInfos.size(); i++) {
            fragmentList.add(new HomeFragment_Free(startGameHelper, categoryInfos.get(i).getId(), i == 0));
        }
        adapter = new MainTVAdapter(getSupportFragmentManager(),
                fragmentList, categoryInfos);
        binding.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("select position", position + "");
                currentIndex = position;
                // Selecting a page asks its fragment to load data, then focuses, colours orange
                // and animates the tab child at the same index. A missing child or fragment
                // throws, and the exception is only logged.
                try {
                    adapter.getCurrentFragment(position).tryGetData();
                    View childView = binding.tabLayout.getChildAt(currentIndex);
                    childView.requestFocus();
                    childView.setBackgroundColor(Color.parseColor("#FF7B44"));
                    Tools.animateView(true, childView);
                } catch (Exception e) {
                    Log.d("err", e.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.vp.setAdapter(adapter);
        // The menu carries one more entry than there are pages: with 3 categories it lists 3 names
        // plus 个人中心, while the pager holds 3 fragments.
        List<String> hallMenuList = new ArrayList<>();
        for (int i = 0; i < categoryInfos.size(); i++) {
            hallMenuList.add(categoryInfos.get(i).getFurnishName());
        }
        hallMenuList.add("个人中心");
        mainMenuAdapter = new MainMenuAdapter(this, binding.vp, hallMenuList);
        binding.tabLayout.setAdapter(mainMenuAdapter);
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main_tv;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The user can come back before the categories have built the menu.
        viewModel.getUserInfoEvent.observe(this, aBoolean -> {
            if (mainMenuAdapter != null) {
                mainMenuAdapter.notifyDataSetChanged();
            }
        });
        // Clears the session and the stored open time and records the logout moment. It then
        // refreshes the menu 200 ms later through RUNMACHINE_CODE and opens login, whose result
        // returns as MineActivity.REQUEST_TO_LOGIN.
        viewModel.loginOutSuccessEvent.observe(this, aBoolean -> {
            ToastUtils.showLong("登录已失效,请再次尝试!");
            Tools.logout();
            SpUtil.removeSp("userOpenTime");
            SpUtil.writeString("userLoginOutTime", String.valueOf(System.currentTimeMillis()));
            handler.sendEmptyMessageDelayed(RUNMACHINE_CODE, 200);
            startActivityForResult(new Intent(this, LoginActivity.class), MineActivity.REQUEST_TO_LOGIN);
        });
        // Each time this event fires, the stored key is removed and the merchant popup is shown
        // again after 800 ms.
        viewModel.verificationCdKeyEvent.observe(this, aBoolean -> {
            SpUtil.removeSp("CDKEY");
            handler.sendEmptyMessageDelayed(MERCHANT_CODE, 800);
        });
        viewModel.bindCdKeyEvent.observe(this, s -> {
            ToastUtils.showShort("激活码绑定成功");
            merchantPopup.dismiss();
        });
        viewModel.getAppVersionEvent.observe(this, data -> {
            // Versions without a dot are ignored. Both strings lose any V/v and are compared
            // segment by segment as integers, a missing segment counting as 0.
            if (!data.getNewVersion().contains(".")) {
                return;
            }
            // Example: server V1.10 and installed 1.9.3 split into [1,10] and [1,9,3]. Index 0
            // ties, index 1 gives compare(10,9)=1 and the loop stops, so an update is offered. 1.2
            // against 1.2.0 ties on every index, so nothing is shown.
            String[] serviceVersion = data.getNewVersion().replace("V", "").replace("v", "").split("\\.");
            String[] cuVersion = VersionUtils.getVersionName(this).replace("V", "").replace("v", "").split("\\.");
            int compare = 0;
            for (int i = 0; compare == 0 && i < Math.max(serviceVersion.length, cuVersion.length); i++) {
                compare = Integer.compare(i < serviceVersion.length ? Integer.parseInt(serviceVersion[i]) : 0,
                        i < cuVersion.length ? Integer.parseInt(cuVersion[i]) : 0);
            }
            Log.e(TAG, "========serviceVersion==" + String.join(".", serviceVersion) + "=====cuVersion==" + String.join(".", cuVersion));
            if (compare > 0) {
                // The flag is cleared before showing, so the update popup appears at most once
                // while App keeps that flag. Touching outside or pressing back cannot close it,
                // and its confirm action opens a download progress popup for the APK URL.
                if (App.getInstance().isFirstUpdata()) {
                    App.getInstance().setFirstUpdata(false);
                    new XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(new UpdatePopupView(this, data, () -> {
                                new XPopup.Builder(this)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new ProgressBarPopupView(this, data.getApkUrl()))
                                        .show();
                            }))
                            .show();
                }
            }
        });
        // Carries the server's open info for the game stored by StartGameHelper; onActivityResult
        // also replays its last value after login.
        viewModel.hmOpenEvent.observe(this, this::startGame);

        viewModel.homeCategoryList.observe(this, categoryInfos -> {
            // A null list is requested again by DATA_CODE, but an empty list is ignored here and
            // is not requested again there.
            if (null == categoryInfos || categoryInfos.isEmpty()) {
                return;
            }
            initVp(categoryInfos);
        });
        viewModel.needLogin.observe(this, aBoolean -> {
            startActivityForResult(new Intent(this, LoginActivity.class), MineActivity.REQUEST_TO_LOGIN);
        });
        // A value of "0" closes the redemption popup; any other value opens it centred over the
        // root view.
        viewModel.dhmEvent.observe(this, gameType -> {
            if (gameType.equals("0")) {
                redemptionCodePup.dismiss();
            } else {
                redemptionCodePup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Needs both a package name and a game channel on currentStartGameBean. With enough remaining
     * duration it asks for READ_PHONE_STATE and opens the game only when the permission is
     * granted. A remaining duration of exactly 10 falls into the else branch.
     */
    private void startGame(HmOpenGameBean hmOpenGameBean) {
        //剩余时长大于十分钟 才启动游戏 反之弹窗提醒
        if (hmOpenGameBean.getRemainingDuration() > 10) {
            if (TextUtils.isEmpty(currentStartGameBean.getPackageName()) || TextUtils.isEmpty(currentStartGameBean.getGameChannel())) {
                ToastUtils.showShort("暂不支持该游戏");
                return;
            }
            rxPermissions = new RxPermissions(this);
            disposable = rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if (granted) {
                            intoGameActivity(hmOpenGameBean);
                        } else {
                            ToastUtils.showShort("权限被拒绝");
                        }
                    });
        } else {
            //注意 mainTableActivity_tv 888为体验码
            viewModel.redemptionCode("888", AppConstant.DeviceType.CHANNEL_CODE);
        }
    }

    private Disposable disposable;

    /**
     * Combines the game type, package and channel from currentStartGameBean with the remaining
     * duration and user ID from the server response, plus the current channel code, into the bean
     * passed to HmCloudMainActivity.
     */
    private void intoGameActivity(HmOpenGameBean hmOpenGameBean) {
        HmCloudMainActivity.jumpActivity(this, new HmOpenGameBean(
                currentStartGameBean.getHaiMaGameType(),
                currentStartGameBean.getPackageName(),
                hmOpenGameBean.getRemainingDuration(),
                false,
                currentStartGameBean.getGameChannel(),
                hmOpenGameBean.getUserID(),
                AppConstant.DeviceType.CHANNEL_CODE
        ));
    }

    private int currentIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE: {//登录
                    viewModel.userInfo();
                    if (null != data) {
                        int type = data.getIntExtra(TOLOGINACTIVITYTYPE, 0);
                        // With a non-zero type extra, the last hmOpenEvent value, if any, is
                        // replayed through startGame.
                        if (type != 0) {
                            //拉起游戏
                            HmOpenGameBean hmOpenGameBean = viewModel.hmOpenEvent.getValue();
                            if (hmOpenGameBean != null) {
                                startGame(hmOpenGameBean);
                            }
                        }
                    }
                    break;
                }
                case REQUEST_CODE_TOMINE: {//充值
                    showCustomDialog("充值成功");
                    break;
                }
                // The observers above open LoginActivity with this request code. The cloud SDK
                // is initialised before the user info is reloaded.
                case MineActivity.REQUEST_TO_LOGIN: {//登录
                    Tools.initHmCloudSDK(this, AppConstant.HmCloudConstant.mBid_X86);
                    viewModel.userInfo();
                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the idle clock and restarts the idle timer on every return to the foreground.
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
        startClickTimer();
        // Five seconds later the categories are requested again if none have arrived, and ten
        // seconds later page 0 reloads if it is still selected.
        handler.sendEmptyMessageDelayed(DATA_CODE, 5 * 1000);
        handler.sendEmptyMessageDelayed(FRAGMENT_CODE, 10 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tab menu two seconds after each resume via RUNMACHINE_CODE.
        handler.sendEmptyMessageDelayed(RUNMACHINE_CODE, 2 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "onPause");
        // The video is only paused here; the player itself is released in surfaceDestroyed or
        // onDestroy.
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The idle timer stops whenever the screen leaves the foreground; onStart starts it again.
        stopClickTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the permission subscription, releases the player and stops the idle timer,
        // which also stores the current time as the last click.
        if (disposable != null) {
            disposable.dispose();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        stopClickTimer();
    }

    /**
     * Ties the player to the surface's lifetime: a destroyed surface releases and nulls mPlayer,
     * and the next created surface builds a fresh one scaled to fit with cropping. Because
     * initPlayer and surfaceCreated both check mPlayer for null on the UI thread, whichever runs
     * second finds it set and skips creating it.
     */
    class SurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            try {
                if (null == mPlayer) {
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(getBaseContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading_video));
                    mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mPlayer.setLooping(true);
                    mPlayer.setDisplay(holder);
                    mPlayer.prepare();
                    mPlayer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            if (null != mPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Shows a titled message with a single confirm button that only dismisses it; onActivityResult
     * uses it after a successful top-up result.
     */
    private void showCustomDialog(String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainTVActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage(text);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Bound to the main looper, so every message runs on the UI thread. Messages are posted with
     * delays from initData, initCDKey, the observers and the lifecycle methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RUNMACHINE_CODE) {
                if (mainMenuAdapter != null) {
                    mainMenuAdapter.notifyDataSetChanged();
                }

            } else if (msg.what == MERCHANT_CODE) {
                // Relies on merchantPopup, which initCDKey creates before any MERCHANT_CODE
                // message is sent.
                merchantPopup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
            } else if (msg.what == EXOPLAYER_CODE) {
                initPlayer();
            } else if (msg.what == DATA_CODE) {
                // Only a null value triggers another request; an empty list that has already been
                // delivered is not requested again.
                if (viewModel.homeCategoryList.getValue() == null) {
                    viewModel.tvHomePageCategory();
                }
            } else if (msg.what == FRAGMENT_CODE) {
                // There is nothing to reload before initVp has built the adapter, and page 0 is
                // refreshed only while it is still the selected page.
                if (adapter == null) {
                    return;
                }
                if (currentIndex == 0) {
                    adapter.getCurrentFragment(0).tryGetData();
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("LZzz!", "MainTVActivity被重建了...");
        // Calls within 2000 ms of the last accepted one are dropped. Example: a call accepted at
        // 10,000 means one at 11,500 returns and one at 12,100 rebuilds. lastInitTime starts at 0,
        // so the first call always passes.
        long now = System.currentTimeMillis();
        if (now - lastInitTime < 2000) {
            return;
        }
        lastInitTime = now;
        List<HomeCategoryInfo> categoryInfos = viewModel.homeCategoryList.getValue();
        // Without a cached category list there is nothing to rebuild; the homeCategoryList
        // observer builds the pages when the data arrives.
        if (null == categoryInfos) {
            return;
        }
        initVp(categoryInfos);
    }

    @Override
    public void exchange(String cdKey) {
        viewModel.redemptionCode(cdKey, AppConstant.DeviceType.CHANNEL_CODE);
    }

    /**
     * Switches to merchant settings before binding the key: the device type takes the channel
     * code's value and the priority becomes 101. bindCdKeyEvent then closes the popup.
     */
    private void initParm(String cdKey) {
        AppConstant.DeviceType.DEVICE_TYPE = AppConstant.DeviceType.CHANNEL_CODE;
        AppConstant.HmCloudConstant.PRIORITY = 101;
        viewModel.bindCdKey(cdKey);
    }

}
