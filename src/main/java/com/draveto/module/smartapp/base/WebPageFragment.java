/*
 * The view is a WebView created in code, not inflated from a layout, and it loads the URL passed
 * as the "extra_data" argument.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the web page whose URL is the "extra_data" argument.
 */
public class WebPageFragment extends SmartFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.loadUrl(requireArguments().getString("extra_data"));
        return webView;
    }
}
