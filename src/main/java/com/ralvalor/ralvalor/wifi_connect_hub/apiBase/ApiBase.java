package com.ralvalor.ralvalor.wifi_connect_hub.apiBase;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for one base URL. Responses are parsed with Gson and every call
 * returns an RxJava 1 Observable.
 */
public class ApiBase {

    /**
     * baseUrl must end with a slash. A non-empty token (PreferencesData.getToken gives it with its
     * "Bearer " prefix) goes out as the Authorization header on every request; an empty one sends none.
     */
    public FetcherService getFetcherService(Context context, String baseUrl, final String token) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (!TextUtils.isEmpty(token)) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", token)
                            .build();
                    return chain.proceed(request);
                }
            });
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(FetcherService.class);
    }
}
