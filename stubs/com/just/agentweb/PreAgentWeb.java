package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's PreAgentWeb (the library isn't served here): the created WebView, ready to load a URL. */
public class PreAgentWeb {
    private final WebView webView;

    PreAgentWeb(WebView webView) {
        this.webView = webView;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return new AgentWeb(webView);
    }
}
