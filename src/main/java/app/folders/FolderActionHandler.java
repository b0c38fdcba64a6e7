/*
 * Acts as one Rx callback class whose variant number picks how a FolderNavigationDelegate reacts
 * to a stream result. The reactions are showing an error dialog, moving to the parent or root
 * folder, storing and displaying loaded folders with their states, logging folder creation to
 * analytics, or reporting a deletion with a toast. Each branch reaches the screen by casting the
 * delegate's activity to FolderView, so that activity must implement it. map supplies the
 * repository step that turns a list into a Single running on the io scheduler.
 */
package app.folders;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;

import app.ads2.AnalyticsLogger;
import app.ads2.RxTaskAction;
import app.billing.AdActionConsumer;
import app.data.FolderRepository2;
import app.db.FolderEntity;
import ui.dialog.MessageDialogs;

import java.util.List;
import java.util.Map;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FolderActionHandler implements Action1 {
    public final int variant;
    public final FolderNavigationDelegate presenter;

    public FolderActionHandler(FolderNavigationDelegate folderNavigationDelegate, int i) {
        this.variant = i;
        this.presenter = folderNavigationDelegate;
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public final Object map(Object obj) {
        List list = (List) obj;
        FolderRepository2 folderRepository2 = this.presenter.folderRepository;
        folderRepository2.getClass();
        // The repository work runs through RxTaskAction on an io thread, and AdActionConsumer,
        // built with the same input list, then maps its result.
        return Single.create(new RxTaskAction(3, folderRepository2, list)).subscribeOn(Schedulers.io()).map(new AdActionConsumer(list, 29)::map);
    }

    @Override
    public final void call(Object obj) {
        // Serves as the fallback analytics mode when the delegate has no rootId.
        String str = "unknown";
        FolderNavigationDelegate folderNavigationDelegate = this.presenter;
        switch (this.variant) {
            case 0:
                MessageDialogs.showError(R.string.delete_error, ((FolderView) folderNavigationDelegate.activity).getSupportFragmentManager());
                return;
            case 1:
                MessageDialogs.showError(R.string.update_error, ((FolderView) folderNavigationDelegate.activity).getSupportFragmentManager());
                return;
            case 2:
                folderNavigationDelegate.getClass();
                // Moves to the parent of the emitted folder; a null parent id leads to the same
                // target as variant 3.
                folderNavigationDelegate.setCurrentFolder(((FolderEntity) obj).getParentFolderId());
                return;
            case 3:
                folderNavigationDelegate.setCurrentFolder(null);
                return;
            case 4:
                MessageDialogs.showError(R.string.sorry_unknown_error, ((FolderView) folderNavigationDelegate.activity).getSupportFragmentManager());
                return;
            case 6:
                // Expects a Pair of the visible list and its state map; both are stored on the
                // delegate before the screen is told to show them.
                Pair pair = (Pair) obj;
                folderNavigationDelegate.visibleItems = (List) pair.first;
                folderNavigationDelegate.itemStates = (Map) pair.second;
                ((FolderView) folderNavigationDelegate.activity).showFolders(folderNavigationDelegate.visibleItems, folderNavigationDelegate.itemStates);
                return;
            case 7:
                // Variants 7 and 9 log the same folder_created event: 7 with count 1 for a single
                // emitted folder, and 9 with the emitted count.
                FolderEntity folderEntity = (FolderEntity) obj;
                AnalyticsLogger analyticsLogger = folderNavigationDelegate.folderStore;
                String str2 = folderNavigationDelegate.rootId;
                analyticsLogger.getClass();
                Bundle bundle = new Bundle();
                if (str2 != null) {
                    str = str2;
                }
                bundle.putString("mode", str);
                bundle.putInt("count", 1);
                analyticsLogger.analytics.logEvent(bundle, "folder_created");
                ((FolderView) folderNavigationDelegate.activity).notifyFoldersChanged();
                return;
            case 8:
                MessageDialogs.showError(R.string.sorry_unknown_error, ((FolderView) folderNavigationDelegate.activity).getSupportFragmentManager());
                return;
            case 9:
                int intValue = ((Integer) obj).intValue();
                AnalyticsLogger analyticsLogger2 = folderNavigationDelegate.folderStore;
                String str3 = folderNavigationDelegate.rootId;
                analyticsLogger2.getClass();
                Bundle bundle2 = new Bundle();
                if (str3 != null) {
                    str = str3;
                }
                bundle2.putString("mode", str);
                bundle2.putInt("count", intValue);
                analyticsLogger2.analytics.logEvent(bundle2, "folder_created");
                ((FolderView) folderNavigationDelegate.activity).notifyFoldersChanged();
                return;
            case 10:
                MessageDialogs.showError(R.string.sorry_unknown_error, ((FolderView) folderNavigationDelegate.activity).getSupportFragmentManager());
                return;
            default:
                // Other variants expect an int array. The first two entries are summed into the
                // item count and the third is the folder count. The toast appears when that item
                // count is above zero or the folder count is above one. So {0, 0, 1} only
                // refreshes, while {2, 1, 1} reports 3 items and 1 folder; the list is refreshed
                // in both cases.
                int[] iArr = (int[]) obj;
                BaseActivity baseActivity = folderNavigationDelegate.activity;
                int i = iArr[0] + iArr[1];
                int i2 = iArr[2];
                if (i > 0 || i2 > 1) {
                    Context context = ((FolderView) baseActivity).getContext();
                    String quantityString = context.getResources().getQuantityString(R.plurals.folder_deleted_folders, i2, Integer.valueOf(i2));
                    String string = context.getString(R.string.folder_deleted_toast, context.getResources().getQuantityString(R.plurals.plural_items, i, Integer.valueOf(i)), quantityString);
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(context, string, 0);
                    toast.show();
                }
                ((FolderView) baseActivity).notifyFoldersChanged();
                return;
        }
    }
}
