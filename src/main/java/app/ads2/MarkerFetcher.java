package app.ads2;

import com.ralmetor.gpsjoystick.net.data.MarkerData;
import com.ralmetor.gpsjoystick.net.data.MarkerTypesResultsData;

import java.util.Map;

import app.actions.ResourceAction;
import app.data.MarkerApiRepository;
import app.data.MarkerReaderFactory;
import app.data.NetworkGuardTransformer;
import app.func.DataSourceFunction;
import app.func.RepositoryFunction;
import rx.Observable;
import rx.Single;

/**
 * call_2 maps one input to a reactive result. Action 0 expects a Map of request parameters, and
 * any other action value expects a dh.r0_2 body.
 */
public final class MarkerFetcher
  implements oi.e_2
{
  public final int action;
  public final MarkerApiRepository source;
  
  public MarkerFetcher(MarkerApiRepository repository, int action)
  {
    this.action = action;
    this.source = repository;
  }
  
  @Override
  public final Object call_2(Object value)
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
        Single transformed = (Single) transformer.call_2(single);
        return transformed.d(new DataSourceFunction(source.dataSource, 18));
      }
    default:
      {
        // Stream the markers of the response body one by one
        dh.r0_2 body = (dh.r0_2) value;
        hc.a_2 typeToken = new hc.a_2<>(MarkerData.class);
        MarkerApiRepository source = this.source;
        MarkerReaderFactory readerFactory = new MarkerReaderFactory(source, body);
        // The reader factory, the per-item function and the close action are bundled into one
        // source for Observable.h.
        RepositoryFunction function = new RepositoryFunction(9, source, typeToken.b);
        ResourceAction closeAction = new ResourceAction(3);
        return Observable.h(new vi.b_2(readerFactory, function, closeAction));
      }
    }
  }
}
