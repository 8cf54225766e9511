/*
 * Account screen that shows the cached user profile and remaining-duration card, offers an
 * eight-entry menu grid, and runs login, logout, account cancellation, redemption codes and a
 * QR-code payment popup. Results come back from the view model as observed events in
 * initViewObservable and drive the UI. Menu clicks are dispatched by grid position in onItemClick,
 * so the label order in initData fixes what each position does. Paying is two-step: call stores
 * id, num and money and places the WX order, and the WX result then places the ZFB order with the
 * same stored values. Both codes are shown in payPopup, which only the product event creates,
 * before any payment event uses it.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.base.AppBaseActivity;
import com.brivofen.tuleyou.app.base.AppViewModelFactory;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.DPageBase;
import com.brivofen.tuleyou.data.bean.ProductBean;
import com.brivofen.tuleyou.databinding.ActivityMineLandBinding;
import com.brivofen.tuleyou.function.details.view.TopupCenterActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.adapter.MineFtAdapter;
import com.brivofen.tuleyou.function.maintable.adapter.MresolAdapter;
import com.brivofen.tuleyou.function.maintable.dialog.UserGroupDialog;
import com.brivofen.tuleyou.function.maintable.model.MineActViewModle;
import com.brivofen.tuleyou.function.pup.GmPayPopup;
import com.brivofen.tuleyou.function.pup.PayCallBack;
import com.brivofen.tuleyou.function.pup.RedemptionCodePup;
import com.brivofen.tuleyou.function.pup.ServicePopup;
import com.brivofen.tuleyou.function.setting.view.UsageRecordActivity;
import com.brivofen.tuleyou.function.web.view.UrlWebActivity;
import com.brivofen.tuleyou.utils.SpUtil;
import com.brivofen.tuleyou.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Acts as its own callback for four collaborators: the payment popup (call, status polling, order
 * closing), the menu adapter (onItemClick) and the redemption popup (exchange).
 */
public class MineActivity extends AppBaseActivity<ActivityMineLandBinding, MineActViewModle> implements PayCallBack, MineFtAdapter.OnMtItemClickListener, GmPayPopup.PayStatusCallback, RedemptionCodePup.RmCallback {

    /**
     * Used for both login launches (tryLogin and personInfoEvent); onActivityResult reacts only to
     * this code.
     */
    public static final int REQUEST_TO_LOGIN = 123;
    /**
     * Read from SpUtil storage in initUserInfo; when nothing is stored it stays null and the
     * profile views keep their layout defaults.
     */
    private DPageBase userInfo;
    /**
     * Created only in the getProductEvent observer on the special channel, and then dereferenced
     * by the payment success and order observers.
     */
    private GmPayPopup payPopup;
    private RedemptionCodePup redemptionCodePup;
    /**
     * Holds the last non-empty product list; a null or empty emission keeps the previous value,
     * which is null until one arrives.
     */
    private List<ProductBean> orderList;
    private String originalPrice;

    private double orderAmount;
    /**
     * id, num and money are captured in call and reused by the WX order observer to place the
     * matching ZFB order.
     */
    private String id = "";
    private volatile int num;
    private volatile String money;
    List<String> resolutions;

