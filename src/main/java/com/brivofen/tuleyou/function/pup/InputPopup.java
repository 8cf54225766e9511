/*
 * Single-field input popup: an EditText above one button, passed to setBox in that order. The
 * button trims the text. It then hands the text to the callback, or, when nothing is left, repeats
 * the hint as a toast.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class InputPopup extends BoxPopup {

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
            // Whitespace-only input counts as empty. The popup stays open either way, because it
            // never closes itself.
            if (text.isEmpty()) {
                ToastUtils.showShort(hint);
            } else {
                onInput.call(text);
            }
        });
        setBox(input, button);
    }
}
