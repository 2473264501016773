package com.just.agentweb;

/** Stand-in for AgentWeb's WebLifeCycle (the library isn't served here): forwards the host's lifecycle to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