    /**
     * Label order matters: onItemClick maps positions 0 to 7 onto these entries in the order they
     * are added.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mine_land;
    }


    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public MineActViewModle initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(this)).get(MineActViewModle.class);
    }

    @Override
    public void initData() {

        // The cached profile is drawn first, and the time-card result arrives later through
        // getTimeCardEvent.
        initUserInfo();
        initListener();
        viewModel.getTimeCard();
        list.add("兑换码");
        list.add("使用记录");
        list.add("帮助中心");
        list.add("用户交流群");
        list.add("服务协议");
        list.add("隐私政策");
        list.add("注销账号");
        list.add("设置分辨率");
        // The adapter gets this activity as its click listener, plus the grid and the imJt view it
        // works with.
        MineFtAdapter mineFtAdapter = new MineFtAdapter(this, list, this, binding.gdView, binding.imJt);
        binding.gdView.setAdapter(mineFtAdapter);
        // Focus changes on these views go to onFocusChange, which hides imJt while the exit text
        // is focused.
        binding.cvUserPhoto.setOnFocusChangeListener(this);
        binding.tvUserName.setOnFocusChangeListener(this);
        binding.txtPersionCenter.setOnFocusChangeListener(this);
        binding.ivService.setOnFocusChangeListener(this);
        binding.txtExit.setOnFocusChangeListener(this);
        // Built once here; dhmEvent shows or dismisses this same instance.
        redemptionCodePup = new RedemptionCodePup(this, this);

    }

    /**
     * Only opens the login screen when no token is stored; for a logged-in user a click on the
     * avatar or name does nothing.
     */
    private void tryLogin() {
        Log.i("LZzz!", "tryLogin: hasToken=" + !TextUtils.isEmpty(SpUtil.readString("token", "")));
        if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_TO_LOGIN);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
            // Checks focus on txtExit itself rather than on v, so any focus change that leaves the
            // exit text focused hides the arrow.
            if (binding.txtExit.hasFocus()) {
                binding.imJt.setVisibility(View.INVISIBLE);
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUserInfo() {
        userInfo = (DPageBase) SpUtil.readObject("userInfo", "");
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            String nickName = userInfo.getNickName();
            String mobile = userInfo.getMobile();

            // A null or empty avatar URL falls back to the default person image instead of a Glide
            // load.
            if (avatar != null && !avatar.isEmpty()) {
                Glide.with(this).load(avatar).placeholder(R.mipmap.icon_person_bg).into(binding.cvUserPhoto);
            } else {
                binding.cvUserPhoto.setImageResource(R.mipmap.icon_person_bg);
            }

            // A missing nickname shows the "not set yet" text.
            binding.tvUserName.setText(Objects.requireNonNullElse(nickName, "暂未设置"));
            binding.tvPhone.setVisibility(View.VISIBLE);
            binding.tvPhone.setText(mobile);
        }
    }

    private void initListener() {
        binding.cvUserPhoto.setOnClickListener(v -> tryLogin());
        binding.tvUserName.setOnClickListener(v -> tryLogin());
        // The personal-center text just closes this screen and returns to the caller.
        binding.txtPersionCenter.setOnClickListener(v -> finish());
        //点击退出登录
        binding.txtExit.setOnClickListener(v -> {
            //判断是否登录
            if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
                ToastUtils.showShort("当前尚未登录");
            } else {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TO_LOGIN) {
            if (resultCode == RESULT_OK) {
                // After a successful login the cloud SDK is set up again, and the profile, time
                // card and the fixed "888" redemption request are fetched again; the profile
                // result redraws the header through getUserInfoEvent.
                Tools.initHmCloudSDK(this, AppConstant.HmCloudConstant.mBid_X86);
                viewModel.userInfo();
                viewModel.getTimeCard();
                viewModel.redemptionCode("888", AppConstant.DeviceType.CHANNEL_CODE);

            }
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //微信支付成功
        viewModel.WXpaySuccessEvent.observe(this, v -> {
            payPopup.dismiss();
            setResult(RESULT_OK);
            finish();
        });
        //支付宝支付成功
        viewModel.ZFBpaySuccessEvent.observe(this, v -> {
            payPopup.dismiss();
            setResult(RESULT_OK);
            finish();
        });
        viewModel.placeOrderWXEvent.observe(this, bean -> {
            if (bean == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getCodeUrl())) {
                return;
            }
            // Once the WX code arrives, the ZFB order is placed with the same id, num and money,
            // so the popup ends up holding both QR codes.
            viewModel.placeOrderZFB(id, num, money);

            payPopup.setQcodeUrlWX(bean.getCodeUrl());

            // 90_000 ms gives the popup timer 90 seconds.
            payPopup.startMyTimer(90_000L);


        });
        viewModel.placeOrderZFBEvent.observe(this, bean -> {
            if (bean == null) {
                return;
            }
            // Reads the QR string through the nested precreate response; an empty code leaves the
            // popup unchanged.
            if (TextUtils.isEmpty(bean.getCodeUrl().getAlipay_trade_precreate_response().getQrCode())) {
                return;
            }

            payPopup.setQcodeUrlZFB(bean.getCodeUrl().getAlipay_trade_precreate_response().getQrCode());
            payPopup.startMyTimer(90_000L);


        });
        // Each product emission opens a payment UI: on the special channel a new centered
        // GmPayPopup is built with the stored list, otherwise TopupCenterActivity is started.
        viewModel.getProductEvent.observe(this, orderList -> {
            if (orderList != null && orderList.size() > 0) {
                Log.d("productBeans", "" + orderList.size());
                this.orderList = orderList;
            }
            if (AppConstant.DeviceType.IS_SPECIAL_CHANNEL) {

                payPopup = new GmPayPopup(this, this, this.orderList, this, 0L, false);
                payPopup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
                payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            } else {
                startActivity(TopupCenterActivity.class);
            }
        });
        //获取时间卡事件监听


        viewModel.getTimeCardEvent.observe(this, bean -> {
            // Labels are reset to zero first, so a null bean leaves "0天0时0分" showing. The special
            // channel hides frLl, and the free-duration label is only ever set to zero here.
            binding.llSch.setVisibility(View.VISIBLE);
            if (AppConstant.DeviceType.IS_SPECIAL_CHANNEL) {
                binding.frLl.setVisibility(View.INVISIBLE);
                binding.tollSC.setText("酒店时长 0天0时0分");
            } else {
                binding.tollSC.setText("尊享时长 0天0时0分");
                binding.freeSC.setText("免费时长 0天0时0分");
            }
            if (bean != null) {

                String remainingDuration = bean.getRemainingDuration();
                Log.d("获取时长", remainingDuration);
                if (AppConstant.DeviceType.IS_SPECIAL_CHANNEL) {
                    binding.tollSC.setText("酒店时长 " + remainingDuration);
                } else {
                    binding.tollSC.setText("尊享时长 " + remainingDuration);
                }
            }
        });
        viewModel.getUserInfoEvent.observe(this, v -> {
            initUserInfo();
        });
        // Same login redirect as tryLogin, triggered from the view model instead of a click.
        viewModel.personInfoEvent.observe(this, v -> {
            if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_TO_LOGIN);
            }

        });

