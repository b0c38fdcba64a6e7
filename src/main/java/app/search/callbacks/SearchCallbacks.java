/*
 * Glue for SearchLocationActivity's Rx search, where the kind chosen at construction picks the
 * behavior. call_2 acts as a filter (kind 0) or a mapper (other kinds): the mapper starts the
 * model loader's lookup for a query on the io scheduler. call handles stream values: kind 1 shows
 * loading, 3 fills the results list, 4 clears it, and 5 stores a fetched altitude. Kinds 0, 2, 5
 * and above all end by calling deliverLocation, which is how the activity finishes a selection
 * whether or not the altitude arrived.
 */
package app.search.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.DrawableModelLoader;
import app.ads2.RxTaskAction;
import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;

import com.ralmetor.gpsjoystick.ui.search.SearchLocationActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.List;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class SearchCallbacks implements Action1 {
    public final SearchLocationActivity activity;
    public final int kind;

    public SearchCallbacks(SearchLocationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // The Func1 role: callers pass it as a method reference, since Action1 and Func1 both declare call.
    public final Object call_2(Object object) {
        // The same kind number means different things in call_2 and in call. For example, kind 0
        // is the empty-query filter here but a plain deliverLocation in call, so construct with
        // the kind that matches the method being referenced.
        int kind = this.kind;
        SearchLocationActivity activity = this.activity;
        String searchQuery = (String) object;
        switch (kind) {
            case 0:
                // An empty query clears the results and is filtered out
                String tag = SearchLocationActivity.TAG;
                // Returning FALSE keeps the empty query out of the search step. The list and
                // adapter are still cleared here, so old results do not stay on screen. The null
                // check covers an activity with no adapter attached.
                if (searchQuery.isEmpty()) {
                    activity.setViewState(BetterViewAnimator.State.CONTENT);
                    activity.results.clear();
                    RecyclerView.Adapter adapter = activity.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            default:
                // Runs the search for the query
                DrawableModelLoader drawableModelLoader = activity.modelLoader;
                drawableModelLoader.getClass();
                // Single.create runs RxTaskAction 0 with the loader and query only once
                // subscribed. subscribeOn(Schedulers.io()) moves that work off the caller's
                // thread, and toObservable lets the result join an Observable chain.
                return Single.create(new RxTaskAction(0, drawableModelLoader, (String) object)).subscribeOn(Schedulers.io()).toObservable();
        }
    }

    @Override
    public final void call(Object object) {
        int mapSearchResultToViewStateMap = this.kind;
        SearchLocationActivity searchLocationActivity = this.activity;
        switch (mapSearchResultToViewStateMap) {
            case 0:
                String tag = SearchLocationActivity.TAG;
                searchLocationActivity.deliverLocation();
                return;
            case 1:
                String query = (String) object;
                String loadingTag = SearchLocationActivity.TAG;
                searchLocationActivity.getClass();
                // Shows the LOADING state as each query enters the search step.
                searchLocationActivity.setViewState(BetterViewAnimator.State.LOADING);
                return;
            case 2:
                String errorTag = SearchLocationActivity.TAG;
                searchLocationActivity.deliverLocation();
                return;
            case 3:
                // Replaces the whole list rather than appending, so results of an earlier query
                // never mix with new ones. notifyDataSetChanged then rebinds every row.
                List list = (List) object;
                String resultsTag = SearchLocationActivity.TAG;
                searchLocationActivity.setViewState(BetterViewAnimator.State.CONTENT);
                searchLocationActivity.results.clear();
                searchLocationActivity.results.addAll(list);
                RecyclerView.Adapter resultsAdapter = searchLocationActivity.adapter;
                if (resultsAdapter != null) {
                    resultsAdapter.notifyDataSetChanged();
                }
                return;
            case 4:
                Throwable throwable = (Throwable) object;
                String searchErrorTag = SearchLocationActivity.TAG;
                // Switching to CONTENT with an empty list means the loading view does not stay up
                // after a failed search. The Throwable itself is not shown.
                searchLocationActivity.setViewState(BetterViewAnimator.State.CONTENT);
                searchLocationActivity.results.clear();
                RecyclerView.Adapter clearedAdapter = searchLocationActivity.adapter;
                if (clearedAdapter != null) {
                    clearedAdapter.notifyDataSetChanged();
                }
                return;
            case 5:
                // Copies the retrieved altitude into the selected location
                Double elevation = (Double) object;
                String altitudeTag = SearchLocationActivity.TAG;
                // A null elevation leaves location as it was, and deliverLocation still runs, so a
                // missing altitude does not stop delivery. Otherwise the location is rebuilt
                // through its builder, and an elevation of 12.5 becomes the new location's
                // altitude.
                if (elevation != null) {
                    PlaceLocationBuilder builder = searchLocationActivity.location.toBuilder();
                    Double altitude = elevation;
                    altitude.getClass();
                    ((PlaceLocationBuilderImpl) builder).altitude = altitude;
                    searchLocationActivity.location = ((PlaceLocationBuilderImpl) builder).build();
                }
                searchLocationActivity.deliverLocation();
                return;
            default:
                String altitudeErrorTag = SearchLocationActivity.TAG;
                searchLocationActivity.deliverLocation();
                return;
        }
    }
}
