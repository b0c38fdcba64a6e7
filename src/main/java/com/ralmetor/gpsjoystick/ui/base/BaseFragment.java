package com.ralmetor.gpsjoystick.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the import fragments: dependencies in onCreate, then the layout bound with
 * ButterKnife, then the views. Each hook is known under the names the fragments use.
 */
public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadServices();
        initServices();
        injectDependencies();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        setupList(savedInstanceState);
        setUpList(savedInstanceState);
        setupWaypointList(savedInstanceState);
    }

    public abstract int getLayoutResId();

    public void loadServices() {
    }

    public void initServices() {
    }

    public void injectDependencies() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void setupList(Bundle savedInstanceState) {
    }

    public void setUpList(Bundle savedInstanceState) {
    }

    public void setupWaypointList(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
