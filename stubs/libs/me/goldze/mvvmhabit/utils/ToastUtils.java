package me.goldze.mvvmhabit.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for MVVMHabit's ToastUtils (no registry serves MVVMHabit): the toasts that the app calls.
 */
public final class ToastUtils {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        try {
            // Finds the app by reflection; MVVMHabit's own ToastUtils needs Utils.init first.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, text, duration).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
