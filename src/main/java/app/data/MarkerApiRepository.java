package app.data;

import android.content.Context;

import app.ads2.ConnectivityMonitor;
import app.ads2.MarkerFetcher;

import cache.PlaceCache;

import com.google.gson.Gson;
import com.ralmetor.gpsjoystick.net.data.MarkerData;
import com.ralmetor.gpsjoystick.net.service.CustomMarkerService;

import rx.Observable;
import rx.Single;

/**
 * The custom marker server. Requests fail with NoNetworkException while the device is offline.
 */
public final class MarkerApiRepository {
    public final Context context;
    public final Gson gson;
    public final CustomMarkerService markerService;
    public final PlaceCache dataSource;
    public final NetworkGuardTransformer transformer;

    public MarkerApiRepository(Context context, Gson gson, CustomMarkerService markerService, PlaceCache dataSource) {
        this.context = context;
        this.gson = gson;
        this.markerService = markerService;
        this.dataSource = dataSource;
        this.transformer = new NetworkGuardTransformer(new ConnectivityMonitor(context), 1);
    }

    /**
     * The markers of one type with ids above sinceId, read one by one from the response.
     */
    public final Observable<MarkerData> fetchMarkers(int typeId, int sinceId) {
        Single body = (Single) this.transformer.call(this.markerService.markers(typeId, sinceId));
        return body.toObservable().flatMap(new MarkerFetcher(this, 1));
    }
}
