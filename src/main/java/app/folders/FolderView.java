/*
 * Declares the screen contract that the folder callbacks cast their activity to: a Context,
 * breadcrumb views, strings, a fragment manager for error dialogs, progress toggles and list
 * refreshes.
 */
package app.folders;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;

public interface FolderView extends LifecycleOwner {
    Context getContext();

    LinearLayout getBreadcrumbContainer();

    HorizontalScrollView getBreadcrumbScroll();

    String getString(int resId);

    FragmentManager getSupportFragmentManager();

    void hideProgress();

    void notifyFoldersChanged();

    void showFolders(List items, Map counts);

    void showProgress();
}
