/*
 * Alert dialog whose title asks the user to scan with WeChat to join the user group. Its only
 * content is the group QR code drawable.
 */
package com.brivofen.tuleyou.function.maintable.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.brivofen.tuleyou.R;

public class UserGroupDialog extends AlertDialog {

    public UserGroupDialog(Context context) {
        super(context);
        setTitle("微信扫码加入用户交流群");
        ImageView qr = new ImageView(context);
        qr.setImageResource(R.drawable.qr_group);
        setView(qr);
    }
}
