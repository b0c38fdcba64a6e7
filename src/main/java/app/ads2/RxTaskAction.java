/*
 * Runs one geocoder, KML or Realm task as the body of an RxJava 1 Single; kind chooses the task,
 * and target and arg supply its inputs after a cast. Most branches return at once if the
 * subscriber has already unsubscribed, open their own default Realm, send one onSuccess or onError
 * and close the Realm in finally. From kind 4 on, a failure cancels any write transaction still
 * open. Branches that change favorites or routes refresh the quick-actions widgets after success.
 * Sort orders inside a folder act as positions from zero: inserts go at the current count, and
 * deletes shift later items down by one.
 */
package app.ads2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import app.data.FavoriteQueries;
import app.data.FolderRepository;
import app.data.FolderRepository2;
import app.data.MarkerRepository;
import places.FavoriteDraft;
import app.db.CoordinateEntity;
import app.db.Favorite;
import app.db.FolderEntity;
import app.db.MarkerTypeRealm;
import app.db.RouteEntity;
import app.export.KmlIo;
import app.model.PlaceLocationBuilderImpl;
import app.model.PlaceLocationImpl;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import rx.Single;
import rx.SingleSubscriber;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class RxTaskAction implements Single.OnSubscribe {
    /**
     * Selects the branch of call: 0 to 9 as listed there, and any other value deletes a route.
     */
    public final int kind;
    /**
     * The object the branch works on, cast to the type that branch expects; a target that does not
     * match its kind throws ClassCastException from call, outside the try.
     */
    public final Object target;
    /**
     * The second input of the branch, such as a query string, a Uri, a list, a folder id or a
     * model object.
     */
    public final Object arg;

    public RxTaskAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Takes the same three values in another order; the FavoriteQueries parameter is not stored.
     */
    public RxTaskAction(FavoriteQueries queries, Object target, String arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * obj is the subscription's SingleSubscriber; each branch casts it and reports its result
     * through it.
     */
    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            // Geocodes the query string into at most five PlaceLocation results, each with an
            // empty id, zero altitude and sort order 0.
            case 0:
                DrawableModelLoader loader = (DrawableModelLoader) this.target;
                String query = (String) this.arg;
                SingleSubscriber subscriber = (SingleSubscriber) obj;
                loader.getClass();
                // If the subscriber has already unsubscribed, it gets nothing and the geocoder is
                // not called.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        List<Address> addresses = new Geocoder(loader.context).getFromLocationName(query, 5);
                        List<PlaceLocation> results = new ArrayList<>();
                        for (Address address : addresses) {
                            StringBuilder sb = new StringBuilder();
                            // getMaxAddressLineIndex is inclusive and is -1 when an address has no
                            // lines, so such an address gets empty text.
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                if (i > 0) {
                                    sb.append(System.lineSeparator());
                                }
                                sb.append(address.getAddressLine(i));
                            }
                            PlaceLocationBuilderImpl builder = (PlaceLocationBuilderImpl) PlaceLocation.builder();
                            builder.id = "";
                            // The name is the coordinates joined by a comma, so latitude 48.5 and
                            // longitude 2.25 give "48.5, 2.25".
                            builder.setName(address.getLatitude() + ", " + address.getLongitude());
                            String addr = sb.toString();
                            if (addr == null) {
                                throw new NullPointerException("Null address");
                            }
                            builder.address = addr;
                            builder.latitude = address.getLatitude();
                            builder.longitude = address.getLongitude();
                            builder.altitude = 0.0d;
                            builder.sortOrder = 0;
                            results.add(builder.build());
                        }
                        subscriber.onSuccess(results);
                    } catch (Throwable t) {
                        subscriber.onError(t);
                    } finally {
                        // Unsubscribing after the single result or error ends the subscription in
                        // both cases.
                        subscriber.unsubscribe();
                    }
                    return;
                }
                return;
            // Parses KML from a content Uri through a file descriptor opened for reading.
            case 1:
                KmlIo kmlIo = (KmlIo) this.target;
                Uri uri = (Uri) this.arg;
                SingleSubscriber subscriber2 = (SingleSubscriber) obj;
                kmlIo.getClass();
                ParcelFileDescriptor pfd = null;
                FileInputStream fis = null;
                try {
                    // If opening or parsing throws, the error goes to onError, and finally still
                    // closes whatever was opened.
                    pfd = ((Context) kmlIo.context).getContentResolver().openFileDescriptor(uri, "r");
                    fis = new FileInputStream(pfd.getFileDescriptor());
                    subscriber2.onSuccess(KmlIo.readKml(fis));
                } catch (Throwable t) {
                    subscriber2.onError(t);
                } finally {
                    // The stream is closed before its descriptor, and close errors are ignored so
                    // they do not reach the subscriber.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                        }
                    }
                    if (pfd != null) {
                        try {
                            pfd.close();
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            // Makes sure a MarkerTypeRealm row exists for each given type id and pairs each row
            // with that type's count, in input order.
            case 2:
                MarkerRepository repo = (MarkerRepository) this.target;
                List<MarkerType> types = (List<MarkerType>) this.arg;
                SingleSubscriber subscriber3 = (SingleSubscriber) obj;
                repo.getClass();
                if (!subscriber3.isUnsubscribed()) {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.beginTransaction();
                        List<Pair<MarkerTypeRealm, Long>> pairs = new ArrayList<>();
                        for (MarkerType type : types) {
                            RealmQuery query3 = realm.where(MarkerTypeRealm.class);
                            query3.equalTo("id", type.getId());
                            // An existing row keeps its stored name and icon; only ids with no row
                            // get a new row filled from the input.
                            MarkerTypeRealm existing = (MarkerTypeRealm) query3.findFirst();
                            if (existing == null) {
                                MarkerTypeRealm mtRealm = (MarkerTypeRealm) realm.createObject(MarkerTypeRealm.class);
                                mtRealm.setId(type.getId());
                                mtRealm.setName(type.getName());
                                mtRealm.setIconUrl(type.getIconUrl());
                                pairs.add(Pair.create(mtRealm, Long.valueOf(type.getCount())));
                            } else {
                                pairs.add(Pair.create(existing, Long.valueOf(type.getCount())));
                            }
                        }
                        // The transaction is committed before the pairs are sent, so the pairs
                        // hold stored rows.
                        realm.commitTransaction();
                        subscriber3.onSuccess(pairs);
                    } catch (Throwable t) {
                        subscriber3.onError(t);
                    } finally {
                        realm.close();
                        subscriber3.unsubscribe();
                    }
                    return;
                }
                return;
            // Sums the items under each folder's subfolder ids into a map keyed by folder id; it
            // only reads, so it opens no transaction.
            case 3:
                FolderRepository2 repo2 = (FolderRepository2) this.target;
                List<FolderEntity> folders = (List<FolderEntity>) this.arg;
                SingleSubscriber subscriber4 = (SingleSubscriber) obj;
                repo2.getClass();
                if (!subscriber4.isUnsubscribed()) {
                    Realm realm4 = Realm.getDefaultInstance();
                    try {
                        HashMap<String, Integer> map = new HashMap<>();
                        for (FolderEntity folder : folders) {
                            ArrayList<String> subfolderIds = new ArrayList<>();
                            // collectSubfolderIds fills the list of ids whose items are counted
                            // for this folder.
                            FolderRepository2.collectSubfolderIds(realm4, folder.getId(), subfolderIds);
                            int totalCount = 0;
                            // Folders of type favorites count Favorite rows; every other type,
                            // null included, counts RouteEntity rows.
                            boolean isFavorites = "favorites".equals(folder.getType());
                            for (String subId : subfolderIds) {
                                long count;
                                if (isFavorites) {
                                    RealmQuery query4 = realm4.where(Favorite.class);
                                    query4.equalTo("folderId", subId);
                                    count = query4.count();
                                } else {
                                    RealmQuery query5 = realm4.where(RouteEntity.class);
                                    query5.equalTo("folderId", subId);
                                    count = query5.count();
                                }
                                // Each count is added and narrowed to int, so ids holding 3 and 2
                                // items give a total of 5.
                                totalCount = (int) (totalCount + count);
                            }
                            // A folder with no collected ids maps to 0.
                            map.put(folder.getId(), totalCount);
                        }
                        subscriber4.onSuccess(map);
                    } catch (Throwable t) {
                        subscriber4.onError(t);
                    } finally {
                        realm4.close();
                    }
                    return;
                }
                return;
            // Saves a place as a new favorite in the given folder, with a random UUID as its id.
            case 4:
                PlaceLocationImpl place = (PlaceLocationImpl) this.target;
                String folderId = (String) this.arg;
                SingleSubscriber subscriber5 = (SingleSubscriber) obj;
                if (!subscriber5.isUnsubscribed()) {
                    Realm realm10 = Realm.getDefaultInstance();
                    try {
                        Favorite fav = new Favorite();
                        fav.setId(UUID.randomUUID().toString());
                        fav.setName(place.name);
                        fav.setAddress(place.address);
                        fav.setLatitude(place.latitude);
                        fav.setLongitude(place.longitude);
                        fav.setAltitude(place.altitude);
                        fav.setFolderId(folderId);
                        RealmQuery query8 = FavoriteQueries.favoriteQuery(realm10, folderId);
                        // The count is read before the transaction and used as the new position,
                        // so a folder with 4 favorites, at orders 0 to 3, puts this one at order
                        // 4.
                        fav.setSortOrder((int) query8.count());
                        realm10.beginTransaction();
                        realm10.copyToRealm(fav);
                        realm10.commitTransaction();
                        // The subscriber gets the unmanaged Favorite built here, not the managed
                        // copy, so it stays readable after the Realm closes.
                        subscriber5.onSuccess(fav);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        // A failure after beginTransaction leaves the transaction open, and it is
                        // cancelled here before the Realm is closed in finally.
                        if (realm10.isInTransaction()) {
                            realm10.cancelTransaction();
                        }
                        subscriber5.onError(t);
                    } finally {
                        realm10.close();
                        subscriber5.unsubscribe();
                    }
                    return;
                }
                return;
            // Deletes a favorite by id and closes the gap it leaves in its folder's sort orders,
            // all in one transaction.
            case 5:
                FavoriteQueries queries = (FavoriteQueries) this.target;
                PlaceLocation placeLoc = (PlaceLocation) this.arg;
                SingleSubscriber subscriber6 = (SingleSubscriber) obj;
                queries.getClass();
                if (!subscriber6.isUnsubscribed()) {
                    Realm realm14 = Realm.getDefaultInstance();
                    try {
                        realm14.beginTransaction();
                        // The folder and position come from the passed PlaceLocation, not from the
                        // stored row.
                        String folderId2 = placeLoc.getFolderId();
                        RealmQuery query11 = realm14.where(Favorite.class);
                        query11.equalTo("id", placeLoc.getId());
                        // If no row has this id, findFirst returns null, the delete throws, and
                        // the transaction is cancelled.
                        Favorite fav2 = (Favorite) query11.findFirst();
                        fav2.deleteFromRealm();

                        // shift the favorites after the removed one up by one
                        RealmQuery query12 = FavoriteQueries.favoriteQuery(realm14, folderId2);
                        // Example: with orders 0 to 4 and order 2 removed, the rows at 3 and 4
                        // become 2 and 3.
                        query12.greaterThan("sortOrder", placeLoc.getSortOrder());
                        RealmResults olderFavs = query12.findAll();
                        RealmResults olderFavsSorted = olderFavs.sort("sortOrder");
                        Iterator it = olderFavsSorted.iterator();
                        while (it.hasNext()) {
                            Favorite f = (Favorite) it.next();
                            f.setSortOrder(f.getSortOrder() - 1);
                        }

                        // After the shift, the rows at or past the removed position are exactly
                        // those that moved, so in the example the result holds the rows now at 2
                        // and 3.
                        RealmQuery query13 = FavoriteQueries.favoriteQuery(realm14, folderId2);
                        query13.greaterThanOrEqualTo("sortOrder", placeLoc.getSortOrder());
                        RealmResults newerFavs = query13.findAll();
                        RealmResults newerFavsSorted = newerFavs.sort("sortOrder");

                        realm14.commitTransaction();
                        subscriber6.onSuccess(newerFavsSorted);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm14.isInTransaction()) {
                            realm14.cancelTransaction();
                        }
                        subscriber6.onError(t);
                    } finally {
                        realm14.close();
                        subscriber6.unsubscribe();
                    }
                    return;
                }
                return;
            // Finds the first favorite whose name matches the given name, ignoring case, and sends
            // a detached copy of it.
            case 6:
                FavoriteQueries queries2 = (FavoriteQueries) this.target;
                String favName = (String) this.arg;
                SingleSubscriber subscriber7 = (SingleSubscriber) obj;
                queries2.getClass();
                if (!subscriber7.isUnsubscribed()) {
                    Realm realm18 = Realm.getDefaultInstance();
                    try {
                        RealmQuery query14 = realm18.where(Favorite.class);
                        query14.equalTo("name", favName, Case.INSENSITIVE);
                        Favorite fav3 = (Favorite) query14.findFirst();
                        if (fav3 != null) {
                            // copyFromRealm returns an unmanaged object that stays usable after
                            // this Realm closes in finally.
                            subscriber7.onSuccess(realm18.copyFromRealm(fav3));
                        } else {
                            // If nothing matches, the error is an IllegalArgumentException that
                            // includes the searched name.
                            subscriber7.onError(new IllegalArgumentException("No favorite found with name: ".concat(favName)));
                        }
                    } catch (Throwable t) {
                        subscriber7.onError(t);
                    } finally {
                        realm18.close();
                    }
                    return;
                }
                return;
            // Works like kind 4 but builds the favorite from a draft; a null draft address is
            // stored as an empty string.
            case 7:
                FavoriteDraft draft = (FavoriteDraft) this.target;
                String folderId3 = (String) this.arg;
                SingleSubscriber subscriber8 = (SingleSubscriber) obj;
                if (!subscriber8.isUnsubscribed()) {
                    Realm realm20 = Realm.getDefaultInstance();
                    try {
                        Favorite fav4 = new Favorite();
                        fav4.setId(UUID.randomUUID().toString());
                        fav4.setName(draft.name);
                        fav4.setAddress(draft.address != null ? draft.address : "");
                        fav4.setLatitude(draft.latitude);
                        fav4.setLongitude(draft.longitude);
                        fav4.setAltitude(draft.altitude);
                        fav4.setFolderId(folderId3);
                        RealmQuery query15 = FavoriteQueries.favoriteQuery(realm20, folderId3);
                        fav4.setSortOrder((int) query15.count());
                        realm20.beginTransaction();
                        realm20.copyToRealm(fav4);
                        realm20.commitTransaction();
                        subscriber8.onSuccess(fav4);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm20.isInTransaction()) {
                            realm20.cancelTransaction();
                        }
                        subscriber8.onError(t);
                    } finally {
                        realm20.close();
                        subscriber8.unsubscribe();
                    }
                    return;
                }
                return;
            // Updates a stored favorite's fields and moves it to the requested position within its
            // own folder.
            case 8:
                FavoriteQueries queries3 = (FavoriteQueries) this.target;
                PlaceLocationImpl filePlace = (PlaceLocationImpl) this.arg;
                SingleSubscriber subscriber9 = (SingleSubscriber) obj;
                queries3.getClass();
                if (!subscriber9.isUnsubscribed()) {
                    Realm realm22 = Realm.getDefaultInstance();
                    try {
                        realm22.beginTransaction();
                        RealmQuery fileQuery = realm22.where(Favorite.class);
                        fileQuery.equalTo("id", filePlace.id);
                        // If no row has this id, the lookup gives null, getFolderId throws, and
                        // the transaction is cancelled.
                        Favorite favRealm = (Favorite) fileQuery.findFirst();

                        // The stored folder id is used, so the passed place cannot move the
                        // favorite to another folder.
                        String folderId4 = favRealm.getFolderId();
                        RealmQuery countQuery = FavoriteQueries.favoriteQuery(realm22, folderId4);
                        int count = (int) countQuery.count();
                        int oldSortOrder = favRealm.getSortOrder();
                        int newSortOrder = filePlace.sortOrder;
                        // The requested order is clamped to the folder's range: with 5 favorites,
                        // 9 becomes 4 and -2 becomes 0.
                        int maxSortOrder = count - 1;
                        if (newSortOrder > maxSortOrder) {
                            newSortOrder = maxSortOrder;
                        } else if (newSortOrder < 0) {
                            newSortOrder = 0;
                        }

                        favRealm.setName(filePlace.name);
                        favRealm.setAddress(filePlace.address);
                        favRealm.setLatitude(filePlace.latitude);
                        favRealm.setLongitude(filePlace.longitude);
                        favRealm.setAltitude(filePlace.altitude);

                        // reorderFavoriteItems runs inside the same transaction, so a failure
                        // there also rolls back the field changes above.
                        if (oldSortOrder != newSortOrder) {
                            FavoriteQueries.reorderFavoriteItems(realm22, oldSortOrder, newSortOrder, folderId4);
                        }
                        realm22.commitTransaction();
                        subscriber9.onSuccess(favRealm);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm22.isInTransaction()) {
                            realm22.cancelTransaction();
                        }
                        subscriber9.onError(t);
                    } finally {
                        realm22.close();
                        subscriber9.unsubscribe();
                    }
                    return;
                }
                return;
            // Stores the given coordinates as the Last Route, creating it on first use and
            // replacing its points on later calls.
            case 9:
                FolderRepository repo3 = (FolderRepository) this.target;
                List<Coordinate> coords = (List<Coordinate>) this.arg;
                SingleSubscriber subscriber10 = (SingleSubscriber) obj;
                if (!subscriber10.isUnsubscribed()) {
                    Realm realm26 = Realm.getDefaultInstance();
                    try {
                        RealmQuery existQuery = realm26.where(RouteEntity.class);
                        // getOrCreateLastRouteId supplies the id that is looked up here and used
                        // again in both branches below.
                        existQuery.equalTo("id", repo3.folderSource.getOrCreateLastRouteId());
                        RouteEntity lastRoute = (RouteEntity) existQuery.findFirst();

                        if (lastRoute == null) {
                            lastRoute = new RouteEntity();
                            lastRoute.setId(repo3.folderSource.getOrCreateLastRouteId());
                            lastRoute.setName("Last Route");
                            // Sort order -1 places this route before routes at order 0 and above.
                            lastRoute.setSortOrder(-1);
                            RealmList pairs = new RealmList();
                            for (Coordinate c : coords) {
                                CoordinateEntity ce = new CoordinateEntity();
                                ce.setLatitude(c.getLatitude());
                                ce.setLongitude(c.getLongitude());
                                ce.setAltitude(c.getAltitude());
                                pairs.add(ce);
                            }
                            lastRoute.setCoordinates(pairs);
                            // The route and its coordinates are copied in one transaction; the
                            // subscriber gets the unmanaged lastRoute.
                            realm26.beginTransaction();
                            realm26.copyToRealm(lastRoute);
                            realm26.commitTransaction();
                            subscriber10.onSuccess(lastRoute);
                            QuickActionsGlanceReceiver.refreshWidgets(App.context);
                        } else {
                            realm26.beginTransaction();
                            // The route is fetched again inside the transaction before its
                            // coordinate list is changed.
                            RealmQuery existsQuery2 = realm26.where(RouteEntity.class);
                            existsQuery2.equalTo("id", repo3.folderSource.getOrCreateLastRouteId());
                            lastRoute = (RouteEntity) existsQuery2.findFirst();

                            // replace the stored coordinates with the new ones
                            lastRoute.getCoordinates().deleteAllFromRealm();
                            // The old coordinate rows are deleted first, so only the points from
                            // this save remain, and they are added in list order.
                            for (Coordinate c : coords) {
                                CoordinateEntity ce = new CoordinateEntity();
                                ce.setLatitude(c.getLatitude());
                                ce.setLongitude(c.getLongitude());
                                ce.setAltitude(c.getAltitude());
                                // Adding an unmanaged entity to this managed list copies it into
                                // the Realm.
                                lastRoute.getCoordinates().add(ce);
                            }
                            realm26.commitTransaction();
                            subscriber10.onSuccess(lastRoute);
                            QuickActionsGlanceReceiver.refreshWidgets(App.context);
                        }
                    } catch (Throwable t) {
                        if (realm26.isInTransaction()) {
                            realm26.cancelTransaction();
                        }
                        subscriber10.onError(t);
                    } finally {
                        realm26.close();
                        subscriber10.unsubscribe();
                    }
                    return;
                }
                return;
            // Any other kind deletes a route and closes the gap in its folder's sort orders, the
            // same way kind 5 does for favorites.
            default:
                FolderRepository repo4 = (FolderRepository) this.target;
                Route rt = (Route) this.arg;
                SingleSubscriber subscriber11 = (SingleSubscriber) obj;
                repo4.getClass();
                if (!subscriber11.isUnsubscribed()) {
                    Realm realm30 = Realm.getDefaultInstance();
                    try {
                        realm30.beginTransaction();
                        // The folder and position come from the passed Route, not from the stored
                        // row.
                        String folderId5 = rt.getFolderId();

                        RealmQuery delQuery = realm30.where(RouteEntity.class);
                        delQuery.equalTo("id", rt.getId());
                        RouteEntity rtEntity = (RouteEntity) delQuery.findFirst();
                        rtEntity.deleteFromRealm();

                        // shift the routes after the removed one up by one
                        RealmQuery countQueryRoute = FolderRepository.folderQuery(realm30, folderId5);
                        // Example: with routes at 0 to 3 and order 1 removed, the routes at 2 and
                        // 3 become 1 and 2.
                        countQueryRoute.greaterThan("sortOrder", rt.getSortOrder());
                        RealmResults olderRoutes = countQueryRoute.findAll();
                        RealmResults olderSorted = olderRoutes.sort("sortOrder");
                        Iterator itOlder = olderSorted.iterator();
                        while (itOlder.hasNext()) {
                            RouteEntity oRt = (RouteEntity) itOlder.next();
                            oRt.setSortOrder(oRt.getSortOrder() - 1);
                        }

                        RealmQuery countQueryRoute2 = FolderRepository.folderQuery(realm30, folderId5);
                        // The result lists, sorted, the routes that moved, which now start at the
                        // removed position.
                        countQueryRoute2.greaterThanOrEqualTo("sortOrder", rt.getSortOrder());
                        RealmResults newerRoutes = countQueryRoute2.findAll();
                        RealmResults newerSorted = newerRoutes.sort("sortOrder");

                        realm30.commitTransaction();
                        subscriber11.onSuccess(newerSorted);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm30.isInTransaction()) {
                            realm30.cancelTransaction();
                        }
                        subscriber11.onError(t);
                    } finally {
                        realm30.close();
                        subscriber11.unsubscribe();
                    }
                    return;
                }
                return;
        }
    }
}
