/*
 * Builds the Retrofit client for the backend and caches it until AppConstant.BASE_URL changes.
 * Calls run through one helper that switches threads and splits answers by code. Callers get an
 * endpoint Observable from get(), then pass it to call() with a success handler and a failure
 * handler. The Disposable that call() returns belongs to the caller, who must dispose of it.
 */
package com.brivofen.tuleyou.data.source;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.*;
import com.brivofen.tuleyou.utils.SpUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.goldze.mvvmhabit.utils.ToastUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

/**
 * The app's backend, under AppConstant.BASE_URL; every call carries the stored token.
 */
public final class Api {

    private static Service service;
    /**
     * Holds the URL the service was built with. Each get() compares it with BASE_URL to notice a
     * change.
     */
    private static String serviceUrl;

    public static synchronized Service get() {
        // For example, once BASE_URL is reassigned, the next get() builds a fresh client for it,
        // while Observables made earlier keep the old one. synchronized stops two threads from
        // building at once.
        if (service == null || !AppConstant.BASE_URL.equals(serviceUrl)) {
            serviceUrl = AppConstant.BASE_URL;
            // The interceptor reads the stored token on every request, so a token saved at login
            // takes effect without rebuilding the client.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", SpUtil.readString("token", "")).build()))
                    .build();
            // Retrofit requires baseUrl to end with a slash. Gson maps JSON to the beans, and the
            // RxJava2 adapter makes the Service methods return Observables.
            service = new Retrofit.Builder().baseUrl(serviceUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(Service.class);
        }
        return service;
    }

    // off the main thread, answered on it; a failed connection only shows a toast
    public static <T> Disposable call(Observable<BaseResponse<T>> call, Consumer<T> ok, Consumer<BaseResponse<T>> refused) {
        // Because delivery happens on the main thread, handlers may call setValue on LiveData and
        // touch views directly.
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Code 0 passes only data to ok. Any other code, 401 included, hands the whole
                    // response to refused. On a transport or parse error neither handler runs, so
                    // callers get no failure callback.
                    if (response.getCode() == 0) {
                        ok.accept(response.getData());
                    } else {
                        refused.accept(response);
                    }
                }, e -> ToastUtils.showShort("网络异常,请稍后重试"));
    }

    /**
     * Query parameters go into the URL, for POST too. Endpoints typed BaseResponse<Object> have
     * their data ignored.
     */
    public interface Service {
        @GET("home/categories")
        Observable<BaseResponse<List<HomeCategoryInfo>>> categories();

        @GET("home/games")
        Observable<BaseResponse<List<TVHomePageBean>>> games(@Query("categoryId") String categoryId);

        @POST("user/login")
        Observable<BaseResponse<WXLoginBean>> login(@Query("phone") String phone, @Query("code") String code);

        @GET("user/info")
        Observable<BaseResponse<DPageBase>> userInfo();

        @POST("user/logout")
        Observable<BaseResponse<Object>> logout();

        @POST("user/cancel")
        Observable<BaseResponse<Object>> registerOut();

        @GET("user/timeCard")
        Observable<BaseResponse<TimeCardBean>> timeCard();

        @GET("user/records")
        Observable<BaseResponse<List<UsageRecordBean>>> usageRecords();

        @GET("game/open")
        Observable<BaseResponse<HmOpenGameBean>> openInfo(@Query("gameName") String gameName);

        @POST("code/redeem")
        Observable<BaseResponse<Object>> redemptionCode(@Query("code") String code, @Query("channel") String channel);

        @POST("cdkey/verify")
        Observable<BaseResponse<Object>> verificationCdKey(@Query("key") String key);

        @POST("cdkey/bind")
        Observable<BaseResponse<Object>> bindCdKey(@Query("key") String key, @Query("channel") String channel);

        @GET("app/version")
        Observable<BaseResponse<AppVersionBean>> appVersion();

        @GET("product/list")
        Observable<BaseResponse<List<ProductBean>>> products();

        @POST("order/wx/place")
        Observable<BaseResponse<WXOrderBean>> placeOrderWX(@Query("id") String id, @Query("num") int num, @Query("money") String money);

        @POST("order/zfb/place")
        Observable<BaseResponse<ZFBOrderBean>> placeOrderZFB(@Query("id") String id, @Query("num") int num, @Query("money") String money);

        /** Answers true once the order is paid. */
        @GET("order/{pay}/query")
        Observable<BaseResponse<Boolean>> queryOrder(@Path("pay") String pay, @Query("orderNo") String orderNo);

        /**
         * The {pay} segment is replaced by the pay argument, so pay "x" gives order/x/close. The
         * query endpoint uses the same segment.
         */
        @POST("order/{pay}/close")
        Observable<BaseResponse<Object>> closeOrder(@Path("pay") String pay, @Query("orderNo") String orderNo);
    }
}
