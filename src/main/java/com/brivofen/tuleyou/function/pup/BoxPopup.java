/*
 * Gives subclasses one call, setBox, that builds the whole content and its sizing. Each popup then
 * only supplies the views it passes in.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

// A focusable popup window showing its views one under the other on white.
public class BoxPopup extends PopupWindow {

    protected BoxPopup(Context context) {
        super(context);
    }

    protected void setBox(View... views) {
        // The first view supplies the context, so at least one view is needed. An empty call
        // throws.
        LinearLayout box = new LinearLayout(views[0].getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // 32 pixels of white margin on every side of the stacked views.
        box.setPadding(32, 32, 32, 32);
        for (View view : views) {
            box.addView(view);
        }
        setContentView(box);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the window take key input, which an EditText inside it needs for typing.
        setFocusable(true);
    }
}
