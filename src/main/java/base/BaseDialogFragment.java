package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialog fragments: the layout (none for a dialog that builds its own in
 * onCreateDialog) is bound with ButterKnife, then the view hooks run, under the names the dialogs
 * use.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    public Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutResId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments(savedInstanceState);
        onViewReady(savedInstanceState);
        onDialogViewCreated(savedInstanceState);
        setupViews(savedInstanceState);
        initViews(savedInstanceState);
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public void readArguments(Bundle savedInstanceState) {
    }

    public void onViewReady(Bundle savedInstanceState) {
    }

    public void onDialogViewCreated(Bundle savedInstanceState) {
    }

    public void setupViews(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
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
