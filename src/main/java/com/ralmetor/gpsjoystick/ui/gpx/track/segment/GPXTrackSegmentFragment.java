package com.ralmetor.gpsjoystick.ui.gpx.track.segment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gpx.parser.model.Track;
import com.gpx.parser.model.TrackSegment;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.ralmetor.gpsjoystick.ui.gpx.GPXImportActivity;
import com.ralmetor.gpsjoystick.ui.gpx.track.GPXTrackAdapter;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;

import java.util.HashSet;
import java.util.List;

import app.data.FolderRepository;
import app.data.MarkerRepository;
import app.gpx.task.ReturnIntFunction;
import app.listeners.DispatchingClickListener;
import app.marker.MarkerTypeListener;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.ProgressDialogs;
import app.ui.dialogs.SelectDialogListener;
import app.ui.handlers.GpxImportFragment;
import app.ui.handlers.OnClickDispatcher;
import decoration.SpacingItemDecoration;
import gpx.RouteItem;
import places.FavoriteDraft;
import ui.dialog.MessageDialogs;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * The tracks of an imported GPX file, or, opened with a track position, the segments of that
 * track. A segment can be saved as a route or as markers of an existing or new marker type.
 */
public class GPXTrackSegmentFragment extends GpxImportFragment implements GPXTrackAdapter.OnItemClickListener,
        GPXTrackSegmentAdapter.OnSegmentClickListener, SelectDialogListener, MarkerTypeListener {
    public static final String ARG_TRACK_POSITION = GPXTrackSegmentFragment.class.getName() + ".trackPosition";
    public static final String KEY_SEGMENT_POSITION = GPXTrackSegmentFragment.class.getName() + ".segmentPosition";
    public static final String TAG_SELECT_DIALOG = GPXTrackSegmentFragment.class.getName() + ".selectDialog";
    public static final String MARKER_TYPE_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".markerTypeDialog";

    public RecyclerView mList;
    public FloatingActionButton mAddButton;
    public FolderRepository routeRepository;
    public MarkerRepository markerRepository;
    public List<Track> tracks;
    public Track track;
    /** Saved segments of the track, by index; shared with the import activity. */
    public HashSet<Integer> savedIndices;
    public GPXTrackAdapter trackAdapter;
    public GPXTrackSegmentAdapter segmentAdapter;
    /** Segment waiting for a marker type; -1 when none. */
    public int pendingSegment = -1;
    public Subscription subscription = Subscriptions.unsubscribed();
    private final CompositeSubscription segmentSaves = new CompositeSubscription();

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_gpx_route;
    }

    @Override
    public final void initServices() {
        routeRepository = App.settings.getFolderRepository();
        markerRepository = App.settings.getMarkerRepository();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        View view = getView();
        mList = view.findViewById(R.id.routes_list);
        mAddButton = view.findViewById(R.id.add_button);
        mAddButton.setOnClickListener(new OnClickDispatcher(this, 4));
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_view_margin),
                ContextCompat.getColor(requireContext(), android.R.color.transparent)));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        GPXImportActivity activity = getImportActivity();
        if (activity == null) {
            return;
        }
        tracks = activity.gpxDocument.tracks;
        int trackPosition = getArguments() != null ? getArguments().getInt(ARG_TRACK_POSITION, -1) : -1;
        if (trackPosition < 0) {
            mAddButton.hide();
            trackAdapter = new GPXTrackAdapter(getActivity(), tracks, activity.routeFolders);
            trackAdapter.importFragment = this;
            trackAdapter.setListener(this);
            mList.setAdapter(trackAdapter);
        } else {
            track = tracks.get(trackPosition);
            savedIndices = activity.routeFolders.computeIfAbsent(trackPosition, position -> new HashSet<>());
            segmentAdapter = new GPXTrackSegmentAdapter(getActivity(), track.getSegments(), savedIndices);
            segmentAdapter.hostFragment = this;
            segmentAdapter.setListener(this);
            mList.setAdapter(segmentAdapter);
        }
    }

    @Override
    public final void onItemClick(Track clicked, int position) {
        new DispatchingClickListener(0, trackAdapter, mList.findViewHolderForAdapterPosition(position)).onClick(mList);
    }

    @Override
    public final void onSegmentClick(TrackSegment segment, int position) {
        new DispatchingClickListener(1, segmentAdapter, mList.findViewHolderForAdapterPosition(position)).onClick(mList);
    }

    /**
     * Saves every segment of the track that is not saved yet as a route.
     */
    public final void onAddClick() {
        if (track == null) {
            return;
        }
        for (int i = 0; i < track.getSegments().size(); i++) {
            if (!savedIndices.contains(i)) {
                saveSegment(i);
            }
        }
    }

    @Override
    public final void onItemSelected(SelectDialogFragment dialog, int which, Bundle args) {
        if (!TAG_SELECT_DIALOG.equals(dialog.getTag()) || args == null) {
            return;
        }
        int segment = args.getInt(KEY_SEGMENT_POSITION, -1);
        if (segment < 0) {
            return;
        }
        if (which == 1) {
            saveSegment(segment);
        } else if (which == 2) {
            pendingSegment = segment;
            startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class).putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
        } else if (which == 3) {
            pendingSegment = segment;
            DialogLauncher launcher = MarkerTypeDialogFragment.createArguments();
            launcher.tag = MARKER_TYPE_DIALOG_TAG;
            launcher.showTypeDialog(getChildFragmentManager());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
            saveMarkers(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0]);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onMarkerTypeSelected(MarkerType markerType, int position) {
        saveMarkers(markerType.getId());
    }

    /** The segment as a route named after its track, e.g. "Morning run 2". */
    public final void saveSegment(int segment) {
        List<FavoriteDraft> points = track.getSegments().get(segment).getTrackPoints();
        String name = track.getName() + " " + (segment + 1);
        showProgress();
        subscription = routeRepository.addRoutesToFolder(name, null, RouteItem.toCoordinates(points))
                .map(new ReturnIntFunction(segment, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideProgress)
                .subscribe(index -> markSaved((Integer) index), this::showError);
        segmentSaves.add(subscription);
    }

    /** The points of the segment waiting for a marker type, as markers of that type. */
    public final void saveMarkers(int markerTypeId) {
        final int segment = pendingSegment;
        pendingSegment = -1;
        if (segment < 0 || track == null) {
            return;
        }
        showProgress();
        subscription = markerRepository.insertMarkers(markerTypeId, track.getSegments().get(segment).getTrackPoints())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideProgress)
                .subscribe(() -> markSaved(segment), this::showError);
        segmentSaves.add(subscription);
    }

    public final void markSaved(int segment) {
        savedIndices.add(segment);
        segmentAdapter.notifyItemChanged(segment);
    }

    private void showProgress() {
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
            ProgressDialogs.create(R.string.importing_items, false).show(getChildFragmentManager());
        }
    }

    private void hideProgress() {
        ProgressDialogs.hide(getChildFragmentManager());
    }

    private void showError(Object error) {
        MessageDialogs.showError(R.string.save_error, getChildFragmentManager());
    }

    @Override
    public final void onDestroy() {
        subscription.unsubscribe();
        segmentSaves.unsubscribe();
        super.onDestroy();
    }
}
