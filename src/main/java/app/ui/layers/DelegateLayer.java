/*
 * A LayerBase that only keeps the SetupViewModel given at construction.
 */
package app.ui.layers;

public final class DelegateLayer extends LayerBase {
    public final SetupViewModel delegate;

    public DelegateLayer(SetupViewModel setupViewModel) {
        this.delegate = setupViewModel;
    }
}
