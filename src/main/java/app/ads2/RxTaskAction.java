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
import app.draft.FavoriteDraft;
import app.entity.CoordinateEntity;
import app.entity.Favorite;
import app.entity.FolderEntity;
import app.entity.MarkerTypeRealm;
import app.entity.RouteEntity;
import app.export.KmlIo;
import app.model.PlaceLocationBuilderImpl;
import app.model.PlaceLocationImpl;
import app.setup.ui.SetupHubComposables;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.RealmQuery;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Each kind expects its own target and arg types, and a mismatch fails with a ClassCastException:
 * 0 geocodes a String query, 1 reads KML from a Uri, 2 resolves marker types, 3 counts items per
 * folder, 4 and 7 add a favorite, 5 deletes one, 6 looks one up by name, 8 edits one, 9 stores the
 * last route. Any other kind deletes a Route.
 */
public final class RxTaskAction implements ki.d0_2 {
    public final int kind;
    public final Object target;
    public final Object arg;

    public RxTaskAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The queries parameter is not stored; only target, arg and kind are kept, the same as in the
     * other constructor.
     */
    public RxTaskAction(FavoriteQueries queries, Object target, String arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 0:
                DrawableModelLoader loader = (DrawableModelLoader) this.target;
                String query = (String) this.arg;
                ki.e0_2 subscriber = (ki.e0_2) obj;
                loader.getClass();
                if (!subscriber.p.q) {
                    try {
                        // Asks the Geocoder for at most 5 matches, so results never holds more
                        // than 5 places.
                        List<Address> addresses = new Geocoder(loader.context).getFromLocationName(query, 5);
                        List<PlaceLocation> results = new ArrayList<>();
                        for (Address address : addresses) {
                            StringBuilder sb = new StringBuilder();
                            // Address lines are joined with the platform line separator. An
                            // address with no lines reports -1 as its max index, so the loop never
                            // runs and the address is an empty string.
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                if (i > 0) {
                                    sb.append(System.lineSeparator());
                                }
                                sb.append(address.getAddressLine(i));
                            }
                            PlaceLocationBuilderImpl builder = (PlaceLocationBuilderImpl) PlaceLocation.builder();
                            builder.id = "";
                            // The display name is the raw coordinates, for example "48.85, 2.35",
                            // not the address text.
                            builder.setName(address.getLatitude() + ", " + address.getLongitude());
                            String addr = sb.toString();
                            if (addr == null) {
                                throw new NullPointerException("Null address");
                            }
                            builder.address = addr;
                            builder.latitude = address.getLatitude();
                            builder.longitude = address.getLongitude();
                            // Geocoder results have no altitude here, so it is fixed at 0 and the
                            // sortOrder at 0.
                            builder.altitude = 0.0d;
                            builder.sortOrder = 0;
                            results.add(builder.build());
                        }
                        subscriber.b(results);
                    } catch (Throwable t) {
                        subscriber.a(t);
                    } finally {
                        subscriber.unsubscribe();
                    }
                    return;
                }
                return;
            case 1:
                KmlIo kmlIo = (KmlIo) this.target;
                Uri uri = (Uri) this.arg;
                ki.e0_2 subscriber2 = (ki.e0_2) obj;
                kmlIo.getClass();
                ParcelFileDescriptor pfd = null;
                FileInputStream fis = null;
                try {
                    // Any failure while opening or parsing, including a null descriptor from the
                    // resolver, is caught below and passed to subscriber2.a.
                    pfd = ((Context) kmlIo.context).getContentResolver().openFileDescriptor(uri, "r");
                    fis = new FileInputStream(pfd.getFileDescriptor());
                    subscriber2.b(KmlIo.readKml(fis));
                } catch (Throwable t) {
                    subscriber2.a(t);
                } finally {
                    // The stream is closed before the descriptor it wraps. Close errors are
                    // swallowed so they cannot replace the result or error already delivered.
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
            case 2:
                MarkerRepository repo = (MarkerRepository) this.target;
                List<MarkerType> types = (List<MarkerType>) this.arg;
                ki.e0_2 subscriber3 = (ki.e0_2) obj;
                repo.getClass();
                if (!subscriber3.p.q) {
                    io.realm.w_2 realm = SetupHubComposables.openDefaultRealm();
                    try {
                        realm.b();
                        List<Pair<MarkerTypeRealm, Long>> pairs = new ArrayList<>();
                        // Existing rows are reused by id and missing ones are created, so pairs
                        // keeps the input order and holds one entry per input type, each carrying
                        // that type's count.
                        for (MarkerType type : types) {
                            RealmQuery query3 = realm.M(MarkerTypeRealm.class);
                            query3.e(type.getId(), "id");
                            MarkerTypeRealm existing = (MarkerTypeRealm) query3.g();
                            if (existing == null) {
                                MarkerTypeRealm mtRealm = (MarkerTypeRealm) realm.H(MarkerTypeRealm.class);
                                mtRealm.setId(type.getId());
                                mtRealm.setName(type.getName());
                                mtRealm.setIconUrl(type.getIconUrl());
                                pairs.add(Pair.create(mtRealm, Long.valueOf(type.getCount())));
                            } else {
                                pairs.add(Pair.create(existing, Long.valueOf(type.getCount())));
                            }
                        }
                        realm.g();
                        subscriber3.b(pairs);
                    } catch (Throwable t) {
                        subscriber3.a(t);
                    } finally {
                        realm.close();
                        subscriber3.unsubscribe();
                    }
                    return;
                }
                return;
            case 3:
                FolderRepository2 repo2 = (FolderRepository2) this.target;
                List<FolderEntity> folders = (List<FolderEntity>) this.arg;
                ki.e0_2 subscriber4 = (ki.e0_2) obj;
                repo2.getClass();
                if (!subscriber4.p.q) {
                    io.realm.w_2 realm4 = SetupHubComposables.openDefaultRealm();
                    try {
                        HashMap<String, Integer> map = new HashMap<>();
                        for (FolderEntity folder : folders) {
                            List<String> subfolderIds = new ArrayList<>();
                            FolderRepository2.collectSubfolderIds(realm4, folder.getId(), subfolderIds);
                            int totalCount = 0;
                            // Only a folder of type "favorites" counts Favorite rows; any other
                            // type counts RouteEntity rows in the same subfolders.
                            boolean isFavorites = "favorites".equals(folder.getType());
                            for (String subId : subfolderIds) {
                                long count;
                                if (isFavorites) {
                                    RealmQuery query4 = realm4.M(Favorite.class);
                                    query4.d(1, "folderId", subId);
                                    count = query4.b();
                                } else {
                                    RealmQuery query5 = realm4.M(RouteEntity.class);
                                    query5.d(1, "folderId", subId);
                                    count = query5.b();
                                }
                                // The sum is cast back to int after each subfolder is added.
                                totalCount = (int) (totalCount + count);
                            }
                            // Keyed by folder id, so a folder listed twice just writes the same
                            // total again.
                            map.put(folder.getId(), totalCount);
                        }
                        subscriber4.b(map);
                    } catch (Throwable t) {
                        subscriber4.a(t);
                    } finally {
                        realm4.close();
                    }
                    return;
                }
                return;
            case 4:
                PlaceLocationImpl place = (PlaceLocationImpl) this.target;
                String folderId = (String) this.arg;
                ki.e0_2 subscriber5 = (ki.e0_2) obj;
                if (!subscriber5.p.q) {
                    io.realm.w_2 realm10 = SetupHubComposables.openDefaultRealm();
                    try {
                        Favorite fav = new Favorite();
                        // Each new favorite gets a fresh random UUID, so adding the same place
                        // twice makes two favorites.
                        fav.id = UUID.randomUUID().toString();
                        fav.name = place.name;
                        fav.address = place.address;
                        fav.latitude = place.latitude;
                        fav.longitude = place.longitude;
                        fav.altitude = place.altitude;
                        fav.folderId = folderId;
                        RealmQuery query8 = FavoriteQueries.queryByFolder(realm10, folderId);
                        // The position is taken from the folder query before the new row is
                        // stored. With three favorites at 0, 1 and 2, the new one gets 3 and lands
                        // at the end.
                        fav.sortOrder = (int) query8.b();
                        realm10.b();
                        realm10.G(fav);
                        realm10.g();
                        subscriber5.b(fav);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm10.o()) {
                            realm10.c();
                        }
                        subscriber5.a(t);
                    } finally {
                        realm10.close();
                        subscriber5.unsubscribe();
                    }
                    return;
                }
                return;
            case 5:
                FavoriteQueries queries = (FavoriteQueries) this.target;
                PlaceLocation placeLoc = (PlaceLocation) this.arg;
                ki.e0_2 subscriber6 = (ki.e0_2) obj;
                queries.getClass();
                if (!subscriber6.p.q) {
                    io.realm.w_2 realm14 = SetupHubComposables.openDefaultRealm();
                    try {
                        realm14.b();
                        String folderId2 = placeLoc.getFolderId();
                        RealmQuery query11 = realm14.M(Favorite.class);
                        query11.d(1, "id", placeLoc.getId());
                        Favorite fav2 = (Favorite) query11.g();
                        fav2.deleteFromRealm();

                        // shift the favorites after the removed one up by one
                        RealmQuery query12 = FavoriteQueries.queryByFolder(realm14, folderId2);
                        // The shift uses the sort order carried by placeLoc, not the one on the
                        // deleted row. Removing 2 from 0..4 leaves 0, 1, 3, 4, which become 0, 1,
                        // 2, 3.
                        query12.h(placeLoc.getSortOrder());
                        io.realm.u0_2 olderFavs = query12.f();
                        io.realm.u0_2 olderFavsSorted = olderFavs.e("sortOrder");
                        io.realm.internal.q_2 it = new io.realm.t_2(olderFavsSorted);
                        while (it.hasNext()) {
                            Favorite f = (Favorite) it.next();
                            f.setSortOrder(f.getSortOrder() - 1);
                        }

                        // The list handed on comes from a second folder query, filtered against
                        // the removed position and ordered by sortOrder.
                        RealmQuery query13 = FavoriteQueries.queryByFolder(realm14, folderId2);
                        query13.i(placeLoc.getSortOrder());
                        io.realm.u0_2 newerFavs = query13.f();
                        io.realm.u0_2 newerFavsSorted = newerFavs.e("sortOrder");

                        realm14.g();
                        subscriber6.b(newerFavsSorted);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm14.o()) {
                            realm14.c();
                        }
                        subscriber6.a(t);
                    } finally {
                        realm14.close();
                        subscriber6.unsubscribe();
                    }
                    return;
                }
                return;
            case 6:
                FavoriteQueries queries2 = (FavoriteQueries) this.target;
                String favName = (String) this.arg;
                ki.e0_2 subscriber7 = (ki.e0_2) obj;
                queries2.getClass();
                if (!subscriber7.p.q) {
                    io.realm.w_2 realm18 = SetupHubComposables.openDefaultRealm();
                    try {
                        RealmQuery query14 = realm18.M(Favorite.class);
                        // Unlike the id lookups, which use mode 1, this name match passes mode 2.
                        // Only the first match is used when several favorites share a name.
                        query14.d(2, "name", favName);
                        Favorite fav3 = (Favorite) query14.g();
                        if (fav3 != null) {
                            subscriber7.b(realm18.A(fav3));
                        } else {
                            // A missing name is reported as an IllegalArgumentException instead of
                            // an empty result.
                            subscriber7.a(new IllegalArgumentException("No favorite found with name: ".concat(favName)));
                        }
                    } catch (Throwable t) {
                        subscriber7.a(t);
                    } finally {
                        realm18.close();
                    }
                    return;
                }
                return;
            case 7:
                FavoriteDraft draft = (FavoriteDraft) this.target;
                String folderId3 = (String) this.arg;
                ki.e0_2 subscriber8 = (ki.e0_2) obj;
                if (!subscriber8.p.q) {
                    io.realm.w_2 realm20 = SetupHubComposables.openDefaultRealm();
                    try {
                        Favorite fav4 = new Favorite();
                        fav4.id = UUID.randomUUID().toString();
                        fav4.name = draft.name;
                        // A draft with no address is stored with "" so the favorite's address is
                        // never null. Case 4 copies place.address as it is.
                        fav4.address = draft.address != null ? draft.address : "";
                        fav4.latitude = draft.latitude;
                        fav4.longitude = draft.longitude;
                        fav4.altitude = draft.altitude;
                        fav4.folderId = folderId3;
                        RealmQuery query15 = FavoriteQueries.queryByFolder(realm20, folderId3);
                        fav4.sortOrder = (int) query15.b();
                        realm20.b();
                        realm20.G(fav4);
                        realm20.g();
                        subscriber8.b(fav4);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm20.o()) {
                            realm20.c();
                        }
                        subscriber8.a(t);
                    } finally {
                        realm20.close();
                        subscriber8.unsubscribe();
                    }
                    return;
                }
                return;
            case 8:
                FavoriteQueries queries3 = (FavoriteQueries) this.target;
                PlaceLocationImpl filePlace = (PlaceLocationImpl) this.arg;
                ki.e0_2 subscriber9 = (ki.e0_2) obj;
                queries3.getClass();
                if (!subscriber9.p.q) {
                    io.realm.w_2 realm22 = SetupHubComposables.openDefaultRealm();
                    try {
                        realm22.b();
                        RealmQuery fileQuery = realm22.M(Favorite.class);
                        fileQuery.d(1, "id", filePlace.id);
                        Favorite favRealm = (Favorite) fileQuery.g();

                        String folderId4 = favRealm.getFolderId();
                        RealmQuery countQuery = FavoriteQueries.queryByFolder(realm22, folderId4);
                        // The count includes the edited favorite itself, so the highest valid
                        // position is count - 1.
                        int count = (int) countQuery.b();
                        int oldSortOrder = favRealm.getSortOrder();
                        int newSortOrder = filePlace.sortOrder;
                        int maxSortOrder = count - 1;
                        // The requested position is clamped into 0..count-1. With 4 favorites, 7
                        // becomes 3 and -2 becomes 0.
                        if (newSortOrder > maxSortOrder) {
                            newSortOrder = maxSortOrder;
                        } else if (newSortOrder < 0) {
                            newSortOrder = 0;
                        }

                        // The fields are copied onto the stored row first. The other rows are
                        // renumbered only when the position actually changed.
                        favRealm.setName(filePlace.name);
                        favRealm.setAddress(filePlace.address);
                        favRealm.setLatitude(filePlace.latitude);
                        favRealm.setLongitude(filePlace.longitude);
                        favRealm.setAltitude(filePlace.altitude);

                        if (oldSortOrder != newSortOrder) {
                            FavoriteQueries.reorderFavorites(realm22, oldSortOrder, newSortOrder, folderId4);
                        }
                        realm22.g();
                        subscriber9.b(favRealm);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm22.o()) {
                            realm22.c();
                        }
                        subscriber9.a(t);
                    } finally {
                        realm22.close();
                        subscriber9.unsubscribe();
                    }
                    return;
                }
                return;
            case 9:
                FolderRepository repo3 = (FolderRepository) this.target;
                List<Coordinate> coords = (List<Coordinate>) this.arg;
                ki.e0_2 subscriber10 = (ki.e0_2) obj;
                if (!subscriber10.p.q) {
                    io.realm.w_2 realm26 = SetupHubComposables.openDefaultRealm();
                    try {
                        RealmQuery existQuery = realm26.M(RouteEntity.class);
                        existQuery.d(1, "id", repo3.folderSource.getOrCreateLastRouteId());
                        RouteEntity lastRoute = (RouteEntity) existQuery.g();

                        if (lastRoute == null) {
                            lastRoute = new RouteEntity();
                            lastRoute.id = repo3.folderSource.getOrCreateLastRouteId();
                            lastRoute.name = "Last Route";
                            // -1 sorts before every position the other cases assign, since those
                            // start at 0.
                            lastRoute.sortOrder = -1;
                            io.realm.l0_2 pairs = new io.realm.l0_2();
                            // Coordinates keep the input order. An empty list stores a route with
                            // no points.
                            for (Coordinate c : coords) {
                                CoordinateEntity ce = new CoordinateEntity();
                                ce.latitude = c.getLatitude();
                                ce.longitude = c.getLongitude();
                                ce.altitude = c.getAltitude();
                                pairs.add(ce);
                            }
                            lastRoute.coordinates = pairs;
                            realm26.b();
                            realm26.G(lastRoute);
                            realm26.g();
                            subscriber10.b(lastRoute);
                            QuickActionsGlanceReceiver.refreshWidgets(App.context);
                        } else {
                            // In this branch the route is looked up by id again, then its
                            // coordinates are cleared and rebuilt from coords.
                            realm26.b();
                            RealmQuery existsQuery2 = realm26.M(RouteEntity.class);
                            existsQuery2.d(1, "id", repo3.folderSource.getOrCreateLastRouteId());
                            lastRoute = (RouteEntity) existsQuery2.g();

                            // replace the stored coordinates with the new ones
                            lastRoute.getCoordinates().k();
                            for (Coordinate c : coords) {
                                CoordinateEntity ce = new CoordinateEntity();
                                ce.latitude = c.getLatitude();
                                ce.longitude = c.getLongitude();
                                ce.altitude = c.getAltitude();
                                lastRoute.getCoordinates().add(ce);
                            }
                            realm26.g();
                            subscriber10.b(lastRoute);
                            QuickActionsGlanceReceiver.refreshWidgets(App.context);
                        }
                    } catch (Throwable t) {
                        realm26.c();
                        subscriber10.a(t);
                    } finally {
                        realm26.close();
                        subscriber10.unsubscribe();
                    }
                    return;
                }
                return;
            default:
                FolderRepository repo4 = (FolderRepository) this.target;
                Route rt = (Route) this.arg;
                ki.e0_2 subscriber11 = (ki.e0_2) obj;
                repo4.getClass();
                if (!subscriber11.p.q) {
                    io.realm.w_2 realm30 = SetupHubComposables.openDefaultRealm();
                    try {
                        realm30.b();
                        String folderId5 = rt.getFolderId();

                        RealmQuery delQuery = realm30.M(RouteEntity.class);
                        delQuery.d(1, "id", rt.getId());
                        RouteEntity rtEntity = (RouteEntity) delQuery.g();
                        rtEntity.deleteFromRealm();

                        // shift the routes after the removed one up by one
                        RealmQuery countQueryRoute = FolderRepository.folderQuery(realm30, folderId5);
                        // This mirrors the favorite delete in case 5: routes placed after the
                        // removed one move down by one, using rt's sort order.
                        countQueryRoute.h(rt.getSortOrder());
                        io.realm.u0_2 olderRoutes = countQueryRoute.f();
                        io.realm.u0_2 olderSorted = olderRoutes.e("sortOrder");
                        io.realm.internal.q_2 itOlder = new io.realm.t_2(olderSorted);
                        while (itOlder.hasNext()) {
                            RouteEntity oRt = (RouteEntity) itOlder.next();
                            oRt.setSortOrder(oRt.getSortOrder() - 1);
                        }

                        RealmQuery countQueryRoute2 = FolderRepository.folderQuery(realm30, folderId5);
                        countQueryRoute2.i(rt.getSortOrder());
                        io.realm.u0_2 newerRoutes = countQueryRoute2.f();
                        io.realm.u0_2 newerSorted = newerRoutes.e("sortOrder");

                        realm30.g();
                        subscriber11.b(newerSorted);
                        QuickActionsGlanceReceiver.refreshWidgets(App.context);
                    } catch (Throwable t) {
                        if (realm30.o()) {
                            realm30.c();
                        }
                        subscriber11.a(t);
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