        //显示客服弹窗
        viewModel.clickFeedbackEvent.observe(this, v -> {
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .moveUpToKeyboard(false)
                    .asCustom(new ServicePopup(this))
                    .show();

        });

        //返回事件
        viewModel.backEvent.observe(this, v -> {
            finish();
        });

        //注销
        viewModel.loginOutEvent.observe(this, v -> {
            // Account cancellation and logout both clear local user data with Tools.logout and
            // close the screen, and differ only in the toast.
            ToastUtils.showLong("注销成功！");
            //清除用户本地数据
            Tools.logout();
            finish();
        });
        //退出登录
        viewModel.loginOutSuccessEvent.observe(this, v -> {
            ToastUtils.showLong("已退出登录");
            //清除用户本地数据
            Tools.logout();
            finish();
        });
        //兑换码事件
        viewModel.dhmEvent.observe(this, s -> {
            // A value of "0" closes the redemption popup; any other value shows it centered.
            if (s.equals("0")) {
                redemptionCodePup.dismiss();
            } else {
                Log.d("兑换码弹窗", "兑换码弹窗");
                redemptionCodePup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
            }

        });


    }


    private void showChatDialog() {
        // 显示交流群对话框
        UserGroupDialog dialog = new UserGroupDialog(this);
        dialog.show();
    }

    private void showCancelDialog() {
        // 显示账号注销确认对话框
        new AlertDialog.Builder(this)
                .setTitle("注销账号？")
                .setMessage("在注销软件账号前，请确保您已备份重要数据以免丢失，并详细阅读隐私政策和条款。确认注销账号后无法恢复数据，再次确认决定。有疑问请查阅帮助中心或联系支持团队获取准确指引")
                .setPositiveButton("确定", (dialog, which) -> {
                    viewModel.registerOut(); // 执行账号注销的方法
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void showExitDialog() {
        // 显示退出登录确认对话框
        new AlertDialog.Builder(this)
                .setTitle("退出登录？")
                .setMessage("确定要退出登录吗?")
                .setPositiveButton("确定", (dialog, which) -> {
                    viewModel.logout(); // 执行退出登录的方法
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Builds the four resolution labels, highlights the saved index (0 when none is stored) and
     * saves the clicked position under USER_CHECK_RSOL. The saved value is a list index: picking
     * "1280x720 标清" stores 2, so reordering these labels changes what stored settings mean.
     */
    private void showResolutions() {
        Log.d("分辨率", "显示分辨率");
        try {
            resolutions = new ArrayList<>();
            //读取长度
            Log.d("分辨率", "" + resolutions.size());
            //读取索引
            int index = SpUtil.readInt("USER_CHECK_RSOL",0);
            resolutions.add("1920x1080 超清");
            resolutions.add("1920x1080 高清");
            resolutions.add("1280x720 标清");
            resolutions.add("1280x720 流畅");
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

            //  通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            View view = LayoutInflater.from(this).inflate(R.layout.resol_dia_layout, null);

            //  设置我们自己定义的布局文件作为弹出框的Content
            builder.setView(view);

            builder.create();

            final androidx.appcompat.app.AlertDialog ad = builder.show();
            ListView ls = view.findViewById(R.id.ls);
            //添加适配器
            ls.setAdapter(new MresolAdapter(this,index,resolutions));

            ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("分辨率选择", resolutions.get(position));
                    SpUtil.writeInt("USER_CHECK_RSOL", position);
                    ad.dismiss();
                }
            });
        }catch (Exception e){
            // Any failure while building the dialog is only logged, and no dialog appears.
            Log.d("err",e.toString());
        }
    }

    /**
     * Payment entry from the popup: the values are stored for the follow-up ZFB order, then the WX
     * order is placed. For example, price "29.9" is kept as money "29.9".
     */
    @Override
    public void call(int num, String price, String id) {
        this.num = num;
        money = String.valueOf(price);
        this.id = id;
        viewModel.placeOrderWX(id, num, String.valueOf(price));
    }

    @Override
    public void updataStatusWX() {
        // Polls the WX order with the order number from the last placeOrderWXEvent value, so it
        // expects an order to have been placed already.
        viewModel.queryOrdersWX(viewModel.placeOrderWXEvent.getValue().getOrderNo());
    }

    @Override
    public void updataStatusZFB() {
        // Unlike the WX path, polling is skipped when no ZFB order or order number exists yet.
        if (viewModel.placeOrderZFBEvent.getValue() != null) {
            if (!TextUtils.isEmpty(viewModel.placeOrderZFBEvent.getValue().getOrderNo()))
                viewModel.queryOrdersZFB(viewModel.placeOrderZFBEvent.getValue().getOrderNo());
        }
    }

    @Override
    public void closeOrderWX() {
        // Both close calls cancel the order numbers held in the view model's last order events.
        viewModel.closeOrdersWX(viewModel.placeOrderWXEvent.getValue().getOrderNo());
    }

    @Override
    public void closeOrderZFB() {
        viewModel.closeOrdersZFB(viewModel.placeOrderZFBEvent.getValue().getOrderNo());
    }

    @Override
    public void onItemClick(int position) {
        // Positions 0, 1 and 6 (redemption, usage record, cancellation) need a stored token; the
        // rest open web pages, dialogs or the resolution picker directly.
        if (position == 0) {
            //判断是否登录
            if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
                ToastUtils.showShort("当前尚未登录");
            } else {
                viewModel.redemptionCode("888", AppConstant.DeviceType.CHANNEL_CODE);
            }
        }
        if (position == 1) {
            //判断是否登录
            if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
                ToastUtils.showShort("当前尚未登录");
            } else {
                startActivity(UsageRecordActivity.class);
            }
        }
        if (position == 2) {
            // Help center, service agreement and privacy policy each open a fixed page in
            // UrlWebActivity.
            UrlWebActivity.startUrlWebAct(this, "https://support.qq.com/product/YOUR_PRODUCT_ID");
        }
        if (position == 3) {
            showChatDialog();
        }
        if (position == 4) {
            UrlWebActivity.startUrlWebAct(this, "https://vendor.example/service-agreement.html");
        }
        if (position == 5) {
            UrlWebActivity.startUrlWebAct(this, "https://vendor.example/privacy-policy.html");
        }
        if (position == 6) {
            //判断是否登录
            if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
                ToastUtils.showShort("当前尚未登录");
            } else {
                showCancelDialog();
            }
        }
        if (position == 7) {
            showResolutions();
        }
    }

    @Override
    public void exchange(String code) {
        // Sends the code typed in the redemption popup together with the channel code.
        viewModel.redemptionCode(code, AppConstant.DeviceType.CHANNEL_CODE);
    }

    private void getRechar() {

        // The time-card request finishes later, so the check below reads txtExit's current text,
        // not the new result. When it reads "0", MainTVActivity is opened with time 1000.
        viewModel.getTimeCard();
        if (binding.txtExit.getText().toString().equals("0")) {
            ToastUtils.showShort("无游戏时长");
            Intent intent = new Intent(this, MainTVActivity.class);
            intent.putExtra("time", 1000);
            startActivity(intent);

        }
    }
}
