/*
 * Shows the customer-service WeChat QR drawable above a black caption asking the user to scan it.
 * The two views are passed to setPopupContent in that order.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.tuleyou.R;
import com.lxj.xpopup.core.BasePopupView;

public class ServicePopup extends BasePopupView {

    public ServicePopup(Context context) {
        super(context);
        ImageView qr = new ImageView(context);
        qr.setImageResource(R.drawable.qr_service);
        TextView caption = new TextView(context);
        caption.setText("微信扫码联系客服");
        caption.setTextColor(Color.BLACK);
        setPopupContent(qr, caption);
    }
}
