/*
 * Hands every caller the same shared NewInstanceFactory, whatever activity is passed, so
 * ViewModels are built with their no-argument constructors.
 */
package com.brivofen.tuleyou.app.base;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

    public static AppViewModelFactory getInstance(Activity activity) {
        return INSTANCE;
    }
}
