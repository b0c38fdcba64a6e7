package routecallbacks;

import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.data.FolderRepository;
import app.data.FolderRepository2;

/**
 * Kind 0: selects what a folder holds, with its subfolders, on the routes screen; returns how many
 * routes were added to the selection.
 */
public final class RoutesCallable implements Callable<Integer> {
    public final RoutesActivity activity;
    public final String folderId;
    public final int kind;

    public RoutesCallable(RoutesActivity activity, String folderId, int kind) {
        this.activity = activity;
        this.folderId = folderId;
        this.kind = kind;
    }

    @Override
    public final Integer call() {
        switch (this.kind) {
            default:
                ArrayList ids = FolderRepository.filter(FolderRepository2.getSubfolderIds(this.folderId));
                int added = 0;
                for (Object id : ids) {
                    if (this.activity.selectedRouteIds.add((String) id)) {
                        added++;
                    }
                }
                return added;
        }
    }
}
