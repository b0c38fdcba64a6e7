package cache;

import app.model.MarkerTypeBuilderImpl;

import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.net.data.MarkerTypesResultsData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Kind 19: turns the marker server's marker types into MarkerType values.
 */
public final class PlaceCache implements Func1<MarkerTypesResultsData, List<MarkerType>> {
    public final int kind;

    public PlaceCache(int kind) {
        this.kind = kind;
    }

    @Override
    public final List<MarkerType> call(MarkerTypesResultsData data) {
        List<MarkerType> markerTypes = new ArrayList<>();
        if (data.results == null) {
            return markerTypes;
        }
        for (MarkerTypesResultsData.MarkerTypeData result : data.results) {
            MarkerTypeBuilderImpl builder = new MarkerTypeBuilderImpl();
            builder.id = result.id;
            builder.name = result.name == null ? "" : result.name;
            builder.iconUrl = result.iconUrl == null ? "" : result.iconUrl;
            builder.count = result.count;
            markerTypes.add(builder.build());
        }
        return markerTypes;
    }
}
