/*
 * Shows the backend's MiraWB page. Every onCreateView builds a fresh WebView, so the page loads
 * again whenever the fragment's view is recreated.
 */
package app.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.network.ApiConfig;

/**
 * The Mira WB tab: the page that the backend serves at "/MiraWB", in a WebView.
 */
public class MiraWbFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // Links open inside the tab rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // WebView disables JavaScript by default; this turns it on for the page.
        webView.getSettings().setJavaScriptEnabled(true);
        // The address is built when the view is created, so a change to ApiConfig.baseUrl applies
        // from the next creation.
        webView.loadUrl(ApiConfig.baseUrl + "/MiraWB");
        return webView;
    }
}
