package app.data;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralmetor.gpsjoystick.net.service.DataScienceToolkitService;
import com.ralmetor.gpsjoystick.net.service.ElevationAPIService;
import com.ralmetor.gpsjoystick.net.service.OpenElevationService;

import java.util.Locale;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The altitude of a place in metres, from the first of three elevation services that answers.
 */
public final class ElevationRepository {
    public final Context context;
    public final DataScienceToolkitService dataScienceToolkitService;
    public final OpenElevationService openElevationService;
    public final ElevationAPIService elevationApiService;

    public ElevationRepository(Context context, DataScienceToolkitService dataScienceToolkitService, OpenElevationService openElevationService, ElevationAPIService elevationApiService) {
        this.context = context;
        this.dataScienceToolkitService = dataScienceToolkitService;
        this.openElevationService = openElevationService;
        this.elevationApiService = elevationApiService;
    }

    public final Single<Double> getElevation(double latitude, double longitude) {
        String coordinates = String.format(Locale.US, "%f,%f", latitude, longitude);
        Single<Double> fromToolkit = this.dataScienceToolkitService.statistics(coordinates, "elevation")
                .map(ElevationRepository::toolkitElevation);
        Single<Double> fromOpenElevation = this.openElevationService.lookup(coordinates)
                .map(response -> response.getAsJsonArray("results").get(0).getAsJsonObject().get("elevation").getAsDouble());
        Single<Double> fromElevationApi = this.elevationApiService.elevation("(" + coordinates + ")")
                .map(response -> response.getAsJsonArray("elevations").get(0).getAsJsonObject().get("elevation").getAsDouble());
        return fromToolkit
                .onErrorResumeNext(error -> fromOpenElevation)
                .onErrorResumeNext(error -> fromElevationApi)
                .subscribeOn(Schedulers.io());
    }

    public static Double toolkitElevation(JsonArray response) {
        JsonObject statistics = response.get(0).getAsJsonObject().getAsJsonObject("statistics");
        return statistics.getAsJsonObject("elevation").get("value").getAsDouble();
    }
}
