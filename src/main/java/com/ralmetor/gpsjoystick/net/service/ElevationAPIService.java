package com.ralmetor.gpsjoystick.net.service;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

/**
 * elevation-api.io: {"elevations": [{"lat", "lon", "elevation"}]} for "(lat,lng)".
 */
public interface ElevationAPIService {

    @GET("elevation")
    Single<JsonObject> elevation(@Query("points") String points);
}
