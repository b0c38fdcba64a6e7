/*
 * RecyclerView adapter that shows a list of Application items, each row giving the app's name and
 * package name. Rows are inflated from item_application into ApplicationAdapter.ViewHolder, whose
 * views are then bound with ButterKnife. On each bind the row gets a DispatchingClickListener
 * carrying this adapter and the row's Application.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.listeners.DispatchingClickListener;

import selection.ApplicationSelectionListener;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Application;

import java.util.List;

public final class ApplicationListAdapter extends RecyclerView.Adapter {
    /**
     * The list is stored as given rather than copied, so the rows and item count follow it.
     */
    public final List items;
    public ApplicationSelectionListener listener;
    public final LayoutInflater inflater;

    public ApplicationListAdapter(final Context context, final List list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        ApplicationAdapter.ViewHolder holder = new ApplicationAdapter.ViewHolder(this.inflater.inflate(R.layout.item_application, viewGroup, false));
        // Binding right after inflation fills the holder's view fields before onBindViewHolder
        // reads them.
        ButterKnife.bind(holder, holder.itemView);
        return holder;
    }


    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        ApplicationAdapter.ViewHolder holder = (ApplicationAdapter.ViewHolder) viewHolder;
        Application data = (Application) this.items.get(i);
        holder.appName.setText(data.getName());
        holder.packageName.setText(data.getPackageName());

        // A new listener is set on every bind so a recycled row reports the item it now shows, not
        // the one it held before.
        holder.itemView.setOnClickListener(new DispatchingClickListener(8, this, data));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
