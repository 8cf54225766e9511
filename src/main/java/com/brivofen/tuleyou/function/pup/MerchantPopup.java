/*
 * Reuses InputPopup for the activation key and makes every close depend on the stored CDKEY value,
 * which bindCdKey in MainTVViewModel writes.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.text.TextUtils;

import com.brivofen.tuleyou.utils.SpUtil;

// 渠道激活码: stays until a key is bound, so back cannot skip it
public class MerchantPopup extends InputPopup {

    public MerchantPopup(Context context, CallBack1<String> callBack) {
        super(context, "请输入激活码", "确定", callBack);
    }

    @Override
    public void dismiss() {
        // Every close, including back or an outside touch, comes through here. With no stored key
        // the call does nothing.
        if (!TextUtils.isEmpty(SpUtil.readString("CDKEY", ""))) {
            super.dismiss();
        }
    }
}
