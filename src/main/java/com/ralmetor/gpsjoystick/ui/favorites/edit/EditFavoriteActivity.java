package com.ralmetor.gpsjoystick.ui.favorites.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import org.parceler.Parcels;

import app.ads2.RxTaskAction;
import app.data.FavoriteQueries;
import app.data.FolderMapper;
import app.favorite.edit.EditFavoriteCallback;
import validation.FormStateUpdater;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Edits one favorite: name, address, coordinates, altitude and its place in the list. The saved
 * place goes back to FavoritesActivity with its list position.
 */
public class EditFavoriteActivity extends BaseActivity {
    public static final String EXTRA_PLACE_LOCATION = EditFavoriteActivity.class.getName() + ".placeLocation";
    public static final String EXTRA_POSITION = EditFavoriteActivity.class.getName() + ".position";

    BetterViewAnimator mViewAnimator;
    TextControl mName;
    TextControl mAddress;
    TextControl mLatitude;
    TextControl mLongitude;
    TextControl mAltitude;
    TextControl mSortOrder;

    public PlaceLocation placeLocation;
    public int position;
    public MenuItem saveButton;
    public FavoriteQueries placeLocationRepository;
    public FormStateUpdater form;
    public Subscription saveSubscription = Subscriptions.unsubscribed();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_edit_favorite;
    }

    @Override
    public final void injectDependencies() {
        placeLocationRepository = App.settings.getFavoriteQueries();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        mViewAnimator = findViewById(R.id.view_animator);
        mName = findViewById(R.id.name);
        mAddress = findViewById(R.id.address);
        mLatitude = findViewById(R.id.latitude);
        mLongitude = findViewById(R.id.longitude);
        mAltitude = findViewById(R.id.altitude);
        mSortOrder = findViewById(R.id.sort_order);
        getSupportActionBar().setTitle(R.string.edit_favorite);
        placeLocation = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PLACE_LOCATION));
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // Nothing to edit without a place.
        if (placeLocation == null) {
            finish();
            return;
        }
        mName.setText(placeLocation.getName());
        mAddress.setText(placeLocation.getAddress());
        mLatitude.setText(String.valueOf(placeLocation.getLatitude()));
        mLongitude.setText(String.valueOf(placeLocation.getLongitude()));
        mAltitude.setText(String.valueOf(placeLocation.getAltitude()));
        // Stored 0-based, shown 1-based.
        mSortOrder.setText(String.valueOf(placeLocation.getSortOrder() + 1));
        form = new FormStateUpdater() {
            @Override
            public void updateSaveButtonState() {
                if (saveButton != null) {
                    saveButton.setEnabled(isValid());
                }
            }
        };
        form.requireText(mName);
        form.requireDecimal(mLatitude);
        form.requireDecimal(mLongitude);
        form.requireDecimal(mAltitude);
        form.requireInteger(mSortOrder);
        form.validateAll();
        setViewState(BetterViewAnimator.State.CONTENT);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        saveButton = menu.findItem(R.id.menu_save);
        saveButton.setEnabled(form == null || form.isValid());
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            PlaceLocation edited = placeLocation.toBuilder()
                    .setName(mName.getText().toString())
                    .setAddress(mAddress.getText().toString())
                    .setLatitude(Double.parseDouble(mLatitude.getText().toString().trim()))
                    .setLongitude(Double.parseDouble(mLongitude.getText().toString().trim()))
                    .setAltitude(Double.parseDouble(mAltitude.getText().toString().trim()))
                    .setSortOrder(Integer.parseInt(mSortOrder.getText().toString().trim()) - 1)
                    .build();
            // The loading state and the disabled item keep a second save from starting meanwhile.
            setViewState(BetterViewAnimator.State.LOADING);
            saveButton.setEnabled(false);
            saveSubscription = Single.create(new RxTaskAction(8, placeLocationRepository, edited))
                    .subscribeOn(Schedulers.io())
                    .map(new FolderMapper(placeLocationRepository.mapper, 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EditFavoriteCallback(this, 0), new EditFavoriteCallback(this, 1));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setViewState(BetterViewAnimator.State state) {
        mViewAnimator.setDisplayedChildId(state == BetterViewAnimator.State.LOADING ? R.id.view_loading_layout : R.id.content_layout);
    }

    @Override
    public final void onDestroy() {
        saveSubscription.unsubscribe();
        super.onDestroy();
    }
}
