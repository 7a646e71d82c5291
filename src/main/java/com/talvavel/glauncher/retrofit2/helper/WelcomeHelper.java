/*
 * Keeps one WelcomeApi proxy in a static field: the first getWelcomeApi call creates it from
 * ApiFactory's Retrofit, and later calls return that same proxy.
 */
package com.talvavel.glauncher.retrofit2.helper;

import com.talvavel.glauncher.retrofit2.api.WelcomeApi;
import com.talvavel.glauncher.retrofit2.factory.ApiFactory;

/**
 * 获取WelcomeApi避免重复调用
 */
public class WelcomeHelper {

    private static WelcomeApi welcomeApi;

    public static WelcomeApi getWelcomeApi() {
        if (welcomeApi == null) {
            welcomeApi = ApiFactory.getRetrofit().create(WelcomeApi.class);
        }
        return welcomeApi;
    }

}
