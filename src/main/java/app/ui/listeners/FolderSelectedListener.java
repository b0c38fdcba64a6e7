package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;

/**
 * Folder spinner selection (kind 2, the only one used): the text control dialog's spinner; the chosen folder's id
 * (none for the first entry, "no folder") goes back with the dialog's data.
 */
public final class FolderSelectedListener implements AdapterView.OnItemSelectedListener {
    private final Object target;
    private final int kind;

    public FolderSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextControlDialogFragment fragment = (TextControlDialogFragment) target;
        if (fragment.data == null) {
            fragment.data = new Bundle();
        }
        if (position == 0) {
            fragment.data.remove(TextControlDialogFragment.FOLDER_ID_ARG);
        } else {
            fragment.data.putString(TextControlDialogFragment.FOLDER_ID_ARG, fragment.folders.get(position - 1).getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
