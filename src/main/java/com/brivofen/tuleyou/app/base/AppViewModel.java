/*
 * Base ViewModel that sends backend calls through Api.call and keeps every subscription in one
 * CompositeDisposable tied to the ViewModel's life. Results come out as LiveData events. Any 401
 * answer becomes a logout event and never reaches the caller's failure handler.
 */
package com.brivofen.tuleyou.app.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivofen.tuleyou.data.bean.BaseResponse;
import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.utils.ToastUtils;

public abstract class AppViewModel extends ViewModel {

    public final MutableLiveData<Boolean> getUserInfoEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginOutSuccessEvent = new MutableLiveData<>();
    // "0": 兑换成功, 关闭兑换码弹窗; 其他: 显示兑换码弹窗
    public final MutableLiveData<String> dhmEvent = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected <T> void request(Observable<BaseResponse<T>> call, Consumer<T> ok) {
        // Without a failure handler, a refused call only toasts the server's message.
        request(call, ok, response -> ToastUtils.showShort(response.getMsg()));
    }

    protected <T> void request(Observable<BaseResponse<T>> call, Consumer<T> ok, Consumer<BaseResponse<T>> refused) {
        disposables.add(Api.call(call, ok, response -> {
            // This check runs before the caller's handler, so an expired session always raises
            // loginOutSuccessEvent and is never toasted. setValue is legal here because Api.call
            // delivers on the main thread.
            if (response.getCode() == BaseResponse.SESSION_EXPIRED) {
                loginOutSuccessEvent.setValue(true);
            } else {
                refused.accept(response);
            }
        }));
    }

    public void userInfo() {
        request(Api.get().userInfo(), user -> {
            SpUtil.writeObject("userInfo", user);
            getUserInfoEvent.setValue(true);
        });
    }

    public void redemptionCode(String code, String channel) {
        request(Api.get().redemptionCode(code, channel), ok -> {
            ToastUtils.showShort("兑换成功");
            // The value "0" tells observers to close the code dialog. A refused code is sent back
            // as the value, so the dialog opens again with that code.
            dhmEvent.setValue("0");
        }, response -> {
            ToastUtils.showShort(response.getMsg());
            dhmEvent.setValue(code);
        });
    }

    @Override
    protected void onCleared() {
        // Clearing the pending calls stops their callbacks from setting LiveData after the
        // ViewModel is gone.
        disposables.clear();
    }
}
