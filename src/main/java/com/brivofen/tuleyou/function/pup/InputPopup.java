package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class InputPopup extends PopupWindow {

    protected InputPopup(Context context, String hint, String buttonText, CallBack1<String> onInput) {
        super(context);
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine();
        input.setMinEms(12);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.showShort(hint);
            } else {
                onInput.call(text);
            }
        });
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(32, 32, 32, 32);
        box.addView(input);
        box.addView(button);
        setContentView(box);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
