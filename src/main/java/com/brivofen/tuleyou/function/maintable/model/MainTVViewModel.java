/*
 * Holds the home screen's server calls and gives each result its own LiveData field for the screen
 * to observe. Each public method sends one request through the inherited request helper and writes
 * the payload to the matching field. The activation-key calls also store the bound key, and
 * opening a game first checks for a stored token.
 */
package com.brivofen.tuleyou.function.maintable.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivofen.tuleyou.app.base.AppViewModel;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.AppVersionBean;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.data.source.Api;
import com.brivofen.tuleyou.utils.SpUtil;

import java.util.List;

public class MainTVViewModel extends AppViewModel {

    public final MutableLiveData<Boolean> verificationCdKeyEvent = new MutableLiveData<>();
    public final MutableLiveData<String> bindCdKeyEvent = new MutableLiveData<>();
    public final MutableLiveData<AppVersionBean> getAppVersionEvent = new MutableLiveData<>();
    public final MutableLiveData<HmOpenGameBean> hmOpenEvent = new MutableLiveData<>();
    public final MutableLiveData<List<HomeCategoryInfo>> homeCategoryList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> needLogin = new MutableLiveData<>();

    public void getAppVersion() {
        request(Api.get().appVersion(), getAppVersionEvent::setValue);
    }

    public void tvHomePageCategory() {
        request(Api.get().categories(), homeCategoryList::setValue);
    }

    public void verificationCdKey(String cdKey) {
        // Success does nothing here. verificationCdKeyEvent is raised only by the second handler,
        // which is given the response object.
        request(Api.get().verificationCdKey(cdKey), ok -> {
        }, response -> verificationCdKeyEvent.setValue(true));
    }

    public void bindCdKey(String cdKey) {
        request(Api.get().bindCdKey(cdKey, AppConstant.DeviceType.CHANNEL_CODE), ok -> {
            // The key is stored before the event fires. An observer reacting to bindCdKeyEvent, or
            // MerchantPopup's dismiss check, therefore already finds it under CDKEY.
            SpUtil.writeString("CDKEY", cdKey);
            bindCdKeyEvent.setValue(cdKey);
        });
    }

    public void getUserOpenInfo(String gameName) {
        // With no stored token no request is sent. needLogin is raised instead and hmOpenEvent is
        // left unchanged.
        if (TextUtils.isEmpty(SpUtil.readString("token", ""))) {
            needLogin.setValue(true);
            return;
        }
        request(Api.get().openInfo(gameName), hmOpenEvent::setValue);
    }
}
