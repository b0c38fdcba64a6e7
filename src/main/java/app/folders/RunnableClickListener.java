/*
 * Runs the Runnable given at construction when the view is clicked. Only variant 0 checks the
 * action for null first; every other variant calls run directly and throws NullPointerException on
 * a null action.
 */
package app.folders;

import android.view.View;

import com.ralmetor.gpsjoystick.ui.common.FolderHeaderViewHolder;

public final class RunnableClickListener implements View.OnClickListener {
    public final int variant;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.variant = i;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The variant only decides whether a null action is tolerated; no branch uses the clicked
        // view.
        switch (this.variant) {
            case 0:
                int i = FolderHeaderViewHolder.VIEW_TYPE_HEADER;
                Runnable runnable = this.action;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 1:
                this.action.run();
                return;
            case 2:
                this.action.run();
                return;
            case 3:
                this.action.run();
                return;
            case 4:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
