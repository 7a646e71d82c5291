/*
 * Builds the LoginApi proxy from ApiFactory's Retrofit on the first call and keeps it in a static
 * field, so later calls reuse it and create runs once.
 */
package com.talvavel.glauncher.retrofit2.helper;

import com.talvavel.glauncher.retrofit2.api.LoginApi;
import com.talvavel.glauncher.retrofit2.factory.ApiFactory;

/**
 * 获取LoginApi避免重复调用
 */
public class LoginHelper {

    private static LoginApi loginApi;

    public static LoginApi getLoginApi() {
        if (loginApi == null) {
            loginApi = ApiFactory.getRetrofit().create(LoginApi.class);
        }
        return loginApi;
    }

}
