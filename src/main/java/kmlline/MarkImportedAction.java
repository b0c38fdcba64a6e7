package kmlline;

import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;

import rx.functions.Action1;

/**
 * Kind 0: a single line was saved as a route; its row is marked.
 */
public final class MarkImportedAction implements Action1 {
    public final int position;
    public final int kind;
    public final KMLLineFragment fragment;

    public MarkImportedAction(int position, int kind, KMLLineFragment fragment) {
        this.position = position;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object route) {
        this.fragment.markItemImported(this.position);
    }
}
