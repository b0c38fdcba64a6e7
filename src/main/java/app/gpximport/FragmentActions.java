package app.gpximport;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;

import java.util.ArrayList;

import app.folders.ItemsListener;
import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * For the KML points list. Kind 0: a folder's "add all" offers the add choices for the placemarks
 * of that folder (ItemsListener). Kind 3: a placemark of a bulk import was saved, by index (-1:
 * none). Kinds 1 and 2: a save failed.
 */
public final class FragmentActions implements ItemsListener, Action1 {
    public final KMLPointFragment fragment;
    public final int kind;

    public FragmentActions(KMLPointFragment fragment, int kind) {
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
            case 3:
                this.fragment.markSaved((Integer) value);
                return;
            default:
                MessageDialogs.showError(R.string.save_error, this.fragment.getChildFragmentManager());
                return;
        }
    }
}
