/*
 * Static settings read across the app: the backend address, device and channel values, and
 * cloud-game keys that start empty and are filled at login.
 */
package com.brivofen.tuleyou.app.constant;

public class AppConstant {

    /**
     * The backend's base URL, a setting: the start and the tests point it at the backend stand-in.
     */
    public static String BASE_URL = "https://api.vendor.example/";

    public static class DeviceType {
        // 渠道版本: 激活码(CDKEY) 与酒店时长; a setting, false in this build
        public static boolean IS_SPECIAL_CHANNEL = false;
        public static String DEVICE_TYPE = "tuleAndroid";
        public static String CHANNEL_CODE = "30101";
    }

    public static class HmCloudConstant {
        public static int PRIORITY = 0;
        // bid 与 accessKey 由登录接口下发, see Tools.saveHmParms
        public static String mBid_X86;
        public static String mBid_arm;
        public static String accessKey_X86;
        public static String accessKey_arm;
        public static String mChannelID = "tuleyou";
    }
}
