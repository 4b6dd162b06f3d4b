/*
 * Implements GmsgListener by forwarding each received URI to the client of the held web view, and
 * logs an error instead when that client is null. The client is looked up on every call, so a
 * client attached after construction is still used.
 */
package unnamed;

import android.net.Uri;

public final class AdWebViewUriHandler implements GmsgListener {
    public final AdWebViewHolder adWebView;

    public AdWebViewUriHandler(AdWebViewHolder webView) {
        this.adWebView = webView;
    }

    @Override
    public final void handleUri(Uri uri) {
        AdWebViewClient webViewClient = this.adWebView.getWebViewClient();
        if (webViewClient == null) {
            AdLogger.logError("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
        } else {
            webViewClient.passUri(uri);
        }
    }
}
