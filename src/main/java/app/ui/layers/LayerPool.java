/*
 * Contract for handing out q1.b_2 instances and taking them back through release.
 */
package app.ui.layers;

public interface LayerPool {

    q1.b_2 obtain();

    void release(q1.b_2 graphicsLayer);
}
