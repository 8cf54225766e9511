/*
 * Redemption-code prompt built on InputPopup. The trimmed, non-empty code goes straight to
 * RmCallback.exchange.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;

public class RedemptionCodePup extends InputPopup {

    public RedemptionCodePup(Context context, RmCallback callback) {
        super(context, "请输入兑换码", "兑换", callback::exchange);
    }

    public interface RmCallback {
        void exchange(String code);
    }
}
