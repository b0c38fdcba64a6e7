package com.ralmetor.gpsjoystick.net.service;

import com.google.gson.JsonArray;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;

/**
 * Data Science Toolkit: [{"statistics": {"elevation": {"value"}}}] for "lat,lng".
 */
public interface DataScienceToolkitService {

    @GET("coordinates2statistics/{coordinates}")
    Single<JsonArray> statistics(@Path("coordinates") String coordinates, @Query("statistics") String statistics);
}
