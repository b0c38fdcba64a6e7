package loaders;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;

import rx.functions.Action1;
import ui.dialog.MessageDialogs;

/**
 * Kind 1: the folders of items added to the export list could not be loaded; the error shows
 * for the section ("favorites" or "routes").
 */
public final class FolderItemsErrorAction implements Action1 {
    public final int kind;
    public final GPXExportActivity activity;
    public final String section;

    public FolderItemsErrorAction(int kind, GPXExportActivity activity, String section) {
        this.kind = kind;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void call(Object error) {
        MessageDialogs.showError("favorites".equals(this.section) ? R.string.error_getting_favorites : R.string.error_getting_routes,
                this.activity.getSupportFragmentManager());
    }
}
