package webclient;

import android.webkit.WebChromeClient;

/**
 * The chrome client of BaseWebView, with the platform's default behaviour.
 */
public class BasicWebChromeClient extends WebChromeClient {
}
