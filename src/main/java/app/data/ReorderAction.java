package app.data;

import android.util.Pair;

import app.db.Favorite;
import app.db.MarkerEntity;
import app.db.MarkerTypeRealm;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Kind 0: renames a marker type and changes its icon URL, handing on the type with its marker count.
 * Kind 1: moves a favorite into a folder at a position there, closing the gap it leaves and making
 * room where it lands, and hands on the target folder's favorites in their order.
 */
public final class ReorderAction implements Single.OnSubscribe<Object> {
    public final int kind;
    public final Object repository;
    public final int markerTypeId;
    public final String name;
    public final String iconUrl;
    public final String favoriteId;
    public final String folderId;
    public final int sortOrder;

    public ReorderAction(MarkerRepository repository, int markerTypeId, String name, String iconUrl) {
        this.kind = 0;
        this.repository = repository;
        this.markerTypeId = markerTypeId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.favoriteId = null;
        this.folderId = null;
        this.sortOrder = 0;
    }

    public ReorderAction(String favoriteId, String folderId, int sortOrder, int kind, Object repository) {
        this.kind = kind;
        this.repository = repository;
        this.favoriteId = favoriteId;
        this.folderId = folderId;
        this.sortOrder = sortOrder;
        this.markerTypeId = 0;
        this.name = null;
        this.iconUrl = null;
    }

    @Override
    public final void call(SingleSubscriber<? super Object> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            Object result = this.kind == 0 ? updateMarkerType(realm) : moveFavorite(realm);
            realm.commitTransaction();
            subscriber.onSuccess(result);
            if (this.kind != 0) {
                QuickActionsGlanceReceiver.refreshWidgets(App.context);
            }
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }

    public final Pair<MarkerTypeRealm, Long> updateMarkerType(Realm realm) {
        MarkerTypeRealm markerType = realm.where(MarkerTypeRealm.class).equalTo("id", this.markerTypeId).findFirst();
        markerType.setName(this.name);
        markerType.setIconUrl(this.iconUrl);
        long count = realm.where(MarkerEntity.class).equalTo("typeId", this.markerTypeId).count();
        return Pair.create(realm.copyFromRealm(markerType), count);
    }

    public final RealmResults<Favorite> moveFavorite(Realm realm) {
        Favorite favorite = realm.where(Favorite.class).equalTo("id", this.favoriteId).findFirst();
        for (Favorite after : FavoriteQueries.favoriteQuery(realm, favorite.getFolderId()).greaterThan("sortOrder", favorite.getSortOrder()).findAll()) {
            after.setSortOrder(after.getSortOrder() - 1);
        }
        // The favorite itself is left out of the target folder's count and shift.
        int count = (int) FavoriteQueries.favoriteQuery(realm, this.folderId).notEqualTo("id", this.favoriteId).count();
        int position = Math.max(0, Math.min(this.sortOrder, count));
        for (Favorite later : FavoriteQueries.favoriteQuery(realm, this.folderId).notEqualTo("id", this.favoriteId).greaterThanOrEqualTo("sortOrder", position).findAll()) {
            later.setSortOrder(later.getSortOrder() + 1);
        }
        favorite.setFolderId(this.folderId);
        favorite.setSortOrder(position);
        return FavoriteQueries.favoriteQuery(realm, this.folderId).findAll().sort("sortOrder");
    }
}
