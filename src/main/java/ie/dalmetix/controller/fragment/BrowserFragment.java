/*
 * Shows one web page in a WebView inside a fragment. newInstance stores the URL in the arguments
 * under "url", so it survives the fragment being recreated. onCreateView reads the URL back and
 * loads it, and onDestroyView releases the WebView.
 */
package ie.dalmetix.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ie.dalmetix.R;

/**
 * A web page by URL, for the terms, privacy, cookie and GDPR links and for deep links to the web.
 * Links on the page open in the same view.
 */
public class BrowserFragment extends Fragment {

    private WebView webBrowser;

    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser, container, false);

        webBrowser = (WebView) rootView.findViewById(R.id.webBrowser);
        webBrowser.setWebViewClient(new WebViewClient());

        String url = getArguments() != null ? getArguments().getString("url") : null;
        // With no arguments or no URL the page stays blank instead of failing.
        if (url != null) webBrowser.loadUrl(url);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and its reference dropped with the view, while the fragment
        // itself may live on in the back stack.
        webBrowser.destroy();
        webBrowser = null;
        super.onDestroyView();
    }
}
