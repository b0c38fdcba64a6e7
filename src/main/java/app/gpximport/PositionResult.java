package app.gpximport;

import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;

import rx.functions.Action1;

/**
 * Kind 1: a single placemark was saved; its row is marked.
 */
public final class PositionResult implements Action1 {
    public final int position;
    public final int kind;
    public final KMLPointFragment fragment;

    public PositionResult(int position, int kind, KMLPointFragment fragment) {
        this.position = position;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object saved) {
        this.fragment.markSaved(this.position);
    }
}
