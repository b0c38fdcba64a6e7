/*
 * Creates and releases q1.b_2 layers for one host view under a single lock. obtain picks the
 * implementation by platform: f_2 on API 29+, otherwise e_2. h_2, backed by a lazily added
 * container view, is used below API 23, when useNativeLayers is off, or when building e_2 throws;
 * that failure switches the static flag off. release runs b() only the first time a layer comes
 * back, guarded by its r flag.
 */
package app.ui.layers;

import android.content.Context;

import com.ralmetor.gpsjoystick.R;

import kotlin.Unit;

import q1.b_2;
import q1.d_2;
import q1.e_2;
import q1.f_2;
import q1.h_2;

import r1.a_2;
import r1.c_2;

public final class ViewLayerPool implements LayerPool {
    public r1.c_2 layerView;
    public final g2.u_2 host;
    public final Object lock;
    /**
     * Static, so one failed e_2 construction moves every pool in the process to view-based layers.
     * Nothing here sets it back to true.
     */
    public static boolean useNativeLayers = true;

    public ViewLayerPool(g2.u_2 hostView) {
        this.host = hostView;
        this.lock = new Object();
    }

    // Lazily creates the container view that hosts view-based layers
    public final a_2 ensureLayerView(g2.u_2 hostView) {
        // The container is added to the host at most once per pool, and later calls reuse
        // layerView. Index -1 appends it as the host's last child. Turning off clipping lets layer
        // content draw outside the container's bounds.
        c_2 existing = this.layerView;
        if (existing != null) {
            return existing;
        }
        Context context = hostView.getContext();
        c_2 created = new c_2(context);
        created.setClipChildren(false);
        created.setClipToPadding(false);
        created.setTag(R.id.hide_graphics_layer_in_inspector_tag, Boolean.TRUE);
        hostView.addView(created, -1);
        this.layerView = created;
        return created;
    }

    @Override // app.ui.layers.LayerPool
    public q1.b_2 obtain() {
        d_2 layerImpl;
        // The lock serializes obtain and release on this pool, which also keeps two calls from
        // each adding a container view.
        synchronized (this.lock) {
            // View.getUniqueDrawingId exists only from API 29, hence the version guard.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                g2.u_2 hostView = this.host;
                app.ui.layers.ViewUtils.getDrawingId(hostView);
            }
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                layerImpl = new f_2();
            } else if (!useNativeLayers || android.os.Build.VERSION.SDK_INT < 23) {
                layerImpl = new h_2(ensureLayerView(this.host));
            } else {
                // Falls back to view-based layers for good once this fails
                try {
                    layerImpl = new e_2(this.host, new LayerCanvas(), new p1.b_2());
                } catch (Throwable unused) {
                    useNativeLayers = false;
                    layerImpl = new h_2(ensureLayerView(this.host));
                }
            }
            return new b_2(layerImpl);
        }
    }

    @Override // app.ui.layers.LayerPool
    public void release(b_2 graphicsLayer) {
        synchronized (this.lock) {
            // The r flag makes a second release of the same layer a no-op, so b() runs at most
            // once per layer.
            if (!graphicsLayer.r) {
                graphicsLayer.r = true;
                graphicsLayer.b();
            }
            Unit unit = Unit.a;
        }
    }
}
