/*
 * Retrofit endpoints whose relative paths resolve against the base URL of the Retrofit instance
 * that creates them. getIpAddress and saveOttInfo return Call, which runs only when executed or
 * enqueued, while the other two return RxJava Observables that run on subscription.
 */
package com.talvavel.glauncher.retrofit2.api;

import com.talvavel.glauncher.retrofit2.entity.ResultEntity;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WelcomeApi {

    @GET("json/")
    Call<JsonObject> getIpAddress(@Query("fields") int fields);

    /**
     * Sends device and location details as seventeen query parameters; Retrofit leaves out of the
     * URL any parameter whose argument is null.
     */
    @GET("app/saveOttInfo")
    Call<ResultEntity> saveOttInfo(@Query("accountNo") String accountNo, @Query("programme") String programme,
                                   @Query("deviceName") String deviceName, @Query("deviceAndroidVersion") String deviceAndroidVersion,
                                   @Query("serialNumber") String serialNumber, @Query("ram") String ram,
                                   @Query("rom") String rom, @Query("macAddress") String macAddress,
                                   @Query("wifiMacAddress") String wifiMacAddress, @Query("IP") String ip,
                                   @Query("country") String country, @Query("countryCode") String countryCode,
                                   @Query("province") String province, @Query("city") String city,
                                   @Query("lat") String lat, @Query("lon") String lon, @Query("timezone") String timezone);

    @GET("app/updateDownTimes")
    Observable<ResultEntity> updateDownTimes(@Query("appId") int appId);

    @GET("app/apkUse")
    Observable<ResultEntity> getApkUse(@Query("userId") int userId);

}
