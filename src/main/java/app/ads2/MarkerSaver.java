/*
 * Func1 whose action value chooses what call does with its input. Action 0 saves a marker list
 * through an RxTaskAction run as a Single on the io scheduler, then maps the result through the
 * repository's data source. Action 1 returns the marker source for a type starting from time 0.
 * Any other action reads the type and start time from a Pair.
 */
package app.ads2;

import android.util.Pair;

import java.util.List;

import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.data.MarkerRepository;
import app.datasource.MarkerDataSource;
import app.db.MarkerTypeRealm;
import app.func.DataSourceFunction;

public final class MarkerSaver
  implements Func1
{
  public final int action;
  public final MarkerRepository repository;
  
  public MarkerSaver(MarkerRepository repository, int action)
  {
    this.action = action;
    this.repository = repository;
  }
  
  @Override
  public final Object call(Object value)
  {
    switch (this.action)
    {
    case 0:
      {
        List list = (List) value;
        MarkerRepository repository = this.repository;
        RxTaskAction task = new RxTaskAction(2, repository, list);
        // Creating the Single does not run the task; it runs on an io thread only once something
        // subscribes.
        Single single = Single.create(task).subscribeOn(Schedulers.io());
        return single.map(new DataSourceFunction(repository.dataSource, 17));
      }
    case 1:
      {
        MarkerTypeRealm markerType = (MarkerTypeRealm) value;
        return MarkerDataSource.get(markerType, 0L);
      }
    default:
      {
        Pair pair = (Pair) value;
        MarkerTypeRealm markerType = (MarkerTypeRealm) pair.first;
        // The second element of the pair must be a non-null Long for this unboxing to succeed.
        long since = (Long) pair.second;
        return MarkerDataSource.get(markerType, since);
      }
    }
  }
}
