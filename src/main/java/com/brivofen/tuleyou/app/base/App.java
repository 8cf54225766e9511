/*
 * Holds the running Application in a static field set in onCreate, so getInstance is null before
 * then. It also keeps an in-memory update-prompt flag that starts as true again on every launch.
 */
package com.brivofen.tuleyou.app.base;

import android.app.Application;

public class App extends Application {

    private static App instance;
    // 本次启动是否还可以提示更新
    private boolean firstUpdata = true;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isFirstUpdata() {
        return firstUpdata;
    }

    public void setFirstUpdata(boolean firstUpdata) {
        this.firstUpdata = firstUpdata;
    }
}
