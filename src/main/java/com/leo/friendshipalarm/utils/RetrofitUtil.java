package com.leo.friendshipalarm.utils;

import com.leo.friendshipalarm.module.Service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Service, built in the static initializer when the class is first used and shared by
 * every caller. The system property "alarm.server" points it at another server.
 */
public class RetrofitUtil
{
    private static Service service;

    static
    {
        // Reads time out after 20 s and connects after 10 s. OkHttp retries failed connections.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("alarm.server", "https://www.alarm-server.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
        Retrofit retrofit = builder.build();

        service = retrofit.create(Service.class);
    }

    public static Service getService()
    {
        return service;
    }
}
