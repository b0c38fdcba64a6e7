/*
 * Shows a list of Application objects in a RecyclerView, one row per entry with its name and
 * package name. RecyclerView calls onCreateViewHolder to inflate a row and bind its TextViews
 * through the ViewHolder, then calls onBindViewHolder to fill the row for a position. getItemCount
 * sets how many positions exist. Row taps go to whichever listener setClickListener stored last.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Application;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Application> applications;
    /**
     * May stay null, and taps are then ignored. The field is read when a tap happens, so a
     * listener set after rows are bound still receives their taps.
     */
    ApplicationClickListener clickListener;


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_name)
        TextView appName;

        @BindView(R.id.package_name)
        TextView packageName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ApplicationAdapter(Context context, List<Application> applications) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.applications = applications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so that the row layout's layout params apply.
        View view = inflater.inflate(R.layout.item_application, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Application application = applications.get(position);
        holder.appName.setText(application.getName());
        holder.packageName.setText(application.getPackageName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onApplicationClick(application);
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    public void setClickListener(ApplicationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ApplicationClickListener {
        void onApplicationClick(Application application);
    }

}
