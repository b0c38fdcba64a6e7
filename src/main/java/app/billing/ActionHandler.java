/*
 * Groups several unrelated RxJava and Play Billing callbacks into one class. The int kind picks
 * the behaviour, owner is the object that behaviour acts on, and extra carries the one extra value
 * it needs. Each value is cast to whatever type that branch expects. call switches on kind for the
 * Action1 role: receipt-validation results, error dialogs, list-item removal with sort-order
 * renumbering, a folder-delete confirmation and a marker download. parseMarkerData and
 * mapCountToResult are used as function references, and onQueryPurchasesResponse is the
 * purchases-query listener. Callers must pair kind with matching owner and extra types, because
 * every branch casts them unchecked.
 */
package app.billing;

import ui.dialog.MessageDialogs;
import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;
import app.model.RouteBuilder;
import app.model.RouteBuilderImpl;
import app.ads2.AppSettings;
import app.ads2.MarkerCacheWriter;
import app.ads2.PurchaseValidator;
import app.ads2.UpgradeController;
import app.data.MarkerApiRepository;
import app.data.SettingKey;
import app.ui.dialogs.DialogLauncher;
import app.db.FolderEntity;
import app.folders.FolderNavigationDelegate;
import app.folders.FolderView;
import rx.functions.Action1;
import rx.functions.Func0;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import markers.DownloadCallback;
import markers.MarkerDownloadAction;
import app.ui.dialogs.DialogFactory;
import app.state.DataHolder;
import rx.Observer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.net.data.MarkerData;
import com.ralmetor.gpsjoystick.net.data.ReceiptValidationResponse;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;
import com.ralmetor.gpsjoystick.ui.gpx.GPXExportActivity;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.Objects;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Shared callback implementation; {@code kind} selects which callback an instance stands for.
 */
public final class ActionHandler implements PurchasesResponseListener, Action1 {
    /**
     * Selects the branch of call. Only 1, 2, 3, 4, 7, 13 and 18 have their own case; every other
     * value runs the favorites branch.
     */
    public final int kind;
    /**
     * The object a branch acts on, such as an activity, delegate, validator or processor; its
     * runtime type must match the cast in the chosen branch.
     */
    public final Object owner;
    /**
     * Per-branch payload: an element Type, a folder name, a request nonce, a Bundle, a boolean
     * supplier, a folder or a marker type, depending on the role.
     */
    public final Object extra;

