package data;

import app.data.MarkerRepository;
import app.db.MarkerEntity;

import io.realm.Realm;
import rx.Single;
import rx.SingleSubscriber;

/**
 * Kind 0: the highest id of the stored markers of one marker type (0 when there are none), from
 * which the download of its new markers starts.
 */
public final class MarkerDownloadCall implements Single.OnSubscribe<Integer> {
    public final MarkerRepository repository;
    public final int typeId;
    public final int kind;

    public MarkerDownloadCall(MarkerRepository repository, int typeId, int kind) {
        this.repository = repository;
        this.typeId = typeId;
        this.kind = kind;
    }

    @Override
    public final void call(SingleSubscriber<? super Integer> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            Number maxId = realm.where(MarkerEntity.class).equalTo("typeId", this.typeId).max("id");
            subscriber.onSuccess(maxId == null ? 0 : maxId.intValue());
        } catch (Throwable t) {
            subscriber.onError(t);
        } finally {
            realm.close();
        }
    }
}
