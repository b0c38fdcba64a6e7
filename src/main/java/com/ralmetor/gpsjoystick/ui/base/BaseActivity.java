package com.ralmetor.gpsjoystick.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate runs the subclass hooks in this order: dependencies, the
 * layout (bound with ButterKnife, its toolbar made the action bar), the start intent, the views.
 * Each hook is known under the names the screens use.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    public Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependencies();
        initServices();
        injectDependencies();
        init();
        // A screen that finishes in init() sets up no views.
        if (isFinishing()) {
            return;
        }
        checkWebViewAvailability();
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        unbinder = ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        handleIntent(getIntent());
        setupViews(savedInstanceState);
        initViews(savedInstanceState);
        setupScreen(savedInstanceState);
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getLayoutResource();
    }

    public int getLayoutResource() {
        return 0;
    }

    public void initDependencies() {
    }

    public void initServices() {
    }

    public void injectDependencies() {
    }

    public void init() {
    }

    public void checkWebViewAvailability() {
    }

    public void handleIntent(Intent intent) {
    }

    public void setupViews(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void setupScreen(Bundle savedInstanceState) {
    }

    /**
     * Back pressed, for screens that register a back callback.
     */
    public void handleBackPress() {
        finish();
    }

    /**
     * The toolbar's up button.
     */
    public void handleBackNavigation() {
        onBackPressed();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackNavigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
