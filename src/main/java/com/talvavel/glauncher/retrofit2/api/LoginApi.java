/*
 * Retrofit endpoint for login: GET phone/login with username and password as query parameters,
 * emitting one ResultEntity through an RxJava Observable.
 */
package com.talvavel.glauncher.retrofit2.api;

import com.talvavel.glauncher.retrofit2.entity.ResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginApi {

    @GET("phone/login")
    Observable<ResultEntity> login(@Query("username") String userName, @Query("password") String passWord);

}
