package app.task;

import store.AppCache;

/**
 * Asynchronous task to clear cached JSON hierarchy.
 */
public final class ClearCacheTask extends BaseTask {

    public ClearCacheTask(AppCache cache) {
        super(cache);
    }

    /**
     * Forgets the cached JSON and returns null, so the listener receives null.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        cache.lastJson = null;
        return null;
    }

}
