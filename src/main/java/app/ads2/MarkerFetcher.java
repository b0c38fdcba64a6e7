package app.ads2;

import com.ralmetor.gpsjoystick.net.data.MarkerData;
import com.ralmetor.gpsjoystick.net.data.MarkerTypesResultsData;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.ResponseBody;

import app.actions.ResourceAction;
import app.data.MarkerApiRepository;
import app.data.MarkerReaderFactory;
import app.data.NetworkGuardTransformer;
import app.func.DataSourceFunction;
import app.func.RepositoryFunction;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

/**
 * call maps one input to a reactive result. Action 0 expects a Map of request parameters, and
 * any other action value expects a ResponseBody.
 */
public final class MarkerFetcher
  implements Func1
{
  public final int action;
  public final MarkerApiRepository source;
  
  public MarkerFetcher(MarkerApiRepository repository, int action)
  {
    this.action = action;
    this.source = repository;
  }
  
  @Override
  public final Object call(Object value)
  {
    switch (this.action)
    {
    case 0:
      {
        // Load the marker types and hand them to the data source
        Map map = (Map) value;
        MarkerApiRepository source = this.source;
        Single<MarkerTypesResultsData> single = source.markerService.markerTypes(map);
        NetworkGuardTransformer transformer = (NetworkGuardTransformer) source.transformer;
        // The service Single passes through the repository's transformer before the data-source
        // mapping is attached.
        Single transformed = (Single) transformer.call(single);
        return transformed.map(new DataSourceFunction(source.dataSource, 18));
      }
    default:
      {
        // Stream the markers of the response body one by one
        ResponseBody body = (ResponseBody) value;
        TypeToken typeToken = TypeToken.get(MarkerData.class);
        MarkerApiRepository source = this.source;
        MarkerReaderFactory readerFactory = new MarkerReaderFactory(source, body);
        // The reader factory, the per-item function and the close action are bundled into one
        // source for Observable.using.
        RepositoryFunction function = new RepositoryFunction(9, source, typeToken.getType());
        ResourceAction closeAction = new ResourceAction(3);
        return Observable.using(readerFactory, function, closeAction);
      }
    }
  }
}
