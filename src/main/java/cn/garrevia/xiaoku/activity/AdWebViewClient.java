/*
 * Toggles the owning AdActivity's progress bar around each page load in its WebView: shown when a
 * page starts and hidden when it finishes.
 */
package cn.garrevia.xiaoku.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient
{
    /**
     * Host activity whose progressBar field is read on every page callback, so that field must be
     * set before any page starts loading.
     */
    final AdActivity activity;

    AdWebViewClient(AdActivity adactivity)
    {
        activity = adactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
        // The progress bar is INVISIBLE after loading and VISIBLE while loading.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
