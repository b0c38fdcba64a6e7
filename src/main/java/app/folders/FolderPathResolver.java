package app.folders;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.data.FolderRepository2;
import app.db.FolderEntity;
import app.export.KmlIo;
import gpx.RouteItem;
import places.FavoriteDraft;

import io.realm.Realm;

/**
 * Folder paths ("a/b") of imported and exported items. An import resolves each path of one
 * folder type to a folder id, making the missing folders on the way; folders are pro, so without
 * pro every item stays at the top level.
 */
public final class FolderPathResolver {
    public final FolderRepository2 repository;
    public final String type;
    private final HashMap<String, String> folderIds = new HashMap<>();

    public FolderPathResolver(FolderRepository2 repository, String type) {
        this.repository = repository;
        this.type = type;
    }

    /**
     * The id of the folder at the path, or null for the top level (a blank path, or no pro).
     */
    public final synchronized String folderIdFor(String path) {
        String normalized = KmlIo.normalizeFolderPath(path);
        if (normalized == null || !app.state.UserTierResolver.isPro(app.state.UserTierResolver.getTier())) {
            return null;
        }
        if (this.folderIds.containsKey(normalized)) {
            return this.folderIds.get(normalized);
        }
        String parentId = null;
        StringBuilder prefix = new StringBuilder();
        for (String name : normalized.split("/")) {
            if (prefix.length() > 0) {
                prefix.append('/');
            }
            prefix.append(name);
            String known = this.folderIds.get(prefix.toString());
            if (known == null) {
                FolderEntity folder = FolderRepository2.findFolder(name, this.type, parentId);
                if (folder == null) {
                    folder = (FolderEntity) this.repository.addFolder(name, parentId, this.type).toBlocking().value();
                }
                known = folder.getId();
                this.folderIds.put(prefix.toString(), known);
            }
            parentId = known;
        }
        return parentId;
    }

    /**
     * The folder path an imported waypoint or route carries, or null.
     */
    public static String pathOf(Object item) {
        if (item instanceof FavoriteDraft) {
            return KmlIo.normalizeFolderPath(((FavoriteDraft) item).folderPath);
        }
        if (item instanceof RouteItem) {
            return KmlIo.normalizeFolderPath(((RouteItem) item).folderPath);
        }
        return null;
    }

    /**
     * The path of each of the folders, from the top level down, by folder id.
     */
    public static HashMap folderPaths(FolderRepository2 repository, Set folderIds) {
        HashMap<String, String> paths = new HashMap<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (Object id : folderIds) {
                StringBuilder path = new StringBuilder();
                String folderId = (String) id;
                while (folderId != null) {
                    FolderEntity folder = realm.where(FolderEntity.class).equalTo("id", folderId).findFirst();
                    if (folder == null) {
                        break;
                    }
                    path.insert(0, path.length() > 0 ? folder.getName() + "/" : folder.getName());
                    folderId = folder.getParentFolderId();
                }
                if (path.length() > 0) {
                    paths.put((String) id, path.toString());
                }
            }
        } finally {
            realm.close();
        }
        return paths;
    }
}
