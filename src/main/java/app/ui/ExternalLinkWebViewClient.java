/*
 * Lets the WebView load http and https pages itself and sends every other scheme out of it. A
 * non-web URL first goes to any app that can view it; an intent: URL is then parsed and, when no
 * app matches, the WebView loads its web fallback or the store listing for its package is opened.
 * Every non-web URL is reported as handled, so the WebView never loads it even when nothing opens.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public final class ExternalLinkWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix test also passes https and any other scheme that begins with these four
        // letters.
        if (!url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            PackageManager packageManager = webView.getContext().getPackageManager();
            Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
            if (viewIntent.resolveActivity(packageManager) != null) {
                webView.getContext().startActivity(viewIntent);
                return true;
            }
            if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the component and selector cleared and the browsable category added,
                    // only browsable activities that match the intent's remaining fields can
                    // resolve it.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
                        webView.getContext().startActivity(intent);
                        return true;
                    }
                    // No app handles the intent: try the fallback page, then the store listing.
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    // Only a web page is loaded here; any other scheme goes on to the store listing.
                    if (fallbackUrl != null && !fallbackUrl.startsWith("http://") && !fallbackUrl.startsWith("https://")) fallbackUrl = null;
                    if (fallbackUrl != null) {
                        webView.loadUrl(fallbackUrl);
                        return true;
                    }
                    // The store link is built from the package named inside the parsed intent.
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (storeIntent.resolveActivity(packageManager) != null) {
                        webView.getContext().startActivity(storeIntent);
                    }
                } catch (URISyntaxException unused) {
                }
            }
            // Also reached when parsing fails or no store app resolves, so the URL is still kept
            // out of the WebView.
            return true;
        }
        // Web links are loaded by the WebView itself.
        return false;
    }
}
