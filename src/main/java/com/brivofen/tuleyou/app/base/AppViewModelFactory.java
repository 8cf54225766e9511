package com.brivofen.tuleyou.app.base;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the screens' view models; each has a no-argument constructor.
 */
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

    public static AppViewModelFactory getInstance(Activity activity) {
        return INSTANCE;
    }
}
