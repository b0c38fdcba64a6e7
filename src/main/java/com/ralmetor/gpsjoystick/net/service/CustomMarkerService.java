package com.ralmetor.gpsjoystick.net.service;

import com.ralmetor.gpsjoystick.net.data.MarkerTypesResultsData;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import rx.Single;

/**
 * The custom marker server.
 */
public interface CustomMarkerService {

    /**
     * The marker types; each "typeId_N" parameter names the newest marker id stored for type N, so
     * the counts cover only newer markers.
     */
    @GET("marker_types")
    Single<MarkerTypesResultsData> markerTypes(@QueryMap Map<String, String> newestIds);

    /**
     * A JSON array of the type's markers with ids above sinceId.
     */
    @Streaming
    @GET("markers")
    Single<ResponseBody> markers(@Query("type_id") int typeId, @Query("since_id") int sinceId);
}
