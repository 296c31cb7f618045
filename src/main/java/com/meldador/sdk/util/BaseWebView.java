/*
 * Configures a WebView for scripted content with plugins, zoom and scrollbars turned off and its
 * cache cleared on construction, and makes destroy detach the view from its parent first. A static
 * flag records that at least one instance has been built.
 */
package com.meldador.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import webclient.BasicWebChromeClient;

public class BaseWebView extends WebView {
    public static boolean initialized;

    public BaseWebView(Context context, AttributeSet attrs) {
        // The application context is handed to WebView instead of the given one, so this view
        // keeps no reference to the creating activity.
        super(context.getApplicationContext(), attrs);
        getSettings().setPluginState(WebSettings.PluginState.OFF);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setSupportZoom(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        clearCache(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        BasicWebChromeClient basicWebChromeClient = new BasicWebChromeClient();
        setWebChromeClient(basicWebChromeClient);

        if (!initialized)
            initialized = true;
        getSettings().setAllowContentAccess(false);
    }
    @Override
    public final void destroy() {
        // Removing the view from its parent before super.destroy() keeps the layout from holding a
        // destroyed WebView.
        if (getParent() != null && getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        super.destroy();
    }
    @Deprecated
    public void setIsDestroyed(boolean destroyed) {
    }
}