    public ActionHandler(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Emits at most one element per call from a streaming JSON reader, using owner as the
     * repository whose Gson decodes and extra as the element Type. A null reader completes the
     * observer and returns null. A reader with no next value completes it. Otherwise the next
     * value is parsed as MarkerData and sent to onNext. A read failure goes to onError rather than
     * being thrown, and the reader itself is returned as the state for a following call.
     */
    public Object parseMarkerData(Object src, Object obs) {
        MarkerApiRepository self = (MarkerApiRepository) owner;
        Type type = (Type) extra;
        JsonReader response = (JsonReader) src;
        Observer observer = (Observer) obs;

        if (response == null) {
            observer.onCompleted();
            return null;
        }

        try {
            if (response.hasNext()) {
                // Gson consumes only the next value, leaving the reader positioned after it for
                // the next call.
                MarkerData data = (MarkerData) self.gson.fromJson(response, TypeToken.get(type));
                observer.onNext(data);
            } else {
                observer.onCompleted();
            }
        } catch (IOException err) {
            observer.onError(err);
        }
        return response;
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public Object mapCountToResult(Object state) {
        // Adds a folder named by extra under the delegate's current folder and root, then maps the
        // result through SetupRepository built from the incoming Integer and the fixed value 28.
        // What is returned is that mapped result, not the count.
        FolderNavigationDelegate delegatePtr = (FolderNavigationDelegate) owner;
        String text = (String) extra;
        Integer result = (Integer) state;

        return delegatePtr.folderRepository
            .addFolder(text, delegatePtr.currentFolderId, delegatePtr.rootId)
            .map(new SetupRepository(result, 28));
    }

    /**
     * Rebuilds the processor's product-to-purchase map from a purchases query; extra is an
     * optional callback and may be null. On code 0 the map is refilled. Any other code logs the
     * debug message, calls onQueryFailed and leaves the previously cached map untouched.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        BillingProcessor self = (BillingProcessor) owner;
        PurchaseQueryCallback callback = (PurchaseQueryCallback) extra;
        HashMap<String, Purchase> map = self.purchasesBySku;

        if (result.getResponseCode() == 0) {
            purchases.size();
            // The map is rebuilt from scratch, so products no longer returned by the query drop
            // out.
            map.clear();
            ArrayList<String> tokens = new ArrayList<>();
            
            for (Purchase p : (List<Purchase>) purchases) {
                // Only purchases in state 1 are cached, acknowledged and reported; all others are
                // skipped entirely.
                if (p.getPurchaseState() == 1) {
                    for (String skuVal : p.getProducts()) {
                        // A purchase covering several products is stored under each one; if two
                        // purchases share a product, the later one in the list wins.
                        map.put(skuVal, p);
                    }

                    if (!p.isAcknowledged()) {
                        // Acknowledgement is requested while scanning, before the success callback
                        // runs.
                        self.acknowledgePurchase(p);
                    }

                    // One token per qualifying purchase, in list order, even when that purchase
                    // covers several products.
                    tokens.add(p.getPurchaseToken());
                }
            }

            Objects.toString(map);
            if (callback != null) {
                callback.onQuerySucceeded(tokens);
            }
        } else {
            Log.e("BillingProcessor", "Failed to query purchases: " + result.getDebugMessage());
            if (callback != null) {
                callback.onQueryFailed();
            }
        }
    }

    /**
     * Switches on kind, with value as the item the subscribed stream delivered. The body sits in a
     * try because the case 4 supplier is invoked through Callable, whose call declares Exception.
     * uncheck then rethrows whatever was caught unchanged, since Action1.call declares no checked
     * exceptions.
     */
    @Override
    public void call(Object value) {
        try {
            int kind = this.kind;
            Object data = extra;
            Object ctx = owner;

            switch (kind) {
                // Error handler for list loading. The throwable is ignored and extra alone picks
                // the text: favorites text for "favorites", route text for anything else,
                // including null.
                case 1:
                    GPXExportActivity gpxPage = (GPXExportActivity) ctx;
                    String kindKey = (String) data;
                    Throwable wrappedErr = (Throwable) value;
                    String tagOption = GPXExportActivity.ADD_DIALOG_TAG;
                    gpxPage.getClass();
                    int messageRes = R.string.error_getting_routes;
                    if ("favorites".equals(kindKey)) {
                        messageRes = R.string.error_getting_favorites;
                    }
                    MessageDialogs.showError(messageRes, gpxPage.getSupportFragmentManager());
                    return;
                // Applies a server receipt-validation result; extra is the nonce sent with the
                // request and must not be null. The tier is kept only when the echoed nonce
                // matches and the result is valid; otherwise stored validation state is cleared
                // and a null tier applied. On success the tier and the current time are saved
                // before applyTier runs.
                case 2:
                    UpgradeController settingView = (UpgradeController) ctx;
                    String reqId = (String) data;
                    ReceiptValidationResponse fc = (ReceiptValidationResponse) value;
                    AppSettings conHandle = settingView.appState;
                    if (!reqId.equals(fc.nonce)) {
                        conHandle.clearValidationState();
                        settingView.applyTier(null);
                    } else if (fc.valid) {
                        conHandle.prefs.put(SettingKey.SERVER_VALIDATED_TIER, fc.tier);
                        conHandle.prefs.put(SettingKey.LAST_RECEIPT_VALIDATION_MS, conHandle.getCurrentTimeMillis());
                        settingView.applyTier(fc.tier);
                    } else {
                        conHandle.clearValidationState();
                        settingView.applyTier(null);
                    }
                    return;
                // Same nonce and validity rules as case 2, but the tier string becomes an int.
                // "AD_FREE" gives 2 and "PRO" gives 3. Null or any other string gives 1, the same
                // value applied on a nonce mismatch or an invalid result.
                case 3:
                    PurchaseValidator verifier = (PurchaseValidator) ctx;
                    String reqId2 = (String) data;
                    ReceiptValidationResponse resp2 = (ReceiptValidationResponse) value;
                    AppSettings store2 = (AppSettings) verifier.settingsOrContainer;
                    int tierVal = 2;
                    // validating is reset on every response, while finished lets only the first
                    // response take effect; any later one is ignored.
                    verifier.validating = false;
                    if (!verifier.finished) {
                        verifier.finished = true;
                        if (!reqId2.equals(resp2.nonce)) {
                            store2.clearValidationState();
                            verifier.applySubscriptionTier(1);
                        } else if (resp2.valid) {
                            store2.prefs.put(SettingKey.SERVER_VALIDATED_TIER, resp2.tier);
                            store2.prefs.put(SettingKey.LAST_RECEIPT_VALIDATION_MS, store2.getCurrentTimeMillis());
                            String rawTier = resp2.tier;
                            if (rawTier != null) {
                                if (rawTier.equals("AD_FREE")) {
                                    tierVal = 2;
                                } else if (rawTier.equals("PRO")) {
                                    tierVal = 3;
                                } else {
                                    tierVal = 1;
                                }
                            } else {
                                tierVal = 1;
                            }
                            verifier.applySubscriptionTier(tierVal);
                        } else {
                            store2.clearValidationState();
                            verifier.applySubscriptionTier(1);
                        }
                    }
                    return;
                // Ignores the emitted value and asks the supplier in extra instead. True starts
                // checkConfigAndStart; false shows the config refresh error. A null from the
                // supplier fails on unboxing and is rethrown by the catch below.
                case 4:
                    MainActivity targetAct = (MainActivity) ctx;
                    Callable boolSource = (Func0) data;
                    Boolean rawBool = (Boolean) value;
                    String code = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                    targetAct.getClass();
                    if ((Boolean) boolSource.call()) {
                        targetAct.checkConfigAndStart();
                    } else {
                        MessageDialogs.showError(R.string.config_refresh_failed, targetAct.getSupportFragmentManager());
                    }
                    return;
                // Removes the route at the position stored in the Bundle. An out-of-range position
                // skips the removal, but the list sync and empty-state check below still run.
                case 7:
                    RoutesActivity mainView = (RoutesActivity) ctx;
                    Bundle bndl = (Bundle) data;
                    List loadedData = (List) value;
                    int idx = bndl.getInt(RoutesActivity.POSITION_KEY);
                    ArrayList collection = mainView.allRoutes;
                    
                    if (idx >= 0 && idx < mainView.displayedRoutes.size()) {
                        Route target = (Route) mainView.displayedRoutes.get(idx);
                        // The adapter position is computed before the removal, while the route is
                        // still in the list.
                        int uiIndex = mainView.adapter.toAdapterPosition(idx);
                        mainView.displayedRoutes.remove(idx);
                        mainView.adapter.notifyItemRemoved(uiIndex);
                        
                        String delFolderId = target.getFolderId();
                        int delSort = target.getSortOrder();
                        
                        // Close the gap left in the sort order of the removed route's folder.
                        for (int i = 0; i < mainView.displayedRoutes.size(); i++) {
                            Route childItem = (Route) mainView.displayedRoutes.get(i);
                            // Example: removing order 2 from folder F turns siblings 3 and 4 into
                            // 2 and 3. Objects.equals lets null folder ids match each other, and
                            // routes in other folders keep their order.
                            if (Objects.equals(childItem.getFolderId(), delFolderId) && childItem.getSortOrder() > delSort) {
                                List arr3 = mainView.displayedRoutes;
                                RouteBuilder builder = childItem.toBuilder();
                                int newIndex = childItem.getSortOrder() - 1;
                                RouteBuilderImpl bldImpl = (RouteBuilderImpl) builder;
                                // The route is rebuilt through its builder and set back at the
                                // same index, so the loop's indexes stay valid.
                                bldImpl.sortOrder = newIndex;
                                Route updatedChild = bldImpl.build();
                                arr3.set(i, updatedChild);
                            }
                        }
                    }
                    
                    // allRoutes is refreshed from the displayed list only when it already holds
                    // entries; an empty allRoutes stays empty.
                    if (!collection.isEmpty()) {
                        collection.clear();
                        collection.addAll(mainView.displayedRoutes);
                    }
                    
                    // The empty view appears only when no routes and none of the folder delegate's
                    // visible items remain.
                    if (mainView.displayedRoutes.isEmpty() && mainView.folderDelegate.visibleItems.isEmpty()) {
                        BetterViewAnimator.State emptyView = BetterViewAnimator.State.EMPTY;
                        mainView.showState(emptyView);
                    }
                    return;
                // Builds the delete-folder confirmation from a count array: files in nums[0],
                // subfolders in nums[1]; a shorter array throws. When both are zero, the
                // empty-folder message uses only the name. Otherwise the two plural phrases, for
                // example 3 items and 1 subfolder, go into the contents message. The delegate's
                // activity must also be a FolderView.
                case 13:
                    FolderNavigationDelegate delegatePtr = (FolderNavigationDelegate) ctx;
                    FolderEntity fileEntry = (FolderEntity) data;
                    int[] nums = (int[]) value;
                    int numFiles = nums[0];
                    int numSubs = nums[1];
                    BaseActivity task = delegatePtr.activity;
                    Context ctxRef = ((FolderView) task).getContext();
                    String outMsg;
                    if (numFiles == 0 && numSubs == 0) {
                        outMsg = ctxRef.getString(R.string.folder_delete_empty_message, fileEntry.getName());
                    } else {
                        String fileStrRes = ctxRef.getResources().getQuantityString(R.plurals.plural_items, numFiles, Integer.valueOf(numFiles));
                        String subStrRes = ctxRef.getResources().getQuantityString(R.plurals.folder_delete_subfolders, numSubs, Integer.valueOf(numSubs));
                        outMsg = ctxRef.getString(R.string.folder_delete_contents_message, fileEntry.getName(), fileStrRes, subStrRes);
                    }
                    // The folder id travels in the dialog's arguments under EXTRA_ARGS, and the
                    // dialog is shown under a fixed tag.
                    Bundle vault = new Bundle();
                    vault.putString("folderId", fileEntry.getId());
                    DialogLauncher box = DialogFactory.newBuilder();
                    box.putIntValue(R.string.delete_folder);
                    box.putSubtitle(outMsg);
                    box.putMessageRes(R.string.delete_folder);
                    box.putMaxValue(android.R.string.cancel);
                    box.args.putBundle(DialogFactory.EXTRA_ARGS, vault);
                    box.tag = "FolderNavigationDelegate.deleteFolderDialog";
                    box.showFragmentDialog(((FolderView) task).getSupportFragmentManager());
                    return;
                // Starts a download for the marker type in extra, with value as the page count.
                // MarkerCacheWriter gets the presenter, type id and page count, and subscribeOn
                // puts its work on the RxJava io scheduler; no observeOn follows in this chain.
                // Each emission passes through MarkerDownloadAction, then the DownloadCallback
                // built with 0 receives items and the one built with 1 receives errors.
                case 18:
                    CustomMarkersDownloadDialogFragment panel = (CustomMarkersDownloadDialogFragment) ctx;
                    MarkerType category = (MarkerType) data;
                    int pgCount = (Integer) value;
                    DataHolder remoteData = panel.presenter;
                    int catId = category.getId();
                    category.getCount();
                    remoteData.getClass();
                    MarkerCacheWriter writer = new MarkerCacheWriter(remoteData, catId, pgCount);
                    Observable rx = Observable.create(writer).subscribeOn(Schedulers.io());
                    MarkerDownloadAction fn = new MarkerDownloadAction(panel, category);
                    DownloadCallback wrapFn = new DownloadCallback(panel, 0);
                    DownloadCallback errWr = new DownloadCallback(panel, 1);
                    // The new subscription overwrites whatever the fragment's field held before.
                    panel.downloadSubscription = rx.doOnNext(fn).subscribe(wrapFn, errWr);
                    return;
                // Favorites counterpart of case 7: the same removal, sort-order renumbering, list
                // sync and empty-state check, applied to locations, with the position read from
                // KEY_POSITION. Every kind without its own case ends here.
                default:
                    FavoritesActivity viewer = (FavoritesActivity) ctx;
                    Bundle payload = (Bundle) data;
                    List rawList = (List) value;
                    int selectedPos = payload.getInt(FavoritesActivity.KEY_POSITION);
                    ArrayList store = viewer.allLocations;
                    
                    if (selectedPos >= 0 && selectedPos < viewer.displayedLocations.size()) {
                        PlaceLocation item = (PlaceLocation) viewer.displayedLocations.get(selectedPos);
                        int key = viewer.adapter.toAdapterPosition(selectedPos);
                        viewer.displayedLocations.remove(selectedPos);
                        viewer.adapter.notifyItemRemoved(key);
                        
                        String folderRef = item.getFolderId();
                        int ordRef = item.getSortOrder();
                        // Close the gap left in the sort order of the removed location's folder.
                        for (int i2 = 0; i2 < viewer.displayedLocations.size(); i2++) {
                            PlaceLocation childPt = (PlaceLocation) viewer.displayedLocations.get(i2);
                            // Only later siblings in the removed location's folder move up by one;
                            // earlier ones and other folders are unchanged.
                            if (Objects.equals(childPt.getFolderId(), folderRef) && childPt.getSortOrder() > ordRef) {
                                List arrh = viewer.displayedLocations;
                                PlaceLocationBuilder make = childPt.toBuilder();
                                int ordNew = childPt.getSortOrder() - 1;
                                PlaceLocationBuilderImpl embImpl = (PlaceLocationBuilderImpl) make;
                                embImpl.sortOrder = ordNew;
                                PlaceLocation cleanCh = embImpl.build();
                                arrh.set(i2, cleanCh);
                            }
                        }
                    }
                    
                    if (!store.isEmpty()) {
                        store.clear();
                        store.addAll(viewer.displayedLocations);
                    }
                    
                    // Empty state needs both no locations and no visible items in the favorites
                    // controller.
                    if (viewer.displayedLocations.isEmpty() && viewer.favoritesController.visibleItems.isEmpty()) {
                        BetterViewAnimator.State stEv = BetterViewAnimator.State.EMPTY;
                        viewer.setViewState(stEv);
                    }
                    return;
            }
        } catch (Throwable t) {
            throw uncheck(t);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheck(Throwable t) throws T {
        // The cast to T is erased, so the caught throwable propagates as itself, checked or not.
        // The RuntimeException return type is never produced; it only lets callers write throw
        // uncheck(t).
        throw (T)t;
    }
}
