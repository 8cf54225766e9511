/*
 * Helpers for an Android TV app. They provide a focus-style scale animation and set up the
 * HmcpManager cloud SDK with an access key and channel ID. The SDK's arm and X86 bid/access-key
 * pairs are cached in static AppConstant fields and in sp, and logout clears them from sp. The
 * remaining methods feed shell commands to a root su process to reinstall the APK and relaunch an
 * activity, or to detect root access.
 */
package com.brivofen.tuleyou.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.WXLoginBean;

import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintWriter;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class Tools {

    /**
     * A single target value makes each animator start from the view's current scale. Repeated
     * focus changes therefore ease between 1.0 and 1.15 instead of snapping.
     */
    public static void animateView(boolean isSelect, View view) {
        float value = isSelect ? 1.15f : 1.0f;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", value);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", value);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(200);
        animatorSet.start();

    }

    //初始化海馬雲sdk
    public static void initHmCloudSDK(Context context ,String accKeyid){
        Constants.IS_DEBUG= true;
        Constants.IS_INFO= true;
        HmcpManager instance = HmcpManager.getInstance();
        //打开log日志
        Constants.IS_DEBUG = true;
        Constants.IS_ERROR = true;
        Constants.IS_INFO = true;
        //初始化应用信息
        Bundle parameters = new Bundle();
        parameters.putString(HmcpManager.ACCESS_KEY_ID, accKeyid);
        parameters.putString(HmcpManager.CHANNEL_ID, AppConstant.HmCloudConstant.mChannelID);
        // Initialization reports through the listener callbacks. Failure only logs and shows a
        // toast, with no retry, so later SDK calls must not assume success.
        instance.init(parameters, context, new OnInitCallBackListener() {
            @Override
            public void success() {
                Log.e("wwqq", "init success--------");
            }

            @Override
            public void fail(String s) {
                Log.e("wwqq", "init fail--------" + s);
                ToastUtils.showLong("游戏初始化失败，请重新打开app");
            }
        });

    }

    //将海馬雲的各項參數保存在內存和 sp 中
    public static void saveHmParms(WXLoginBean userBean){
        // The arm pair is stored under BID_A/ACCESSE_A and the X86 pair under BID_X/ACCESSE_X.
        // removeHmParms must use the same four keys.
        AppConstant.HmCloudConstant.mBid_arm = userBean.getBidArm();
        AppConstant.HmCloudConstant.accessKey_arm = userBean.getAccessKeyArm();
        AppConstant.HmCloudConstant.mBid_X86 = userBean.getBidX86();
        AppConstant.HmCloudConstant.accessKey_X86 = userBean.getAccessKeyX86();

        SpUtil.writeString("BID_A", userBean.getBidArm());
        SpUtil.writeString("ACCESSE_A", userBean.getAccessKeyArm());
        SpUtil.writeString("BID_X", userBean.getBidX86());
        SpUtil.writeString("ACCESSE_X", userBean.getAccessKeyX86());
    }
    /**
     * Only the sp entries are removed; the static AppConstant fields keep their values until
     * saveHmParms overwrites them.
     */
    public static void removeHmParms(){
        SpUtil.removeSp("BID_A");
        SpUtil.removeSp("ACCESSE_A");
        SpUtil.removeSp("BID_X");
        SpUtil.removeSp("ACCESSE_X");
    }

    //退出登录的时候调用
    public static void logout(){
        removeHmParms();
        SpUtil.removeSp("token");
        SpUtil.removeSp("userInfo");
        SpUtil.removeSp("checkStyle");
    }

    public static boolean installApk(String apkPath) {


        // 路径加单引号，防止被 root shell 当作命令解析
        String command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib " +
                "pm install -r "
                + "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
        // The su shell reads commands from stdin, so the trailing newline is what makes it run the
        // install. For example, a path a'b.apk is sent as 'a'\''b.apk'.
        command = command + "\n";

        Process process = null;
        DataOutputStream os = null;

        try {

            // Both commands go to the same shell, so $? in the second command still holds pm's
            // exit status.
            process = Runtime.getRuntime().exec("su");

            os = new DataOutputStream(process.getOutputStream());

            os.writeBytes(command);
            os.flush();

            // Keeps pm's status, relaunches the app 5 s later and exits with that status.
            command = "r=$?; sleep 5; " +
                    "am start -n com.brivofen.tuleyou/com.brivofen.tuleyou.function.maintable.view.MainTVActivity; exit $r\n";
            os.writeBytes(command);
            os.flush();
            os.close();

            // Blocks until the shell runs exit, which is at least 5 s after pm finishes.
            process.waitFor();

        } catch (Exception e) {
            // Any IO or interrupt failure returns false without reading an exit status.
            Log.d("tools",e.toString());
            e.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Maps the shell's exit status, which is pm's status, to a boolean: 0 gives true.
        return returnResult(process.exitValue());
    }

    public static boolean runApk() {
        Process process = null;
        PrintWriter pw = null;
        try {
            // root权限
            process = Runtime.getRuntime().exec("su");
            String command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib ";

            pw = new PrintWriter(process.getOutputStream());
            pw.println(command);
            // The sleep runs inside the root shell, so waitFor below blocks the calling thread for
            // at least 120 s before ToLoadActivity is started.
            command = "sleep 120; " +
                    "am start -n com.brivofen.tuleyou/com.brivofen.tuleyou.function.login.view.ToLoadActivity";
            pw.println(command);
            // 提交的命令必须调用该函数才能执行
            pw.flush();
            // 关闭通道并释放资源
            pw.close();

            // 等待该命令执行完毕
            int status = process.waitFor();
            // Status is the shell's exit status after stdin closes, and 0 means success.
            return returnResult(status);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (process != null)
                // 关闭流并释放系统资源
                process.destroy();
        }

    }

    /**
     * Treats only exit status 0 as success; any non-zero status, including negative ones, gives
     * false.
     */
    private static  boolean returnResult(int value) {
        // 代表成功
        if (value == 0) {
            return true;
        } else {
            return false;
        }
    }

///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 判断设备是否有root权限
     *
     * @return 有root返回true 反之返回false
     */
    public static boolean hasRootPrivileges() {
        boolean root = false;
        try {
            // The checks short-circuit in order, so su is only run when none of the files exist,
            // with a command so that it doesn't wait for input. Any exception, such as no su
            // binary, counts as not rooted.
            if (new File("/system/app/Superuser.apk").exists() ||
                    (new File("/system/bin/su").exists()) ||
                    new File("/system/xbin/su").exists() ||
                    new ProcessBuilder().command("su", "-c", "exit").redirectErrorStream(true)
                            .start().waitFor() == 0) {
                root = true;
            }
        } catch (Exception e) {
            root = false;
        }

        // Returns true if any of the three files exists, or if su runs and exits with status 0.
        return root;
    }
////////////////////////////////////////////////////////////////////////////////////////////////////
}
