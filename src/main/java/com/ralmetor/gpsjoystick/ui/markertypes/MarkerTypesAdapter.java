/*
 * Adapter for the marker type list, with an optional native ad row at position 1. The ad row
 * appears when either a Google NativeAd or a NativeAdCreative is set, at least one type exists,
 * and the activity is not in action mode. toItemPosition and toMarkerTypeIndex convert between
 * adapter rows and list indexes, skipping the ad row. Cards bind in one of two styles: in action
 * mode, tapping the card selects it; otherwise it shows edit, delete and add buttons. The list and
 * the id set belong to the activity.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.net.data.AdDecisionData;

import app.ads2.NativeAdBinder;

import app.nativeads.NativeAdViewHolder;

import markertypes.MarkerTypeItemClickListener;
import markertypes.MarkerTypesActionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.request.RequestOptions;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import butterknife.ButterKnife;

public final class MarkerTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The activity's selectedIds instance, read here only to colour the cards.
     */
    public final Set<Integer> selectedIds;
    public final List<MarkerType> markerTypes;
    /**
     * "small" and "large" choose their own ad layouts, and any other value gets the medium one.
     */
    public final String nativeAdSize;

    /**
     * Cast to MarkerTypesActivity in several places, so an implementation of another type would
     * throw ClassCastException.
     */
    public MarkerTypesActionListener listener;
    /**
     * When both nativeAd and nativeAdCreative are set, nativeAd wins at bind time.
     */
    public NativeAd nativeAd;
    public AdDecisionData.NativeAdCreative nativeAdCreative;

    public MarkerTypesAdapter(Context context, List<MarkerType> markerTypes,
                              HashSet<Integer> selectedIds, String nativeAdSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.markerTypes = markerTypes;
        this.selectedIds = selectedIds;
        this.nativeAdSize = nativeAdSize;
    }

    @Override
    public final int getItemCount() {
        // For example, three types with the ad shown give four rows.
        int count = markerTypes.size();
        if (isAdShown()) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The native ad occupies position 1 when shown.
        if (isAdShown() && position == 1) {
            // View type 1 is the ad row, and 0 is a marker type card.
            return 1;

        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view;
                switch (nativeAdSize) {
                    case "small":
                        view = inflater.inflate(R.layout.native_ad_layout_small, parent, false);
                        break;

                    case "large":
                        view = inflater.inflate(R.layout.native_ad_layout_large, parent, false);
                        break;

                    default:
                        view = inflater.inflate(R.layout.native_ad_layout_medium, parent, false);
                        break;
                }
                return new NativeAdViewHolder(view);

            default:
                view = inflater.inflate(R.layout.item_marker_types, parent, false);
                return new MarkerTypesAdapter.MarkerTypesViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad row binds the Google ad if one is set, otherwise the creative. With neither set,
        // the inflated layout stays unbound.
        if (holder instanceof NativeAdViewHolder) {
            NativeAd ad = this.nativeAd;
            if (ad != null) {
                NativeAdView adView = ((NativeAdViewHolder) holder).itemView.findViewById(R.id.native_ad_view);
                NativeAdViewHolder.populateAdView(adView, ad);
            } else {
                AdDecisionData.NativeAdCreative adCreative = nativeAdCreative;
                if (adCreative != null) {
                    NativeAdBinder.bindCreative(((NativeAdViewHolder) holder).itemView, adCreative);
                }
            }

        } else {
            final MarkerTypesAdapter.MarkerTypesViewHolder viewHolder = (MarkerTypesAdapter.MarkerTypesViewHolder) holder;
            // With the ad shown, row 2 maps to index 1, while row 0 stays index 0.
            int index = toMarkerTypeIndex(position);
            final MarkerType markerType = markerTypes.get(index);
            viewHolder.name.setText(markerType.getName());
            viewHolder.count.setText(String.valueOf(markerType.getCount()));

            Glide.with(context)
                    .load(markerType.getIconUrl())
                    .apply(new RequestOptions().fitCenter().dontAnimate())
                    .into(viewHolder.markerTypeIcon);

            // Select style shows selection through the card background, hides the three buttons
            // and puts the click on the whole card. The item listener codes are 0 for a card tap
            // in select style, and 1 for edit and 2 for delete in the normal style.
            if (listener != null && ((MarkerTypesActivity) listener).actionMode != null) {
                Integer id = markerType.getId();
                if (selectedIds.contains(id)) {
                    ((CardView) viewHolder.itemView).setCardBackgroundColor(viewHolder.selectedColor);
                } else {
                    ((CardView) viewHolder.itemView).setCardBackgroundColor(viewHolder.unselectedColor);
                }
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new MarkerTypeItemClickListener(this, markerType, viewHolder, 0));

            } else {
                ((CardView) viewHolder.itemView).setCardBackgroundColor(viewHolder.unselectedColor);
                // Holders are recycled across both styles, so the card click left over from select
                // style is removed here.
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.editButton.setOnClickListener(new MarkerTypeItemClickListener(this, markerType, viewHolder, 1));

                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new MarkerTypeItemClickListener(this, markerType, viewHolder, 2));

                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.addButton.setOnClickListener(new MarkerTypeClickListener(this, markerType, viewHolder));
            }
        }
    }

    public final boolean isAdShown() {
        // Action mode hides the ad, so rows match list indexes one to one while selecting.
        if (listener != null && ((MarkerTypesActivity) listener).actionMode != null) {
            return false;
        }
        // Requiring one type guarantees that a card sits above the ad at row 1.
        return (nativeAd != null || nativeAdCreative != null) && markerTypes.size() >= 1;
    }

    public final int toItemPosition(int index) {
        // With the ad shown, index 0 maps to row 0, index 1 to row 2 and index 2 to row 3.
        return isAdShown() && index >= 1 ? index + 1 : index;
    }

    public final int toMarkerTypeIndex(int position) {
        // This is the inverse of toItemPosition: row 2 gives index 1. Row 1 is the ad, so only
        // card rows should be passed in.
        return isAdShown() && position > 1 ? position - 1 : position;
    }

    /**
     * One marker type card, bound when it is made. The colours are the card's background when
     * selected and not selected in action mode.
     */
    public static final class MarkerTypesViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView count;
        public ImageView markerTypeIcon;
        public ImageView addButton;
        public ImageView editButton;
        public ImageView deleteButton;
        public final int selectedColor;
        public final int unselectedColor;

        public MarkerTypesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both colours are resolved once per holder rather than on every bind.
            selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.gray);
            unselectedColor = ContextCompat.getColor(itemView.getContext(), R.color.card_background);
        }
    }
}
