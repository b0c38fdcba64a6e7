package kmlline;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;

import java.util.ArrayList;

import app.folders.ItemsListener;
import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * For the KML lines list. Kind 2: a folder's "add all" offers the add choices for the lines of
 * that folder (ItemsListener). Kind 1: a line of a bulk import was saved, by index (-1: none).
 * Kind 0: saving a line failed.
 */
public final class KmlActionHandler implements ItemsListener, Action1 {
    public final KMLLineFragment fragment;
    public final int kind;

    public KmlActionHandler(KMLLineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemsChanged(ArrayList items) {
        this.fragment.showAddDialog(items);
    }

    @Override
    public final void call(Object value) {
        switch (this.kind) {
            case 1:
                this.fragment.markItemImported((Integer) value);
                return;
            default:
                MessageDialogs.showError(R.string.save_error, this.fragment.getChildFragmentManager());
                return;
        }
    }
}
