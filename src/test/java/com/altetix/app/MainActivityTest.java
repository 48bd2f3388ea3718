/*
 * Starts MainActivity under Robolectric, checks that its WebView loads the local origin, then
 * requests the root page from the bridge's local server and compares it with the bundled
 * index.html once the injected script block is removed.
 */
package com.altetix.app;

import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts the app and asks it for its page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void servesThePage() throws Exception {
        // Registers a fake current WebView package before the activity is created, so startup
        // finds one.
        var webView = new android.content.pm.PackageInfo();
        webView.packageName = "webview";
        webView.versionName = "999";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
        var activity = Robolectric.setupActivity(MainActivity.class);
        Assert.assertEquals("https://localhost", activity.getBridge().getWebView().getUrl());
        // A dynamic proxy stands in for the request: getUrl returns the root URI, and every other
        // method gets an empty map.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { WebResourceRequest.class },
            (proxy, method, args) -> method.getName().equals("getUrl") ? android.net.Uri.parse("https://localhost/") : java.util.Map.of());
        var page = new String(activity.getBridge().getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
        var file = activity.getAssets().open("public/index.html").readAllBytes();
        Assert.assertTrue(page.contains("nativeBridge"));
        // (?s) lets .* cross newlines, and .* is greedy, so everything from the first
        // newline-prefixed script tag to the last closing tag is removed; the remainder must match
        // the asset text.
        Assert.assertEquals(new String(file), page.replaceFirst("(?s)\n<script.*</script>\n", ""));
    }
}
