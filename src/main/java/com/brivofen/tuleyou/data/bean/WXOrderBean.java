/*
 * A WX order: its number is used to query and close it, and its code URL is used for the QR.
 */
package com.brivofen.tuleyou.data.bean;

public class WXOrderBean {
    private String orderNo;
    private String codeUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCodeUrl() {
        return codeUrl;
    }
}
