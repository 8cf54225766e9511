/*
 * Static wrapper around the app's private "tuleyou" shared preferences, fetched through
 * App.getInstance on each call. Strings and ints map to plain entries, and every write uses apply,
 * so it returns before the disk write. Serializable objects are stored as Base64 text of their
 * Java serialization under a string key.
 */
package com.brivofen.tuleyou.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.brivofen.tuleyou.app.base.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpUtil {

    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("tuleyou", Context.MODE_PRIVATE);
    }

    public static String readString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void writeString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int readInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void writeInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void removeSp(String key) {
        sp().edit().remove(key).apply();
    }

    public static void writeObject(String key, Serializable value) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            // NO_WRAP keeps the text on one line, and readObject decodes with the same flag.
            writeString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // On any serialization failure the key is removed, so an older value is not left to be
            // read back.
            removeSp(key);
        }
    }

    public static Object readObject(String key, String defValue) {
        String value = readString(key, defValue);
        // A missing entry with an empty or null default gives null without any decoding.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Bad Base64, unreadable bytes or an unknown class all give null as well.
            return null;
        }
    }
}
