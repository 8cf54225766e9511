/*
 * Downloads the APK at the given URL into the app's files directory and shows progress as a bar
 * and a percentage line. The download runs once, on its own thread, when the view is first
 * attached. Every UI change is posted back to the view's thread. Only a download that completes
 * without an exception is handed to Tools.installApk.
 */
package com.brivofen.tuleyou.pup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.tuleyou.utils.Tools;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressBarPopupView extends BasePopupView {
    private final String apkUrl;
    private final ProgressBar progressBar;
    private final TextView status;
    /**
     * Stops a second download from starting when the view is attached again.
     */
    private boolean started;

    public ProgressBarPopupView(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        status = new TextView(context);
        status.setTextColor(Color.BLACK);
        status.setText("正在下载 0%");
        progressBar.setLayoutParams(new LayoutParams(480, LayoutParams.WRAP_CONTENT));
        setPopupContent(progressBar, status);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            new Thread(this::download).start();
        }
    }

    private void download() {
        // A fixed name, so each download overwrites the previous file.
        File apk = new File(getContext().getFilesDir(), "update.apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(apk)) {
            // contentLength is -1 when the server sends no length, which the percent formula below
            // handles.
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // For example, 8192 of 262144 bytes gives 819200 / 262144 = 3 percent. With no
                // known length the bar stays at 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // percent is a fresh local on each pass, so each posted update carries its own
                // value.
                post(() -> {
                    progressBar.setProgress(percent);
                    status.setText("正在下载 " + percent + "%");
                });
            }
        } catch (Exception e) {
            // Returns before installing, so a partial file is never handed on.
            post(() -> status.setText("下载失败"));
            return;
        }
        // Runs after try-with-resources has closed the stream, so the whole file is on disk before
        // installApk gets its path.
        post(() -> status.setText("下载完成,正在安装"));
        Tools.installApk(apk.getPath());
    }
}
