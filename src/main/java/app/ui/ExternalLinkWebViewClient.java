package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public final class ExternalLinkWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (!str.startsWith("http")) {
            Uri parse = Uri.parse(str);
            PackageManager packageManager = webView.getContext().getPackageManager();
            Intent data = new Intent("android.intent.action.VIEW").setData(parse);
            if (data.resolveActivity(packageManager) != null) {
                webView.getContext().startActivity(data);
                return true;
            }
            if (str.startsWith("intent:")) {
                try {
                    Intent parseUri = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                    parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                    parseUri.setComponent(null);
                    parseUri.setSelector(null);
                    if (parseUri.resolveActivity(webView.getContext().getPackageManager()) != null) {
                        webView.getContext().startActivity(parseUri);
                        return true;
                    }
                    // No app handles the intent: try the fallback page, then the store listing.
                    String stringExtra = parseUri.getStringExtra("browser_fallback_url");
                    // Only a web page is loaded here; any other scheme goes on to the store listing.
                    if (stringExtra != null && !stringExtra.startsWith("http://") && !stringExtra.startsWith("https://")) stringExtra = null;
                    if (stringExtra != null) {
                        webView.loadUrl(stringExtra);
                        return true;
                    }
                    Intent data2 = new Intent("android.intent.action.VIEW").setData(Uri.parse("market://details?id=" + parseUri.getPackage()));
                    if (data2.resolveActivity(packageManager) != null) {
                        webView.getContext().startActivity(data2);
                    }
                } catch (URISyntaxException unused) {
                }
            }
            return true;
        }
        // Web links are loaded by the WebView itself.
        return false;
    }
}
