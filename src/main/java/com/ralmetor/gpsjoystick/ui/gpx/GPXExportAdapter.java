/*
 * Feeds a RecyclerView from one mixed list in which each element's class decides its row:
 * HeaderItem elements become section headers, PlaceLocation and Route elements become entries with
 * a delete button, and every other element is shown as a TextItem. getItemViewType returns a
 * layout resource id, onCreateViewHolder inflates that same id and picks the holder class, and
 * onBindViewHolder repeats the same instanceof tests to cast holder and item consistently. Header
 * counts, toggle icons, header clicks and delete clicks all go through the optional
 * OnExportActionListener set with setListener; binding still works without it, using a zero count
 * and a default icon.
 */
package com.ralmetor.gpsjoystick.ui.gpx;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.HeaderItem;
import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.model.TextItem;

import java.util.List;

public class GPXExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Elements that are neither a HeaderItem, a PlaceLocation nor a Route are cast to TextItem
     * when bound. The adapter keeps the list it was given, so callers change rows through that
     * list.
     */
    private List<Object> items;

    /**
     * May stay null; each use below checks for null first.
     */
    OnExportActionListener listener;

    public GPXExportAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id chosen in getItemViewType, so it is inflated directly;
        // item_text and any unmatched id get a TextViewHolder.
        return viewType == R.layout.item_header ? new ExportHeaderViewHolder(inflater.inflate(viewType, parent, false)) :
                viewType == R.layout.item_export_item ? new ExportItemViewHolder(inflater.inflate(viewType, parent, false)) :
                        new TextViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same test order as getItemViewType, so the holder cast here matches the holder
        // created for this view type.
        if (isHeaderPosition(position)) {
            bindHeaderViewHolder((ExportHeaderViewHolder) holder, (HeaderItem) items.get(position), position);
        } else if (isItemPosition(position)) {
            bindItemViewHolder((ExportItemViewHolder) holder, items.get(position));
        } else {
            bindTextViewHolder((TextViewHolder) holder, (TextItem) items.get(position));
        }
    }

    private void bindHeaderViewHolder(ExportHeaderViewHolder holder, final HeaderItem item, int position) {
        int count = (listener != null) ? listener.getHeaderCount(item) : 0;
        // Only the row at adapter position 0 gets no top padding; a header at any later position
        // is pushed down by export_header_top_padding.
        holder.content.setPadding(0, position == 0 ? 0 :
                        context.getResources().getDimensionPixelSize(R.dimen.export_header_top_padding),
                0, 0);
        // For a header named Places whose listener count is 3 this shows "Places (3)"; with no
        // listener it shows "Places (0)".
        holder.name.setText(item.getName() + " (" + count + ")");
        holder.toggleImage.setImageResource((listener != null) ?
                listener.getToggleIconRes(item) : R.drawable.ic_keyboard_arrow_up_primary);
        holder.header.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHeaderClick(item);
            }
        });
    }

    private void bindItemViewHolder(ExportItemViewHolder holder, Object o) {
        String name;
        String description;
        // isItemPosition has already ruled out every other type, so anything that is not a
        // PlaceLocation here is a Route.
        if (o instanceof PlaceLocation) {
            PlaceLocation location = (PlaceLocation) o;
            name = location.getName();
            description = location.getAddress();
        } else {
            Route route = (Route) o;
            name = route.getName();
            // The coordinate count is passed twice, once to choose the plural form and once as the
            // format argument, so a route with 12 coordinates gets the form for 12 filled with 12.
            description = context.getResources().getQuantityString(
                    R.plurals.coordinate_count, route.getCoordinates().size(), route.getCoordinates().size());
        }
        holder.name.setText(name);
        holder.description.setText(description);
        holder.deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows the row if rows above it were inserted or removed without
                // rebinding this one.
                listener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    private void bindTextViewHolder(TextViewHolder holder, TextItem textItem) {
        holder.text.setText(textItem.getText());
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before item, and anything matching neither maps to item_text.
        return isHeaderPosition(position) ? R.layout.item_header : (isItemPosition(position) ? R.layout.item_export_item : R.layout.item_text);
    }

    private boolean isHeaderPosition(int position) {
        return items.get(position) instanceof HeaderItem;
    }

    private boolean isItemPosition(int position) {
        // Places and routes share one row layout and holder; bindItemViewHolder tells them apart.
        return items.get(position) instanceof PlaceLocation || items.get(position) instanceof Route;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnExportActionListener listener) {
        this.listener = listener;
    }

    public static class ExportHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        public LinearLayout content;
        @BindView(R.id.header)
        public RelativeLayout header;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.toggle_image)
        public ImageView toggleImage;

        public ExportHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ExportItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.delete_button)
        public ImageView deleteButton;

        public ExportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        public TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnExportActionListener {
        void onDeleteClick(int position);

        void onHeaderClick(HeaderItem header);

        int getHeaderCount(HeaderItem header);

        int getToggleIconRes(HeaderItem header);
    }

}
