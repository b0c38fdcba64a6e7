package com.ralmetor.gpsjoystick.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads2.DrawableModelLoader;
import app.data.ElevationRepository;
import app.search.callbacks.AltitudeDialogTask;
import app.search.callbacks.SearchCallbacks;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * Finds places by name with the Geocoder (at most five); the picked place goes back to the caller
 * with its altitude from the elevation services.
 */
public class SearchLocationActivity extends BaseActivity implements SearchLocationAdapter.LocationSelectListener, SearchView.OnQueryTextListener {
    public static final String TAG = SearchLocationActivity.class.getName();
    public static final String EXTRA_PLACE_LOCATION = SearchLocationActivity.class.getName() + ".placeLocation";

    public BetterViewAnimator mViewAnimator;
    public RecyclerView mResultsList;
    public final List<PlaceLocation> results = new ArrayList<>();
    public SearchLocationAdapter adapter;
    public PlaceLocation location;
    public DrawableModelLoader modelLoader;
    public ElevationRepository repository;
    public final PublishSubject<String> queries = PublishSubject.create();
    public Subscription searchSubscription = Subscriptions.unsubscribed();
    public Subscription disposable = Subscriptions.unsubscribed();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_search_location;
    }

    @Override
    public final void initDependencies() {
        modelLoader = new DrawableModelLoader(this, 0);
        repository = App.settings.getElevationRepository();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.search_location);
        mViewAnimator = findViewById(R.id.view_animator);
        mResultsList = findViewById(R.id.search_results);
        mResultsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchLocationAdapter(this, results);
        adapter.activity = this;
        adapter.setListener(this);
        mResultsList.setAdapter(adapter);
        setViewState(BetterViewAnimator.State.CONTENT);
        // A query is looked up once typing pauses; an empty one clears the results.
        searchSubscription = queries.debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(query -> (Boolean) new SearchCallbacks(this, 0).call_2(query))
                .doOnNext(new SearchCallbacks(this, 1))
                .switchMap(query -> ((Observable<List<PlaceLocation>>) new SearchCallbacks(this, 1).call_2(query))
                        .onErrorResumeNext(error -> {
                            new SearchCallbacks(this, 4).call(error);
                            return Observable.empty();
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchCallbacks(this, 3), new SearchCallbacks(this, 4));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_location, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);
        searchView.setIconified(false);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        queries.onNext(query);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        queries.onNext(query);
        return true;
    }

    /**
     * Looks up the picked place's altitude behind a progress dialog, then hands the place back.
     */
    @Override
    public final void onLocationSelected(PlaceLocation placeLocation) {
        location = placeLocation;
        new Handler(Looper.getMainLooper()).post(new AltitudeDialogTask(this, 1));
        disposable.unsubscribe();
        disposable = repository.getElevation(placeLocation.getLatitude(), placeLocation.getLongitude())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new AltitudeDialogTask(this, 0)::run)
                .subscribe(new SearchCallbacks(this, 5), new SearchCallbacks(this, 6));
    }

    public final void deliverLocation() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PLACE_LOCATION, Parcels.wrap(PlaceLocation.class, location));
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void setViewState(BetterViewAnimator.State state) {
        mViewAnimator.setDisplayedChildId(state == BetterViewAnimator.State.LOADING ? R.id.view_loading_layout : R.id.content_layout);
    }

    @Override
    public final void onDestroy() {
        searchSubscription.unsubscribe();
        disposable.unsubscribe();
        super.onDestroy();
    }
}
