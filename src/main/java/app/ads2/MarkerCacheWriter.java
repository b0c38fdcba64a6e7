/*
 * Copies a start-to-end range of markers from the API repository held in a DataHolder into the
 * default Realm. The fetch is drained through a blocking iterator, so the subscribing thread waits
 * until every marker has arrived. The subscriber receives 1, 2, 3 and so on after each insert,
 * then either onCompleted or onError.
 */
package app.ads2;

import com.ralmetor.gpsjoystick.net.data.MarkerData;

import io.realm.Realm;

import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;

import app.data.MarkerApiRepository;
import app.data.MarkerRepository;
import app.state.DataHolder;

public final class MarkerCacheWriter
  implements Observable.OnSubscribe
{
  public final DataHolder source;
  public final int start;
  public final int end;
  
  public MarkerCacheWriter(DataHolder source, int start, int end)
  {
    this.source = source;
    this.start = start;
    this.end = end;
  }
  
  /**
   * Stores all fetched markers in one Realm transaction and reports the running count.
   */
  @Override
  public final void call(Object value)
  {
    int start = this.start;
    int end = this.end;
    Subscriber subscriber = (Subscriber) value;
    DataHolder holder = this.source;
    Realm realm = Realm.getDefaultInstance();
    try
    {
      // The transaction opens before the fetch starts, so a failure during fetching or inserting
      // cancels every insert made so far.
      realm.beginTransaction();
      Observable markers = ((MarkerApiRepository) holder.primary).fetchMarkers(start, end);
      Iterator iterator = markers.toBlocking().getIterator();
      int count = 0;
      while (iterator.hasNext())
      {
        MarkerData marker = (MarkerData) iterator.next();
        MarkerRepository.insertMarker(realm, marker, start);
        count++;
        subscriber.onNext(count);
      }
      realm.commitTransaction();
      subscriber.onCompleted();
    }
    catch (Exception exception)
    {
      if (realm.isInTransaction()) {
        realm.cancelTransaction();
      }
      // On error the subscriber receives onError and never onCompleted, and the finally block
      // still closes the Realm instance on both paths.
      subscriber.onError(exception);
      return;
    }
    finally
    {
      realm.close();
    }
  }
}
