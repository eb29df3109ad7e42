package com.ralvalor.ralvalor.wifi_connect_hub.apiBase;

import com.ralvalor.ralvalor.wifi_connect_hub.api.LoginBean;
import com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList.DeviceBean;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Retrofit calls of the app backend (Constant.BASE_URL_SERVER) and of the hub's web page
 * (Constant.BASE_URL_HUB). Paths are relative to the base URL handed to ApiBase. Backend bodies
 * are JSON; the hub takes a form post.
 */
public interface FetcherService {

    /**
     * Devices registered to the account of the bearer token.
     */
    @GET("api/devices")
    Observable<DeviceBean> getDevice();

    @POST("api/device/remove/{deviceId}")
    Observable<Object> removeDevice(@Body HashMap<String, String> map, @Path("deviceId") String deviceId);

    @POST("api/logout")
    Observable<Object> logOut(@Body HashMap<String, String> map);

    /**
     * Hands the Wi-Fi credentials and the chosen beds (ssid, wifi_key, bt1, bt2, macAddr) to the
     * hub. No field may be null.
     */
    @FormUrlEncoded
    @POST("connect")
    Observable<Object> connectWifiPassword(@FieldMap HashMap<String, String> params);

    /**
     * Signs in with email and password; the answer carries the account's token.
     */
    @POST("api/signin")
    Observable<LoginBean> signIn(@Body HashMap<String, String> map);

    /**
     * Creates an account from email and password; the answer carries the new account's token.
     */
    @POST("api/signup")
    Observable<LoginBean> signUp(@Body HashMap<String, String> map);

    /**
     * Asks the backend to send a password reset to the email; the answer carries a message.
     */
    @POST("api/forgotpassword")
    Observable<LoginBean> forgotPassword(@Body HashMap<String, String> map);
}
