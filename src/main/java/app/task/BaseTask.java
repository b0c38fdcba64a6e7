/*
 * An AsyncTask base that holds the cache and an optional listener. onPostExecute casts the result
 * to String and passes it to deliverResult. deliverResult clears the listener's currentTask and
 * calls onDone.
 */
package app.task;

import android.os.AsyncTask;

import callback.ResultCallback;

import store.AppCache;

public abstract class BaseTask extends AsyncTask  {
    public final AppCache cache;
    /**
     * Result callback.
     */
    public ResultCallback listener;

    public  BaseTask(AppCache cache) {
        this.cache = cache;
    }

    public void deliverResult(String result) {
        ResultCallback listener = this.listener;
        // With no listener set, nothing happens. The string itself is never handed to the
        // listener.
        if (listener != null) {
            listener.currentTask = null;
            listener.onDone();
        }
    }
    @Override
    public void onPostExecute(Object result) {
        deliverResult((String) result);
    }
}
