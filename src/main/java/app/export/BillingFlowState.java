/*
 * Listens for view animation events and keeps a finished flag. Once setFinished has run, finish
 * does nothing; otherwise it clears a field on the stored ActionBarContextView and calls into it
 * with the stored mode. resetFinished calls into the view and clears the flag.
 */
package app.export;

import androidx.appcompat.widget.ActionBarContextView;

import app.anim.ViewAnimationListener;

public final class BillingFlowState implements ViewAnimationListener {
    public boolean finished;
    public int mode;
    /**
     * This must hold an ActionBarContextView, because finish and resetFinished cast it and throw
     * ClassCastException on anything else.
     */
    public Object actionBarView;

    @Override
    public void finish() {
        if(this.finished) {
            return;
        }

        ActionBarContextView view = (ActionBarContextView)this.actionBarView;
        view.u = null;
        ActionBarContextView.b(view, this.mode);
    }

    @Override
    public void resetFinished() {
        ActionBarContextView.a(((ActionBarContextView)this.actionBarView));
        this.finished = false;
    }

    @Override
    public void setFinished() {
        this.finished = true;
    }
}
