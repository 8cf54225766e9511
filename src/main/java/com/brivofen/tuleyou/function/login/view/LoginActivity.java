/*
 * A phone-and-code login screen built in code. A valid answer stores the token and the user, hands
 * the cloud-game values on, and finishes with RESULT_OK. It calls Api.call directly, so a 401 here
 * only shows the message and raises no logout event.
 */
package com.brivofen.tuleyou.function.login.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.utils.SpUtil;
import com.brivofen.tuleyou.utils.Tools;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class LoginActivity extends AppCompatActivity {
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        EditText code = new EditText(this);
        code.setHint("验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login(phone.getText().toString().trim(), code.getText().toString().trim()));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setGravity(Gravity.CENTER);
        // 600 is a width in pixels, since LayoutParams take raw pixels.
        form.addView(phone, 600, LinearLayout.LayoutParams.WRAP_CONTENT);
        form.addView(code, 600, LinearLayout.LayoutParams.WRAP_CONTENT);
        form.addView(login);
        setContentView(form);
    }

    private void login(String phone, String code) {
        // Input is trimmed first, so a field holding only spaces counts as empty and no request is
        // sent.
        if (phone.isEmpty() || code.isEmpty()) {
            ToastUtils.showShort("请输入手机号和验证码");
            return;
        }
        disposable = Api.call(Api.get().login(phone, code), user -> {
            // Saved before finishing, because Api's interceptor reads it on each later request.
            SpUtil.writeString("token", user.getToken());
            SpUtil.writeObject("userInfo", user.getUserInfo());
            Tools.saveHmParms(user);
            setResult(RESULT_OK);
            finish();
        }, response -> ToastUtils.showShort(response.getMsg()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Disposing drops a pending answer, so its handler cannot finish or toast for a
            // destroyed screen.
            disposable.dispose();
        }
    }
}
