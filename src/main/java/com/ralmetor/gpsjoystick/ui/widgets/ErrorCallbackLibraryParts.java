package com.ralmetor.gpsjoystick.ui.widgets;

import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

/**
 * Library code that R8 had merged into ErrorCallback: the Unity Ads token and web-view bridge
 * callbacks, which reach the SDK's internal members. Nothing in the app hands ErrorCallback to Unity
 * Ads. They are kept here as they were, out of the build, so that ErrorCallback builds with the
 * app's own roles.
 */
final class ErrorCallbackLibraryParts implements INativeTokenGeneratorListener, IInvocationCallbackInvoker {
    /**
     * invokeCallback and onReady ignore the selector.
     */
    @Override
    public void invokeCallback(Invocation object) {
        SharedInstances.a(object);
    }

    @Override
    public void onReady(String token) {
        InMemoryTokenStorage.a(token);
    }
}
