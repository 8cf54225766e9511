package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for XPopup's base view: a full-screen layer over the activity's content, with the
 * popup's views centred in it, one under the other. A subclass adds them with setPopupContent.
 */
public class BasePopupView extends FrameLayout {
    private boolean dismissOnBackPressed = true;

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * This method exists only in the stub; XPopup's own popups inflate their layout from
     * getImplLayoutId instead.
     */
    protected void setPopupContent(View... views) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        content.setClickable(true);
        content.setBackgroundColor(Color.WHITE);
        for (View view : views) {
            content.addView(view);
        }
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setup(boolean dismissOnTouchOutside, boolean dismissOnBackPressed, boolean hasShadowBg) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        setBackgroundColor(hasShadowBg ? 0x99000000 : Color.TRANSPARENT);
        setOnClickListener(dismissOnTouchOutside ? v -> dismiss() : null);
        setClickable(true);
    }

    public BasePopupView show() {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        return this;
    }

    /**
     * Removes the view at once, with no animation, whereas XPopup's own dismiss animates the popup
     * out first.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
