/*
 * The login answer. LoginActivity stores the token, which Api then sends as a header on each
 * request, stores userInfo, and passes the whole bean on for the arm and X86 bids and keys.
 */
package com.brivofen.tuleyou.data.bean;

public class WXLoginBean {
    private String token;
    private DPageBase userInfo;
    private String bidArm;
    private String accessKeyArm;
    private String bidX86;
    private String accessKeyX86;

    public String getToken() {
        return token;
    }

    public DPageBase getUserInfo() {
        return userInfo;
    }

    public String getBidArm() {
        return bidArm;
    }

    public String getAccessKeyArm() {
        return accessKeyArm;
    }

    public String getBidX86() {
        return bidX86;
    }

    public String getAccessKeyX86() {
        return accessKeyX86;
    }
}
