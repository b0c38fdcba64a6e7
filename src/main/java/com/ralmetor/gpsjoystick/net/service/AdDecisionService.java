package com.ralmetor.gpsjoystick.net.service;

import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

/**
 * The ad server, which decides on the app's own ads.
 */
public interface AdDecisionService {

    @GET("ads/decision")
    Single<AdDecisionData> decision(@Query("repackaged") boolean repackaged);
}
