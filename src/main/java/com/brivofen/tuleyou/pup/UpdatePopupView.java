/*
 * Announces a newer version number and offers one button. Clicking it closes the popup and then
 * runs the caller's update action.
 */
package com.brivofen.tuleyou.pup;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.brivofen.tuleyou.data.bean.AppVersionBean;
import com.lxj.xpopup.core.BasePopupView;

public class UpdatePopupView extends BasePopupView {

    public UpdatePopupView(Context context, AppVersionBean version, Runnable onUpdate) {
        super(context);
        TextView title = new TextView(context);
        title.setText("发现新版本 " + version.getNewVersion());
        title.setTextColor(Color.BLACK);
        Button update = new Button(context);
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            // Closed first, so the update action starts with this popup already gone.
            dismiss();
            onUpdate.run();
        });
        setPopupContent(title, update);
    }
}
