package com.ralmetor.gpsjoystick.ui.gpx.kml;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralmetor.gpsjoystick.R;

/**
 * Holds the views of one placemark row. Its fields are filled by
 * KMLPlacemarkAdapter$ViewHolder_ViewBinding, not by the constructor.
 */
public class KMLPlacemarkAdapter$ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.altitude)
    TextView altitude;

    @BindView(R.id.latitude)
    TextView latitude;

    @BindView(R.id.longitude)
    TextView longitude;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.saved_image)
    ImageView savedImage;

    public KMLPlacemarkAdapter$ViewHolder(View view) {
        super(view);

    }
}
