/*
 * The ZFB order answer, nested as its JSON is: codeUrl, then alipay_trade_precreate_response, then
 * qr_code. Gson matches field names exactly, so these private names must stay equal to the keys
 * even where a getter is renamed.
 */
package com.brivofen.tuleyou.data.bean;

public class ZFBOrderBean {
    private String orderNo;
    private CodeUrl codeUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public CodeUrl getCodeUrl() {
        return codeUrl;
    }

    public static class CodeUrl {
        private Precreate alipay_trade_precreate_response;

        public Precreate getAlipay_trade_precreate_response() {
            return alipay_trade_precreate_response;
        }
    }

    public static class Precreate {
        private String qr_code;

        public String getQrCode() {
            return qr_code;
        }
    }
}
