/*
 * User profile fields from the user-info and login answers. The class is Serializable, so it can
 * be stored or passed as one object.
 */
package com.brivofen.tuleyou.data.bean;

import java.io.Serializable;

public class DPageBase implements Serializable {
    private String avatar;
    private String nickName;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }
}
