/*
 * Creates Retrofit clients and their ApiInterface services for several base URLs, each with Gson
 * conversion and 30-second connect and read timeouts. Each factory builds a fresh client per call,
 * and four of them store it in the shared static retrofit field, so that field holds whichever was
 * built last. getRetrofitBuilder reuses that field for error parsing and builds a main-server
 * client only when it is null, which clearRestClients resets.
 */
package com.mellabex.retrofit;

import com.mellabex.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api Client for making retrofit Api calls
 */
public class RestClient {
    private static ApiInterface API_SERVICES;

    public static Retrofit retrofit;
    public static Retrofit retrofitAws;
    public static Retrofit testRetrofit;

    /**
     * Builds a new client and service on every call and replaces retrofit, so the main-server
     * client becomes the one error parsing uses.
     */
    public static ApiInterface getApiInterface() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Config.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    /**
     * Stores into retrofitAws, not retrofit, so it does not change the client used for error
     * parsing.
     */
    public static ApiInterface getApiInterfaceAws(String url) {
        retrofitAws = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofitAws.create(ApiInterface.class);
    }



    public static ApiInterface getNotifyApiInterface() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://notify.example:3002")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceAnalytics() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://analytics.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofit.create(ApiInterface.class);
    }
    public static ApiInterface getTestApi() {

        testRetrofit = new Retrofit.Builder()
                .baseUrl("")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return testRetrofit.create(ApiInterface.class);
    }

    public static ApiInterface getApiInterfaceForContinent() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Config.getContinentServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofit.create(ApiInterface.class);
    }


    /**
     * Returns the last client stored in retrofit, which may be the notify, analytics or continent
     * client rather than the main one; only when it is null does this build one for the main
     * server.
     */
    public static Retrofit getRetrofitBuilder() {
        if (retrofit != null)
            return retrofit;

        retrofit = new Retrofit.Builder()
                .baseUrl(Config.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient().build())
                .build();
        return retrofit;
    }

    /**
     * Level NONE means the interceptor logs nothing; a fresh builder is returned so each client
     * gets its own settings.
     */
    private static OkHttpClient.Builder httpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS);

        builder.addInterceptor(interceptor);

        return builder;
    }

    /**
     * After this, the next getRetrofitBuilder call builds a main-server client again.
     */
    public static void clearRestClients() {
        API_SERVICES = null;
        retrofit = null;

    }

    public static void setupAllClients() {
        getApiInterface();
    }

}
