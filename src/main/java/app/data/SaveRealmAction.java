package app.data;

import app.db.FolderEntity;
import app.db.MarkerTypeRealm;

import io.realm.Realm;

import java.util.UUID;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Stores something new and hands on a copy. With a MarkerRepository: a marker type (name, icon URL)
 * with the next id of the types made in the app. With a FolderRepository2: a folder of a type under
 * a parent folder (null at the top level), placed after its siblings.
 */
public final class SaveRealmAction implements Single.OnSubscribe<Object> {
    public final Object repository;
    public final String parentFolderId;
    public final String type;
    public final String name;
    public final String iconUrl;

    public SaveRealmAction(MarkerRepository repository, String name, String iconUrl) {
        this.repository = repository;
        this.name = name;
        this.iconUrl = iconUrl;
        this.parentFolderId = null;
        this.type = null;
    }

    public SaveRealmAction(FolderRepository2 repository, String parentFolderId, String type, String name) {
        this.repository = repository;
        this.parentFolderId = parentFolderId;
        this.type = type;
        this.name = name;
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
            Object saved;
            if (this.repository instanceof MarkerRepository) {
                Number maxId = realm.where(MarkerTypeRealm.class).max("id");
                MarkerTypeRealm markerType = new MarkerTypeRealm();
                markerType.setId(maxId == null ? SeedMarkerTypes.FIRST_LOCAL_ID : Math.max(maxId.intValue() + 1, SeedMarkerTypes.FIRST_LOCAL_ID));
                markerType.setName(this.name);
                markerType.setIconUrl(this.iconUrl);
                saved = realm.copyToRealm(markerType);
            } else {
                FolderEntity folder = new FolderEntity();
                folder.setId(UUID.randomUUID().toString());
                folder.setName(this.name);
                folder.setType(this.type);
                folder.setParentFolderId(this.parentFolderId);
                folder.setSortOrder(FolderRepository2.countFolders(realm, this.parentFolderId, this.type));
                saved = realm.copyToRealm(folder);
            }
            realm.commitTransaction();
            subscriber.onSuccess(realm.copyFromRealm((io.realm.RealmModel) saved));
        } catch (Throwable t) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }
}
