package app.datasource;

import android.util.Pair;

import app.db.MarkerTypeRealm;
import app.model.MarkerTypeBuilderImpl;

import com.ralmetor.gpsjoystick.model.MarkerType;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Turns stored marker types, each paired with its marker count, into MarkerType values.
 */
public final class MarkerDataSource implements Func1<List<Pair<MarkerTypeRealm, Long>>, List<MarkerType>> {

    public static MarkerType get(MarkerTypeRealm markerType, long count) {
        MarkerTypeBuilderImpl builder = new MarkerTypeBuilderImpl();
        builder.id = markerType.getId();
        builder.name = markerType.getName() == null ? "" : markerType.getName();
        builder.iconUrl = markerType.getIconUrl() == null ? "" : markerType.getIconUrl();
        builder.count = (int) count;
        return builder.build();
    }

    @Override
    public final List<MarkerType> call(List<Pair<MarkerTypeRealm, Long>> pairs) {
        List<MarkerType> markerTypes = new ArrayList<>();
        for (Pair<MarkerTypeRealm, Long> pair : pairs) {
            markerTypes.add(get(pair.first, pair.second));
        }
        return markerTypes;
    }
}
