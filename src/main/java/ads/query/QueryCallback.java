/*
 * Records the outcome of one ads query-info request in state shared with sibling callbacks, and
 * starts a follow-up worker once they have all reported. On success the query string goes into a
 * HashMap under queryKey; on failure the message is stored as the error. Either way the shared
 * CompletionCounter is decremented under its own lock, and the worker runs when remaining drops to
 * zero or below. queryKey and holder must be assigned before the SDK calls back, since both paths
 * read them without null checks.
 */
package ads.query;

import app.state.CompletionCounter;
import app.state.DataHolder;
import app.tasks2.SerialTaskWorker;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import java.util.HashMap;

public final class QueryCallback extends QueryInfoGenerationCallback {

    public final int kind;
    public String queryKey;
    /**
     * Its primary is the shared CompletionCounter; its secondary is a second DataHolder whose
     * primary is the result HashMap and whose secondary receives the error message.
     */
    public DataHolder holder;

    public QueryCallback(int i) {
        this.kind = i;
    }

    private final void storeError(String msg) {
        DataHolder holder = QueryCallback.this.holder;

        DataHolder errorHolder = (DataHolder) holder.secondary;
        // A later failure overwrites an earlier message, so only the last error is kept.
        errorHolder.secondary = msg;

        CompletionCounter counter = (CompletionCounter) holder.primary;
        synchronized (counter) {
            counter.remaining--;

            // the worker runs once every pending query has reported back
            if (counter.remaining <= 0) {
                SerialTaskWorker runnable = (SerialTaskWorker) counter.worker;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    private final void storeQuery(QueryInfo info) {
        DataHolder holder = QueryCallback.this.holder;

        String queryKey = QueryCallback.this.queryKey;
        String query = info.getQuery();

        DataHolder queryHolder = (DataHolder) holder.secondary;
        HashMap map = (HashMap) queryHolder.primary;
        CompletionCounter counter = (CompletionCounter) holder.primary;
        synchronized (counter) {
            map.put(queryKey, query);
            counter.remaining--;

            if (counter.remaining <= 0) {
                SerialTaskWorker runnable = (SerialTaskWorker) counter.worker;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        switch (this.kind) {
            case 0:
                QueryCallback.this.storeError(msg);
                return;
            default:
                storeError(msg);
        }
    }

    @Override
    public final void onSuccess(QueryInfo info) {
        switch (this.kind) {
            case 0:
                QueryCallback.this.storeQuery(info);
                return;
            default:
                storeQuery(info);
        }
    }
}
