/*
 * Builds the recharge popup from three parts: a row of product buttons, a row holding the WeChat
 * and Alipay QR images, and a countdown line. A product click reports quantity, price and id to
 * the PayCallBack. The caller fills in the QR images from order URLs and starts the countdown,
 * whose ticks and finish go to PayStatusCallback. Dismissing cancels the countdown, so no query or
 * close runs after the popup is gone.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.tuleyou.data.bean.ProductBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.List;

// 充值弹窗: the products, the WeChat and Alipay QR codes, and a countdown polling both orders
public class GmPayPopup extends BoxPopup {
    /**
     * Side length in pixels used both for the two image slots and for the generated bitmaps, so
     * each bitmap matches its slot.
     */
    private static final int QR_SIZE = 240;
    private final PayStatusCallback payStatusCallback;
    private final ImageView qrWX;
    private final ImageView qrZFB;
    private final TextView countdown;
    private CountDownTimer timer;

    public GmPayPopup(Context context, PayCallBack payCallBack, List<ProductBean> products,
                      PayStatusCallback payStatusCallback, long time, boolean vip) {
        super(context);
        this.payStatusCallback = payStatusCallback;
        LinearLayout productRow = new LinearLayout(context);
        // A null product list gives an empty row rather than a failure.
        if (products != null) {
            for (ProductBean product : products) {
                Button button = new Button(context);
                button.setText(product.getName() + " ¥" + product.getPrice());
                // Quantity is always 1. Price and id come from the product this button was made
                // for.
                button.setOnClickListener(v -> payCallBack.call(1, product.getPrice(), product.getId()));
                productRow.addView(button);
            }
        }
        LinearLayout codeRow = new LinearLayout(context);
        qrWX = new ImageView(context);
        qrZFB = new ImageView(context);
        codeRow.addView(qrWX, QR_SIZE, QR_SIZE);
        codeRow.addView(qrZFB, QR_SIZE, QR_SIZE);
        countdown = new TextView(context);
        countdown.setTextColor(Color.BLACK);
        setBox(productRow, codeRow, countdown);
    }

    public void setQcodeUrlWX(String url) {
        qrWX.setImageBitmap(qrCode(url));
    }

    public void setQcodeUrlZFB(String url) {
        qrZFB.setImageBitmap(qrCode(url));
    }

    // every 3 s both orders are asked for; at zero both are closed
    public void startMyTimer(long millis) {
        // Restarting cancels the running timer first, so only one countdown ever polls.
        if (timer != null) {
            timer.cancel();
        }
        // For example, 60000 ms gives a tick about every 3 s and roughly 20 rounds of status
        // queries before onFinish closes both orders.
        timer = new CountDownTimer(millis, 3000) {
            @Override
            public void onTick(long left) {
                // Whole seconds rounded down, so 59999 ms left reads 59.
                countdown.setText("请在 " + left / 1000 + " 秒内扫码支付");
                payStatusCallback.updataStatusWX();
                payStatusCallback.updataStatusZFB();
            }

            @Override
            public void onFinish() {
                countdown.setText("订单已超时,请重新选择");
                payStatusCallback.closeOrderWX();
                payStatusCallback.closeOrderZFB();
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // Stops any pending tick or finish, so neither order is queried or closed after the popup
        // closes.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    private static Bitmap qrCode(String text) {
        try {
            // The matrix is at least 240 by 240, so every x and y the loops read lies inside it.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    // Dark modules become black and everything else white, filled column by
                    // column.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // Text that cannot be encoded gives null, and setImageBitmap then leaves the slot
            // empty.
            return null;
        }
    }

    /**
     * Implemented by the caller. The two updata methods run on every tick, and the two close
     * methods run once when the countdown reaches zero.
     */
    public interface PayStatusCallback {
        void updataStatusWX();

        void updataStatusZFB();

        void closeOrderWX();

        void closeOrderZFB();
    }
}
