package app.data;

import android.util.Pair;

import app.db.FolderEntity;
import app.db.RouteEntity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Folder reads, copied out of the Realm. Kind 0: the path of folders from the top level down to the
 * folder with this id. Kind 1: the top-level folders of the type named by id. Kind 2: every folder
 * of the type named by id with its depth, depth first. Kind 3: the subfolders of the folder with
 * this id. Kind 5: the route with this id.
 */
public final class RealmReadAction implements Single.OnSubscribe<Object> {
    public final String id;
    public final int kind;
    public final Object repository;

    public RealmReadAction(String id, int kind, Object repository) {
        this.id = id;
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void call(SingleSubscriber<? super Object> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            subscriber.onSuccess(read(realm));
        } catch (Throwable t) {
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }

    public final Object read(Realm realm) {
        switch (this.kind) {
            case 0: {
                List<FolderEntity> path = new ArrayList<>();
                String folderId = this.id;
                // The cap of 50 ends the walk if parent links form a loop.
                while (folderId != null && path.size() < 50) {
                    FolderEntity folder = realm.where(FolderEntity.class).equalTo("id", folderId).findFirst();
                    if (folder == null) {
                        break;
                    }
                    path.add(realm.copyFromRealm(folder));
                    folderId = folder.getParentFolderId();
                }
                Collections.reverse(path);
                return path;
            }
            case 1:
                return realm.copyFromRealm(FolderRepository2.queryChildrenSorted(realm, null, this.id));
            case 2: {
                ArrayList<Pair<FolderEntity, Integer>> tree = new ArrayList<>();
                for (FolderEntity root : FolderRepository2.queryChildrenSorted(realm, null, this.id)) {
                    FolderRepository2.collectDepthFolders(realm, realm.copyFromRealm(root), 0, tree);
                }
                return tree;
            }
            case 3:
                return realm.copyFromRealm(realm.where(FolderEntity.class).equalTo("parentFolderId", this.id).findAll().sort("sortOrder"));
            default: {
                RouteEntity route = realm.where(RouteEntity.class).equalTo("id", this.id).findFirst();
                if (route == null) {
                    throw new IllegalArgumentException("No route found with id: " + this.id);
                }
                return realm.copyFromRealm(route);
            }
        }
    }
}
