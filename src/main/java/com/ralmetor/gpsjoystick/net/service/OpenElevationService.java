package com.ralmetor.gpsjoystick.net.service;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

/**
 * Open-Elevation: {"results": [{"latitude", "longitude", "elevation"}]} for "lat,lng".
 */
public interface OpenElevationService {

    @GET("lookup")
    Single<JsonObject> lookup(@Query("locations") String locations);
}
