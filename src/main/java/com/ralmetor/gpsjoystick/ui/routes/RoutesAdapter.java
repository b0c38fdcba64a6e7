/*
 * Shows routes in a RecyclerView as cards, each with a name and a pluralised coordinate count.
 * Each bind asks the listener which of three modes applies. In reordering mode only a drag handle
 * shows, and pressing it starts a drag. In selecting mode cards are tinted when their id is in
 * selectedIds, and a tap is reported through onSelectClick. In normal mode there are copy, edit
 * and delete buttons and the card itself is clickable. The adapter only reads routes and
 * selectedIds, and with no listener set every card binds in normal mode and its clicks do nothing.
 */
package com.ralmetor.gpsjoystick.ui.routes;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;

import java.util.List;
import java.util.Set;

public class RoutesAdapter
		extends RecyclerView.Adapter<RoutesAdapter.RouteViewHolder> {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<Route> routes;
	/**
	 * Held by reference, so ids added or removed elsewhere show up on the next bind.
	 */
	private final Set<String> selectedIds;

	/**
	 * Null until setListener is called, which is why every callback checks it first.
	 */
	OnRouteActionListener listener;

	public RoutesAdapter(Context context, List<Route> routes, Set<String> selectedIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.routes = routes;
		this.selectedIds = selectedIds;
	}

	@Override
	public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_route, parent, false);
		return new RouteViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RouteViewHolder holder, int position) {
		final Route route = routes.get(position);
		holder.name.setText(route.getName());
		// The count is passed twice, once to pick the plural form and once as the format argument,
		// so counts of 1 and 5 can get different wording.
		holder.coordinates.setText(context.getResources().getQuantityString(R.plurals.coordinate_count,
				route.getCoordinates().size(), route.getCoordinates().size()));
		// Rows are reused, so a highlight left by an earlier route is cleared here, and only
		// selecting mode may set it again.
		holder.deselect();

		// Reordering is checked first, so if the listener reports both flags, reordering wins.
		if (listener != null && listener.isReordering()) {
			// Reorder mode: only the drag handle is shown and the card itself is not clickable
			holder.dragHandle.setVisibility(View.VISIBLE);
			holder.copyButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);

			// Only ACTION_DOWN calls onDragStart, so the drag begins on the first touch, and
			// returning false leaves the event unconsumed.
			holder.dragHandle.setOnTouchListener((v, event) -> {
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && listener != null) {
					listener.onDragStart(holder);
				}
				return false;
			});

			// Disabling the card and dropping its listener stops a reused card from firing a
			// handler bound for an earlier route.
			holder.itemView.setEnabled(false);
			holder.itemView.setOnClickListener(null);
		} else if (listener != null && listener.isSelecting()) {
			if (selectedIds.contains(route.getId())) {
				holder.select();
			} else {
				holder.deselect();
			}

			holder.dragHandle.setVisibility(View.GONE);
			holder.copyButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);

			holder.itemView.setEnabled(true);
			holder.itemView.setOnClickListener(view -> {
				if (listener != null) {
					// The position is read when the tap happens, not taken from the bind, because
					// items may have moved since then, and it is -1 (NO_POSITION) if the item is
					// gone.
					listener.onSelectClick(route, holder.getAdapterPosition());
				}
			});
		} else {
			holder.dragHandle.setVisibility(View.GONE);
			holder.copyButton.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);

			// Each lambda captures the route from this bind, and the next bind of the holder
			// replaces it.
			holder.copyButton.setOnClickListener(view -> {
				if (listener != null) {
					listener.onCopyClick(route);
				}
			});
			holder.editButton.setOnClickListener(view -> {
				if (listener != null) {
					listener.onEditClick(route, holder.getAdapterPosition());
				}
			});
			holder.deleteButton.setOnClickListener(view -> {
				if (listener != null) {
					listener.onDeleteClick(route, holder.getAdapterPosition());
				}
			});

			holder.itemView.setEnabled(true);
			holder.itemView.setOnClickListener(view -> {
				if (listener != null) {
					listener.onRouteClick(route);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return routes.size();
	}

	public void setListener(OnRouteActionListener listener) {
		this.listener = listener;
	}

	public static class RouteViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.name) TextView name;
		@BindView(R.id.coordinates) TextView coordinates;
		@BindView(R.id.copy_button) ImageView copyButton;
		@BindView(R.id.edit_button) ImageView editButton;
		@BindView(R.id.delete_button) ImageView deleteButton;
		@BindView(R.id.drag_handle) ImageView dragHandle;
		public final int defaultCardColor;
		public final int highlightCardColor;

		public RouteViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// select and deselect cast itemView to CardView, so the root of item_route must be a
			// CardView or they throw ClassCastException.
			defaultCardColor = Color.WHITE;
			highlightCardColor = ContextCompat.getColor(view.getContext(), R.color.gray);
		}

		public void select() {
			((CardView) itemView).setCardBackgroundColor(highlightCardColor);
		}

		public void deselect() {
			((CardView) itemView).setCardBackgroundColor(defaultCardColor);
		}
	}

	public interface OnRouteActionListener {
		void onCopyClick(Route route);

		void onEditClick(Route route, int position);

		void onDeleteClick(Route route, int position);

		void onSelectClick(Route route, int position);

		void onDragStart(RouteViewHolder holder);

		void onRouteClick(Route route);

		boolean isReordering();

		boolean isSelecting();
	}
}
