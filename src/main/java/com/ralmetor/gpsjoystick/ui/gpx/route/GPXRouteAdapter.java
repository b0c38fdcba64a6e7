/*
 * Shows each route from a parsed GPX file as a list row with its name, a coordinate count and
 * either a saved marker or an add button. The adapter holds the same route list and saved-position
 * set that its owner passes in, so changes made to them there appear on the next bind. Rows are
 * inflated in onCreateViewHolder and get their view fields from ButterKnife before
 * onBindViewHolder fills them.
 */
package com.ralmetor.gpsjoystick.ui.gpx.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;

import com.ralmetor.gpsjoystick.ui.utils.StringUtils;

import gpx.RouteItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.gpx.task.SelectDialogClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public final class GPXRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions of rows whose routes were already imported; it is checked with the boxed list
     * position, so it must hold Integer values.
     */
    public final HashSet savedPositions;
    public final Context context;
    public final LayoutInflater inflater;
    public final List routes;

    public GPXRouteFragment fragment;

    public GPXRouteAdapter(FragmentActivity context, ArrayList routes, HashSet savedPositions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.savedPositions = savedPositions;
        this.routes = routes;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new GPXRouteAdapter.RouteViewHolder(this.inflater.inflate(R.layout.item_gpx_route, parent, false));
        // Fills the holder's view fields; without this step onBindViewHolder would reach null
        // views.
        ButterKnife.bind(viewHolder, viewHolder.itemView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int listPosition) {
        GPXRouteAdapter.RouteViewHolder viewHolder = (GPXRouteAdapter.RouteViewHolder) h;
        RouteItem route = (RouteItem) this.routes.get(listPosition);
        // The fallback name is written into the shared route item itself, so any later code that
        // reads route.name sees it too.
        if (StringUtils.isEmpty(route.name)) {
            route.name = this.context.getString(R.string.untitled);
        }
        viewHolder.name.setText(route.name);
        // Null coordinates count as zero; for example, a route of 5 points picks the plural form
        // for 5 and shows that number.
        int coordinateCount = route.coordinates != null ? route.coordinates.size() : 0;
        viewHolder.coordinates.setText(this.context.getResources().getQuantityString(R.plurals.coordinate_count, coordinateCount, new Object[]{Integer.valueOf(coordinateCount)}));
        // Saved rows show only the saved image and return before any click listener is attached;
        // the other rows get an add button tied to this route and position.
        if (this.savedPositions.contains(listPosition)) {
            viewHolder.savedImage.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
            return;
        }
        viewHolder.savedImage.setVisibility(View.GONE);
        viewHolder.addButton.setVisibility(View.VISIBLE);
        viewHolder.addButton.setOnClickListener(new SelectDialogClickListener(this, route, listPosition, 0));
    }

    @Override
    public final int getItemCount() {
        return this.routes.size();
    }

    /**
     * One route row; its views are bound by GPXRouteAdapter$RouteViewHolder_ViewBinding.
     */
    public static final class RouteViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView coordinates;
        public ImageView savedImage;
        public ImageView addButton;

        public RouteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
