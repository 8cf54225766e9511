/*
 * Backs the account and payment screen. Layout clicks become one-shot Boolean events, and the
 * product, time-card, order and logout requests publish their results into LiveData fields. WeChat
 * and Alipay orders are placed, queried and closed separately, but each pair of methods differs
 * only in the channel code sent ("wx" or "zfb") and the field it writes.
 */
package com.brivofen.tuleyou.function.maintable.model;

import androidx.lifecycle.MutableLiveData;

import com.brivofen.tuleyou.app.base.AppViewModel;
import com.brivofen.tuleyou.data.bean.ProductBean;
import com.brivofen.tuleyou.data.bean.TimeCardBean;
import com.brivofen.tuleyou.data.bean.WXOrderBean;
import com.brivofen.tuleyou.data.bean.ZFBOrderBean;
import com.brivofen.tuleyou.data.source.Api;

import java.util.List;

public class MineActViewModle extends AppViewModel {

    /**
     * Raised only once a WeChat order query reports the order as paid, never for an unpaid reply.
     */
    public final MutableLiveData<Boolean> WXpaySuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ZFBpaySuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<WXOrderBean> placeOrderWXEvent = new MutableLiveData<>();
    public final MutableLiveData<ZFBOrderBean> placeOrderZFBEvent = new MutableLiveData<>();
    public final MutableLiveData<List<ProductBean>> getProductEvent = new MutableLiveData<>();
    public final MutableLiveData<TimeCardBean> getTimeCardEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> personInfoEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> clickFeedbackEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> backEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginOutEvent = new MutableLiveData<>();

    //布局绑定的点击: 用户卡片, 客服, 返回
    public void personInfo() {
        personInfoEvent.setValue(true);
    }

    public void clickFeedback() {
        clickFeedbackEvent.setValue(true);
    }

    public void back() {
        backEvent.setValue(true);
    }

    public void getTimeCard() {
        request(Api.get().timeCard(), getTimeCardEvent::setValue);
    }

    public void getProduct() {
        request(Api.get().products(), getProductEvent::setValue);
    }

    public void placeOrderWX(String id, int num, String money) {
        request(Api.get().placeOrderWX(id, num, money), placeOrderWXEvent::setValue);
    }

    public void placeOrderZFB(String id, int num, String money) {
        request(Api.get().placeOrderZFB(id, num, money), placeOrderZFBEvent::setValue);
    }

    public void queryOrdersWX(String orderNo) {
        queryOrder("wx", orderNo, WXpaySuccessEvent);
    }

    public void queryOrdersZFB(String orderNo) {
        queryOrder("zfb", orderNo, ZFBpaySuccessEvent);
    }

    /**
     * Shared by both query methods. pay is the channel code sent to the server, and paidEvent is
     * the field raised when that order is paid.
     */
    private void queryOrder(String pay, String orderNo, MutableLiveData<Boolean> paidEvent) {
        request(Api.get().queryOrder(pay, orderNo), paid -> {
            // Only a payload equal to Boolean.TRUE raises the event. False or null raises nothing,
            // so a caller polling an unpaid order sees no change until a query says it is paid.
            if (Boolean.TRUE.equals(paid)) {
                paidEvent.setValue(true);
            }
        });
    }

    public void closeOrdersWX(String orderNo) {
        // The reply is ignored, so closing changes nothing on this side.
        request(Api.get().closeOrder("wx", orderNo), ok -> {
        });
    }

    public void closeOrdersZFB(String orderNo) {
        request(Api.get().closeOrder("zfb", orderNo), ok -> {
        });
    }

    public void registerOut() {
        // Any successful reply raises loginOutEvent.
        request(Api.get().registerOut(), ok -> loginOutEvent.setValue(true));
    }

    public void logout() {
        request(Api.get().logout(), ok -> loginOutSuccessEvent.setValue(true));
    }
}
