/*
 * The version check answer: the newest version name and the APK address, filled by Gson from JSON.
 */
package com.brivofen.tuleyou.data.bean;

public class AppVersionBean {
    private String newVersion;
    private String apkUrl;

    public String getNewVersion() {
        return newVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
