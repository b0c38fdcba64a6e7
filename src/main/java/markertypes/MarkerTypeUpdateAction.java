/*
 * Resets the count of the marker type at a list position to zero by rebuilding it from its
 * builder, stores the rebuilt copy at that position and redraws its row.
 */
package markertypes;

import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;

import app.model.MarkerTypeBuilderImpl;
import app.model.MarkerTypeImpl;

import rx.functions.Action0;

public final class MarkerTypeUpdateAction implements Action0 {
    public final MarkerTypesActivity activity;
    public final MarkerType markerType;
    public final int position;

    public MarkerTypeUpdateAction(MarkerTypesActivity activity, MarkerType markerType, int position) {
        this.activity = activity;
        this.markerType = markerType;
        this.position = position;
    }

    @Override public final void call() {
        // The builder must be a MarkerTypeBuilderImpl, since count is set on that class directly.
        MarkerTypeBuilderImpl builder = (MarkerTypeBuilderImpl) markerType.toBuilder();
        builder.count = 0;
        MarkerTypeImpl updated = builder.build();
        activity.markerTypes.set(position, updated);
        activity.adapter.notifyItemChanged(activity.adapter.toItemPosition(position));
    }
}
