package app.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A folder of favorites or routes (type "favorites" or "routes"); parentFolderId is null at the top
 * level.
 */
public class FolderEntity extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String type;
    private String parentFolderId;
    private int sortOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
