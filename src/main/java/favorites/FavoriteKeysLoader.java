package favorites;

import java.util.List;
import java.util.concurrent.Callable;

import app.folders.FolderPathResolver;

/**
 * Kind 3: makes the folders of all the paths of an import before its items are saved; its
 * result (-1) marks no row as saved.
 */
public final class FavoriteKeysLoader implements Callable<Integer> {
    public final FolderPathResolver resolver;
    public final List<String> paths;
    public final int kind;

    public FavoriteKeysLoader(FolderPathResolver resolver, List<String> paths, int kind) {
        this.resolver = resolver;
        this.paths = paths;
        this.kind = kind;
    }

    @Override
    public final Integer call() {
        for (String path : this.paths) {
            this.resolver.folderIdFor(path);
        }
        return -1;
    }
}
