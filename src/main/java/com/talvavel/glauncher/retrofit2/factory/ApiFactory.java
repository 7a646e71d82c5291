/*
 * getRetrofit builds the instance on its first call, with Gson for bodies and RxJava2 for call
 * adaptation, and returns that same instance afterwards.
 */
package com.talvavel.glauncher.retrofit2.factory;

import com.talvavel.glauncher.interfaces.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the portal. Its base URL is the system property "glauncher.portal.url",
 * Constant.BASE_URL when that is not set.
 */
public class ApiFactory {

    public static final String BASE_URL_PROPERTY = "glauncher.portal.url";

    private static Retrofit retrofit;

    /**
     * synchronized stops two threads from each building an instance on first use. The property is
     * read only then, so setting it later has no effect.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constant.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
