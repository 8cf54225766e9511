/*
 * Shows a title, asks the view model for products and opens GmPayPopup once they arrive. Choosing
 * a product places a WX order, and its answer places a ZFB order, so the popup shows both QR
 * codes. Whichever payment succeeds closes the popup and finishes with RESULT_OK. The popup calls
 * back to query or close each order by the number in the latest order event.
 */
package com.brivofen.tuleyou.function.details.view;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivofen.tuleyou.app.base.AppViewModelFactory;
import com.brivofen.tuleyou.function.maintable.model.MineActViewModle;
import com.brivofen.tuleyou.function.pup.GmPayPopup;
import com.brivofen.tuleyou.function.pup.PayCallBack;

// 充值中心: the profile screen's products, pay popup and orders, for builds without the special channel
public class TopupCenterActivity extends AppCompatActivity implements PayCallBack, GmPayPopup.PayStatusCallback {
    private MineActViewModle viewModel;
    private GmPayPopup payPopup;
    private String id;
    private int num;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("充值中心");
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(title);
        viewModel = ViewModelProviders.of(this, AppViewModelFactory.getInstance(this)).get(MineActViewModle.class);
        viewModel.getProductEvent.observe(this, products -> {
            payPopup = new GmPayPopup(this, this, products, this, 0L, false);
            // Posted so the popup is shown only once the title is laid out and attached to the
            // window.
            title.post(() -> payPopup.showAtLocation(title, Gravity.CENTER, 0, 0));
        });
        // 微信下单后以同样的商品再下支付宝订单
        viewModel.placeOrderWXEvent.observe(this, order -> {
            viewModel.placeOrderZFB(id, num, money);
            payPopup.setQcodeUrlWX(order.getCodeUrl());
            // 90_000 ms is 90 seconds. Both order events restart the timer.
            payPopup.startMyTimer(90_000L);
        });
        viewModel.placeOrderZFBEvent.observe(this, order -> {
            payPopup.setQcodeUrlZFB(order.getCodeUrl().getAlipay_trade_precreate_response().getQrCode());
            payPopup.startMyTimer(90_000L);
        });
        // One observer serves both payments, so whichever succeeds first ends the screen.
        Observer<Boolean> paid = v -> {
            payPopup.dismiss();
            setResult(RESULT_OK);
            finish();
        };
        viewModel.WXpaySuccessEvent.observe(this, paid);
        viewModel.ZFBpaySuccessEvent.observe(this, paid);
        // Starts the chain; nothing is shown until the product answer arrives.
        viewModel.getProduct();
    }

    @Override
    public void call(int num, String price, String id) {
        // Stored before the order request because the ZFB order, placed after the WX answer,
        // reuses these three values.
        this.num = num;
        this.money = price;
        this.id = id;
        viewModel.placeOrderWX(id, num, price);
    }

    @Override
    public void updataStatusWX() {
        viewModel.queryOrdersWX(viewModel.placeOrderWXEvent.getValue().getOrderNo());
    }

    @Override
    public void updataStatusZFB() {
        // The ZFB order may not exist yet while only the WX answer has arrived, so no query is
        // sent in that case.
        if (viewModel.placeOrderZFBEvent.getValue() != null) {
            viewModel.queryOrdersZFB(viewModel.placeOrderZFBEvent.getValue().getOrderNo());
        }
    }

    @Override
    public void closeOrderWX() {
        viewModel.closeOrdersWX(viewModel.placeOrderWXEvent.getValue().getOrderNo());
    }

    @Override
    public void closeOrderZFB() {
        if (viewModel.placeOrderZFBEvent.getValue() != null) {
            viewModel.closeOrdersZFB(viewModel.placeOrderZFBEvent.getValue().getOrderNo());
        }
    }
}
